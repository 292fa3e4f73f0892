// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (not served by any registry): the type that
// AdaptiveTrackSelection.Factory takes; the stand-in measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
