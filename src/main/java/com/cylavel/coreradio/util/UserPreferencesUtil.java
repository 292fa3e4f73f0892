/*
 * Reads and writes the user's settings in the app's default shared preferences, one key per
 * setting. Each getter supplies its own default when the key is absent. Writes use apply, so they
 * reach disk asynchronously, but a read right after still sees the new value in memory.
 */
package com.cylavel.coreradio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cylavel.coreradio.Constants;

/**
 * Utility class to handle user preferences.
 */
public class UserPreferencesUtil {

    private static final String PREFERENCE_ORDER_LIST = "preference_order_list";
    private static final String PREFERENCE_UNPLUG_HEADPHONES = "preference_unplug_headphones";
    private static final String PREFERENCE_WIFI = "preference_wifi";
    private static final String PREFERENCE_SLEEP_TIMER_MILLIS_IN_FUTURE = "preference_sleep_timer_millis_in_future";
    private static final String PREFERENCE_ALARM_RADIO = "preference_alarm_radio";
    private static final String PREFERENCE_THEME_NIGHT_MODE = "preference_theme_night_mode";
    private static final String PREFERENCE_STARTUP_SCREEN = "preference_startup_screen";
    private static final String PREFERENCE_QUICK_PLAY = "preference_quick_play";

    public static int getOrderListPreference(final Context context) {
        // Falls back to the popularity order constant until setOrderListPreference stores a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREFERENCE_ORDER_LIST, Constants.ORDER_POPULARITY);
    }

    public static void setOrderListPreference(final Context context, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREFERENCE_ORDER_LIST, value).apply();
    }

    public static boolean getUnplugHeadphonesPreference(final Context context) {
        // Defaults to true, while the Wi-Fi and quick-play settings default to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_UNPLUG_HEADPHONES, true);
    }

    public static boolean getWifiPreference(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_WIFI, false);
    }

    public static boolean isQuickPlayOn(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_QUICK_PLAY, false);
    }

    public static void clearSleepTimer(final Context context) {
        // Writing 0, the same value the getter returns when unset, makes a cleared timer
        // indistinguishable from one that was never set.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PREFERENCE_SLEEP_TIMER_MILLIS_IN_FUTURE, 0).apply();
    }

    /**
     * The Long is unboxed for putLong, so passing null throws NullPointerException.
     */
    public static void setSleepTimerMillisInFuture(final Context context, Long sleepTimerMillisInFuture) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PREFERENCE_SLEEP_TIMER_MILLIS_IN_FUTURE, sleepTimerMillisInFuture).apply();
    }

    public static Long getSleepTimerMillisInFuture(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREFERENCE_SLEEP_TIMER_MILLIS_IN_FUTURE, 0);
    }

    public static void setAlarmRadio(final Context context, final String alarmRadio) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREFERENCE_ALARM_RADIO, alarmRadio).apply();
    }

    public static String getAlarmRadio(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCE_ALARM_RADIO, null);
    }

    public static boolean cancelAlarmRadio(final Context context) {
        // Clears the stored alarm radio; returns whether one was set.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String alarmRadio = pref.getString(PREFERENCE_ALARM_RADIO, null);
        // An empty string also counts as unset and is left stored as it is.
        if (alarmRadio == null || alarmRadio.equals("")) {
            return false;
        }
        // Putting null removes the key, so getAlarmRadio then returns its null default.
        pref.edit().putString(PREFERENCE_ALARM_RADIO, null).apply();
        return true;
    }

    public static int getActiveStartupScreen(final Context context) {
        // The value is stored as a string and parsed; when it is absent this yields 0, and a
        // non-numeric value throws NumberFormatException.
        String startupScreen = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCE_STARTUP_SCREEN, "0");
        return Integer.parseInt(startupScreen);
    }

    public static void setTheme(final Context context, int nightMode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PREFERENCE_THEME_NIGHT_MODE, nightMode).apply();
    }

    public static boolean isNightModeActive(final Context context) {
        // Any non-zero stored mode counts as night mode; the default 0 means off.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                PREFERENCE_THEME_NIGHT_MODE, 0) != 0;
    }

}
