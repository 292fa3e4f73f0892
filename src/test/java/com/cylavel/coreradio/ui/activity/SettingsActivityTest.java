/*
 * Opens settings from the home drawer and checks that each preference stored by the settings list
 * is what other screens then act on. The startup-screen choice moves the home pager, quick play
 * makes the player start playback by itself, and the wifi option stops playback with a toast.
 * Settings are clicked through the preference adapter's positions, and the intents of started
 * services are drained to find the play request.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsFromDrawerStoreWhatTheScreensRead() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.navigation_settings, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        // The settings activity is built from the intent the drawer started, so the test covers
        // the same launch path.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        RecyclerView list = fragment.getListView();
        // Four preference rows are expected, and their defaults are startup screen "0", quick play
        // off, unplug headphones on and wifi off.
        TestUtil.idleUntil(() -> list.getChildCount() == 4);
        ListPreference startup = (ListPreference) fragment.findPreference("preference_startup_screen");
        assertEquals("0", startup.getValue());
        assertFalse(((CheckBoxPreference) fragment.findPreference("preference_quick_play")).isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference("preference_unplug_headphones")).isChecked());
        assertFalse(((CheckBoxPreference) fragment.findPreference("preference_wifi")).isChecked());

        click(list, "preference_unplug_headphones");
        // One click on the checkbox flips the stored value from its default true to false.
        assertFalse(UserPreferencesUtil.getUnplugHeadphonesPreference(app));

        click(list, "preference_startup_screen");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 1, 1);
        TestUtil.idleUntil(() -> !dialog.isShowing());
        assertEquals(1, UserPreferencesUtil.getActiveStartupScreen(app));
        assertTrue(gaHit("{t=event, ec=Settings, ea=Selected Startup Screen, el=1, ev=0}"));

        click(list, "preference_quick_play");
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A new home activity reads the stored startup screen and opens its pager on page 1.
        assertEquals(1, ((ViewPager) next.findViewById(R.id.viewpager)).getCurrentItem());

        Radio radio = next.radioService.getById(101L).blockingGet();
        Intent playerIntent = IntentUtil.getRadioPlayerActivityIntent(app, radio);
        Robolectric.buildActivity(RadioPlayerActivity.class, playerIntent).setup();
        // With quick play on, building the player alone must start the play service with the same
        // radio it was opened for.
        Intent play = startedPlay();
        assertEquals(radio, play.getParcelableExtra("INTENT_RADIO"));

        click(list, "preference_wifi");
        assertTrue(UserPreferencesUtil.getWifiPreference(app));
        RadioPlayerActivity player = Robolectric.buildActivity(RadioPlayerActivity.class, playerIntent).setup().get();
        player.findViewById(R.id.player_play_action).performClick();
        assertEquals(app.getString(R.string.message_error_loading_radio_no_wifi), ShadowToast.getTextOfLatestToast());
        // Quick play is still on here, so the null result shows the wifi setting stops both the
        // automatic start and the play button.
        assertNull(startedPlay());
    }

    /**
     * Drains every started service intent and keeps the last whose action is ACTION_START_PLAY, so
     * stale intents don't leak into later checks; returns null if there is none.
     */
    private Intent startedPlay() {
        Intent play = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            play = "ACTION_START_PLAY".equals(i.getAction()) ? i : play;
        }
        return play;
    }

    private static void click(RecyclerView list, String key) {
        // Maps the preference key to its adapter position, so the click reaches the row bound to
        // that preference wherever it is laid out.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestUtil.idleUntil(() -> true);
    }

    /**
     * Looks for an analytics hit logged under the GAv4 tag that starts with the hit prefix and
     * ends with the given field map; package visible so other tests can reuse it.
     */
    static boolean gaHit(String fields) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            if (item.msg.startsWith("Hit tid=UA-00000000-0 ") && item.msg.endsWith(fields)) {
                return true;
            }
        }
        return false;
    }
}
