// Stand-in for ExoPlayer 2's DefaultDashChunkSource (not served by any registry): only its Factory,
// which DashMediaSource.Factory takes; the stand-in fetches no chunks.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {
    private DefaultDashChunkSource() {
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
