// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): never filled.
// loadAd reports onAdFailedToLoad to the listener set by then, on the main thread; isLoaded() is
// always false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id only matters to the ad server.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads with no ad unit id set, while the real InterstitialAd throws IllegalStateException
     * then.
     */
    public void loadAd(AdRequest adRequest) {
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
