package com.cylavel.coreradio.ui.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.alarm.AlarmClockJob;
import com.cylavel.coreradio.domain.AlarmRadio;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.cylavel.coreradio.util.Util;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Screen to create or edit the single alarm kept in user preferences. Saving and removing both
 * call AlarmClockJob.cancelAll() first.
 */
public class AlarmClockActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener {

    private static final String logTag = "AlarmClockActivity";

    // Gives access to TextView to update the time of the Alarm
    private TextView timeText;
    /**
     * Selected time in 24-hour form (hour 0–23, minute 0–59), as given by Calendar and by
     * TimePickerDialog.
     */
    private int hourOfDay;
    private int minute;

    // Contains all the days of the week checkboxes (containers)
    private LinearLayout daysContainer;

    private CheckedTextView repeatCheck;
    private CheckedTextView sundayCheck;
    private CheckedTextView mondayCheck;
    private CheckedTextView tuesdayCheck;
    private CheckedTextView wednesdayCheck;
    private CheckedTextView thursdayCheck;
    private CheckedTextView fridayCheck;
    private CheckedTextView saturdayCheck;

    private Radio selectedRadio;

    @Inject
    Gson gson;
    @Inject FirebaseManager firebaseManager;
    @Inject AnalyticsManager analyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_alarm_clock);
        ((App) this.getApplication()).getAppComponent().inject(this);

        // Init views
        this.initViews();

        // Init time/week information
        boolean isNewAlarmClock = this.getIntent().getBooleanExtra(Constants.INTENT_NEW_ALARM_CLOCK, true);
        // A missing INTENT_NEW_ALARM_CLOCK extra counts as a new alarm, which starts at the
        // current time. False means editing the alarm stored in user preferences.
        if (isNewAlarmClock) {

            // Get active radio
            this.selectedRadio = this.getIntent().getParcelableExtra(Constants.INTENT_DOMAIN_RADIO);

            // Set Time
            Calendar calendar = Calendar.getInstance();
            this.hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            this.minute = calendar.get(Calendar.MINUTE);

            // Update toolbar
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setTitle(getString(R.string.alarm_clock_set_new_alarm));
                if (selectedRadio != null) {
                    this.getSupportActionBar().setSubtitle(selectedRadio.getName());
                }
            }

        } else {
            // Get previous definition of the Alarm clock
            String stringAlarm = UserPreferencesUtil.getAlarmRadio(this.getApplicationContext());
            // An absent or empty stored value counts as no alarm and is not passed to Gson.
            AlarmRadio alarmRadio = (stringAlarm != null && !stringAlarm.equals("")) ?
                    gson.fromJson(stringAlarm, AlarmRadio.class) : null;

            if (alarmRadio == null) {
                Log.e(logTag, "Cannot retrieve AlarmRadio, error initializing previous definition");
                this.finish();
            } else {
                // Retrieve the selected Radio to play
                this.selectedRadio = alarmRadio.getRadio();

                this.hourOfDay = alarmRadio.getHourOfDay();
                this.minute = alarmRadio.getMinute();

                // Setting if the Alarm clock is repeated and the days selected
                this.repeatCheck.setChecked(alarmRadio.isRepeat());
                if (!alarmRadio.isRepeat()) {
                    this.daysContainer.setVisibility(View.GONE);
                } else {
                    this.daysContainer.setVisibility(View.VISIBLE);
                }

                // Days are Calendar constants (SUNDAY = 1 … SATURDAY = 7). saveAlarm stores an
                // empty list for a one-time alarm.
                List<Integer> weekDays = alarmRadio.getWeekDays();
                sundayCheck.setChecked(weekDays.contains(Calendar.SUNDAY));
                mondayCheck.setChecked(weekDays.contains(Calendar.MONDAY));
                tuesdayCheck.setChecked(weekDays.contains(Calendar.TUESDAY));
                wednesdayCheck.setChecked(weekDays.contains(Calendar.WEDNESDAY));
                thursdayCheck.setChecked(weekDays.contains(Calendar.THURSDAY));
                fridayCheck.setChecked(weekDays.contains(Calendar.FRIDAY));
                saturdayCheck.setChecked(weekDays.contains(Calendar.SATURDAY));

                // Update toolbar
                if (this.getSupportActionBar() != null) {
                    this.getSupportActionBar().setTitle(getString(R.string.alarm_clock_edit_alarm));
                    if (selectedRadio != null) {
                        this.getSupportActionBar().setSubtitle(selectedRadio.getName());
                    }
                }
            }
        }

        // Set the current time in the view
        this.timeText.setText(formatTime(this.hourOfDay, this.minute));

        // Create listener for click on time text
        this.timeText.setOnClickListener(v -> {

            // Open a TimePickerDialog
            TimePickerDialog dialogTime = new TimePickerDialog(this, this, hourOfDay,
                    minute, DateFormat.is24HourFormat(this));
            // The dialog opens at the currently selected time and reports back through onTimeSet
            // on this activity.
            dialogTime.show();
        });

        // Create listener for Set Alarm Button
        Button setAlarm = this.findViewById(R.id.alarm_clock_button_set_alarm);
        setAlarm.setOnClickListener(v -> {

            // Store the Alarm clock
            this.saveAlarm();
        });

        // Create listener for Remove Alarm Button
        Button removeAlarm = this.findViewById(R.id.alarm_clock_button_remove_alarm);
        removeAlarm.setOnClickListener(v -> {

            // Remove the current alarm
            this.removeAlarm();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Only updates the field and the label. Nothing is stored until Set Alarm is pressed.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {

        // Update the selected time
        this.hourOfDay = hour;
        this.minute = minute;

        // Update the label of the time picked
        this.timeText.setText(formatTime(this.hourOfDay, this.minute));
    }

    /**
     * Define the Alarm Clock with the information selected by the user. In order to setup the
     * Alarm an {@link AlarmClockJob} is scheduled at the appropriate time.
     *
     * <br/>
     * Steps:
     * <ul>
     * <li>1) Create AlarmRadio entity with the options selected in the screen</li>
     * <li>2) Save the AlarmRadio in shared preferences</li>
     * <li>3) Calculate the delay until the next alarm</li>
     * <li>4) Schedule the exact job for the next alarm</li>
     * </ul>
     */
    private void saveAlarm() {

        // Set the option selected by the user into AlarmClock repetitive and weeks from Sunday to Saturday
        boolean repeat = this.repeatCheck.isChecked();

        // Filled only while repeat is checked, in Sunday-to-Saturday order. A one-time alarm, or a
        // repeat with no day ticked, stores an empty list. Day boxes left ticked while repeat is
        // off are ignored.
        List<Integer> weekdays = new ArrayList<>();

        // Get which weekdays the user selected
        if (repeat) {

            if (sundayCheck.isChecked()) {
                weekdays.add(Calendar.SUNDAY);
            }

            if (mondayCheck.isChecked()) {
                weekdays.add(Calendar.MONDAY);
            }

            if (tuesdayCheck.isChecked()) {
                weekdays.add(Calendar.TUESDAY);
            }

            if (wednesdayCheck.isChecked()) {
                weekdays.add(Calendar.WEDNESDAY);
            }

            if (thursdayCheck.isChecked()) {
                weekdays.add(Calendar.THURSDAY);
            }

            if (fridayCheck.isChecked()) {
                weekdays.add(Calendar.FRIDAY);
            }

            if (saturdayCheck.isChecked()) {
                weekdays.add(Calendar.SATURDAY);
            }
        }

        // The previous job is cancelled before the new one is scheduled, so editing replaces the
        // alarm instead of adding a second one.
        AlarmClockJob.cancelAll();

        // Constructing the AlarmRadio entity
        AlarmRadio alarmRadio = AlarmRadio.build(this.selectedRadio, this.hourOfDay,
                this.minute, repeat, weekdays);

        // Save AlarmRadio entity into shared preferences
        UserPreferencesUtil.setAlarmRadio(this.getApplicationContext(), gson.toJson(alarmRadio));

        // Calculate time for the job scheduler
        Calendar alarmTime = Calendar.getInstance();
        // Starts from now and replaces hour and minute, with seconds and milliseconds cleared, so
        // the date stays today until the check below.
        alarmTime.setTimeInMillis(System.currentTimeMillis());

        int currentHour = alarmTime.get(Calendar.HOUR_OF_DAY);
        int currentMinute = alarmTime.get(Calendar.MINUTE);

        // Set the alarm to the appropriate time
        alarmTime.set(Calendar.HOUR_OF_DAY, this.hourOfDay);
        alarmTime.set(Calendar.MINUTE, this.minute);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);

        // Check if we need to schedule the date ahead, for example, current time 5pm and selected time
        // 3pm means the next Alarm should be tomorrow. If it's 5pm and option 7pm is selected means
        // today
        if (this.hourOfDay < currentHour) {
            alarmTime.add(Calendar.DATE, 1);
        } else if (this.hourOfDay == currentHour && this.minute <= currentMinute) {
            // The same hour and minute also move to tomorrow, so the delay is never zero or
            // negative. For example, at 08:30 choosing 08:30 schedules about 24 hours ahead. The
            // selected week days do not affect this first delay.
            alarmTime.add(Calendar.DATE, 1);
        }

        // Setup the Alarm
        AlarmClockJob.scheduleExactJob(alarmTime.getTimeInMillis() - System.currentTimeMillis());

        Toast.makeText(this, getString(R.string.alarm_clock_set_message), Toast.LENGTH_SHORT).show();

        if (repeat) {
            this.analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_ALARM_CLOCK_REPEATED_ACTIVATED);
            this.firebaseManager.logEventAlarmClock(FirebaseManager.EVENT_ALARM_CLOCK_REPEATED_TIME);
        } else {
            this.analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_ALARM_CLOCK_ONE_TIME_ACTIVATED);
            this.firebaseManager.logEventAlarmClock(FirebaseManager.EVENT_ALARM_CLOCK_ONE_TIME);
        }

        // We are done
        this.finish();
    }

    /**
     * Remove the current Alarm if exists.
     */
    private void removeAlarm() {

        // Jobs are cancelled even when no alarm is stored. In that case the screen stays open and
        // no message is shown.
        AlarmClockJob.cancelAll();

        // Remove the AlarmRadio entity from shared preferences
        if (!UserPreferencesUtil.cancelAlarmRadio(this.getApplicationContext())) {
            // Nothing to remove
            Log.w(logTag, "Trying to remove an alarm clock but nothing is registered, so discarding operation");
            return;
        }

        Toast.makeText(this, getString(R.string.alarm_clock_remove_message), Toast.LENGTH_SHORT).show();

        // We are done
        this.finish();
    }

    /**
     * Make the time human readable in two digit number.
     *
     * @param hour hour of the day
     * @param minute minute of the day
     *
     * @return String containing the formatted time "00 : 00"
     */
    private String formatTime(int hour, int minute) {
        // For example, 7 and 5 give "07 : 05". The hour is never converted to 12-hour form.
        return String.format(Locale.getDefault(), "%02d : %02d", hour, minute);
    }

    /**
     * Initialize all views inside this
     */
    private void initViews() {
        // Init toolbar
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Init controls
        this.daysContainer = this.findViewById(R.id.alarm_clock_days);
        this.timeText = this.findViewById(R.id.alarm_clock_time);
        this.repeatCheck = this.findViewById(R.id.alarm_clock_repeat);
        // CheckedTextView does not change its checked state on click by itself, hence the explicit
        // toggle. The days row is visible only while repeat is checked.
        this.repeatCheck.setOnClickListener(v -> {

            // Toggle the repeat button
            this.repeatCheck.toggle();
            if (!this.repeatCheck.isChecked()) {
                this.daysContainer.setVisibility(View.GONE);
            } else {
                this.daysContainer.setVisibility(View.VISIBLE);
            }
        });

        // Get the names of the days in the default locale
        DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        // getWeekdays() returns 8 entries indexed by Calendar day constants. Index 0 is unused, so
        // Sunday is days[1] and Saturday is days[7].
        String[] days = symbols.getWeekdays();

        // Render the names in the checkbox of each day and manage their properties
        this.sundayCheck = this.findViewById(R.id.alarm_clock_day_sunday);
        // Each day box toggles itself on click, the same way the repeat box does.
        this.sundayCheck.setText(Util.capitalize(days[1]));
        this.sundayCheck.setOnClickListener(v -> this.sundayCheck.toggle());

        this.mondayCheck = this.findViewById(R.id.alarm_clock_day_monday);
        this.mondayCheck.setText(Util.capitalize(days[2]));
        this.mondayCheck.setOnClickListener(v -> this.mondayCheck.toggle());

        this.tuesdayCheck = this.findViewById(R.id.alarm_clock_day_tuesday);
        this.tuesdayCheck.setText(Util.capitalize(days[3]));
        this.tuesdayCheck.setOnClickListener(v -> this.tuesdayCheck.toggle());

        this.wednesdayCheck = this.findViewById(R.id.alarm_clock_day_wednesday);
        this.wednesdayCheck.setText(Util.capitalize(days[4]));
        this.wednesdayCheck.setOnClickListener(v -> this.wednesdayCheck.toggle());

        this.thursdayCheck = this.findViewById(R.id.alarm_clock_day_thursday);
        this.thursdayCheck.setText(Util.capitalize(days[5]));
        this.thursdayCheck.setOnClickListener(v -> this.thursdayCheck.toggle());

        this.fridayCheck = this.findViewById(R.id.alarm_clock_day_friday);
        this.fridayCheck.setText(Util.capitalize(days[6]));
        this.fridayCheck.setOnClickListener(v -> this.fridayCheck.toggle());

        this.saturdayCheck = this.findViewById(R.id.alarm_clock_day_saturday);
        this.saturdayCheck.setText(Util.capitalize(days[7]));
        this.saturdayCheck.setOnClickListener(v -> this.saturdayCheck.toggle());
    }
}
