// Stand-in for ExoPlayer 2's DefaultSsChunkSource (not served by any registry): only its Factory,
// which SsMediaSource.Factory takes; the stand-in fetches no chunks.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {
    private DefaultSsChunkSource() {
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
