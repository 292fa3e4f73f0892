// Stand-in for ExoPlayer 2's SimpleExoPlayer (not served by any registry): a plain player that
// opens the media source's address through its data source chain on a background thread and reads
// the stream without decoding it or making any sound. A successful open makes it READY, a failure
// is reported through onPlayerError. Listeners are told on the main thread, never after release().
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private static final int BUFFER_SIZE = 8192;

    /**
     * Listeners always run on the main thread here, while ExoPlayer 2 uses the looper of the
     * thread that built the player, or the main one when that thread has none.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private volatile boolean released;
    private DataSource dataSource;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts reading the media source's address on a background thread. The player is BUFFERING
     * until the server has answered.
     */
    public void prepare(BaseMediaSource mediaSource) {
        if (dataSource != null) {
            dataSource.close();
        }
        final DataSource source = mediaSource.getDataSourceFactory().createDataSource();
        final Uri uri = mediaSource.getUri();
        dataSource = source;
        setState(playWhenReady, STATE_BUFFERING);
        Thread loader = new Thread(() -> load(source, uri), "SimpleExoPlayer");
        loader.setDaemon(true);
        loader.start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Nothing is played, so there is no volume to change.
     */
    public void setVolume(float volume) {
    }

    /**
     * Closes the connection, which ends the reading thread. No listener is told anything after
     * this.
     */
    public void release() {
        released = true;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
        playbackState = STATE_IDLE;
    }

    /**
     * Runs on the reading thread until the stream ends, fails or is closed; the data source closes
     * its connection by itself then. The audio bytes read are dropped.
     */
    private void load(DataSource source, Uri uri) {
        try {
            source.open(uri);
            // READY comes as soon as the connection opens, before a byte is read, while ExoPlayer
            // 2 waits until enough media is buffered to play.
            onMainThread(source, () -> setState(playWhenReady, STATE_READY));
            byte[] buffer = new byte[BUFFER_SIZE];
            while (source.read(buffer, 0, buffer.length) != -1) {
                // Keep reading so that the stream's metadata keeps coming.
            }
            onMainThread(source, () -> setState(playWhenReady, STATE_ENDED));
        } catch (IOException e) {
            onMainThread(source, () -> {
                ExoPlaybackException error = new ExoPlaybackException(e);
                for (EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
                setState(playWhenReady, STATE_IDLE);
            });
        }
    }

    /**
     * Runs the task on the main thread unless the player has been released or prepared again by
     * then.
     */
    private void onMainThread(DataSource source, Runnable task) {
        mainHandler.post(() -> {
            if (!released && dataSource == source) {
                task.run();
            }
        });
    }

    private void setState(boolean playWhenReady, int playbackState) {
        if (this.playWhenReady == playWhenReady && this.playbackState == playbackState) {
            return;
        }
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        Runnable notification = () -> {
            if (!released) {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notification.run();
        } else {
            mainHandler.post(notification);
        }
    }
}
