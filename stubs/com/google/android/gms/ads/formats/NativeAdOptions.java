// Stand-in for Google Mobile Ads' NativeAdOptions (an ad service, not rebuilt): options that only
// matter to a filled native ad, and the stand-in never fills one.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
