/*
 * Takes App's place in tests: it clears android-job's static state, starts App as usual, then
 * binds MediaService.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.service.MediaService;
import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;

import java.lang.reflect.Field;

/**
 * Robolectric's application for tests: android-job keeps its JobManager and job proxies in static
 * state, which would hold the previous test's context, so they are reset before App starts. The
 * media service is created and bound as Android would bind it for the screens' media browsers.
 */
public class TestApp extends App {
    public MediaService mediaService;

    @Override
    public void onCreate() {
        try {
            Field instance = JobManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Static field, so set(null, null) clears it and the next JobManager starts fresh on
            // this test's context.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (JobApi api : JobApi.values()) {
            // Drops each API's cached proxy, which would otherwise keep the earlier context.
            api.invalidateCachedProxy();
        }
        // Called only after the reset, so App's start-up sees the cleared state.
        super.onCreate();
        // Public, so a test can reach the very service the screens are bound to.
        mediaService = TestUtil.bindMediaService(this);
    }
}
