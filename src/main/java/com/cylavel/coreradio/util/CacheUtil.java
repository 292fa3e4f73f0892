/*
 * Builds and memoizes per-radio display values in two static sparse arrays keyed by radio ID,
 * which live as long as the process. One method joins the first city's name and frequency into a
 * subtitle. The other maps the radio's image file name to a drawable resource ID in the app
 * package. Empty or zero results are never treated as hits, so they are recomputed on every call.
 */
package com.cylavel.coreradio.util;

import android.content.Context;
import android.util.LongSparseArray;

import com.cylavel.coreradio.domain.Radio;

public class CacheUtil {

    private static final String TAG = CacheUtil.class.getSimpleName();

    static final LongSparseArray<String> descriptionCache = new LongSparseArray<>();
    static final LongSparseArray<Integer> drawableIdCache = new LongSparseArray<>();

    public static String getRadioDescription(Radio radio) {
        // Checking if the cache already contains the description.
        long radioId = radio.getId();
        String descriptionCached = descriptionCache.get(radioId);
        // An empty string counts as a miss, so a radio with no cities is rebuilt on every call.
        if (descriptionCached != null && !descriptionCached.equals("")) {
            return descriptionCached;
        }
        String city = radio.getCities() != null && radio.getCities().size() > 0
                ? radio.getCities().get(0).getName() : "";
        String frequency = radio.getCities() != null && radio.getCities().size() > 0
                ? radio.getCities().get(0).getFrequency() : "";
        StringBuilder description = new StringBuilder();
        description.append(city);
        // The separator goes in only when both parts are non-empty: city "X" and frequency "98.5"
        // give "X · 98.5", while an empty city gives just "98.5".
        if (!description.toString().equals("")) {
            if (frequency != null && !frequency.equals("")) {
                description.append(" \u00b7 ");
            }
        }
        description.append(frequency);
        // Saving to cache.
        descriptionCache.put(radioId, description.toString());
        return description.toString();
    }

    public static int getRadioIdentifierDrawable(Context context, Radio radio) {
        // Checking if the cache already contains the ID.
        long radioId = radio.getId();
        Integer resourceIdCached = drawableIdCache.get(radioId);
        if (resourceIdCached != null && resourceIdCached != 0) {
            return resourceIdCached;
        }
        if (radio.getImageUrl() == null || radio.getImageUrl().equals("")) {
            return 0;
        }
        // Every occurrence of each extension is removed, so "logo.png" becomes the resource name
        // "drawable/logo".
        String drawableFileName = radio.getImageUrl().replace(".png", "");
        drawableFileName = drawableFileName.replace(".jpg", "");
        drawableFileName = drawableFileName.replace(".webp", "");
        String drawableResourceName = String.format("drawable/%s", drawableFileName);
        // getIdentifier returns 0 when no such drawable exists; that 0 is stored, but the check
        // above still treats it as a miss.
        int resourceId = context.getResources().getIdentifier(drawableResourceName, null,
                context.getPackageName());
        // Saving to cache.
        drawableIdCache.put(radioId, resourceId);
        return resourceId;
    }

}
