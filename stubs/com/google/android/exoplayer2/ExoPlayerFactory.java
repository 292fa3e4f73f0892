// Stand-in for ExoPlayer 2's ExoPlayerFactory (not served by any registry): makes the stand-in
// SimpleExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * The stand-in player neither decodes nor selects tracks, so the context and the track
     * selector are not needed.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
