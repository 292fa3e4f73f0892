// Stand-in for Google Analytics' Tracker (its implementation is not served by any registry): the
// collection server can't be had, so send() records each hit in the log (INFO, tag "GAv4") with
// the tracking id and the current screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    private static final String TAG = "GAv4";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Kept for every later hit.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "Hit tid=" + trackingId + " screen=" + screenName + " " + hit);
    }
}
