/*
 * Sets up the application at start: it creates the job manager and registers the alarm-clock and
 * sleep-timer job creators, then builds the Dagger component from an AppModule around this app and
 * injects the app itself. Other classes reach the shared component through getAppComponent().
 */
package com.cylavel.coreradio;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.cylavel.coreradio.alarm.AlarmClockJobCreator;
import com.cylavel.coreradio.alarm.SleepTimerJobCreator;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobManagerCreateException;

public class App extends MultiDexApplication {

    private static final String TAG = "App";
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            JobManager manager = JobManager.create(this);
            manager.addJobCreator(new AlarmClockJobCreator());
            manager.addJobCreator(new SleepTimerJobCreator());
        } catch (JobManagerCreateException e) {
            Log.e(TAG, "Cannot instantiate JobManager");
        }
        // This step runs even when JobManager creation fails, so injection still works without any
        // scheduled jobs.
        appComponent = DaggerAppComponent.builder()
                .appModule(createAppModule())
                .build();
        getAppComponent().inject(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    private AppModule createAppModule() {
        return new AppModule(this);
    }
}
