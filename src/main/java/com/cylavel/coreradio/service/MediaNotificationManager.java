/*
 * Builds and posts the playback notification for MediaService: startNotification creates the
 * channel when needed, assembles the content, actions and media style, and promotes the service to
 * the foreground, while stopNotification takes the service out of the foreground and removes the
 * notification.
 */
package com.cylavel.coreradio.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.PlaybackStateCompat;

import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.ui.activity.HomeActivity;
import com.cylavel.coreradio.util.CacheUtil;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.RadioUtil;

/**
 * Keeps MediaService in the foreground with a media notification for the radio being played:
 * its name, picture, a stop and a share action, and a tap that opens the home screen, which opens
 * the player for that radio.
 */
public class MediaNotificationManager {
    /**
     * Fixed id, so each startNotification call replaces the shown notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 412;
    private static final String CHANNEL_ID = "media_playback";

    private final MediaService service;

    public MediaNotificationManager(MediaService service) {
        this.service = service;
    }

    public void startNotification(Radio radio) {
        // Channels exist only from Android O on; creating a channel whose id already exists does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW));
        }

        // HomeActivity.handleNotificationIntent reads these two extras.
        Intent homeIntent = new Intent(service, HomeActivity.class)
                .putExtra(Constants.INTENT_NOTIFICATION, true)
                .putExtra(Constants.INTENT_DOMAIN_RADIO, radio);
        // With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused and its
        // extras replaced, so a tap always carries the radio from the latest call.
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, homeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Actions keep their order: stop is index 0 and share is index 1, the indices the compact
        // view lists, so reordering the addAction calls changes what that view shows. The stop
        // action sends a media button stop event.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_generic_radio)
                .setLargeIcon(RadioUtil.getBitmap(service, radio))
                .setContentTitle(radio.getName())
                .setContentText(CacheUtil.getRadioDescription(radio))
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(R.drawable.ic_player_stop, service.getString(R.string.notification_action_stop),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_STOP))
                .addAction(R.drawable.ic_player_share, service.getString(R.string.notification_action_share),
                        IntentUtil.getPendingShareRadioIntent(service, radio))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(service.getSessionToken())
                        .setShowActionsInCompactView(0, 1));

        service.startForeground(NOTIFICATION_ID, builder.build());
    }

    public void stopNotification() {
        // true also removes the notification; stopForeground does not stop the service itself.
        service.stopForeground(true);
    }
}
