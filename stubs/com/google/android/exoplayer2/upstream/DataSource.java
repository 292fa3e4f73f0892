// Stand-in for ExoPlayer 2's DataSource (not served by any registry): a readable stream at an
// address, made by a Factory; SimpleExoPlayer opens and reads it on its background thread.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    /**
     * In ExoPlayer 2, open takes a DataSpec and returns a length.
     */
    void open(Uri uri) throws IOException;

    /**
     * Returns the number of bytes read, or -1 at the end of the stream or once closed.
     */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /**
     * Stops the source for good; may be called from any thread, also while open or read block.
     * Not needed after read has returned -1 or thrown: the source has closed its connection then.
     */
    void close();

    interface Factory {
        DataSource createDataSource();
    }
}
