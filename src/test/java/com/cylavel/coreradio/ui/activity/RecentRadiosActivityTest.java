/*
 * Checks the recent-radios screen from an empty history through a filled one, removal from a row's
 * popup menu, and opening the player from a row. History is written through the first activity's
 * RadioService and a second activity is built to read it. Row helpers look rows up by their
 * radio_name text, because the list can hold rows without that view.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.util.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecentRadiosActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsHistoryNewestFirstRemovesFromRowMenuAndOpensPlayer() throws InterruptedException {
        RecentRadiosActivity empty = open();
        TextView emptyText = empty.findViewById(R.id.recent_radios_list_empty);
        // With no history the empty text must become visible and the list stay gone; the wait
        // covers the asynchronous load.
        TestUtil.idleUntil(() -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recent_radios_recycle_view).getVisibility());

        RadioService radioService = empty.radioService;
        // 101 is added twice, and only its newest entry is listed, so newest first gives Harbor FM
        // (101), Morning Pop (105), Rock Avenue (103).
        for (long id : new long[]{103, 101, 105, 101}) {
            radioService.addToHistory(radioService.getById(id).blockingGet());
            Thread.sleep(2);
        }

        RecentRadiosActivity recent = open();
        RecyclerView list = recent.findViewById(R.id.recent_radios_recycle_view);
        // The adapter counts four items for the three radios, so one row has no radio_name view
        // and names() skips it.
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Harbor FM", "Morning Pop", "Rock Avenue"), names(list));
        assertEquals(View.GONE, recent.findViewById(R.id.recent_radios_list_empty).getVisibility());

        row(list, "Morning Pop").findViewById(R.id.radio_pop_menu).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = findListView(popup.getContentView());
        // The popup's first entry must be the remove-from-recent item; clicking it drops Morning
        // Pop and the count falls from 4 to 3.
        assertEquals(R.id.popup_menu_remove_recent, ((MenuItem) items.getAdapter().getItem(0)).getItemId());
        items.performItemClick(null, 0, 0);
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Harbor FM", "Rock Avenue"), names(list));

        row(list, "Rock Avenue").performClick();
        Intent player = shadowOf(recent).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(103L, ((Radio) player.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());
        // Opening a radio from the list finishes this screen, as the player does for its own
        // recent rows.
        assertTrue(recent.isFinishing());
    }

    private RecentRadiosActivity open() {
        return Robolectric.buildActivity(RecentRadiosActivity.class, IntentUtil.getRecentRadiosActivityIntent(app))
                .setup().get();
    }

    /**
     * Waits until no layout is pending so the visible children match the adapter, then collects
     * the radio names top to bottom.
     */
    private static List<String> names(RecyclerView list) {
        TestUtil.idleUntil(() -> !list.isLayoutRequested());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.radio_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first visible row whose radio_name equals the given text, and fails the test if
     * no such row is laid out.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.radio_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Depth-first search for the first ListView under a view, used to reach the items inside the
     * popup's content; returns null if there is none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
