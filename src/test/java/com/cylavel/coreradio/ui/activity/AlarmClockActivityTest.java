/*
 * Drives the alarm clock flow: opening it from the home drawer and from the player menu, setting,
 * showing and removing an alarm, and the delay of the scheduled job. Each screen is built from the
 * intent the previous screen fired, taken from the shadow application. Results are read back from
 * the AlarmRadio JSON in user preferences and from the JobManager requests tagged
 * AlarmClockJob.TAG. The helpers idle the main looper or poll with TestUtil.idleUntil, because
 * toasts, dialogs and activity starts arrive through posted work.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;
import com.cylavel.coreradio.alarm.AlarmClockJob;
import com.cylavel.coreradio.domain.AlarmRadio;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.repository.impl.RadioRepositoryImpl;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void drawerEntryNeedsAnActiveRadioThenSetsShowsAndRemovesItsAlarm() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drops whatever setup started, so nextStartedActivity only sees intents fired by the
        // drawer clicks that follow.
        shadowOf(app).clearNextStartedActivities();

        // With no active radio, the drawer entry must only show the warning toast and start
        // nothing.
        clickDrawerAlarmEntry(home);
        assertEquals(app.getString(R.string.message_warning_alarm_clock), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once radio 103 is active, the same entry opens a new alarm screen for it, with the
        // radio's name as subtitle.
        new PlayerStateManager(app).setActiveRadio(103L);
        clickDrawerAlarmEntry(home);
        Intent newAlarm = nextStartedActivity();
        assertEquals(AlarmClockActivity.class.getName(), newAlarm.getComponent().getClassName());
        AlarmClockActivity screen = Robolectric.buildActivity(AlarmClockActivity.class, newAlarm).setup().get();
        assertEquals("Rock Avenue", screen.getSupportActionBar().getSubtitle());
        // Two hours ahead, read as local hour and minute, so the alarm falls later today or early
        // tomorrow.
        long later = System.currentTimeMillis() + 2 * 3600000L;
        int hour = field(later, Calendar.HOUR_OF_DAY);
        int minute = field(later, Calendar.MINUTE);
        pickTime(screen, hour, minute);
        assertEquals(String.format("%02d : %02d", hour, minute), timeText(screen));
        // Turning repeat on, then toggling Monday and Friday, gives a repeating alarm with exactly
        // those two days.
        screen.findViewById(R.id.alarm_clock_repeat).performClick();
        screen.findViewById(R.id.alarm_clock_day_monday).performClick();
        screen.findViewById(R.id.alarm_clock_day_friday).performClick();
        screen.findViewById(R.id.alarm_clock_button_set_alarm).performClick();

        // Saving must do four things: store the alarm JSON with its radio, time, repeat flag and
        // days in Calendar order; schedule exactly one job; show the set toast; and finish the
        // screen.
        AlarmRadio stored = storedAlarm();
        assertEquals(103L, stored.getRadio().getId());
        assertEquals(Arrays.asList(hour, minute), Arrays.asList(stored.getHourOfDay(), stored.getMinute()));
        assertTrue(stored.isRepeat());
        assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.FRIDAY), stored.getWeekDays());
        assertAlarmJobAt(hour, minute);
        assertEquals(app.getString(R.string.alarm_clock_set_message), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // Now that an alarm is stored, the entry shows a two-item choice. Item 0 opens the stored
        // alarm for editing, with INTENT_NEW_ALARM_CLOCK false.
        clickDrawerAlarmEntry(home);
        ListView options = shownChoice().getListView();
        assertEquals(app.getString(R.string.alarm_clock_view_current_alarm), options.getAdapter().getItem(0).toString());
        assertEquals(app.getString(R.string.alarm_clock_set_new_alarm), options.getAdapter().getItem(1).toString());
        options.performItemClick(null, 0, 0);
        Intent edit = nextStartedActivity();
        assertFalse(edit.getBooleanExtra("INTENT_NEW_ALARM_CLOCK", true));
        AlarmClockActivity editScreen = Robolectric.buildActivity(AlarmClockActivity.class, edit).setup().get();
        assertEquals(app.getString(R.string.alarm_clock_edit_alarm), editScreen.getSupportActionBar().getTitle());
        assertEquals("Rock Avenue", editScreen.getSupportActionBar().getSubtitle());
        assertEquals(String.format("%02d : %02d", hour, minute), timeText(editScreen));
        assertTrue(checked(editScreen, R.id.alarm_clock_repeat));
        assertTrue(editScreen.findViewById(R.id.alarm_clock_days).isShown());
        // The array follows Calendar order from Sunday, so only index 1 (Monday) and index 5
        // (Friday) may be checked.
        int[] days = {R.id.alarm_clock_day_sunday, R.id.alarm_clock_day_monday, R.id.alarm_clock_day_tuesday,
                R.id.alarm_clock_day_wednesday, R.id.alarm_clock_day_thursday, R.id.alarm_clock_day_friday,
                R.id.alarm_clock_day_saturday};
        for (int i = 0; i < days.length; i++) {
            assertEquals("day " + i, i == 1 || i == 5, checked(editScreen, days[i]));
        }

        // Removing must leave no job under the tag and no stored alarm, then toast and finish.
        editScreen.findViewById(R.id.alarm_clock_button_remove_alarm).performClick();
        assertTrue(JobManager.instance().getAllJobRequestsForTag(AlarmClockJob.TAG).isEmpty());
        assertNull(UserPreferencesUtil.getAlarmRadio(app));
        assertEquals(app.getString(R.string.alarm_clock_remove_message), ShadowToast.getTextOfLatestToast());
        assertTrue(editScreen.isFinishing());
    }

    @Test
    public void playerMenuOpensANewAlarmForItsRadioOrOffersTheStoredOne() {
        // The player is started for radio 106, and the menu is expected to hand that same radio to
        // the alarm screen.
        Radio radio = new RadioRepositoryImpl(app, new Gson()).getById(106L).blockingGet();
        RadioPlayerActivity player = Robolectric.buildActivity(RadioPlayerActivity.class,
                IntentUtil.getRadioPlayerActivityIntent(app, radio)).setup().get();
        shadowOf(app).clearNextStartedActivities();

        // With no stored alarm, the menu item starts a new alarm screen straight away.
        shadowOf(player).clickMenuItem(R.id.action_alarm_clock);
        Intent direct = nextStartedActivity();
        assertTrue(direct.getBooleanExtra("INTENT_NEW_ALARM_CLOCK", false));
        assertEquals(radio, direct.getParcelableExtra("INTENT_DOMAIN_RADIO"));

        // Once any alarm is stored (here 07:00, not repeating), the same item shows the choice
        // instead. Item 1 starts a new alarm for the player's radio and closes the dialog.
        UserPreferencesUtil.setAlarmRadio(app, new Gson().toJson(
                AlarmRadio.build(radio, 7, 0, false, Collections.emptyList())));
        shadowOf(player).clickMenuItem(R.id.action_alarm_clock);
        AlertDialog choice = shownChoice();
        choice.getListView().performItemClick(null, 1, 1);
        Intent fresh = nextStartedActivity();
        assertTrue(fresh.getBooleanExtra("INTENT_NEW_ALARM_CLOCK", false));
        assertEquals(radio, fresh.getParcelableExtra("INTENT_DOMAIN_RADIO"));
        assertFalse(choice.isShowing());
    }

    @Test
    public void alarmIsScheduledAtTheNextOccurrenceOfTheChosenTime() {
        Radio radio = new RadioRepositoryImpl(app, new Gson()).getById(101L).blockingGet();
        long now = System.currentTimeMillis();
        // Three times are tried: two hours ago, now, and two hours ahead. Picking only hour and
        // minute drops their seconds.
        long[] chosen = {now - 2 * 3600000L, now, now + 2 * 3600000L};
        for (long time : chosen) {
            AlarmClockActivity screen = Robolectric.buildActivity(AlarmClockActivity.class,
                    IntentUtil.getNewAlarmClockActivityIntent(app, radio)).setup().get();
            // Repeat on, Sunday on, repeat off: the stored alarm is still expected to be
            // non-repeating with an empty day list.
            screen.findViewById(R.id.alarm_clock_repeat).performClick();
            screen.findViewById(R.id.alarm_clock_day_sunday).performClick();
            screen.findViewById(R.id.alarm_clock_repeat).performClick();
            pickTime(screen, field(time, Calendar.HOUR_OF_DAY), field(time, Calendar.MINUTE));
            screen.findViewById(R.id.alarm_clock_button_set_alarm).performClick();
            // assertAlarmJobAt needs exactly one job, so each save must replace the previous
            // iteration's job.
            long delay = assertAlarmJobAt(field(time, Calendar.HOUR_OF_DAY), field(time, Calendar.MINUTE));
            // A past time goes off tomorrow, about 22 h away. The current minute has already
            // begun, so it goes off the next day, about 24 h away. The future time is about 2 h
            // away. The 3,660,000 ms tolerance (61 minutes) covers the dropped seconds.
            assertEquals((time < now ? 22 : time == now ? 24 : 2) * 3600000L, delay, 3660000L);
            assertFalse(storedAlarm().isRepeat());
            assertEquals(Collections.emptyList(), storedAlarm().getWeekDays());
        }
    }

    /**
     * Opens the drawer without animation and fires the alarm entry as a tap would. Idling the main
     * looper afterwards lets the toast or activity start that the click posts run before the test
     * checks.
     */
    private void clickDrawerAlarmEntry(HomeActivity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        NavigationView navigation = home.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.navigation_alarm_clock, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until an activity start is recorded, then consumes it, so each call yields the next
     * intent exactly once.
     */
    private Intent nextStartedActivity() {
        TestUtil.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls until the newest dialog is a showing AlertDialog, which is how the view-or-new choice
     * appears.
     */
    private static AlertDialog shownChoice() {
        TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Tapping the time field is expected to make a TimePickerDialog the latest dialog. Setting the
     * time and pressing the positive button passes the time to the screen, and idling lets its
     * label update.
     */
    private static void pickTime(AlarmClockActivity screen, int hour, int minute) {
        screen.findViewById(R.id.alarm_clock_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The single scheduled AlarmClockJob must go off at the first instant after its scheduling
     * that shows the chosen hour and minute, at the start of that minute; returns its delay.
     */
    private static long assertAlarmJobAt(int hour, int minute) {
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(AlarmClockJob.TAG);
        assertEquals(1, requests.size());
        JobRequest request = requests.iterator().next();
        // Starts from the scheduling instant's date and moves to hour:minute:00.000 on that day.
        // If that is not after the scheduling instant, it moves to the next day. Example:
        // scheduled at 14:30:20 for 14:30 gives 14:30:00 today, which is earlier, so it becomes
        // 14:30 tomorrow.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(request.getScheduledAt());
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= request.getScheduledAt()) {
            next.add(Calendar.DATE, 1);
        }
        // Equal start and end mean an exact window. scheduledAt plus that offset must land on the
        // computed minute within one second.
        assertEquals(request.getStartMs(), request.getEndMs());
        assertEquals(next.getTimeInMillis(), request.getScheduledAt() + request.getStartMs(), 1000);
        return request.getStartMs();
    }

    private AlarmRadio storedAlarm() {
        // Gson returns null when no alarm string is stored.
        return new Gson().fromJson(UserPreferencesUtil.getAlarmRadio(app), AlarmRadio.class);
    }

    /**
     * Reads one field of an instant in the default time zone, the same zone the Calendar in
     * assertAlarmJobAt uses.
     */
    private static int field(long time, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }

    private static String timeText(AlarmClockActivity screen) {
        return ((TextView) screen.findViewById(R.id.alarm_clock_time)).getText().toString();
    }

    private static boolean checked(AlarmClockActivity screen, int id) {
        return ((CheckedTextView) screen.findViewById(id)).isChecked();
    }
}
