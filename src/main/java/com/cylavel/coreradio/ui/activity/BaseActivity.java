/*
 * Shared base for the app's activities: it applies the light or dark theme, injects common
 * services and handles the toolbar overflow menu. Menu items finish the activity, start another
 * screen through IntentUtil, or, for the alarm clock item, run handleAlarmClock. That method looks
 * up the active radio on an IO thread. Back on the main thread, it either opens the alarm screen
 * directly or offers a choice between the stored alarm and a new one. The lookup's subscription is
 * kept so onDestroy can cancel it.
 */
package com.cylavel.coreradio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.AlarmRadio;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Contains all the common configuration for all activities.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String logTag = "BaseActivity";

    /**
     * Holds only the latest alarm-clock lookup; each handleAlarmClock call overwrites it.
     */
    private Disposable disposable;

    /**
     * Null until onCreate has injected them. Subclasses that declare fields with these names hide
     * them, but the methods here keep using these base copies.
     */
    @Inject Gson gson;
    @Inject RadioService radioService;
    @Inject FirebaseManager firebaseManager;
    @Inject AnalyticsManager analyticsManager;
    @Inject PlayerStateManager playerStateManager;

    /**
     * The theme is set before super.onCreate so the window and every view inflated later use it.
     * Injection follows super.onCreate, so subclasses must call super.onCreate before touching any
     * injected field.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Choose the theme according to the application preferences
        this.setTheme(UserPreferencesUtil.isNightModeActive(this)
                ? R.style.ThemeDark
                : R.style.ThemeLight);

        super.onCreate(savedInstanceState);

        ((App) this.getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a lookup still in flight, so its callbacks cannot show a toast or dialog, or
        // start an activity, for a destroyed screen.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle the selected option
        int optionId = item.getItemId();

        // android.R.id.home is the toolbar Up arrow, handled here by simply finishing.
        if (optionId == android.R.id.home) {
            this.finish();
        } else if (optionId == R.id.action_alarm_clock) {
            this.analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_ALARM_CLOCK_SELECTED);
            this.firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_DROP_MENU, FirebaseManager.EVENT_TOOLBAR_ALARM_CLOCK);
            this.handleAlarmClock();
        } else if (optionId == R.id.action_sleep_timer) {
            this.analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_SLEEP_TIMER_SELECTED);
            this.firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_DROP_MENU, FirebaseManager.EVENT_TOOLBAR_SLEEP_TIMER);
            this.startActivity(IntentUtil.getSleepTimerActivityIntent(this.getApplicationContext()));
        } else if (optionId == R.id.action_rate_app){
            this.analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SOCIAL, AnalyticsManager.EVENT_RATE_APP);
            this.firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_DROP_MENU, FirebaseManager.EVENT_TOOLBAR_RATE);
            this.startActivity(IntentUtil.getRateApplicationIntent(this.getApplicationContext()));
        } else if (optionId == R.id.action_share_app) {
            this.analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SOCIAL, AnalyticsManager.EVENT_SHARE_APP);
            this.firebaseManager.logEventShareApplication(FirebaseManager.EVENT_SOURCE_TOOLBAR_DROP_MENU);
            this.startActivity(IntentUtil.getShareApplicationIntent(this.getApplicationContext()));
        } else if (optionId == R.id.action_settings) {
            this.firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_DROP_MENU, FirebaseManager.EVENT_TOOLBAR_SETTINGS);
            this.startActivity(IntentUtil.getSettingActivityIntent(this.getApplicationContext()));
        } else if (optionId == R.id.action_close_application) {
            this.firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_DROP_MENU, FirebaseManager.EVENT_TOOLBAR_CLOSE_APPLICATION);
            // System.exit ends the whole process right after finish, so nothing after this call
            // runs.
            this.finish();
            System.exit(0);
        }

        return super.onOptionsItemSelected(item);
    }

    protected void handleAlarmClock() {

        // Retrieve the active Radio or use the default one
        long activeRadioId = this.playerStateManager.getActiveRadio();
        // RADIO_DEFAULT means no radio is active. In that case the method stops before any lookup
        // or dialog.
        if (activeRadioId == PlayerStateManager.RADIO_DEFAULT.longValue()) {
            Toast.makeText(this.getApplicationContext(),
                    this.getString(R.string.message_warning_alarm_clock), Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Order matters: the click handler below treats index 0 as viewing the stored alarm and
        // any other index as setting a new alarm.
        final CharSequence[] options = new CharSequence[] {
                this.getString(R.string.alarm_clock_view_current_alarm),
                this.getString(R.string.alarm_clock_set_new_alarm)
        };

        // getById yields a Maybe: onSuccess with the radio, onComplete when there is none, onError
        // on failure. The query runs on the IO scheduler and callbacks come back on the main
        // thread, which the toasts, dialog and startActivity need.
        this.disposable = this.radioService.getById(activeRadioId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableMaybeObserver<Radio>() {
            @Override
            public void onSuccess(Radio radio) {
                showAlarmChoice(radio);
            }

            // A failed lookup, or an active id with no radio, shows the same warning as having no
            // active radio.
            @Override
            public void onError(Throwable e) {
                onComplete();
            }

            @Override
            public void onComplete() {
                Toast.makeText(BaseActivity.this.getApplicationContext(),
                        BaseActivity.this.getString(R.string.message_warning_alarm_clock), Toast.LENGTH_SHORT).show();
            }

            private void showAlarmChoice(Radio radio) {

                String stringAlarm = UserPreferencesUtil.getAlarmRadio(BaseActivity.this.getApplicationContext());
                // A missing or empty stored value counts as no alarm, so the new-alarm screen
                // opens at once with this radio and no dialog is shown.
                AlarmRadio alarmRadio = (stringAlarm != null && !stringAlarm.equals("")) ?
                        BaseActivity.this.gson.fromJson(stringAlarm, AlarmRadio.class) : null;

                if (alarmRadio == null) {
                    // Set a new alarm
                    Intent intent = IntentUtil.getNewAlarmClockActivityIntent(
                            BaseActivity.this.getApplicationContext(), radio);
                    BaseActivity.this.startActivity(intent);
                } else {

                    // Provide a dialog with the options available
                    builder.setItems(options, (dialog, i) -> {

                        // Only the new-alarm intent takes the looked-up radio; the existing-alarm
                        // intent carries none.
                        Intent intent = (i == 0)
                                ? IntentUtil.getExistentAlarmClockActivityIntent(BaseActivity.this.getApplicationContext())
                                : IntentUtil.getNewAlarmClockActivityIntent(BaseActivity.this.getApplicationContext(), radio);

                        BaseActivity.this.startActivity(intent);

                        dialog.dismiss();
                    });
                    builder.show();
                }
            }
        });
    }
}
