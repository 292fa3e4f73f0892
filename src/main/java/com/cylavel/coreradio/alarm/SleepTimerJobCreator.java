/*
 * Returns a new SleepTimerJob for the sleep timer tag; any other tag returns null and is left
 * unhandled here.
 */
package com.cylavel.coreradio.alarm;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class SleepTimerJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case SleepTimerJob.TAG:
                return new SleepTimerJob();
            default:
                return null;
        }
    }
}
