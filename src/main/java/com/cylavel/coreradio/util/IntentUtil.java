/*
 * Builds the intents the app uses to open its screens, start playback in the media service, share
 * a radio or the app as plain text, and open the store listing. Each method is stateless and
 * returns a new Intent. The store link is built from the running package name, so share and rate
 * messages point at whichever package is installed.
 */
package com.cylavel.coreradio.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Filter;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.ui.activity.AlarmClockActivity;
import com.cylavel.coreradio.ui.activity.FilterCityActivity;
import com.cylavel.coreradio.ui.activity.FilterGenreActivity;
import com.cylavel.coreradio.ui.activity.FilterResultActivity;
import com.cylavel.coreradio.ui.activity.RadioPlayerActivity;
import com.cylavel.coreradio.ui.activity.RecentRadiosActivity;
import com.cylavel.coreradio.ui.activity.SettingsActivity;
import com.cylavel.coreradio.ui.activity.SleepTimerActivity;

/**
 * Utility class used to obtain {@link Intent} instances.
 */
public class IntentUtil {

    /**
     * The radio goes under the shared radio extra key, which the new-alarm intent also uses.
     */
    public static Intent getRadioPlayerActivityIntent(Context context, Radio radio) {
        Intent intent = new Intent(context, RadioPlayerActivity.class);
        intent.putExtra(Constants.INTENT_DOMAIN_RADIO, radio);
        return intent;
    }

    public static Intent getRecentRadiosActivityIntent(Context context) {
        return new Intent(context, RecentRadiosActivity.class);
    }

    public static Intent getSleepTimerActivityIntent(Context context) {
        return new Intent(context, SleepTimerActivity.class);
    }

    public static Intent getSettingActivityIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    public static Intent getFilterGenreActivityIntent(Context context) {
        return new Intent(context, FilterGenreActivity.class);
    }

    public static Intent getFilterCityActivityIntent(Context context) {
        return new Intent(context, FilterCityActivity.class);
    }

    /**
     * filterType is used twice: as the value of the filter-type extra and as the key of the filter
     * itself. The receiver therefore reads the type first and then looks up the filter under it.
     */
    public static Intent getFilterResultActivityIntent(Context context, String filterType, Filter filter) {
        Intent intent = new Intent(context, FilterResultActivity.class);
        intent.putExtra(Constants.INTENT_DOMAIN_FILTER_TYPE, filterType);
        intent.putExtra(filterType, filter);
        return intent;
    }

    /**
     * The boolean extra separates a new alarm, which also carries the radio, from opening the
     * existing alarm, which carries no radio.
     */
    public static Intent getNewAlarmClockActivityIntent(Context context, Radio radio) {
        Intent intent = new Intent(context, AlarmClockActivity.class);
        intent.putExtra(Constants.INTENT_NEW_ALARM_CLOCK, true);
        intent.putExtra(Constants.INTENT_DOMAIN_RADIO, radio);
        return intent;
    }

    public static Intent getExistentAlarmClockActivityIntent(Context context) {
        Intent intent = new Intent(context, AlarmClockActivity.class);
        intent.putExtra(Constants.INTENT_NEW_ALARM_CLOCK, false);
        return intent;
    }

    /**
     * Targets the media service rather than an activity, so it must be sent with a service-start
     * call; the action selects playback and the radio goes under the service's own extra key.
     */
    public static Intent getStartPlayIntent(Context context, Radio radio) {
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction(MediaService.ACTION_START_PLAY);
        intent.putExtra(MediaService.INTENT_RADIO, radio);
        return intent;
    }

    public static Intent getShareRadioIntent(Context context, Radio radio) {
        // The message reads as the localized header, the radio name and an exclamation mark,
        // followed by the store link.
        String header = String.format(
                "%s %s!",
                context.getString(R.string.message_radio_share_header),
                radio.getName());
        String storeUrl = getStoreUrl(context);
        String message = String.format("%s %s", header, storeUrl);
        // Make directly the share intent.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        return intent;
    }

    public static PendingIntent getPendingShareRadioIntent(Context context, Radio radio) {
        // A fixed request code with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent
        // and overwrite its extras, so only the latest radio's message is shared.
        int requestCode = 1000;
        return PendingIntent.getActivity(context, requestCode,
                getShareRadioIntent(context, radio), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Intent getShareApplicationIntent(Context context) {
        String storeUrl = getStoreUrl(context);
        String message = String.format("%s %s",
                context.getString(R.string.message_application_share), storeUrl);
        // Make directly the share intent.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        return intent;
    }

    public static Intent getRateApplicationIntent(Context context) {
        String storeUrl = getStoreUrl(context);
        // Opens the store URL with whatever app handles ACTION_VIEW for it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
    }

    private static String getStoreUrl(Context context) {
        // Joins the store prefix and the package name directly, with no separator between them.
        return String.format("%s%s", Constants.PLAY_STORE_URL_PREFIX,
                context.getPackageName());
    }

}
