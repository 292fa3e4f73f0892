// Stand-in for ExoPlayer 2's TransferListener (not served by any registry): the type of
// DefaultDataSourceFactory's listener argument, which callers pass as null.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
