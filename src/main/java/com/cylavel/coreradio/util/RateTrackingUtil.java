/*
 * Decides on each app open whether to show a rating prompt, using three values in a private
 * preferences file: an open counter, a rated flag and a don't-show-again flag. showRating must be
 * called once per open, since it increments the counter every time. When the counter reaches a
 * multiple of an interval defined in resources, it builds and shows the dialog. The dialog's
 * buttons and star bar write the flags back through the same editor, and that write also saves any
 * pending counter reset.
 */
package com.cylavel.coreradio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;

/**
 * Utility class handling application's rating notification.
 */
public class RateTrackingUtil {

    private static final String TAG = RateTrackingUtil.class.getSimpleName();

    /**
     * Keys used in {@link SharedPreferences}.
     */
    private static final String APPLICATION_RATING = "APPLICATION_RATING";
    private static final String TRACK_APPLICATION_OPEN = "TRACK_APPLICATION_OPEN";
    private static final String TRACK_RATE_APPLICATION = "TRACK_RATE_APPLICATION";
    private static final String TRACK_DONT_SHOW_AGAIN = "TRACK_DONT_SHOW_AGAIN";

    public static AlertDialog showRating(final Context context) {
        AlertDialog alertDialog = null;
        SharedPreferences pref = context.getSharedPreferences(APPLICATION_RATING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The counter is incremented and saved before any early return, so it keeps counting even
        // after the user has rated.
        long applicationOpenCount = pref.getLong(TRACK_APPLICATION_OPEN, 0) + 1;
        editor.putLong(TRACK_APPLICATION_OPEN, applicationOpenCount).apply();
        boolean trackRateApplication = pref.getBoolean(TRACK_RATE_APPLICATION, false);
        if (trackRateApplication) {
            // Rate has been expressed by the user. No need to ask for it again.
            return null;
        } else {
            boolean trackDontShowAgain = pref.getBoolean(TRACK_DONT_SHOW_AGAIN, false);
            if (trackDontShowAgain) {
                // Don't show rate prompt again except for few times later on then reset app open counter.
                if ((applicationOpenCount %
                        Integer.parseInt(context.getString(R.string.app_rating_interval_reset))) == 0) {
                    // commit writes the cleared flag synchronously; only if it succeeds is the
                    // counter reset and the dialog shown.
                    if (editor.putBoolean(TRACK_DONT_SHOW_AGAIN, false).commit()) {
                        // The reset is only staged in the editor. It is saved when a handler later
                        // calls apply on this same editor, which the neutral button does not do.
                        editor.putLong(TRACK_APPLICATION_OPEN, 0);
                        alertDialog = buildRatingDialog(context, editor);
                    }
                }
            } else {
                // Show rate prompt for the first time
                if ((applicationOpenCount %
                        Integer.parseInt(context.getString(R.string.app_rating_interval))) == 0) {
                    // Reached when the count is a multiple of the interval: with an interval of 5,
                    // opens 1 to 4 pass and open 5 shows the prompt. The interval resource must
                    // parse as a positive integer, or the modulo above throws. As in the branch
                    // above, the reset is only staged.
                    editor.putLong(TRACK_APPLICATION_OPEN, 0);
                    alertDialog = buildRatingDialog(context, editor);
                }
            }
        }
        // Null means no prompt this time; otherwise the dialog is already showing.
        return alertDialog;
    }

    /**
     * Logs a displayed event, shows the dialog at once via builder.show() and returns it. Each
     * button and the rating bar logs the choice, and all of them except the neutral button save a
     * flag.
     */
    private static AlertDialog buildRatingDialog(final Context context, final SharedPreferences.Editor editor) {

        // Track events.
        FirebaseManager firebaseManager = new FirebaseManager(context);

        // Analytics
        final AnalyticsManager analyticsManager = new AnalyticsManager(context);
        analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SOCIAL, AnalyticsManager.EVENT_RATING_POPUP_DISPLAYED);

        // Build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);
        builder.setView(v);

        // The positive choice opens the store listing through the market URI, then marks the app
        // as rated so no prompt appears again.
        builder.setPositiveButton(R.string.rate_popup_positive_button_message,
                (dialogInterface, which) -> {
                    // Analytics
                    analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SOCIAL, AnalyticsManager.EVENT_RATING_POPUP_POSITIVE_OPTION_SELECTED);

                    // Track events.
                    firebaseManager.logEventRate(FirebaseManager.EVENT_RATE_OK);

                    // Prompt in store.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(intent);

                    if (editor != null) {
                        editor.putBoolean(TRACK_RATE_APPLICATION, true).apply();
                    }

                    dialogInterface.dismiss();
                });

        // Sets don't-show-again, so the prompt returns only at multiples of the reset interval.
        builder.setNegativeButton(R.string.rate_popup_negative_button_message,
                (dialogInterface, which) -> {
                    // Analytics
                    analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SOCIAL, AnalyticsManager.EVENT_RATING_POPUP_NEGATIVE_OPTION_SELECTED);

                    // Track events.
                    firebaseManager.logEventRate(FirebaseManager.EVENT_RATE_NEVER);

                    if (editor != null) {
                        editor.putBoolean(TRACK_DONT_SHOW_AGAIN, true).apply();
                    }

                    dialogInterface.dismiss();
                });

        // Saves nothing, so the staged counter reset is lost and the next prompt comes at the next
        // multiple of the interval counted from the stored value.
        builder.setNeutralButton(R.string.rate_popup_neutral_button_message,
                (dialogInterface, which) -> {
                    // Analytics
                    analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SOCIAL, AnalyticsManager.EVENT_RATING_POPUP_NEUTRAL_OPTION_SELECTED);

                    // Track events.
                    firebaseManager.logEventRate(FirebaseManager.EVENT_RATE_NOT_NOW);

                    // Simply dismiss.

                    dialogInterface.dismiss();
                });
        // The dialog must exist before the rating listener is attached, because the listener
        // dismisses it.
        AlertDialog dialog = builder.show();

        RatingBar ratingBar = v.findViewById(R.id.dialog_rating_bar);

        // Fires on any rating change, whether or not it comes from the user; the score is sent as
        // text, for example "4.0".
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SOCIAL, AnalyticsManager.EVENT_RATING_POPUP_SCORE_SELECTED, String.valueOf(rating));
            firebaseManager.logEventRateScore(String.valueOf(rating));
            // Three stars or more counts as rated and opens the store. Below three stars, it sets
            // don't-show-again and opens a chooser for a support email whose subject ends with the
            // package name in parentheses.
            if (rating >= 3.0f) {
                if (editor != null) {
                    editor.putBoolean(TRACK_RATE_APPLICATION, true).apply();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                context.startActivity(intent);
            } else {
                if (editor != null) {
                    editor.putBoolean(TRACK_DONT_SHOW_AGAIN, true).apply();
                }

                Uri uri = Uri.parse("mailto:" + context.getString(R.string.email_support));
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject) + " (" + context.getPackageName() + ")");
                context.startActivity(Intent.createChooser(intent, "Send mail..."));
            }
            dialog.dismiss();
        });

        return dialog;
    }

}
