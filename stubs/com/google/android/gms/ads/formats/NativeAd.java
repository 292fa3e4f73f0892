// Stand-in for Google Mobile Ads' NativeAd (an ad service, not rebuilt): holds the Image asset type
// that UnifiedNativeAd's icon and images have.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
