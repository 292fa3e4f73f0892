/*
 * Exercises the interstitial counters that AdManager keeps in a preferences file, once through the
 * home screen and once by calling AdManager directly. The home test taps a radio repeatedly and
 * checks that the player opens each time while the stored count for the radio-item interstitial
 * moves. The direct test shows that an ad is handed out only when due, that counting then waits
 * until the ad opens, and that closing it runs the caller's callback. Analytics hits are checked
 * through the log lines written under the GAv4 tag.
 */
package com.cylavel.coreradio.manager;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;
import com.cylavel.coreradio.ui.activity.HomeActivity;
import com.cylavel.coreradio.ui.activity.RadioPlayerActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is private mode; counters are stored as longs keyed by interstitial id.
     */
    private final SharedPreferences counters = app.getSharedPreferences("PREFERENCE_AD_TRACKING", 0);

    @Test
    public void radioTapsOpenThePlayerDirectlyWhileAdsNeverFillAndHitsCarryTheTrackingId() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowActivity home = shadowOf(controller.get());
        assertTrue(gaHit("screen=Home Activity {t=screenview}"));
        RecyclerView list = controller.get().findViewById(R.id.radios_recycle_view);
        // Waits for at least two rows, since every tap goes to the second child.
        TestUtil.idleUntil(() -> list.getChildCount() > 1);
        // Count expected after each tap; the fourth, after a pause and resume, leaves it at 3
        // while the player still opens.
        long[] expected = {1, 2, 3, 3};
        for (int tap = 0; tap < expected.length; tap++) {
            if (tap == 3) {
                controller.pause().resume();
                TestUtil.idleUntil(() -> true);
            }
            list.getChildAt(1).performClick();
            ShadowActivity.IntentForResult player = home.getNextStartedActivityForResult();
            assertEquals(RadioPlayerActivity.class.getName(), player.intent.getComponent().getClassName());
            // The player is opened for a result with request code 1001 on every tap.
            assertEquals(1001, player.requestCode);
            assertEquals(expected[tap], counters.getLong(AdManager.INTERSTITIAL_RADIO_ITEM, -1));
        }
        assertTrue(gaHit("{t=event, ec=View, ea=Radio Selected, el=Harbor FM, ev=0}"));
    }

    @Test
    public void interstitialsAreDueOnMultiplesOfTheirIntervalAndCountOnSkipOrOpen() throws Exception {
        AdManager adManager = new AdManager(app);
        boolean[] closed = {false};
        String id = AdManager.INTERSTITIAL_SLEEP_TIMER;
        // At a count of 0 nothing is due, so there is no ad and the callback is not used.
        assertNull(adManager.loadInterstitialAd(id, () -> closed[0] = true));
        adManager.incrementInterstitialAdCount(id);
        adManager.incrementInterstitialAdCount(id);
        assertEquals(2, counters.getLong(id, -1));
        InterstitialAd ad = adManager.loadInterstitialAd(id, () -> closed[0] = true);
        assertNotNull(ad);
        // While a loaded ad is pending, incrementing leaves the count at 2; the count moves when
        // the ad opens.
        adManager.incrementInterstitialAdCount(id);
        assertEquals(2, counters.getLong(id, -1));

        // The listener AdManager set is held in a private field of the ad, so reflection reads it
        // to play the ad's open and close.
        Field field = InterstitialAd.class.getDeclaredField("adListener");
        field.setAccessible(true);
        AdListener listener = (AdListener) field.get(ad);
        listener.onAdOpened();
        assertEquals(3, counters.getLong(id, -1));
        listener.onAdClosed();
        assertTrue(closed[0]);
        // At 3 the ad is no longer due.
        assertNull(adManager.loadInterstitialAd(id, () -> { }));

        // An id AdManager does not know never yields an ad, however often it is counted.
        for (int i = 0; i < 6; i++) {
            assertNull(adManager.loadInterstitialAd("UNKNOWN", () -> { }));
            adManager.incrementInterstitialAdCount("UNKNOWN");
        }
    }

    /**
     * True when a GA log line for the expected tracking id ends with the given fields, which form
     * the tail of the hit's text.
     */
    private static boolean gaHit(String fields) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            if (item.msg.startsWith("Hit tid=UA-00000000-0 ") && item.msg.endsWith(fields)) {
                return true;
            }
        }
        return false;
    }
}
