// Stand-in for ExoPlayer 2's TrackSelector (not served by any registry): the type that
// ExoPlayerFactory.newSimpleInstance takes; the stand-in player has no tracks to select.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
