/*
 * Shows the preference screen in a fragment and reports each preference change to analytics. The
 * activity injects its managers, records a screen view, then adds SettingsFragment once; the
 * fragment loads the preferences from XML and listens for changes only while resumed.
 */
package com.cylavel.coreradio.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;

import javax.inject.Inject;

/**
 * Settings screen: startup screen, quick play, pause on unplugged headphones and Wi-Fi only. The
 * keys are the ones UserPreferencesUtil reads.
 */
public class SettingsActivity extends BaseActivity {

    @Inject
    AnalyticsManager analyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((App) getApplication()).getAppComponent().inject(this);
        analyticsManager.sendScreenView(AnalyticsManager.SCREEN_SETTINGS_ACTIVITY);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A recreated activity gets the fragment back from saved state, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * Shows the preferences and logs each change with the managers' settings constants.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Inject
        FirebaseManager firebaseManager;
        @Inject
        AnalyticsManager analyticsManager;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            ((App) getActivity().getApplication()).getAppComponent().inject(this);
            addPreferencesFromResource(R.xml.preferences);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Paired with the unregister in onPause, so changes made while the screen is hidden
            // are not logged and the preferences do not call back into a paused fragment.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            switch (key) {
                case "preference_startup_screen":
                    // A missing value counts as "0"; only "1" logs the favorites event, and any
                    // other value, such as "0", logs the radios event.
                    String screen = preferences.getString(key, "0");
                    analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS,
                            AnalyticsManager.SETTINGS_STARTUP_SCREEN_ACTION, screen);
                    firebaseManager.logEventSettings("1".equals(screen)
                            ? FirebaseManager.EVENT_SETTINGS_START_SCREEN_FAVORITES
                            : FirebaseManager.EVENT_SETTINGS_START_SCREEN_RADIOS);
                    break;
                case "preference_quick_play":
                    // The other preferences send only a Firebase event, without the value, so
                    // turning them on and off is logged alike.
                    firebaseManager.logEventSettings(FirebaseManager.EVENT_SETTINGS_QUICK_PLAY_MODE);
                    break;
                case "preference_unplug_headphones":
                    firebaseManager.logEventSettings(FirebaseManager.EVENT_SETTINGS_UNPLUGGED_HEADPHONES);
                    break;
                case "preference_wifi":
                    firebaseManager.logEventSettings(FirebaseManager.EVENT_SETTINGS_WIFI_CONNECTION_ONLY);
                    break;
                // Any other key is ignored.
                default:
                    break;
            }
        }
    }
}
