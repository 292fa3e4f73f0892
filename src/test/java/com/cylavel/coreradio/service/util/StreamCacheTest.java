/*
 * Checks that StreamCache keeps a radio's stream address in the STREAM_CACHE_KEY preferences, so a
 * new instance reads it back, and that entries older than five days are dropped. The older entries
 * are written straight into those preferences with backdated times before a fresh cache reads
 * them.
 */
package com.cylavel.coreradio.service.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StreamCacheTest {

    @Test
    public void cachedAddressLastsAcrossStartsForFiveDays() {
        Application app = RuntimeEnvironment.getApplication();
        new StreamCache(app).store(101L, "http://127.0.0.1/a");
        assertEquals("http://127.0.0.1/a", new StreamCache(app).get(101L));

        // Five days in milliseconds, 432,000,000.
        long fiveDays = 5 * 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        SharedPreferences preferences = app.getSharedPreferences("STREAM_CACHE_KEY", Context.MODE_PRIVATE);
        // Each entry is stored as the address, then "=====", then the time it was stored in
        // milliseconds. Entry 102 is one minute past the five-day limit and must read as null.
        // Entry 103 is one minute inside the limit and must still return its address. commit()
        // writes synchronously, so the cache built next sees both entries.
        preferences.edit()
                .putString("RADIO_STREAM-102", "http://127.0.0.1/b=====" + (now - fiveDays - 60000))
                .putString("RADIO_STREAM-103", "http://127.0.0.1/c=====" + (now - fiveDays + 60000))
                .commit();
        StreamCache cache = new StreamCache(app);
        assertNull(cache.get(102L));
        assertEquals("http://127.0.0.1/c", cache.get(103L));
    }
}
