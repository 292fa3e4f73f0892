// Stand-in for ExoPlayer 2's BaseMediaSource (not served by any registry): an address and the
// data source factory that SimpleExoPlayer opens it through.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * In ExoPlayer 2, BaseMediaSource holds no address or data source factory.
 */
public abstract class BaseMediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }
}
