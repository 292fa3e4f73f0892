/*
 * Helpers for Robolectric tests: one wires MediaService so that bindService calls reach it, and
 * the other runs the main looper until a condition holds or ten seconds pass.
 */
package com.cylavel.coreradio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.MediaBrowserServiceCompat;

import com.cylavel.coreradio.service.MediaService;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the tests.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * Creates MediaService and hands its binder to bindService calls for it, which Robolectric
     * does not do by itself.
     */
    public static MediaService bindMediaService(Application app) {
        // create() runs the service's onCreate. onBind with the browser service action returns the
        // binder that media browsers connect through.
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /**
     * Runs the main looper until the condition holds: work handed to Rx's io scheduler or to
     * background threads comes back to the main thread only after its thread is done.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // Each round idles the main looper, checks the condition and then sleeps 10 ms, so
        // background threads can finish and post their results back.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs only the tasks already queued on the main looper; results posted later are
            // picked up in a later round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that already holds never fails. Once ten
            // seconds have passed, the test fails instead of looping forever.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
