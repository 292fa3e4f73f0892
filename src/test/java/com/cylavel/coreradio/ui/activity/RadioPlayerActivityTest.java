/*
 * Drives a radio player screen under Robolectric with radios parsed from the app's raw data
 * resource, and checks the header, share, favorite, menu and recent-radio controls in one pass.
 * History is written through one activity's RadioService and read back by a second activity, so
 * the recent grid on the Harbor FM player reflects the earlier calls. Each click is verified
 * through the shadow's next started activity, the latest toast or the service state.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.util.ColorUtil;
import com.cylavel.coreradio.util.IntentUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;

import static com.cylavel.coreradio.TestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerActivityTest {

    @Test
    public void playerShowsTheRadioAndActsOnItsControls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The raw data resource is a JSON array of radios; the test relies on its order: index 0
        // is Harbor FM with id 101 and index 1 is Blue Note Jazz.
        Radio[] radios = new Gson().fromJson(
                new InputStreamReader(app.getResources().openRawResource(R.raw.data)), Radio[].class);
        Radio harbor = radios[0];
        Radio jazz = radios[1];

        RadioPlayerActivity jazzPlayer = open(app, jazz);
        assertEquals("Blue Note Jazz", text(jazzPlayer, R.id.player_header_name));
        assertEquals("Lakeside · 94.2 FM", text(jazzPlayer, R.id.player_header_metadata));
        ImageView jazzImage = jazzPlayer.findViewById(R.id.player_header_image);
        // Jazz has its own artwork resource, unlike Harbor FM below, which falls back to the
        // generic radio icon.
        assertEquals(R.drawable.radio_jazz, shadowOf(jazzImage.getDrawable()).getCreatedFromResId());

        // History is written through the jazz player's service so that it is already stored when
        // the Harbor FM player is built and loads its recent grid.
        RadioService radioService = jazzPlayer.radioService;
        radioService.addToHistory(radios[2]);
        // The short pause separates the two additions in time, so the grid order asserted further
        // down stays fixed.
        Thread.sleep(5);
        radioService.addToHistory(radios[3]);

        RadioPlayerActivity player = open(app, harbor);
        assertEquals("Harbor FM", text(player, R.id.player_header_name));
        assertEquals("Riverside · 101.5 FM", text(player, R.id.player_header_metadata));
        ImageView image = player.findViewById(R.id.player_header_image);
        assertEquals(R.drawable.ic_generic_radio, shadowOf(image.getDrawable()).getCreatedFromResId());
        // With the generic icon the background is expected to be ColorUtil's colour for 'H', the
        // first letter of "Harbor FM".
        assertEquals(ColorUtil.getColor(app, 'H'), ((ColorDrawable) image.getBackground()).getColor());

        player.findViewById(R.id.player_controls_share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Harbor FM"));

        ImageView favorite = player.findViewById(R.id.player_controls_favorite);
        favorite.performClick();
        // Favorites are keyed by id, and 101 is Harbor FM's id; the second click below must undo
        // the first, icon and toast included.
        assertTrue(player.radioService.isFavorite(101L));
        assertEquals(R.drawable.ic_radio_player_bookmark_on, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(R.string.message_radio_player_added_favorites), ShadowToast.getTextOfLatestToast());
        favorite.performClick();
        assertFalse(player.radioService.isFavorite(101L));
        assertEquals(R.drawable.ic_radio_player_bookmark_off, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(R.string.message_radio_player_removed_favorites), ShadowToast.getTextOfLatestToast());

        shadowOf(player).clickMenuItem(R.id.action_sleep_timer);
        assertEquals(SleepTimerActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        shadowOf(player).clickMenuItem(R.id.action_alarm_clock);
        Intent alarm = shadowOf(player).getNextStartedActivity();
        assertEquals(AlarmClockActivity.class.getName(), alarm.getComponent().getClassName());
        // The alarm screen is opened in new-alarm mode and carries the current radio as a
        // parcelable, so its id must still be 101.
        assertTrue(alarm.getBooleanExtra("INTENT_NEW_ALARM_CLOCK", false));
        assertEquals(101L, ((Radio) alarm.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());

        RecyclerView grid = player.findViewById(R.id.player_recent_radios_recycle_view);
        // The recent grid binds its rows asynchronously, so the test waits for exactly the two
        // radios added to history.
        idleUntil(() -> grid.getChildCount() == 2);
        assertEquals("City News 24", ((TextView) grid.getChildAt(0).findViewById(R.id.recent_radio_name)).getText().toString());
        assertEquals("Rock Avenue", ((TextView) grid.getChildAt(1).findViewById(R.id.recent_radio_name)).getText().toString());

        player.findViewById(R.id.recent_radio_more).performClick();
        assertEquals(RecentRadiosActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // Clicking the second recent row starts a fresh player for radio 103 and finishes this one
        // instead of stacking players.
        grid.getChildAt(1).performClick();
        Intent recent = shadowOf(player).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), recent.getComponent().getClassName());
        assertEquals(103L, ((Radio) recent.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());
        assertTrue(player.isFinishing());
    }

    /**
     * Builds the activity from the same intent the app uses, and setup() runs it through create,
     * start and resume, so views and the service are ready on return.
     */
    private static RadioPlayerActivity open(Application app, Radio radio) {
        return Robolectric.buildActivity(RadioPlayerActivity.class,
                IntentUtil.getRadioPlayerActivityIntent(app, radio)).setup().get();
    }

    /**
     * Reads a TextView's current text as a String, to compare against literal names.
     */
    private static String text(RadioPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
