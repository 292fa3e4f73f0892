package com.cylavel.coreradio.service.util;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StreamSolverTest {

    @Test
    public void playlistsAreResolvedIntoTheirAddresses() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve(server, "/jazz.pls", "[playlist]\nNumberOfEntries=2\nFile1=" + base + "/one\nTitle1=One\n"
                + "File2=" + base + "/two\n");
        serve(server, "/news.m3u", "#EXTM3U\n\n#EXTINF:-1,News\n" + base + "/three\n");
        serve(server, "/talk.asx", "<asx version=\"3.0\"><entry><ref href=\"" + base + "/four\"/></entry>"
                + "<entry><ref href=\"" + base + "/five\"/></entry></asx>");
        server.start();
        try {
            // The expected order is: both .pls File entries, then the .m3u address itself followed
            // by its single entry, then both .asx ref hrefs, then the unserved live.mp3 unchanged.
            // blockingGet waits for the single emitted list.
            assertEquals(Arrays.asList(base + "/one", base + "/two", base + "/news.m3u",
                    base + "/three", base + "/four", base + "/five", base + "/live.mp3"),
                    StreamSolver.getStreams(Arrays.asList(base + "/jazz.pls", base + "/news.m3u",
                            base + "/talk.asx", base + "/live.mp3")).blockingGet());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Answers every request on the path with the body as UTF-8, status 200 and the exact byte
     * length. Closing the response stream completes the exchange.
     */
    private static void serve(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
