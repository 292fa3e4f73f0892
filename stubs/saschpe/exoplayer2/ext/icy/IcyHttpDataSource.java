// Stand-in for the ExoPlayer 2 ICY extension's data source (saschpe.exoplayer2.ext.icy, not served
// by any registry): opens an HTTP address with okhttp, asking for ICY metadata ("Icy-MetaData: 1").
// When the server answers with an icy-metaint header, the metadata blocks are taken out of the
// stream and each StreamTitle goes to the metadata listener on the main thread.
package saschpe.exoplayer2.ext.icy;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class IcyHttpDataSource implements DataSource {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String STREAM_TITLE = "StreamTitle='";

    private final String userAgent;
    private final IcyMetadataListener metadataListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean closed;
    private Call call;
    // Used only by the thread that opens and reads.
    private Response response;
    private InputStream stream;
    private int metadataInterval;
    private int bytesUntilMetadata;

    IcyHttpDataSource(String userAgent, IcyMetadataListener metadataListener) {
        this.userAgent = userAgent;
        this.metadataListener = metadataListener;
    }

    @Override
    public void open(Uri uri) throws IOException {
        HttpUrl url = HttpUrl.parse(uri.toString());
        if (url == null) {
            throw new IOException("Not an HTTP address: " + uri);
        }
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .header("Icy-MetaData", "1")
                .build();
        Call newCall;
        synchronized (this) {
            if (closed) {
                throw new IOException("Closed");
            }
            newCall = CLIENT.newCall(request);
            call = newCall;
        }
        response = newCall.execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            closeResponse();
            throw new IOException("HTTP " + code + " from " + uri);
        }
        stream = response.body().byteStream();
        String interval = response.header("icy-metaint");
        if (interval != null) {
            try {
                metadataInterval = Integer.parseInt(interval.trim());
            } catch (NumberFormatException e) {
                metadataInterval = 0;
            }
        }
        bytesUntilMetadata = metadataInterval;
    }

    /**
     * Returns only audio bytes; the metadata blocks between them are handled here.
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (closed) {
            closeResponse();
            return -1;
        }
        try {
            if (metadataInterval > 0 && bytesUntilMetadata == 0) {
                if (!readMetadata()) {
                    closeResponse();
                    return -1;
                }
                bytesUntilMetadata = metadataInterval;
            }
            int read = stream.read(buffer, offset,
                    metadataInterval > 0 ? Math.min(length, bytesUntilMetadata) : length);
            if (read == -1) {
                closeResponse();
                return -1;
            }
            if (metadataInterval > 0) {
                bytesUntilMetadata -= read;
            }
            return read;
        } catch (IOException e) {
            closeResponse();
            throw e;
        }
    }

    /**
     * Cancels the connection, so that a blocked open or read fails on the reading thread, which
     * then closes the response.
     */
    @Override
    public void close() {
        Call toCancel;
        synchronized (this) {
            closed = true;
            toCancel = call;
        }
        if (toCancel != null) {
            toCancel.cancel();
        }
    }

    /**
     * A length byte (times 16), then that many bytes of text such as "StreamTitle='...';".
     * Returns false at the end of the stream.
     */
    private boolean readMetadata() throws IOException {
        int lengthByte = stream.read();
        if (lengthByte == -1) {
            return false;
        }
        byte[] data = new byte[lengthByte * 16];
        int done = 0;
        while (done < data.length) {
            int read = stream.read(data, done, data.length - done);
            if (read == -1) {
                return false;
            }
            done += read;
        }
        final String title = parseStreamTitle(new String(data, Charset.forName("UTF-8")));
        if (title != null && metadataListener != null) {
            mainHandler.post(() -> {
                if (!closed) {
                    metadataListener.onIcyMetaData(new IcyMetadata(title));
                }
            });
        }
        return true;
    }

    private static String parseStreamTitle(String text) {
        int start = text.indexOf(STREAM_TITLE);
        if (start == -1) {
            return null;
        }
        start += STREAM_TITLE.length();
        int end = text.indexOf("';", start);
        if (end == -1) {
            end = text.lastIndexOf('\'');
        }
        if (end < start) {
            // No closing quote: the rest of the block, without its zero padding.
            end = text.length();
            while (end > start && text.charAt(end - 1) == '\0') {
                end--;
            }
        }
        return text.substring(start, end);
    }

    private void closeResponse() {
        if (response != null) {
            response.close();
            response = null;
            stream = null;
        }
    }

    /**
     * Told on the main thread, once for each metadata block holding a StreamTitle.
     */
    public interface IcyMetadataListener {
        void onIcyMetaData(IcyMetadata metadata);
    }

    public static final class IcyMetadata {
        private final String streamTitle;

        IcyMetadata(String streamTitle) {
            this.streamTitle = streamTitle;
        }

        public String getStreamTitle() {
            return streamTitle;
        }
    }
}
