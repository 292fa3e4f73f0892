/*
 * Sends screen views and event hits to Google Analytics through one Tracker built from the
 * global_tracker XML configuration. The public string constants are the screen names, categories
 * and actions that callers pass in, sent as exact text. Both send paths check the tracker first
 * and only log when it is missing. Every hit that is sent is also written to the debug log.
 */
package com.cylavel.coreradio.manager;

import android.content.Context;
import android.util.Log;

import com.cylavel.coreradio.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsManager {

    /**
     * These texts are sent verbatim as the screen name, so editing one changes what analytics
     * records for that screen.
     */
    public static final String SCREEN_HOME_ACTIVITY = "Home Activity";
    public static final String SCREEN_RECENT_RADIO_LIST_ACTIVITY = "Recent Radio List Activity";
    public static final String SCREEN_RADIO_PLAYER_ACTIVITY = "Radio Player Activity";
    public static final String SCREEN_SLEEP_TIMER_ACTIVITY = "Sleep Timer Activity";
    public static final String SCREEN_SETTINGS_ACTIVITY = "Settings Activity";

    // Categories
    public static final String CATEGORY_NAVIGATION_DRAWER = "NavigationDrawer";
    public static final String CATEGORY_VIEW = "View";
    public static final String CATEGORY_SETTINGS = "Settings";
    public static final String CATEGORY_SOCIAL = "Social";
    public static final String CATEGORY_ERROR = "Error";

    // Events
    public static final String EVENT_HOME_SELECTED = "Home Selected";
    public static final String EVENT_SETTINGS_SELECTED = "Settings Selected";
    public static final String EVENT_CLOSE_APPLICATION_SELECTED = "Close Application Selected";
    public static final String EVENT_RADIO_SELECTED = "Radio Selected";
    public static final String EVENT_ERROR_CONNECTING_RADIO = "Error Connecting Radio";
    public static final String EVENT_PLAY_RADIO_FROM_RADIO_PLAYER = "Play Radio from Radio Player";
    public static final String EVENT_PLAY_RADIO_FROM_QUICK_PLAYER = "Play Radio from Quick Player";
    public static final String EVENT_PAUSE_RADIO_FROM_QUICK_PLAYER = "Pause Radio from Quick Player";
    public static final String EVENT_STOP_RADIO_FROM_RADIO_PLAYER = "Stop Radio from Radio Player";
    public static final String EVENT_SLEEP_TIMER_SELECTED = "Sleep Timer Selected";
    public static final String EVENT_ALARM_CLOCK_SELECTED = "Alarm Clock Selected";
    public static final String EVENT_ALARM_CLOCK_ONE_TIME_ACTIVATED = "Alarm Clock - One Time Selected";
    public static final String EVENT_ALARM_CLOCK_REPEATED_ACTIVATED = "Alarm Clock - Repeated Selected";
    public static final String EVENT_RECENT_RADIO_LIST_SELECTED = "Recent Radio List Selected";
    public static final String EVENT_BUTTON_MORE_RECENT_RADIOS_SELECTED =
            "Button More Recent Radios Selected";
    public static final String EVENT_RECENT_RADIO_SELECTED = "Recent Radio Selected";
    public static final String EVENT_REMOVE_RADIO_FROM_RECENT_RADIOS =
            "Remove Radio From Recent Radios";
    public static final String EVENT_FAVORITE_RADIO_SELECTED = "Favorite Radio Selected";
    public static final String EVENT_ADD_RADIO_FROM_FAVORITES = "Add Radio From Favorites";
    public static final String EVENT_REMOVE_RADIO_FROM_FAVORITES = "Remove Radio From Favorites";
    public static final String EVENT_SHARE_RADIO = "Share Radio";
    public static final String EVENT_CITY_RADIO_SELECTED = "City Radio Selected";
    public static final String EVENT_GENRE_RADIO_SELECTED = "Genre Radio Selected";
    public static final String EVENT_RATE_APP = "Rate Application";
    public static final String EVENT_SHARE_APP = "Share Application";
    public static final String EVENT_RATING_POPUP_DISPLAYED = "Rating Popup Displayed";
    public static final String EVENT_RATING_POPUP_POSITIVE_OPTION_SELECTED =
            "Rating Popup Positive Option Selected";
    public static final String EVENT_RATING_POPUP_NEUTRAL_OPTION_SELECTED =
            "Rating Popup Neutral Option Selected";
    public static final String EVENT_RATING_POPUP_NEGATIVE_OPTION_SELECTED =
            "Rating Popup Negative Option Selected";
    public static final String EVENT_RATING_POPUP_SCORE_SELECTED = "Rating Popup Score Selected";
    public static final String EVENT_LIGHT_THEME_SELECTED = "Light Theme Selected";
    public static final String EVENT_DARK_THEME_SELECTED = "Dark Theme Selected";

    // Other actions
    public static final String SETTINGS_STARTUP_SCREEN_ACTION = "Selected Startup Screen";
    /**
     * Actions for settings, search and sorting; they are passed as the action argument just like
     * the EVENT_ constants.
     */
    public static final String EVENT_GENRE_SELECTED = "Genre Selected";
    public static final String EVENT_CITY_SELECTED = "City Selected";
    public static final String EVENT_SEARCH_BY_GENRE_SELECTED = "Search by Genre Selected";
    public static final String EVENT_SEARCH_BY_CITY_SELECTED = "Search by City Selected";
    public static final String EVENT_QUICK_RADIO_SELECTED = "Quick Radio Selected";
    public static final String EVENT_SORT_RADIOS_BY_POPULARITY = "Sort Radio by Popularity";
    public static final String EVENT_SORT_RADIOS_ALPHABETICALLY_A_Z = "Sort Radios Alphabetically A-Z";
    public static final String EVENT_SORT_RADIOS_ALPHABETICALLY_Z_A = "Sort Radios Alphabetically Z-A";

    private static final String logTag = "AnalyticsManager";
    /**
     * Static, so it is shared by all instances and each new AnalyticsManager replaces the tracker
     * the others use.
     */
    private static Tracker tracker;

    /**
     * Each construction asks GoogleAnalytics for a new tracker from the same configuration and
     * stores it in the shared field.
     */
    public AnalyticsManager(Context context) {
        tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
    }

    public void sendScreenView(String screen) {
        if (tracker != null) {
            // The screen name is set on the shared tracker and stays set for the hits that follow,
            // not just this screen view.
            tracker.setScreenName(screen);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            Log.d(logTag, "Screen View recorded: " + screen);
        } else {
            Log.d(logTag, "Screen View NOT recorded (analytics disabled or not ready).");
        }
    }

    /**
     * Private sender behind both sendEvent overloads; category, action, label and value map one to
     * one onto the event hit.
     */
    private void sendEventHit(String category, String action, String label, long value) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build()
            );
            // Logs each field on its own line, only after the hit has been handed to send.
            Log.d(logTag, "Event recorded:");
            Log.d(logTag, "\tCategory: " + category);
            Log.d(logTag, "\tAction: " + action);
            Log.d(logTag, "\tLabel: " + label);
            Log.d(logTag, "\tValue: " + value);
        } else {
            Log.d(logTag, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    public void sendEvent(String category, String action) {
        // Sends with an empty label and a value of 0.
        sendEventHit(category, action, "", 0);
    }

    public void sendEvent(String category, String action, String label) {
        // Sends the label with a value of 0; no public overload sets a value.
        sendEventHit(category, action, label, 0);
    }
}
