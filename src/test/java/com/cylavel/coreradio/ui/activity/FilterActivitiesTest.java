/*
 * Walks the genre and city filter screens from the home drawer to a result list and on to the
 * player, and also checks a genre with no radios. runFilterJob performs one pass: open the screen,
 * compare row texts, narrow them with the search view and clear it, tap one filter, check the
 * result screen's title, subtitle and radios, then tap the last radio and check the player intent.
 * The h800dp qualifier makes the screen 800dp tall; texts and row only see laid-out children, so
 * every row has to fit.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;
import com.cylavel.coreradio.domain.Filter;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.util.IntentUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class FilterActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void genreScreenListsSearchesAndOpensResultsThenPlayer() {
        // Rows read "name | count". Query "O" keeps only Pop and Rock, so matching ignores case.
        // Rock has two radios, and the last, Vinyl Classics, must open radio 106.
        runFilterJob(R.id.navigation_genre, FilterGenreActivity.class,
                Arrays.asList("Classical | 1 station", "Jazz | 1 station", "News | 2 stations", "Pop | 3 stations",
                        "Rock | 2 stations"),
                "O", Arrays.asList("Pop | 3 stations", "Rock | 2 stations"),
                "Rock", "INTENT_DOMAIN_FILTER_TYPE_GENRE", "2 stations", Arrays.asList("Rock Avenue", "Vinyl Classics"),
                106L);
    }

    @Test
    public void cityScreenListsSearchesAndOpensResultsThenPlayer() {
        // "side" keeps Lakeside and Riverside. Hillcrest lists two radios, and the last, City News
        // 24, must open radio 104.
        runFilterJob(R.id.navigation_city, FilterCityActivity.class,
                Arrays.asList("Hillcrest | 2 stations", "Lakeside | 3 stations", "Meadowbrook | 1 station",
                        "Riverside | 3 stations"),
                "side", Arrays.asList("Lakeside | 3 stations", "Riverside | 3 stations"),
                "Hillcrest", "INTENT_DOMAIN_FILTER_TYPE_CITY", "2 stations", Arrays.asList("Rock Avenue", "City News 24"),
                104L);
    }

    @Test
    public void resultOfGenreWithoutRadiosHidesSpinnerAndShowsEmptyList() {
        // A filter built from JSON with zero radios. Its result screen must hide the spinner, show
        // a visible empty list, and show "0 stations" as subtitle.
        Filter none = new Gson().fromJson("{\"id\":99,\"name\":\"None\",\"amountOfRadios\":0}", Filter.class);
        FilterResultActivity result = Robolectric.buildActivity(FilterResultActivity.class,
                IntentUtil.getFilterResultActivityIntent(app, "INTENT_DOMAIN_FILTER_TYPE_GENRE", none)).setup().get();
        View spinner = result.findViewById(R.id.progress_bar_filter_result);
        TestUtil.idleUntil(() -> spinner.getVisibility() == View.GONE);
        RecyclerView list = result.findViewById(R.id.recycler_view_filter_result);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0 stations", result.getSupportActionBar().getSubtitle());
    }

    private void runFilterJob(int drawerItem, Class<? extends FilterBaseActivity> screen, List<String> rows,
                              String query, List<String> narrowed, String tap, String type, String subtitle,
                              List<String> radios, long playedId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        // Consumes the intent the drawer action fired; the screen under test is built from it.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());

        FilterBaseActivity filters = Robolectric.buildActivity(screen, opened).setup().get();
        RecyclerView list = filters.findViewById(R.id.recycler_view_filter);
        // Rows arrive asynchronously, so the test waits for the adapter to fill before reading
        // them.
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(rows, texts(list, R.id.filter_title, R.id.filter_metadata));

        MenuItem searchItem = ((Toolbar) filters.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        SearchView search = (SearchView) searchItem.getActionView();
        // Passing false only sets the text without submitting, so narrowing must follow from the
        // text change alone. The close button must bring back every row.
        search.setQuery(query, false);
        assertEquals(narrowed, texts(list, R.id.filter_title, R.id.filter_metadata));
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals(rows, texts(list, R.id.filter_title, R.id.filter_metadata));

        row(list, R.id.filter_title, tap).performClick();
        Intent resultIntent = shadowOf(filters).getNextStartedActivity();
        assertEquals(FilterResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        assertEquals(type, resultIntent.getStringExtra("INTENT_DOMAIN_FILTER_TYPE"));

        // The result screen takes the tapped filter's name as title and its radio count as
        // subtitle.
        FilterResultActivity result = Robolectric.buildActivity(FilterResultActivity.class, resultIntent).setup().get();
        assertEquals(tap, result.getTitle().toString());
        assertEquals(subtitle, result.getSupportActionBar().getSubtitle());
        RecyclerView radioList = result.findViewById(R.id.recycler_view_filter_result);
        TestUtil.idleUntil(() -> radioList.getAdapter().getItemCount() > 0);
        assertEquals(radios, texts(radioList, R.id.radio_name));
        assertEquals(View.GONE, result.findViewById(R.id.progress_bar_filter_result).getVisibility());

        // Tapping the last radio must start the player for result with request code 1001, the same
        // code the home radios list uses.
        row(radioList, R.id.radio_name, radios.get(radios.size() - 1)).performClick();
        ShadowActivity.IntentForResult player = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(1001, player.requestCode);
        assertEquals(RadioPlayerActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals(playedId, ((Radio) player.intent.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());
    }

    /**
     * Waits for pending layout, then joins the given TextViews of each child with " | ". Children
     * without the first id are skipped, so non-filter rows do not appear. Only laid-out children
     * are read, not the whole adapter.
     */
    private static List<String> texts(RecyclerView list, int... ids) {
        TestUtil.idleUntil(() -> !list.isLayoutRequested());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(ids[0]) == null) {
                continue;
            }
            List<String> parts = new ArrayList<>();
            for (int id : ids) {
                parts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
            texts.add(String.join(" | ", parts));
        }
        return texts;
    }

    /**
     * Returns the first child whose TextView with that id shows exactly the text, and fails the
     * test otherwise.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
