/*
 * Checks when the rating prompt appears and what each answer does: it shows on the fifth open,
 * "never" and low ratings postpone it, and a high rating or the rate button opens the store page
 * and ends prompting. The count of opens is kept across activities, so the home screen's own calls
 * and direct calls to showRating add to the same total.
 */
package com.cylavel.coreradio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestUtil;
import com.cylavel.coreradio.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateTrackingUtilTest {

    /**
     * The store page address the rate action must open, compared with the started intent's data.
     */
    private static final String STORE = "market://details?id=com.cylavel.coreradio";

    @Test
    public void homeShowsThePromptOnTheFifthOpenAndRatingEndsIt() {
        HomeActivity home = null;
        for (int open = 1; open <= 5; open++) {
            // No prompt may appear on the first four opens; each new HomeActivity counts one open.
            assertNull("open " + open, ShadowAlertDialog.getLatestAlertDialog());
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idleUntil(() -> !dialog.isShowing());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        // Once the app is rated, showRating returns null on every later call.
        for (int open = 1; open <= 10; open++) {
            assertNull(RateTrackingUtil.showRating(home));
        }
    }

    @Test
    public void neverAndLowStarsPostponeToTheResetOpenAndHighStarsRate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Robolectric gives each test a fresh application, so counting starts again and the prompt
        // comes on the fifth call.
        AlertDialog never = promptOnOpen(activity, 5);
        never.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestUtil.idleUntil(() -> !never.isShowing());
        assertNull(shadow.getNextStartedActivity());

        // After "never" the prompt returns only on the tenth call, and a two-star rating closes it
        // and starts a chooser for an email intent.
        AlertDialog dialog = promptOnOpen(activity, 10);
        ((RatingBar) dialog.findViewById(R.id.dialog_rating_bar)).setRating(2);
        assertFalse(dialog.isShowing());
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());

        ((RatingBar) promptOnOpen(activity, 10).findViewById(R.id.dialog_rating_bar)).setRating(3);
        // Three stars count as high and open the store page, after which no more prompts come.
        assertEquals(STORE, shadow.getNextStartedActivity().getDataString());
        for (int open = 1; open <= 10; open++) {
            assertNull(RateTrackingUtil.showRating(activity));
        }
    }

    /**
     * Makes n - 1 calls that must show nothing, then returns the dialog that the nth call must
     * show.
     */
    private static AlertDialog promptOnOpen(Activity activity, int n) {
        for (int open = 1; open < n; open++) {
            assertNull("open " + open, RateTrackingUtil.showRating(activity));
        }
        AlertDialog dialog = RateTrackingUtil.showRating(activity);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
