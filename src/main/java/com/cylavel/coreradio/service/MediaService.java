/*
 * Runs radio playback as a media browser service. A start intent carrying a radio marks it active,
 * publishes the buffering state and artwork, then either plays a cached stream URL or resolves the
 * radio's streams off the main thread. The session callback runs each attempt by building a fresh
 * player, and that player's listener reports readiness, errors and stream info back. Errors fall
 * back from the cached URL to a fresh resolution, then through the resolved URLs one by one, and
 * finally to an error state and stop. Focus changes, unplugged headphones, lost connectivity and a
 * 30-second buffering timer can pause, duck or end playback; radio, streamUrl, streamUrls and
 * streamIndex are shared by all these paths.
 */
package com.cylavel.coreradio.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.cylavel.coreradio.service.util.StreamCache;
import com.cylavel.coreradio.service.util.StreamSolver;
import com.cylavel.coreradio.util.PackageValidator;
import com.cylavel.coreradio.util.RadioUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.cylavel.coreradio.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MediaService extends MediaBrowserServiceCompat {
    private static final String logTag = MediaService.class.getSimpleName();

    /**
     * Extra key under which handlePlayIntent reads the Radio parcelable; ACTION_START_PLAY below
     * is the only action onStartCommand acts on.
     */
    public static final String INTENT_RADIO = "INTENT_RADIO";
    public static final String ACTION_START_PLAY = "ACTION_START_PLAY";
    /**
     * Root id given to callers the package validator allows, though onLoadChildren returns an
     * empty list for every parent id.
     */
    public static final String MEDIA_ID_ROOT = "__ROOT__";

    /*
    * Root returned to callers that are not allowed to browse.
    * */
    public static final String MEDIA_ID_EMPTY_ROOT = "__EMPTY_ROOT__";

    private MediaSessionCompat mediaSession;
    private MediaPlayer mediaPlayer;
    private MediaNotificationManager notificationManager;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    private AudioManager audioManager;

    // Used for AudioFocus routine
    private boolean pausedByFocusLoss = false;
    /**
     * Set when a duckable focus loss lowers the volume; while it is true, regaining focus restores
     * the volume to 1.
     */
    private boolean ducked = false;

    /**
     * True when streamUrl came from the stream cache, so a player error evicts that entry and
     * resolves fresh URLs instead of stepping through streamUrls.
     */
    private boolean playingFromCache = false;
    private Disposable streamSubscription;
    /**
     * Index in streamUrls of the URL being tried; setStreams resets it to 0 and the player
     * listener advances it on each error.
     */
    private int streamIndex = 0;
    private List<String> streamUrls = new ArrayList<>();
    /**
     * URL handed to the next player, taken either from the cache or from streamUrls, and written
     * back to the cache once a player starts.
     */
    private String streamUrl;

    private Radio radio;
    /**
     * Created lazily by the first scheduleBufferingTimeout call, so it posts to the looper of the
     * thread that call runs on.
     */
    private Handler handler;

    /**
     * Injected fields are package-private so the generated members injector can assign them;
     * onCreate requests injection before anything else uses them.
     */
    @Inject
    RadioService radioService;

    @Inject
    PlayerStateManager playerStateManager;

    @Inject
    StreamCache streamCache;

    @Inject
    AnalyticsManager analyticsManager;

    private PackageValidator packageValidator;
    
    @Override
    public void onCreate() {
        super.onCreate();
        ((App) getApplicationContext())
                .getAppComponent()
                .inject(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        packageValidator = new PackageValidator(this);

        // The pending broadcast targets MediaButtonReceiver so hardware media buttons reach this
        // session; onStartCommand passes such intents on through MediaButtonReceiver.handleIntent.
        PendingIntent mediaButtonReceiver = PendingIntent.getBroadcast(this,
                0,
                new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .setClass(this, MediaButtonReceiver.class),
                0
        );

        ComponentName mediaButtonReceiverComponent = new ComponentName(this.getApplicationContext(), MediaButtonReceiver.class);
        mediaSession = new MediaSessionCompat(this.getApplicationContext(), "Tag", mediaButtonReceiverComponent, null);
        mediaSession.setCallback(sessionCallback);
        mediaSession.setMediaButtonReceiver(mediaButtonReceiver);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Publishing the token lets connected browser clients obtain a controller for this
        // session.
        setSessionToken(mediaSession.getSessionToken());

        // Both receivers stay registered for the whole service lifetime and are unregistered in
        // onDestroy.
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        notificationManager = new MediaNotificationManager(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A pending resolution is disposed first so its callbacks cannot touch the session after
        // it is released below.
        if(streamSubscription != null && !streamSubscription.isDisposed()) {
            streamSubscription.dispose();
        }

        releasePlayer();

        if(notificationManager != null) {
            notificationManager.stopNotification();
        }

        mediaSession.release();

        if (noisyReceiver != null) {
            unregisterReceiver(noisyReceiver);
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        releaseLocks();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Media button intents are handled by the session here; their action is not
        // ACTION_START_PLAY, so the switch below then logs them as invalid.
        MediaButtonReceiver.handleIntent(mediaSession, intent);

        // Discard undesired actions
        if(intent != null) {
            String action = intent.getAction();
            switch(action) {
                case ACTION_START_PLAY:
                    handlePlayIntent(intent);
                    break;

                default:
                    Log.e(logTag, "Invalid action, discarding operation");
                    break;
            }
        }

        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Rejected callers can still connect, but they receive the empty root id instead of the
        // normal root.
        if(!packageValidator.isCallerAllowed(this, clientPackageName, clientUid)) {
            return new BrowserRoot(MEDIA_ID_EMPTY_ROOT, null);
        }
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<>());
    }

    /**
     * Returns without touching current playback when the intent has no radio, or when the player
     * is playing and the active radio id equals this radio's id.
     */
    private void handlePlayIntent(Intent intent) {
        // Retrieve the radio to play
        radio = intent.getParcelableExtra(INTENT_RADIO);
        if(radio == null) {
            Log.e(logTag, "Error retrieving radio from START intent, discarding operation");
            return;
        }

        // Release existing mediaPlayer
        if(mediaPlayer != null && mediaPlayer.isPlaying() && playerStateManager.getActiveRadio().equals(radio.getId())) {
            // If the given radio corresponds to the currently active one, discard the operation
            Log.w(logTag, "Discarding play action, since radio is already playing");
            return;
        }

        // A paused or preparing player, or one playing another radio, is released and a pending
        // stream resolution is cancelled before the new radio starts.
        if(mediaPlayer != null) {
            releasePlayer();
        }
        if(streamSubscription != null) {
            streamSubscription.dispose();
        }

        // Recording the active radio here is what the duplicate check above compares against on
        // the next start intent.
        if(playerStateManager != null && radio != null) {
            playerStateManager.setActiveRadio(radio.getId());
        }

        // Buffering is published and the 30-second timeout armed before any URL is known, so a
        // slow stream resolution also ends in an error.
        setPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        scheduleBufferingTimeout();

        if(notificationManager != null) {
            notificationManager.startNotification(radio);
        }

        // Only artwork is set here; the artist key is added later by updateArtist from stream
        // info.
        Bitmap bitmap = RadioUtil.getBitmap(getApplicationContext(), radio);
        MediaMetadataCompat metadataCompat = new MediaMetadataCompat.Builder()
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                .build();

        mediaSession.setMetadata(metadataCompat);

        // A URL cached by an earlier successful start skips resolution; if playing it fails, the
        // player listener evicts it and resolves the streams again.
        streamUrl = streamCache.get(radio.getId());

        if(streamUrl != null) {
            playingFromCache = true;
            if(sessionCallback != null) {
                sessionCallback.onPlay();
            }
        } else {
            playingFromCache = false;
            resolveStreams();
        }
    }

    /**
     * Resolution runs on an IO thread and delivers on the main thread; the disposable is kept so a
     * new start, a stop or onDestroy can cancel it. Does nothing when no radio is set.
     */
    private void resolveStreams() {
        if(radio != null) {
            streamSubscription = StreamSolver.getStreams(radio.getPlayableStreams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<String>>() {

                @Override
                public void onSuccess(List<String> streamUrls) {
                    setStreams(streamUrls);
                }

                @Override
                public void onError(Throwable e) {
                    setPlaybackState(PlaybackStateCompat.STATE_ERROR);
                    sessionCallback.onStop();
                }
            });
        }
    }

    /**
     * Copies the resolved list and starts with its first entry. With two URLs, index 0 is tried
     * first; its failure moves to index 1, and a failure there ends in error and stop. An empty
     * result goes straight to error and stop.
     */
    private void setStreams(List<String> streamUrls) {
        this.streamIndex = 0;
        this.streamUrls.clear();
        this.streamUrls.addAll(streamUrls);

        if(this.streamUrls != null && this.streamUrls.size() > 0) {
            this.streamUrl = this.streamUrls.get(streamIndex);
            sessionCallback.onPlay();
        } else {
            setPlaybackState(PlaybackStateCompat.STATE_ERROR);
            sessionCallback.onStop();
        }
    }

    /**
     * The offered actions follow the state: pause and stop while playing, play and stop otherwise.
     * Position is always reported unknown, with speed 0.
     */
    private void setPlaybackState(int state) {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            // While playing, allow pause and stop actions
            builder.setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP);
        } else {
            builder.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP);
        }

        builder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f);
        mediaSession.setPlaybackState(builder.build());
    }

    /**
     * Builds on the current metadata so the artwork from handlePlayIntent is kept and only the
     * artist key changes; pause and stop pass an empty string to clear the track.
     */
    private void updateArtist(String track) {
        MediaMetadataCompat itemMetadata = mediaSession.getController().getMetadata();

        MediaMetadataCompat.Builder metadataBuilder;
        if(itemMetadata != null) {
            metadataBuilder = new MediaMetadataCompat.Builder(itemMetadata);
        } else {
            metadataBuilder = new MediaMetadataCompat.Builder();
        }

        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,  track);
        mediaSession.setMetadata(metadataBuilder.build());
    }

    /**
     * Clearing earlier callbacks first keeps one timeout pending at most. After 30 000 ms, a
     * session still in buffering is set to error and stopped; reaching playing, pausing or
     * stopping cancels it.
     */
    private void scheduleBufferingTimeout() {
        if(handler == null) {
            handler = new Handler();
        }
        cancelBufferingTimeout();
        handler.postDelayed(() -> {
            if(mediaSession != null
                    && mediaSession.getController() != null
                    && mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_BUFFERING) {
                setPlaybackState(PlaybackStateCompat.STATE_ERROR);
                sessionCallback.onStop();
            }
        }, 30 * 1000);
    }

    /**
     * Removes every callback and message on this handler, which only ever carries the buffering
     * timeout.
     */
    private void cancelBufferingTimeout() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receives the outcome of each prepare call made in onPlay.
     */
    private MediaPlayer.MediaPlayerListener playerListener = new MediaPlayer.MediaPlayerListener() {
        @Override
        public void onReady() {
            if(mediaPlayer != null) {
                // Only a successful start caches the URL, records history, activates the session,
                // takes the locks and cancels the timeout. If start returns false nothing changes,
                // and the timeout stays armed.
                if(mediaPlayer.start()) {
                    if (radio != null) {
                        streamCache.store(radio.getId(), streamUrl);
                        radioService.addToHistory(radio);
                    }
                    mediaSession.setActive(true);
                    setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    acquireLocks();
                    cancelBufferingTimeout();
                }
            }
        }

        @Override
        public void onError() {
            // A failed cached URL is evicted and the streams resolved afresh; otherwise the next
            // resolved URL is tried.
            if(playingFromCache) {
                if(radio != null) {
                    streamCache.remove(radio.getId());
                }
                playingFromCache = false;
                resolveStreams();
            } else {
                // With three URLs, failures at index 0 and 1 move on to 1 and 2; a failure at
                // index 2, which equals size - 1, reaches the final error branch.
                if(streamIndex < streamUrls.size() - 1) {
                    streamUrl = streamUrls.get(++streamIndex);
                    sessionCallback.onPlay();
                } else {
                    // The connection failure is reported to analytics only while a network is
                    // available.
                    if(Util.isNetworkAvailable(getApplicationContext())) {
                        if(radio != null) {
                            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_ERROR, AnalyticsManager.EVENT_ERROR_CONNECTING_RADIO, radio.getName());
                        }
                    }
                    setPlaybackState(PlaybackStateCompat.STATE_ERROR);
                    sessionCallback.onStop();
                }
            }
        }

        @Override
        public void onInfo(String info) {
            // Non-empty stream info becomes the artist metadata; null or empty info leaves it
            // unchanged.
            if(mediaPlayer != null && info != null && !info.equals("")) {
                updateArtist(info);
            }
        }
    };

    /**
     * Session transport controls and the service's own code both drive playback through these
     * synchronized methods.
     */
    private MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public synchronized void onPlay() {
            super.onPlay();

             // Request audio focus
            if (audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // Without granted focus the attempt is dropped and the published state is left as
                // it was, so buffering set earlier ends only through the timeout.
                return;
            }

            // A null or empty URL makes onPlay do nothing beyond the focus request.
            if (streamUrl != null && !streamUrl.equals("")) {
                setPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
                scheduleBufferingTimeout();

                // Each attempt gets a fresh player, and the one before it is released; readiness,
                // errors and stream info come back through playerListener.
                releasePlayer();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setListener(playerListener);
                mediaPlayer.prepare(getApplicationContext(), streamUrl);
            }
        }

        @Override
        public synchronized void onPause() {
            super.onPause();
            // Pause releases the player but keeps the session active and the focus and locks held;
            // a later onPlay builds a new player for streamUrl.
            if(mediaPlayer != null) {
                mediaPlayer.release();
            }
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            updateArtist("");
            cancelBufferingTimeout();
        }

        @Override
        public synchronized void onStop() {
            super.onStop();
            // Stop cancels a pending stream resolution, releases the player, audio focus and
            // locks, then calls stopSelf.
            if(streamSubscription != null) {
                streamSubscription.dispose();
            }
            releasePlayer();

            mediaSession.setActive(false);

            // Update state to "STOPPED"
            setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
            updateArtist("");

            cancelBufferingTimeout();
            audioManager.abandonAudioFocus(audioFocusListener);
            releaseLocks();
            // stopSelf ends the started state; onDestroy runs its own cleanup once no clients
            // remain bound.
            stopSelf();
        }
    };

    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses on the noisy broadcast only if the player is playing and the user's
            // unplug-headphones preference returns true.
            if(mediaPlayer != null
                    && mediaPlayer.isPlaying()
                    && UserPreferencesUtil.getUnplugHeadphonesPreference(getApplicationContext())) {
                sessionCallback.onPause();
            }
        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Only a DISCONNECTED state in the broadcast's network info pauses a playing player; a
            // later reconnection does not resume it.
            if(extras != null && extras.containsKey(ConnectivityManager.EXTRA_NETWORK_INFO)) {
                NetworkInfo info = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);

                if(info != null) {
                    if(info.getState() == NetworkInfo.State.DISCONNECTED) {
                        if(mediaPlayer != null && mediaPlayer.isPlaying()){
                            sessionCallback.onPause();
                        }
                    }
                }
            }
        }
    };

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient and permanent loss both pause and set pausedByFocusLoss, so a later gain
            // replays through onPlay; a duckable loss lowers the volume to 0.2 instead.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Resume / reset volume
                    if(mediaPlayer != null) {
                        if (ducked) {
                            mediaPlayer.setVolume(1f);
                        }
                    }

                    // Resume playback
                    if(mediaPlayer != null) {
                        // Resuming only when pausedByFocusLoss is set keeps a pause made by the
                        // user from being undone by a focus gain.
                        if(pausedByFocusLoss) {
                            sessionCallback.onPlay();
                            pausedByFocusLoss = false;
                        }
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if(mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            pausedByFocusLoss = true;
                            sessionCallback.onPause();
                        }
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if(mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            ducked = true;
                            mediaPlayer.setVolume(0.2f);
                        }
                    }
                    break;

                    default:
                        Log.d(logTag, "onAudioFocusChange not handled");
            }
        }
    };

    /**
     * Each lock is created once and reused. With reference counting off, a single release frees
     * it, and the isHeld checks avoid acquiring it twice.
     */
    private void acquireLocks() {
        // Wake locks acquiring
        PowerManager powerManager = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
        if (this.wakeLock == null && powerManager != null) {
            this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Radio_WakeLockTag");
        }

        // Wi-Fi locks acquiring
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (this.wifiLock == null && wifiManager != null) {
            this.wifiLock = wifiManager.createWifiLock("Radio_WifiLockTag");
        }

        this.wakeLock.setReferenceCounted(false);
        this.wifiLock.setReferenceCounted(false);

        if (!this.wakeLock.isHeld()) {
            this.wakeLock.acquire();
        }

        if (!this.wifiLock.isHeld()) {
            this.wifiLock.acquire();
        }
    }

    /**
     * Called on stop and destroy; locks that were never created or are not held are skipped.
     */
    private void releaseLocks() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }

        if (this.wifiLock != null && this.wifiLock.isHeld()) {
            this.wifiLock.release();
        }
    }

    /**
     * The listener is detached after release so the old player no longer holds playerListener, and
     * the field is nulled so checks elsewhere see no player.
     */
    private void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer.setListener(null);
            this.mediaPlayer = null;
        }
    }
}
