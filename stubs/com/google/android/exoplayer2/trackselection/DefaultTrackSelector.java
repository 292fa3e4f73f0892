// Stand-in for ExoPlayer 2's DefaultTrackSelector (not served by any registry): the stand-in
// player has no tracks to select, so it holds nothing.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
