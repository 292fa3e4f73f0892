// Stand-in for ExoPlayer 2's Player (not served by any registry): the playback states and the
// listener types that SimpleExoPlayer tells about state changes and errors.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Called on the main thread.
     */
    interface EventListener {
        /**
         * ExoPlayer 2's EventListener also has timeline, track and loading callbacks, which are
         * absent here.
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    /**
     * An EventListener that ignores everything, to override only what is needed.
     */
    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }
    }
}
