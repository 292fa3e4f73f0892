// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): a request that the
// stand-in loaders answer with ERROR_CODE_NO_FILL. Test devices only matter to the ad server.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
