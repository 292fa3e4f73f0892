package com.cylavel.coreradio.service.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Locale;

/**
 * Provides cache of Radio decoded streams to avoid a network call each time.
 * Stream's expiration is 5 days, after that the cached stream is no longer returned.
 */
public class StreamCache {

    private static final String logTag = "StreamCache";

    private SharedPreferences preferences;

    /**
     * Opening the cache compares the installed version code with the one stored under
     * STREAM_CACHE_VERSION_CODE. A missing stored value reads as 0. If the version lookup throws,
     * the entries are kept.
     */
    public StreamCache(Context ctx) {
        this.preferences = ctx.getSharedPreferences("STREAM_CACHE_KEY",
                Context.MODE_PRIVATE);

        int currentVersionCode;
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            currentVersionCode = pInfo.versionCode;

            // When the stored version code is older than the installed one, the cache is cleared
            // and the installed version code is stored, so later starts keep the cache
            if (currentVersionCode > this.preferences.getInt("STREAM_CACHE_VERSION_CODE", 0)) {
                this.preferences.edit().clear()
                        .putInt("STREAM_CACHE_VERSION_CODE", currentVersionCode).apply();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            Log.w(logTag, "Cannot find APK versionCode");
        }
    }

    /**
     * Retrieve the cached stream.
     *
     * @param radioId identifier of the Radio we are requesting
     * @return String containing the decoded Radio stream
     */
    public String get(Long radioId) {

        String cached = this.preferences.getString(buildKey(radioId), null);
        if (cached == null || cached.equals("")) {
            Log.d(logTag, "Cannot find cached stream for radioId " + radioId);
            return null;
        }

        // Check timestamp
        String timestamp = this.extractTimestamp(cached);
        // Values without the "=====" separator also end up here and read as not cached.
        if (timestamp == null) {
            // Probably we have a stream cached with the old format
            Log.d(logTag, "Cannot get the store timestamp for radioId " + radioId);
            return null;
        }

        // Checking timestamp expiration
        try {
            long now = System.currentTimeMillis();
            long expirationTime = Long.valueOf(timestamp);
            // 432000000 ms is 5 days (5 × 86,400,000). A stored time later than now gives a
            // negative age, so it counts as fresh.
            if ((now - expirationTime) > 432000000L) {
                Log.d(logTag, "The stream is expired from radioId " + radioId);
                return null;
            }
        } catch (NumberFormatException e) {
            Log.d(logTag, "Cannot convert timestamp from radioId " + radioId);
            return null;
        }

        // Returning only the URL of the radio
        return this.extractUrl(cached);
    }

    /**
     * Store the link inside the cache.
     *
     * @param radioId identifier of the Radio we are requesting
     * @param stream stream URL to store in the cache
     */
    public void store(Long radioId, String stream) {
        // Entries are stored as "<stream>=====<epoch millis>", so the age is counted from the last
        // store.
        this.preferences.edit().putString(buildKey(radioId),
                withTimestamp(stream)).apply();
    }

    /**
     * Remove the cached stream of a given radio Id.
     *
     * @param radioId identifier of the Radio we are requesting
     */
    public void remove(Long radioId) {
        this.preferences.edit().remove(buildKey(radioId)).apply();
    }

    private String buildKey(Long radioId) {
        // %d with the default locale writes the id in that locale's digits, so one id can map to
        // different keys under different locales.
        return String.format(Locale.getDefault(), "RADIO_STREAM-%d", radioId);
    }

    private String withTimestamp(String stream) {
        return String.format("%s%s%s", stream, "=====",
                String.valueOf(System.currentTimeMillis()));
    }

    private String extractUrl(String cached) {
        // A stream that itself contains "=====" splits into more than two parts and reads back as
        // not cached.
        String[] splitted = cached.split("=====");
        return (splitted.length == 2) ? splitted[0] : null;
    }

    private String extractTimestamp(String cached) {
        String[] splitted = cached.split("=====");
        return (splitted.length == 2) ? splitted[1] : null;
    }
}
