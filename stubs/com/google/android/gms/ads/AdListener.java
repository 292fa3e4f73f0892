// Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt): the ad events, all
// ignored unless overridden. The stand-in only ever reports onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
