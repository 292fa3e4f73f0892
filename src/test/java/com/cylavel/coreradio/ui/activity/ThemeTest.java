/*
 * Checks that the drawer's theme switch stores the night-mode choice, recreates the home screen
 * with the matching theme, and that screens built later use it too.
 */
package com.cylavel.coreradio.ui.activity;

import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void drawerThemeEntrySwitchesDarkAndBack() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // With no stored choice, the home screen starts on the light theme.
        assertEquals(R.style.ThemeLight, home.get().getThemeResId());

        pickTheme(home, 1);
        // Option 1 is stored as 1 under the night-mode key; -1 is only the fallback for a missing
        // key.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("preference_theme_night_mode", -1));
        assertEquals(R.style.ThemeDark, home.get().getThemeResId());
        // A settings screen built afterwards must pick up the stored theme on its own, without
        // being recreated.
        assertEquals(R.style.ThemeDark,
                Robolectric.buildActivity(SettingsActivity.class).setup().get().getThemeResId());

        pickTheme(home, 0);
        assertEquals(R.style.ThemeLight, home.get().getThemeResId());
        assertEquals(R.style.ThemeLight,
                Robolectric.buildActivity(SettingsActivity.class).setup().get().getThemeResId());
    }

    /**
     * Opens the drawer, picks the theme entry and clicks an option in the dialog it shows. The
     * activity is read before the click because the controller's get() returns the new activity
     * once the screen is recreated; waiting for a different instance proves the recreation
     * happened.
     */
    private static void pickTheme(ActivityController<HomeActivity> home, int option) {
        HomeActivity before = home.get();
        ((DrawerLayout) before.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) before.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.navigation_switch_theme, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        TestUtil.idleUntil(() -> home.get() != before);
        assertNotSame(before, home.get());
    }
}
