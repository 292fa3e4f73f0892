// Stand-in for the ExoPlayer 2 ICY extension's data source factory (saschpe.exoplayer2.ext.icy, not
// served by any registry): makes IcyHttpDataSources with the user agent and the metadata listener
// given to its Builder.
package saschpe.exoplayer2.ext.icy;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Each createDataSource call builds a new IcyHttpDataSource from the Builder's user agent and
 * listener; the listener stays null unless set.
 */
public final class IcyHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final IcyHttpDataSource.IcyMetadataListener metadataListener;

    private IcyHttpDataSourceFactory(Builder builder) {
        this.userAgent = builder.userAgent;
        this.metadataListener = builder.metadataListener;
    }

    @Override
    public DataSource createDataSource() {
        return new IcyHttpDataSource(userAgent, metadataListener);
    }

    public static final class Builder {
        private final String userAgent;
        private IcyHttpDataSource.IcyMetadataListener metadataListener;

        public Builder(String userAgent) {
            this.userAgent = userAgent;
        }

        public Builder setIcyMetadataChangeListener(IcyHttpDataSource.IcyMetadataListener listener) {
            this.metadataListener = listener;
            return this;
        }

        public IcyHttpDataSourceFactory build() {
            return new IcyHttpDataSourceFactory(this);
        }
    }
}
