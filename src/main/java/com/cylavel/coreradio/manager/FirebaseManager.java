/*
 * Sends app usage to Firebase Analytics through one FirebaseAnalytics handle, which is the only
 * state the class keeps. Each log method builds a new Bundle of string parameters and logs it at
 * once. Content views are logged as VIEW_ITEM, shares as SHARE, and UI selections as
 * SELECT_CONTENT. For selections, CONTENT_TYPE names the screen area and ITEM_ID the action. Radio
 * actions and playback controls use the custom events "radio_action" and "radio_control", where
 * ITEM_CATEGORY names the action, ITEM_ID where it came from, and ITEM_NAME the radio. The public
 * constants are string values that callers can pass into these parameters.
 */
package com.cylavel.coreradio.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseManager {
    /**
     * Obtained once in the constructor and reused by every log method, so each method needs a
     * FirebaseManager built with a valid Context.
     */
    private FirebaseAnalytics analytics;

    // Events
    //---Toolbar
    public static final String EVENT_TOOLBAR_SORT_BY_ALPHABETICALLY_A_Z = "sort_by_alphabetically_a_z";
    public static final String EVENT_TOOLBAR_SORT_BY_ALPHABETICALLY_Z_A = "sort_by_alphabetically_z_a";
    public static final String EVENT_TOOLBAR_SORT_BY_POPULARITY = "sort_by_popularity";
    public static final String EVENT_TOOLBAR_SLEEP_TIMER = "sleep_timer";
    public static final String EVENT_TOOLBAR_ALARM_CLOCK = "alarm_clock";
    public static final String EVENT_TOOLBAR_SETTINGS = "settings";
    public static final String EVENT_TOOLBAR_CLOSE_APPLICATION = "close_application";
    public static final String EVENT_TOOLBAR_RATE = "rate";

    //---Navigation drawer
    public static final String EVENT_NAVIGATION_DRAWER_HOME = "home";
    public static final String EVENT_NAVIGATION_DRAWER_SEARCH_BY_GENRE = "search_by_genre";
    public static final String EVENT_NAVIGATION_DRAWER_SEARCH_BY_CITY = "search_by_city";
    public static final String EVENT_NAVIGATION_DRAWER_DARK_THEME = "dark_theme";
    public static final String EVENT_NAVIGATION_DRAWER_LIGHT_THEME = "light_theme";
    public static final String EVENT_NAVIGATION_DRAWER_SLEEP_TIMER = "sleep_timer";
    public static final String EVENT_NAVIGATION_DRAWER_ALARM_CLOCK = "alarm_clock";
    public static final String EVENT_NAVIGATION_DRAWER_SETTINGS = "settings";
    public static final String EVENT_NAVIGATION_DRAWER_CLOSE_APPLICATION = "close_application";

    //---Settings
    public static final String EVENT_SETTINGS_START_SCREEN_RADIOS = "start_screen_radios";
    public static final String EVENT_SETTINGS_START_SCREEN_FAVORITES = "start_screen_favorites";
    public static final String EVENT_SETTINGS_QUICK_PLAY_MODE = "quick_play_mode";
    public static final String EVENT_SETTINGS_UNPLUGGED_HEADPHONES = "unplugged_headphones";
    public static final String EVENT_SETTINGS_WIFI_CONNECTION_ONLY = "wifi_connection_only";
    public static final String EVENT_SETTINGS_TERMS_AND_CONDITIONS = "terms_and_conditions";
    public static final String EVENT_SETTINGS_PRIVACY_POLICY = "privacy_policy";

    //---Alarm Clock
    public static final String EVENT_ALARM_CLOCK_ONE_TIME = "one_time";
    public static final String EVENT_ALARM_CLOCK_REPEATED_TIME = "repeated_time";

    //---Rate Dialog
    public static final String EVENT_RATE_NOT_NOW = "rate_not_now";
    public static final String EVENT_RATE_NEVER = "rate_never";
    public static final String EVENT_RATE_OK = "rate_ok";

    //--Source
    public static final String EVENT_SOURCE_TOOLBAR_HOME = "toolbar_home";
    public static final String EVENT_SOURCE_TOOLBAR_RADIO_PLAYER = "toolbar_radio_player";
    public static final String EVENT_SOURCE_TOOLBAR_DROP_MENU = "toolbar_drop_menu";
    public static final String EVENT_SOURCE_NOTIFICATION = "notification";
    public static final String EVENT_SOURCE_RADIO_LIST = "radio_list";
    public static final String EVENT_SOURCE_RECENTLY_PLAYED_LIST = "recently_played_list";
    public static final String EVENT_SOURCE_FAVORITES_LIST = "favorite_list";
    public static final String EVENT_SOURCE_FILTER_GENRE_RESULT_LIST = "filter_genre_result_list";
    public static final String EVENT_SOURCE_FILTER_CITY_RESULT_LIST = "filter_city_result_list";
    public static final String EVENT_SOURCE_RADIO_PLAYER_RECENTLY_PLAYED_LIST = "radio_player_recently_played_list";
    public static final String EVENT_SOURCE_QUICK_RADIO = "quick_radio";

    public FirebaseManager(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * A radio is logged with both id and name, while genre and city views below carry only a name.
     * All three share VIEW_ITEM and differ by CONTENT_TYPE.
     */
    public void logEventViewRadio(String radioId, String radioName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "radio");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, radioId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioName);
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void logEventViewGenre(String genreName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "genre");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, genreName);
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void logEventViewCity(String cityName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "city");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, cityName);
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    /**
     * The radio name goes under ITEM_ID here, not ITEM_NAME. Reports that group shares by ITEM_ID
     * therefore see radio names.
     */
    public void logEventShareRadio(String contentType, String radioName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, radioName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * ITEM_ID is fixed to "application", which separates app shares from radio shares under the
     * same SHARE event.
     */
    public void logEventShareApplication(String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "application");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * Drawer selections pass one of the EVENT_NAVIGATION_DRAWER_ values as ITEM_ID, under the
     * fixed content type "navigation_drawer".
     */
    public void logEventNavigationDrawer(String event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "navigation_drawer");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Unlike the other SELECT_CONTENT helpers, the caller supplies the content type. The same
     * action value can therefore be attributed to different toolbars.
     */
    public void logEventToolbar(String contentType, String action) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Takes no arguments. Both parameters are fixed, so every call logs an identical event.
     */
    public void logEventButtonMoreRadioPlayer() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "radio_player");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "button_more");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logEventSettings(String event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "settings");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logEventAlarmClock(String event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "alarm_clock");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logEventRate(String event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "rate_dialog");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Uses the same "rate_dialog" content type as logEventRate. The fixed ITEM_ID "rate_score"
     * separates it, and the score string travels in ITEM_NAME.
     */
    public void logEventRateScore(String score) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "rate_dialog");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "rate_score");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, score);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * ITEM_ID is always "radio_player" here. Removal, by contrast, takes its source from the
     * caller.
     */
    public void logEventAddToFavorites(String radioName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "add_to_favorite");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "radio_player");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioName);
        analytics.logEvent("radio_action", bundle);
    }

    /**
     * The source is typically one of the EVENT_SOURCE_ values, and it is stored as ITEM_ID.
     */
    public void logEventRemoveFromFavorites(String source, String radioName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "remove_from_favorite");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, source);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioName);
        analytics.logEvent("radio_action", bundle);
    }

    public void logEventRemoveFromRecent(String radioName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "remove_from_recent");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, EVENT_SOURCE_RECENTLY_PLAYED_LIST);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioName);
        analytics.logEvent("radio_action", bundle);
    }

    /**
     * Play, pause and stop all log "radio_control" with the same parameter layout and differ only
     * in ITEM_CATEGORY.
     */
    public void logEventPlay(String source, String radioName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "play");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, source);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioName);
        analytics.logEvent("radio_control", bundle);
    }

    public void logEventPause(String source, String radioName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "pause");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, source);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioName);
        analytics.logEvent("radio_control", bundle);
    }

    public void logEventStop(String source, String radioName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "stop");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, source);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioName);
        analytics.logEvent("radio_control", bundle);
    }
}
