/*
 * Runs the real MediaService against a local HTTP server and checks playback states, stream
 * fallback, the stream cache, play history and what the screens show. The server answers "/live"
 * with an ICY stream carrying one title and 404 for other paths; some tests add their own paths
 * with delayed or held answers. Robolectric has no media session service, so two shadows stand in:
 * SessionRelay captures the session's callback and metadata, and TransportRelay turns a
 * controller's stop into that callback's onStop. Play requests are delivered by calling
 * onStartCommand directly, and tests wait on the controller's playback state.
 */
package com.cylavel.coreradio.service;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Parcel;
import android.os.Process;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.TestApp;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.RadioStream;
import com.cylavel.coreradio.domain.db.Database;
import com.cylavel.coreradio.domain.repository.impl.HistoryRadioRepositoryImpl;
import com.cylavel.coreradio.ui.activity.HomeActivity;
import com.cylavel.coreradio.ui.activity.RadioPlayerActivity;
import com.cylavel.coreradio.util.IntentUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static com.cylavel.coreradio.TestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaServiceTest.SessionRelay.class, MediaServiceTest.TransportRelay.class})
public class MediaServiceTest {
    private static final String TITLE = "Night Owl - Moonlight";

    // Written from server threads and read from the test thread, hence a copy-on-write list; it
    // records every path asked for, in arrival order.
    private final List<String> requests = new CopyOnWriteArrayList<>();
    // A cached pool lets several slow streams be served at once, each holding its own thread while
    // it sleeps.
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;
    private String base;
    private TestApp app;
    private MediaService service;
    private MediaControllerCompat controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Every path without a more specific context lands here, since HttpServer picks the
        // longest matching context.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            if (!exchange.getRequestURI().getPath().equals("/live")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // ICY metadata every 16 audio bytes: 16 audio bytes, one length byte, then that many
            // 16-byte blocks of metadata.
            exchange.getResponseHeaders().add("icy-metaint", "16");
            exchange.sendResponseHeaders(200, 0);
            // The 36-byte "StreamTitle='...';" text is zero-padded to 48 bytes, so the length byte
            // written next is 48 / 16 = 3.
            byte[] title = Arrays.copyOf(("StreamTitle='" + TITLE + "';").getBytes(StandardCharsets.UTF_8), 48);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[16]);
                out.write(title.length / 16);
                out.write(title);
                for (int i = 0; i < 1000; i++) {
                    // Each 17-byte chunk is 16 audio bytes plus a zero length byte, meaning no new
                    // metadata; 1000 chunks 20 ms apart keep the stream open about 20 seconds.
                    out.write(new byte[17]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException e) {
                // Reached when the client drops the connection or the handler is interrupted at
                // shutdown.
                exchange.close();
            }
        });
        server.setExecutor(executor);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = (TestApp) RuntimeEnvironment.getApplication();
        service = app.mediaService;
        // The relay's fields are static and survive from test to test, so stale metadata is
        // cleared before each one.
        SessionRelay.metadata = null;
        // A controller on the service's own session, used to read and follow the playback state.
        controller = new MediaControllerCompat(app, service.getSessionToken());
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop(0);
        // shutdownNow interrupts handlers still sleeping in their stream loops, which then close
        // their exchanges.
        executor.shutdownNow();
    }

    @Test
    public void playFromThePlayerRunsThroughTheServiceToTheScreens() throws Exception {
        Radio radio = withStreams(101L, base + "/missing", base + "/live");
        // Puts radio 103 in the history first, so the recent list later shows where 101 lands
        // relative to it.
        service.radioService.addToHistory(service.radioService.getById(103L).blockingGet());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RadioPlayerActivity player = Robolectric.buildActivity(RadioPlayerActivity.class,
                IntentUtil.getRadioPlayerActivityIntent(app, radio)).setup().get();
        // Waits for the player screen's controller to connect before its buttons are pressed.
        idleUntil(() -> MediaControllerCompat.getMediaController(player) != null);

        // The click only records a service start; clearing first makes it the next one, and the
        // test then delivers it to the service itself.
        shadowOf(app).clearStartedServices();
        player.findViewById(R.id.player_play_action).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MediaService.ACTION_START_PLAY, start.getAction());
        service.onStartCommand(start, 0, 1);
        // Right after the start the state is buffering, before any stream has answered.
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, controller.getPlaybackState().getState());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Harbor FM", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification_action_stop), notification.actions[0].title.toString());
        assertEquals(app.getString(R.string.notification_action_share), notification.actions[1].title.toString());
        // The share action wraps an ACTION_SEND whose text names the radio.
        Intent share = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Harbor FM"));

        idleUntil(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // "/missing" got a 404, so the service moved on to the next stream.
        assertEquals(Arrays.asList("/missing", "/live"), requests);
        // Waits until the title parsed from the stream shows up as the artist in the metadata the
        // session set.
        idleUntil(() -> SessionRelay.metadata != null
                && TITLE.equals(SessionRelay.metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)));
        // Hands that metadata to each screen's controller, since no session service delivers it
        // here.
        relayMetadata(player, home);
        assertEquals(TITLE, ((TextView) player.findViewById(R.id.player_header_metadata)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_stop_action).getVisibility());
        idleUntil(() -> home.findViewById(R.id.quick_radio_player_stop_button).getVisibility() == View.VISIBLE);
        assertEquals("Harbor FM", ((TextView) home.findViewById(R.id.quick_radio_player_title)).getText().toString());
        assertEquals(TITLE, ((TextView) home.findViewById(R.id.quick_radio_player_metadata)).getText().toString());

        // 101 comes first, ahead of the 103 added earlier.
        assertEquals(Arrays.asList(101L, 103L), recentIds());
        assertEquals(1, playCount(101L));
        // The address that worked is now cached for the radio.
        assertEquals(base + "/live", service.streamCache.get(101L));

        // The stop click reaches the service through TransportRelay and the session callback's
        // onStop.
        player.findViewById(R.id.player_stop_action).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, controller.getPlaybackState().getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        idleUntil(() -> home.findViewById(R.id.quick_radio_player_play_button).getVisibility() == View.VISIBLE);

        requests.clear();
        // Playing the same radio again asks only for the cached "/live", skipping "/missing", and
        // counts as a second play.
        service.onStartCommand(IntentUtil.getStartPlayIntent(app, radio), 0, 2);
        idleUntil(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(Arrays.asList("/live"), requests);
        assertEquals(2, playCount(101L));

        // Tapping the notification opens HomeActivity, which forwards to the player with the same
        // radio.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        HomeActivity fromNotification = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        Intent opened = shadowOf(fromNotification).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101L, ((Radio) opened.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());
    }

    @Test
    public void headphonesNetworkLossAndFocusLossPause() throws Exception {
        play(withStreams(101L, base + "/live"));
        // The listener the service registered with its last audio focus request.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(
                (AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idleUntil(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);

        // Sent when audio output is about to leave the headphones; the receiver runs on the main
        // looper, hence the idle.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());

        // Starts playback again before checking that losing the network pauses it too.
        play(withStreams(101L, base + "/live"));
        // A disconnected Wi-Fi network info, sent the way a connectivity change broadcast carries
        // it.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
    }

    @Test
    public void fallsBackFromTheCacheToEachAddressThenStopsWithAnError() throws Exception {
        // A stale cached address is tried first, then each stream in rank order, and the one that
        // works replaces the cache entry.
        service.streamCache.store(101L, base + "/gone");
        play(withStreams(101L, base + "/missing", base + "/live"));
        assertEquals(Arrays.asList("/gone", "/missing", "/live"), requests);
        assertEquals(base + "/live", service.streamCache.get(101L));

        // Binding a socket and closing it leaves a port nothing listens on, so that address is
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        List<Integer> states = new ArrayList<>();
        // Records every state so the closing error-then-stopped sequence can be checked.
        controller.registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                states.add(state.getState());
            }
        });
        // Both of radio 105's addresses fail: one with 404, one refused.
        service.onStartCommand(IntentUtil.getStartPlayIntent(app,
                withStreams(105L, base + "/missing", "http://127.0.0.1:" + closedPort + "/live")), 0, 2);
        idleUntil(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED);
        assertEquals(Arrays.asList(PlaybackStateCompat.STATE_ERROR, PlaybackStateCompat.STATE_STOPPED),
                states.subList(states.size() - 2, states.size()));
        // A radio that never played leaves nothing in the cache.
        assertNull(service.streamCache.get(105L));
    }

    @Test
    public void anUncachedRadioAfterACacheHitTriesEachAddressOnce() throws Exception {
        // Radio 101 plays from its cached "/live" though its only stream is "/missing"; radio 102,
        // not cached, must then try "/dead" and "/live" once each, none repeated or skipped.
        service.streamCache.store(101L, base + "/live");
        play(withStreams(101L, base + "/missing"));
        requests.clear();
        play(withStreams(102L, base + "/dead", base + "/live"));
        assertEquals(Arrays.asList("/dead", "/live"), requests);
    }

    @Test
    public void playPressedWhileBufferingReleasesTheEarlierPlayer() {
        Set<HttpExchange> open = ConcurrentHashMap.newKeySet();
        // Answers only after 300 ms, so play can be pressed again while the first request is still
        // buffering; open holds the exchanges whose streams are still being written.
        server.createContext("/buffering", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            open.add(exchange);
            try {
                Thread.sleep(300);
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    for (int i = 0; i < 1000; i++) {
                        // No icy-metaint header on this path, so the body is plain 16-byte chunks.
                        out.write(new byte[16]);
                        out.flush();
                        Thread.sleep(20);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // A write fails once the client drops the connection, which ends this handler and
                // removes it from open.
                exchange.close();
            } finally {
                open.remove(exchange);
            }
        });
        service.onStartCommand(IntentUtil.getStartPlayIntent(app, withStreams(101L, base + "/buffering")), 0, 1);
        idleUntil(() -> requests.size() == 1);
        // Pressing play through the session callback makes a second request for the same stream.
        SessionRelay.callback.onPlay();
        // Two requests but one open exchange means the first player's connection was dropped.
        idleUntil(() -> requests.size() == 2 && open.size() == 1
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void aRadioStartedWhileAnotherResolvesIsTheOneThatPlays() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // Holds the playlist answer until the latch is released, up to 10 seconds, so another
        // radio can be started while this one resolves.
        server.createContext("/pending.pls", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // A one-entry playlist pointing at "/other", which must never be requested.
            byte[] body = ("File1=" + base + "/other\n").getBytes(StandardCharsets.UTF_8);
            try {
                answer.await(10, TimeUnit.SECONDS);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (IOException | InterruptedException e) {
                exchange.close();
            }
        });
        service.onStartCommand(IntentUtil.getStartPlayIntent(app, withStreams(101L, base + "/pending.pls")), 0, 1);
        idleUntil(() -> requests.contains("/pending.pls"));
        // Radio 102 starts and plays while 101's playlist is still pending.
        play(withStreams(102L, base + "/live"));
        answer.countDown();
        // Gives the late playlist answer up to 1.5 seconds to cause a request for "/other".
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end && !requests.contains("/other")) {
            shadowOf(app.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only the playlist and 102's stream were asked for, and 102 is still the one playing.
        assertEquals(Arrays.asList("/pending.pls", "/live"), requests);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
    }

    @Test
    public void onlyThisAppGetsTheBrowsableRoot() {
        // Only this app's package with this process's uid gets the browsable root; any other
        // caller gets the empty root.
        assertEquals(MediaService.MEDIA_ID_ROOT,
                service.onGetRoot(app.getPackageName(), Process.myUid(), null).getRootId());
        assertEquals(MediaService.MEDIA_ID_EMPTY_ROOT,
                service.onGetRoot("other.app", Process.myUid() + 1, null).getRootId());
    }

    private void relayMetadata(Activity... screens) {
        for (Activity screen : screens) {
            // Delivers the relayed metadata to the framework controller behind each screen's
            // compat controller; the idle after the loop lets the screens' callbacks run.
            shadowOf((MediaController) MediaControllerCompat.getMediaController(screen).getMediaController())
                    .executeOnMetadataChanged(SessionRelay.metadata);
        }
        shadowOf(app.getMainLooper()).idle();
    }

    private void play(Radio radio) {
        service.onStartCommand(IntentUtil.getStartPlayIntent(app, radio), 0, 1);
        idleUntil(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    // Copies the repository's radio through a Parcel so setting streams changes only the copy,
    // then gives it these addresses ranked in argument order.
    private Radio withStreams(long id, String... urls) {
        Parcel parcel = Parcel.obtain();
        service.radioService.getById(id).blockingGet().writeToParcel(parcel, 0);
        // Rewinds before reading back what was just written.
        parcel.setDataPosition(0);
        Radio radio = Radio.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        List<RadioStream> streams = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            RadioStream stream = new RadioStream();
            stream.setRank(i);
            stream.setUrl(urls[i]);
            streams.add(stream);
        }
        radio.setStreams(streams);
        return radio;
    }

    private List<Long> recentIds() {
        List<Long> ids = new ArrayList<>();
        for (Radio radio : service.radioService.getRecentlyPlayed().blockingGet()) {
            ids.add(radio.getId());
        }
        return ids;
    }

    private int playCount(long id) {
        // Reads the play count from the history database through a fresh Database.
        return new HistoryRadioRepositoryImpl(new Database(app).getHistoryRadioDao()).getById(id).getNumPlayed();
    }

    /**
     * Robolectric has no media session service: this keeps what the session publishes and hands
     * controllers' commands to the session's callback, as the system would.
     */
    @Implements(MediaSession.class)
    public static class SessionRelay {
        /**
         * Static so the test can reach the callback and metadata of whichever session set them
         * last.
         */
        static MediaSession.Callback callback;
        static MediaMetadata metadata;

        @Implementation
        protected void setCallback(MediaSession.Callback sessionCallback, Handler handler) {
            callback = sessionCallback;
        }

        @Implementation
        protected void setMetadata(MediaMetadata sessionMetadata) {
            metadata = sessionMetadata;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class TransportRelay {
        @Implementation
        protected void stop() {
            // Stopping through a controller calls the session callback's onStop directly.
            SessionRelay.callback.onStop();
        }
    }
}
