// Stand-in for ExoPlayer 2's ExoPlaybackException (not served by any registry): what
// SimpleExoPlayer reports through Player.EventListener.onPlayerError when a stream fails.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
