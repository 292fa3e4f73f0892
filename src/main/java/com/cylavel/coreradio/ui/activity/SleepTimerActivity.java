/*
 * Lets the user pick a sleep-timer delay from a list, schedules SleepTimerJob for it and shows a
 * live countdown in the title. Choosing an entry stores the absolute end time in preferences.
 * updateSleepTimerState reads that time back and treats 0 as no timer. Otherwise it runs a
 * one-second CountDownTimer that writes hh:mm:ss into the title and shows the stop button. The
 * stop button cancels the jobs, clears the preference and refreshes the same state, and onResume
 * refreshes it as well.
 */
package com.cylavel.coreradio.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.alarm.SleepTimerJob;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.util.UserPreferencesUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SleepTimerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "SleepTimerActivity";

    private Button sleepStopButton;
    /**
     * At most one countdown is kept. Each refresh cancels the previous one before starting
     * another, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Inject
    AnalyticsManager analyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_timer);
        ((App) getApplication()).getAppComponent().inject(this);
        analyticsManager.sendScreenView(AnalyticsManager.SCREEN_SLEEP_TIMER_ACTIVITY);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Labels come from sleep_timer_entries, while onItemClick uses the tapped position to
        // index sleep_timer_default_values. Both arrays must list entries in the same order, and
        // the values array must be at least as long as the labels.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.sleep_timer_entries));
        final ListView listView = findViewById(R.id.sleep_timer_list_view);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);
        sleepStopButton = findViewById(R.id.sleep_timer_stop_button);
        // Clears the scheduled jobs, the stored end time and the running countdown, then lets
        // updateSleepTimerState redraw the title and button from the stored value.
        sleepStopButton.setOnClickListener(v -> {
            SleepTimerJob.cancelAll();
            UserPreferencesUtil.clearSleepTimer(getApplicationContext());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            updateSleepTimerState();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, the countdown restarts from the stored end time, so time
        // spent away is accounted for.
        updateSleepTimerState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from setting the title of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String[] sleepTimerValues = getResources().getStringArray(R.array.sleep_timer_entries);
        // Each value must parse as a whole number of minutes, or parseLong throws.
        final long minutesInFuture = Long.parseLong(getResources().getStringArray(R.array.sleep_timer_default_values)[position]);
        // Example: an entry of 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms.
        final long timeInMillis = minutesInFuture * 60 * 1000;

        // Earlier jobs are cancelled before the new one is scheduled, the same first step the stop
        // button takes.
        SleepTimerJob.cancelAll();
        SleepTimerJob.scheduleExactJob(timeInMillis);

        Toast.makeText(this, String.format("%s %s", getString(R.string.sleep_timer_message_stop_information), sleepTimerValues[position]), Toast.LENGTH_SHORT).show();
        analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_SLEEP_TIMER_SELECTED, sleepTimerValues[position]);

        // The absolute end time is stored, not the delay, so later refreshes can compute the time
        // left as end time minus the current clock.
        final long timeInFuture = System.currentTimeMillis() + timeInMillis;
        UserPreferencesUtil.setSleepTimerMillisInFuture(getApplicationContext(), timeInFuture);

        updateSleepTimerState();
    }

    private void updateSleepTimerState() {
        // The stored value is an end time in epoch milliseconds, and 0 marks no timer.
        final Long millisInFuture = UserPreferencesUtil.getSleepTimerMillisInFuture(getApplicationContext());
        // No sleep timer active
        if (millisInFuture.equals(0L)) {
            setTitle(getString(R.string.sleep_timer));
            sleepStopButton.setVisibility(View.GONE);
            // Sleep Timer active
        } else {
            sleepStopButton.setVisibility(View.VISIBLE);
            // Any running countdown is cancelled first so that two timers never write the title at
            // once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Time left is the stored end time minus now. For example, an end time 90,000 ms ahead
            // gives a 90-second countdown that ticks once per second.
            countDownTimer = new CountDownTimer(millisInFuture - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For 5,025,000 ms left there is 1 hour. 83 total minutes minus 60 gives 23,
                    // and 5,025 total seconds minus 83 * 60 = 4,980 gives 45, so the title reads
                    // 01:23:45.
                    final String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),

                            // Minutes within the current hour
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),

                            // Seconds within the current minute
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    setTitle(hms);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the screen returns to its no-timer look without
                    // reading the preference again.
                    setTitle(getString(R.string.sleep_timer));
                    sleepStopButton.setVisibility(View.GONE);
                }
            }.start();
        }
    }
}
