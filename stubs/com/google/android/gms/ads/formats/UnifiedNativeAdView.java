// Stand-in for Google Mobile Ads' UnifiedNativeAdView (an ad service, not rebuilt): a FrameLayout
// holding an ad row. Registering the asset views and the ad only matters to the ad service's click
// and impression tracking, which the stand-in has none of.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setImageView(View view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
