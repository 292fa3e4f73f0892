/*
 * Ends the sleep timer as an exact background job. Scheduling queues one run under its tag. When
 * that run fires, it clears the stored timer and then stops the media service, which ends
 * playback.
 */
package com.cylavel.coreradio.alarm;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

/**
 * Exact job that clears the sleep timer and stops the media service.
 */
public class SleepTimerJob extends Job {
    public static final String TAG = "SLEEP_TIMER_JOB";

    public static void scheduleExactJob(long timeInMillis) {
        new JobRequest.Builder(SleepTimerJob.TAG)
                .setExact(timeInMillis)
                .build()
                .schedule();
    }

    /**
     * Removes every pending sleep timer job under this tag, including any that were scheduled more
     * than once.
     */
    public static void cancelAll() {
        JobManager.instance().cancelAllForTag(TAG);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        Context ctx = getContext();
        UserPreferencesUtil.clearSleepTimer(ctx);
        ctx.stopService(new Intent(ctx, MediaService.class));
        return Result.SUCCESS;
    }
}
