/*
 * Exercises the favorites tab: opening on it at startup, its empty state, the refresh after
 * returning from the player, per-radio play counts, and removal through each row's popup menu. One
 * favorite is added with the player's favorite button and two directly through home.radioService.
 * History entries produce the counts. Row reading comes from HomeRadiosTest's names and text.
 * popupList finds the popup menu's list in the newest window.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;
import com.cylavel.coreradio.domain.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cylavel.coreradio.ui.activity.HomeRadiosTest.names;
import static com.cylavel.coreradio.ui.activity.HomeRadiosTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteRadiosTest {

    @Test
    public void favoritesTabListsPlayCountsRefreshesOnReturnRemovesByRowMenuAndShowsEmptyText() {
        // Startup screen "1" makes home open on the second tab.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_startup_screen", "1").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(1, home.<TabLayout>findViewById(R.id.tabLayout).getSelectedTabPosition());
        RecyclerView radios = home.findViewById(R.id.radios_recycle_view);
        RecyclerView favorites = home.findViewById(R.id.favorite_radios_recycle_view);
        View empty = home.findViewById(R.id.favorite_radios_list_empty);
        // Waits for the empty text and for the radios list to have a child past index 0. Child 0
        // is not a radio row, which is why rows are read from index 1.
        TestUtil.idleUntil(() -> empty.getVisibility() == View.VISIBLE && radios.getChildCount() > 1);
        assertEquals(View.GONE, favorites.getVisibility());

        // The first radio row starts the player for result. Its favorite button adds that radio,
        // then the player finishes.
        radios.getChildAt(1).findViewById(R.id.row_radio).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        RadioPlayerActivity player = Robolectric.buildActivity(RadioPlayerActivity.class, started.intent)
                .setup().get();
        player.findViewById(R.id.player_controls_favorite).performClick();
        player.finish();
        for (long id : new long[]{104, 105}) {
            home.radioService.addToFavorite(home.radioService.getById(id).blockingGet());
        }
        // Radio 104 is played three times and the player's radio once. In list order that gives
        // counts 3, 1 and 0.
        Radio news = home.radioService.getById(104L).blockingGet();
        for (Radio played : Arrays.asList(news, news, news, started.intent.<Radio>getParcelableExtra("INTENT_DOMAIN_RADIO"))) {
            home.radioService.addToHistory(played);
        }
        // Delivering the cancelled result is what makes home reload. The tab must then show three
        // favorites plus the non-radio child, four children in all.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        List<String> expected = new ArrayList<>(Arrays.asList("City News 24", "Harbor FM", "Morning Pop"));
        TestUtil.idleUntil(() -> names(favorites).equals(expected) && favorites.getChildCount() == 4);
        assertEquals(View.VISIBLE, favorites.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        List<String> counts = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            assertEquals(expected.get(i - 1), text(favorites.getChildAt(i), R.id.radio_name));
            counts.add(text(favorites.getChildAt(i), R.id.radio_sub_metadata));
        }
        assertEquals(Arrays.asList("3", "1", "0"), counts);

        // Each pass removes the top favorite through the first item of its popup menu. It then
        // waits until both the adapter names and the first visible row match what remains. When
        // none remain, the empty text must be back and the list hidden.
        while (!expected.isEmpty()) {
            favorites.getChildAt(1).findViewById(R.id.radio_pop_menu).performClick();
            popupList().performItemClick(null, 0, 0);
            expected.remove(0);
            TestUtil.idleUntil(() -> names(favorites).equals(expected) && (expected.isEmpty()
                    || text(favorites.getChildAt(1), R.id.radio_name).equals(expected.get(0))));
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, favorites.getVisibility());
    }

    /**
     * The popup menu lives in its own window, taken here as the last registered root view; the
     * first ListView inside it is the menu.
     */
    private static ListView popupList() {
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView list = findList(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
        assertTrue("no popup menu shown", list != null);
        return list;
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
