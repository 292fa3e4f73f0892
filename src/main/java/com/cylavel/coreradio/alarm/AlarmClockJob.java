/*
 * Reads the stored alarm from preferences as JSON when the job fires. It plays the alarm's radio
 * through a start-play intent, but only when a network is available. It then clears a one-shot
 * alarm, or reschedules a repeating one. onRunJob sets the context and alarmRadio fields first,
 * and the private helpers read them, so the helpers must only run after that.
 */
package com.cylavel.coreradio.alarm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.cylavel.coreradio.domain.AlarmRadio;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.cylavel.coreradio.util.Util;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * Exact job that starts playing the stored alarm radio; repeating alarms reschedule themselves for the next day.
 */
public class AlarmClockJob extends Job {
    public static final String TAG = "ALARM_CLOCK_JOB";
    private Context context;
    private AlarmRadio alarmRadio;

    public static void scheduleExactJob(long timeInMillis) {
        new JobRequest.Builder(AlarmClockJob.TAG)
                .setExact(timeInMillis)
                .build()
                .schedule();
    }

    public static void cancelAll() {
        JobManager.instance().cancelAllForTag(TAG);
    }

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        context = getContext();
        String alarmRadioJson = UserPreferencesUtil.getAlarmRadio(context);
        // A missing or empty stored value means no alarm is set, so the job fails without playing
        // anything.
        alarmRadio = (alarmRadioJson == null || alarmRadioJson.equals("")) ? null : new Gson().fromJson(alarmRadioJson, AlarmRadio.class);
        if (alarmRadio == null) {
            Log.e(TAG, "AlarmClockJob triggered with empty AlarmRadio discarding operation");
            return Result.FAILURE;
        }

        if (alarmRadio.isRepeat()) {
            playAndScheduleNext();
        } else {
            playAndCancelAlarm();
        }
        return Result.SUCCESS;
    }

    /**
     * The stored alarm is cleared even when no network was found and nothing played.
     */
    private void playAndCancelAlarm() {
        playRadio();
        UserPreferencesUtil.cancelAlarmRadio(getContext());
    }

    private void playAndScheduleNext() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, so the stored weekDays
        // must use that numbering.
        if (alarmRadio.getWeekDays().contains(day)) {
            playRadio();
        }
        // The delay is one calendar day from now: normally 86,400,000 ms, or an hour less or more
        // across a daylight-saving change. It is scheduled even on days that did not play, so a
        // repeating job runs daily.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        scheduleExactJob(calendar.getTimeInMillis() - System.currentTimeMillis());
    }

    private void playRadio() {
        if (Util.isNetworkAvailable(context)) {
            context.startService(IntentUtil.getStartPlayIntent(context, alarmRadio.getRadio()));
        } else {
            Log.w(TAG, "AlarmClock triggered the event but not connection was found, discarding the operation");
        }
    }
}
