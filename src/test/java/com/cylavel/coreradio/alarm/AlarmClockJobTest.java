/*
 * Drives the alarm-clock job end to end under Robolectric. An alarm is stored as JSON in user
 * preferences and scheduled through android-job, then made to go off by firing the shadow
 * AlarmManager, so the real exact-job service runs it. Each test checks three outcomes: the job
 * result, whether a MediaService play intent followed, and what is left in preferences and in the
 * job manager. goOff needs exactly one pending request for the tag, so each test consumes or
 * cancels its alarm before scheduling another.
 */
package com.cylavel.coreradio.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;
import com.cylavel.coreradio.domain.AlarmRadio;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.repository.impl.RadioRepositoryImpl;
import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.ui.activity.AlarmClockActivity;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockJobTest {

    /**
     * One day in milliseconds, 24 × 3,600,000 = 86,400,000, compared against the start of the next
     * run.
     */
    private static final long DAY = 24 * 3600000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The radio every alarm in this class plays, loaded by id from the bundled repository and
     * blocked on so each test starts with it ready.
     */
    private final Radio radio = new RadioRepositoryImpl(app, new Gson()).getById(104L).blockingGet();

    @Test
    public void alarmSetOnTheScreenGoesOffPlaysItsRadioAndIsCleared() {
        // Setting the alarm from the screen is the scheduling path under test; the click must
        // leave exactly one request for goOff to find.
        AlarmClockActivity screen = Robolectric.buildActivity(AlarmClockActivity.class,
                IntentUtil.getNewAlarmClockActivityIntent(app, radio)).setup().get();
        screen.findViewById(R.id.alarm_clock_button_set_alarm).performClick();

        assertEquals(Job.Result.SUCCESS, goOff(app, AlarmClockJob.TAG));
        assertPlayed(radio);
        // A one-shot alarm clears its stored radio and leaves no follow-up job once it has gone
        // off.
        assertNull(UserPreferencesUtil.getAlarmRadio(app));
        assertTrue(JobManager.instance().getAllJobRequestsForTag(AlarmClockJob.TAG).isEmpty());
    }

    @Test
    public void repeatingAlarmPlaysOnlyOnItsWeekDaysAndAlwaysSchedulesTheNextDay() {
        // Week days use Calendar's numbering, SUNDAY through SATURDAY, so today plus the six other
        // days cover the whole week.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        List<Integer> otherDays = new ArrayList<>();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            if (day != today) {
                otherDays.add(day);
            }
        }
        // Two rounds: an alarm for today only, which must play, and one for every day but today,
        // which must stay silent; both must reschedule.
        for (List<Integer> weekDays : Arrays.asList(Collections.singletonList(today), otherDays)) {
            store(AlarmRadio.build(radio, 6, 30, true, weekDays));
            AlarmClockJob.scheduleExactJob(60000);

            assertEquals(Job.Result.SUCCESS, goOff(app, AlarmClockJob.TAG));
            if (weekDays.contains(today)) {
                assertPlayed(radio);
            } else {
                // goOff has already taken the exact-job service's start, so any further started
                // service would be the player; none means nothing played.
                assertNull(shadowOf(app).getNextStartedService());
            }
            Set<JobRequest> next = JobManager.instance().getAllJobRequestsForTag(AlarmClockJob.TAG);
            assertEquals(1, next.size());
            // The next request must start about a day out: with 3,601,000 ms of slack either way,
            // any start between 82,799,000 and 90,001,000 ms passes.
            assertEquals(DAY, next.iterator().next().getStartMs(), 3600000L + 1000);
            // The repeating alarm is stored again with its week days unchanged.
            assertEquals(weekDays, new Gson().fromJson(UserPreferencesUtil.getAlarmRadio(app),
                    AlarmRadio.class).getWeekDays());
            // Cancels the rescheduled job so the next round's goOff sees only its own request.
            AlarmClockJob.cancelAll();
        }
    }

    @Test
    public void alarmFailsWithoutStoredRadioAndPlaysNothingWithoutNetwork() {
        // No alarm has been stored yet, so the job has nothing to play and fails without
        // rescheduling.
        AlarmClockJob.scheduleExactJob(60000);
        assertEquals(Job.Result.FAILURE, goOff(app, AlarmClockJob.TAG));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(JobManager.instance().getAllJobRequestsForTag(AlarmClockJob.TAG).isEmpty());

        // With no active network the job still succeeds, plays nothing, and clears the stored
        // alarm built with false and no week days.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        store(AlarmRadio.build(radio, 6, 30, false, Collections.emptyList()));
        AlarmClockJob.scheduleExactJob(60000);
        assertEquals(Job.Result.SUCCESS, goOff(app, AlarmClockJob.TAG));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(UserPreferencesUtil.getAlarmRadio(app));
    }

    /**
     * Lets the next alarm go off as AlarmManager would: android-job's receiver gets the broadcast
     * and starts its exact-job service, which runs the single job scheduled with this tag.
     */
    public static Job.Result goOff(Application app, String tag) {
        // Exactly one request is required; its id is kept to look up the result after the run.
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(tag);
        assertEquals(1, requests.size());
        int jobId = requests.iterator().next().getJobId();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Clearing first makes the next started service the one this alarm triggers, not an
        // earlier one.
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The alarm's broadcast is delivered on the main looper, so it must be idled before the
        // service start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PlatformAlarmServiceExact.class.getName(), start.getComponent().getClassName());
        // The start is only recorded, so the service is built and started by hand with that
        // intent.
        PlatformAlarmServiceExact service = Robolectric.buildService(PlatformAlarmServiceExact.class, start)
                .create().startCommand(0, 1).get();
        // The result is read only after the service reports it stopped itself, that is, once the
        // job has finished.
        TestUtil.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        return JobManager.instance().getAllJobResults().get(jobId);
    }

    /**
     * Writes the alarm in the same JSON form that the assertions later read back with Gson.
     */
    private void store(AlarmRadio alarm) {
        UserPreferencesUtil.setAlarmRadio(app, new Gson().toJson(alarm));
    }

    /**
     * Checks that the next started service is MediaService asked to play the given radio.
     */
    private void assertPlayed(Radio radio) {
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(MediaService.class.getName(), play.getComponent().getClassName());
        assertEquals(MediaService.ACTION_START_PLAY, play.getAction());
        assertEquals(radio, play.getParcelableExtra(MediaService.INTENT_RADIO));
    }
}
