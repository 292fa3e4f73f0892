/*
 * Checks the sleep timer screen: its list offers the configured entries, a pick schedules exactly
 * one SleepTimerJob with that delay and stores the end time, the title counts down as H:MM:SS, and
 * stop cancels everything. When the job runs, it clears the stored end time and stops
 * MediaService. The helpers parse the delay an entry names and the seconds shown in the title, so
 * the checks hold for any set of entries.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.alarm.AlarmClockJobTest;
import com.cylavel.coreradio.alarm.SleepTimerJob;
import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedDelayCountsDownStopsAndWhenDueStopsPlayback() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.navigation_sleep_timer, 0);
        // Opening from the drawer must start the sleep timer screen; the test builds it from that
        // intent.
        Intent open = shadowOf(app).getNextStartedActivity();
        SleepTimerActivity screen = Robolectric.buildActivity(SleepTimerActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.sleep_timer_list_view);
        String[] entries = app.getResources().getStringArray(R.array.sleep_timer_entries);
        assertEquals(entries.length, list.getAdapter().getCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], list.getAdapter().getItem(i));
        }
        assertEquals(app.getString(R.string.sleep_timer), screen.getTitle().toString());
        View stop = screen.findViewById(R.id.sleep_timer_stop_button);
        // Before a pick the title is the plain screen name and the stop button is hidden.
        assertEquals(View.GONE, stop.getVisibility());

        long before = System.currentTimeMillis();
        pick(list, 1);
        long minutes = minutes(entries[1]);
        assertEquals(minutes * 60000, scheduledDelay());
        long end = UserPreferencesUtil.getSleepTimerMillisInFuture(app);
        // The stored end time must lie between the pick's start and now, each plus the delay,
        // since the clock reading falls inside that window.
        assertTrue(end >= before + minutes * 60000 && end <= System.currentTimeMillis() + minutes * 60000);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(entries[1]));
        assertEquals(View.VISIBLE, stop.getVisibility());
        int shown = seconds(screen.getTitle());
        // The title shows the remaining time, so right after the pick it is within two seconds of
        // the full delay.
        assertEquals(minutes * 60, shown, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Idling the main looper for five simulated seconds must take five seconds, give or take
        // one, off the title.
        assertEquals(shown - 5, seconds(screen.getTitle()), 1);

        stop.performClick();
        assertTrue(JobManager.instance().getAllJobRequestsForTag(SleepTimerJob.TAG).isEmpty());
        // Stopping removes every job for the tag and resets the stored end time to 0, which is
        // also what the screen reads as no timer.
        assertEquals(0L, (long) UserPreferencesUtil.getSleepTimerMillisInFuture(app));
        assertEquals(app.getString(R.string.sleep_timer), screen.getTitle().toString());
        assertEquals(View.GONE, stop.getVisibility());

        pick(list, 0);
        // The first entry's job is run directly through AlarmClockJobTest's helper, and must
        // succeed, clear the end time and stop MediaService.
        assertEquals(Job.Result.SUCCESS, AlarmClockJobTest.goOff(app, SleepTimerJob.TAG));
        assertEquals(0L, (long) UserPreferencesUtil.getSleepTimerMillisInFuture(app));
        assertEquals(MediaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void eachEntrySchedulesTheDelayItNames() {
        SleepTimerActivity screen = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.sleep_timer_list_view);
        String[] entries = app.getResources().getStringArray(R.array.sleep_timer_entries);
        // Entries and default values must be paired, so both arrays have the same length.
        assertEquals(entries.length, app.getResources().getStringArray(R.array.sleep_timer_default_values).length);
        for (int i = 0; i < entries.length; i++) {
            pick(list, i);
            // scheduledDelay() asserts a single request each time, so each new pick replaces the
            // previous job instead of adding one.
            assertEquals(entries[i], minutes(entries[i]) * 60000, scheduledDelay());
        }
    }

    /**
     * Clicks a row with a view from the adapter itself, then idles the main looper so the work the
     * click posts has run.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requires exactly one request for the tag with equal start and end, so the job runs at one
     * exact time, and returns that start as the delay.
     */
    private static long scheduledDelay() {
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(SleepTimerJob.TAG);
        assertEquals(1, requests.size());
        JobRequest request = requests.iterator().next();
        assertEquals(request.getStartMs(), request.getEndMs());
        return request.getStartMs();
    }

    /**
     * The minutes that an entry such as "1 hour 30 minutes" names.
     */
    private static long minutes(String entry) {
        Matcher hours = Pattern.compile("(\\d+) hour").matcher(entry);
        Matcher minutes = Pattern.compile("(\\d+) minute").matcher(entry);
        // Only the first match of each pattern counts: "1 hour 30 minutes" gives 60 + 30 = 90, "2
        // hours" matches "2 hour" and gives 120, and text with neither gives 0.
        return (hours.find() ? Long.parseLong(hours.group(1)) * 60 : 0)
                + (minutes.find() ? Long.parseLong(minutes.group(1)) : 0);
    }

    /**
     * Requires exactly three colon-separated fields; "1:29:58" gives 3600 + 29 * 60 + 58 = 5398
     * seconds.
     */
    private static int seconds(CharSequence title) {
        String[] hms = title.toString().split(":");
        assertEquals(title.toString(), 3, hms.length);
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }
}
