/*
 * Streams one URL at a time through ExoPlayer and reports to a single MediaPlayerListener.
 * prepare() replaces any existing player, chooses a media source from the content type inferred
 * from the URL, and buffers without playing. When the player reaches READY while paused, the inner
 * listener calls onReady, and a call to start() then begins playback. ICY stream titles go to
 * onInfo and playback errors to onError. Public methods do nothing on a null player, so calls
 * before prepare() or after release() are harmless.
 */
package com.cylavel.coreradio.service;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import saschpe.exoplayer2.ext.icy.IcyHttpDataSourceFactory;

public class MediaPlayer {
    private static final String TAG = "MediaPlayer";

    private SimpleExoPlayer player;
    private TrackSelector trackSelector;

    /**
     * Read from player callbacks and the metadata lambda. It may be null, and it is checked before
     * each use.
     */
    private MediaPlayerListener listener;

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Releases the previous player first, so only one ExoPlayer instance is held at a time.
     */
    public void prepare(Context context, String url) {
        if (player != null) {
            release();
        }
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        player.addListener(new PlayerEventListener());
        // The ICY factory asks stream servers for in-band metadata and forwards each new stream
        // title to the listener.
        IcyHttpDataSourceFactory dataSourceFactory = new IcyHttpDataSourceFactory.Builder(Util.getUserAgent(context, "ExoPlayer"))
                .setIcyMetadataChangeListener(metadata -> {
                    if (listener != null) {
                        listener.onInfo(metadata.getStreamTitle());
                    }
                }).build();
        // Wraps the ICY factory as the network source. With a null transfer listener, no bandwidth
        // updates are fed back to this factory.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, null, dataSourceFactory);
        BaseMediaSource mediaSource = null;
        Uri uri = Uri.parse(url);
        // Chooses by URI. For example, a path ending in ".m3u8" is inferred as HLS, and a plain
        // stream URL falls to TYPE_OTHER and the extractor source.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory)
                        .createMediaSource(uri);
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory)
                        .createMediaSource(uri);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
                break;
        }
        // If the inferred type matches no case, mediaSource stays null and the new player is never
        // prepared. onReady never fires in that case.
        if (mediaSource != null) {
            player.prepare(mediaSource);
            // Buffering starts paused, so the READY state with playWhenReady false triggers
            // onReady and start() decides when sound begins.
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Returns true only when it actually switches a ready, paused player to playing. It returns
     * false while buffering, when already playing, or without a player.
     */
    public boolean start() {
        if (player != null && !player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
            player.setPlayWhenReady(true);
            return true;
        }
        return false;
    }

    /**
     * Nulling the fields makes later start(), setVolume() and isPlaying() calls no-ops until the
     * next prepare().
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Buffering counts as not playing, because the state must be READY as well as playWhenReady.
     */
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }
    
    private class PlayerEventListener extends Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Fires only for the paused-and-ready state that prepare() sets up, and is skipped
            // when the player field has been cleared by release().
            if (player != null && !playWhenReady && playbackState == Player.STATE_READY && listener != null) {
                listener.onReady();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // The exception is not passed on. Listeners learn only that an error occurred.
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Callbacks come from ExoPlayer's listener and the ICY metadata listener. onInfo receives the
     * stream title string as given by the metadata.
     */
    public interface MediaPlayerListener {
        void onReady();

        void onError();

        void onInfo(String track);
    }
}
