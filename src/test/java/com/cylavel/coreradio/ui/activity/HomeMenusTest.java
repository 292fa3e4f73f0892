/*
 * Checks the HomeActivity toolbar overflow. Rate and share point at the app's store page, settings
 * and sleep timer start their screens, and the alarm clock entry only warns while no radio is
 * active. Each action is fired with performIdentifierAction, and each getNextStartedActivity call
 * consumes one started intent, so the checks must follow the order of the actions.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.cylavel.coreradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMenusTest {

    @Test
    public void overflowEntriesStartWhatBaseActivitySays() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // The close entry must be present but is not fired, since it would end the activity.
        assertNotNull(menu.findItem(R.id.action_close_application));
        // Rate must open this exact address, and the shared text must end with a space followed by
        // it.
        String store = "https://play.google.com/store/apps/details?id=com.cylavel.coreradio";

        menu.performIdentifierAction(R.id.action_rate_app, 0);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        menu.performIdentifierAction(R.id.action_share_app, 0);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + store));

        menu.performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_sleep_timer, 0);
        assertEquals(SleepTimerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // No radio is active in this test, so the entry shows the warning toast and nothing is
        // started.
        menu.performIdentifierAction(R.id.action_alarm_clock, 0);
        assertEquals(app.getString(R.string.message_warning_alarm_clock), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }
}
