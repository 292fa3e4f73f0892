/*
 * Checks the radios tab of HomeActivity: default popularity order, row contents, A–Z and Z–A
 * ordering applied to both tabs and saved in preferences, the tap that opens the player, and
 * search. names and text are shared with FavoriteRadiosTest. names reads radio names from the
 * adapter rather than from views, so it also covers rows that are not laid out.
 */
package com.cylavel.coreradio.ui.activity;

import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.ui.adapter.NativeAdBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeRadiosTest {

    /**
     * The order the home list must show before any sort is chosen.
     */
    private static final List<String> POPULARITY = Arrays.asList("Harbor FM", "Blue Note Jazz", "Rock Avenue",
            "City News 24", "Morning Pop", "Vinyl Classics", "Sonata Classical", "Amber Talk");

    @Test
    public void radiosTabListsInSortOrderForBothTabsAndOpensThePlayer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView radios = home.findViewById(R.id.radios_recycle_view);
        RecyclerView favorites = home.findViewById(R.id.favorite_radios_recycle_view);
        TestUtil.idleUntil(() -> names(radios).equals(POPULARITY));
        assertEquals(0, home.<TabLayout>findViewById(R.id.tabLayout).getSelectedTabPosition());
        // Children 1 and 2 are the first two radios, because child 0 is not a radio row. Harbor FM
        // has no image, so its initial letter is shown instead. Blue Note Jazz shows its image and
        // hides the letter.
        View harbor = radios.getChildAt(1);
        View jazz = radios.getChildAt(2);
        assertEquals("Harbor FM", text(harbor, R.id.radio_name));
        assertEquals("Riverside \u00b7 101.5 FM", text(harbor, R.id.radio_metadata));
        assertEquals("H", text(harbor, R.id.radio_image_text));
        assertEquals(View.GONE, harbor.findViewById(R.id.radio_image).getVisibility());
        assertEquals(View.VISIBLE, jazz.findViewById(R.id.radio_image).getVisibility());
        assertEquals(View.GONE, jazz.findViewById(R.id.radio_image_text).getVisibility());

        // Favorites 101, 104 and 105 give the favorites tab something to sort alongside the main
        // list.
        for (long id : new long[]{101, 104, 105}) {
            home.radioService.addToFavorite(home.radioService.getById(id).blockingGet());
        }
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        List<String> aToZ = Arrays.asList("Amber Talk", "Blue Note Jazz", "City News 24", "Harbor FM",
                "Morning Pop", "Rock Avenue", "Sonata Classical", "Vinyl Classics");
        List<String> zToA = new ArrayList<>(aToZ);
        Collections.reverse(zToA);
        // Dialog items 1 and 2 choose A–Z and Z–A. The item index itself is saved as
        // preference_order_list, and both lists must follow the chosen order.
        for (int option = 1; option <= 2; option++) {
            toolbar.getMenu().performIdentifierAction(R.id.action_order_list, 0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
            List<String> expected = option == 1 ? aToZ : zToA;
            List<String> expectedFavorites = option == 1
                    ? Arrays.asList("City News 24", "Harbor FM", "Morning Pop")
                    : Arrays.asList("Morning Pop", "Harbor FM", "City News 24");
            TestUtil.idleUntil(() -> names(radios).equals(expected) && names(favorites).equals(expectedFavorites));
            assertEquals(option, PreferenceManager.getDefaultSharedPreferences(home)
                    .getInt("preference_order_list", -1));
        }

        // After Z–A the first row is Vinyl Classics, id 106. Tapping it must count one
        // interstitial chance in PREFERENCE_AD_TRACKING and start the player for result with code
        // 1001.
        radios.getChildAt(1).findViewById(R.id.row_radio).performClick();
        assertEquals(1, home.getSharedPreferences("PREFERENCE_AD_TRACKING", 0)
                .getLong(AdManager.INTERSTITIAL_RADIO_ITEM, 0));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(RadioPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(106, ((Radio) started.intent.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());
    }

    @Test
    public void searchNarrowsByTermsIgnoringCaseAndCollapsingShowsAllAgain() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView radios = home.findViewById(R.id.radios_recycle_view);
        TestUtil.idleUntil(() -> names(radios).equals(POPULARITY));
        MenuItem search = home.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("LakeSide", false);
        assertEquals(Arrays.asList("Blue Note Jazz", "Morning Pop", "Amber Talk"), names(radios));
        search.collapseActionView();
        assertEquals(POPULARITY, names(radios));
    }

    /**
     * The radios the list's radio rows map to, in list order.
     */
    static List<String> names(RecyclerView list) {
        // The cast needs the list's adapter to be a NativeAdBaseAdapter. Positions of any other
        // view type are skipped, so ads or headers never appear among the names.
        NativeAdBaseAdapter adapter = (NativeAdBaseAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == NativeAdBaseAdapter.ITEM_TYPE_RADIO) {
                names.add(adapter.getRadioInPosition(i).getName());
            }
        }
        return names;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
