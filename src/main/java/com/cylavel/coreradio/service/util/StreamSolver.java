/*
 * Turns a list of radio addresses into playable stream addresses, expanding playlist links along
 * the way. getStreams passes every candidate through StreamUtil.decode, then sends each decoded
 * address to an ASX, PLS or M3U reader by substring, and keeps any other address unchanged. Each
 * reader downloads the playlist with its own OkHttp client and returns the addresses it found. A
 * failed request gives an empty or partial list rather than an error. Output follows input order,
 * with each playlist's entries in file order.
 */
package com.cylavel.coreradio.service.util;

import android.util.Log;

import com.cylavel.coreradio.util.StreamUtil;
import com.cylavel.coreradio.util.Util;

import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * StreamSolver is in charge to recognize the stream type of the given stream and solve it.
 * For example, sometimes it could contain streams that are not ".mp3" or streams stored inside
 * pls files, so this class manages to recognize them and handle the Live streaming appropriately.
 */
public class StreamSolver {

    private static final String logTag = "StreamSolver";

    /**
     * The work runs on whichever thread subscribes, and the readers block on network calls, so
     * callers must subscribe off the main thread. The Single still succeeds when every playlist
     * fails. It errors only when something throws past the readers' catch blocks, such as the
     * decoder or an address OkHttp cannot parse, which Single.create reports through onError.
     */
    public static Single<List<String>> getStreams(List<String> candidates) {

        return Single.create(emitter -> {

            // Try to decode
            List<String> decodedCandidates = new ArrayList<>();
            for (String ele : candidates) {
                decodedCandidates.add(StreamUtil.decode(ele));
            }

            List<String> result = new ArrayList<>();
            for (String candidate : decodedCandidates) {
                // Playlist files are resolved into their streams
                if (candidate.contains(".asx")) {
                    result.addAll(readAsxStreams(candidate));
                } else if (candidate.contains(".pls")) {
                    result.addAll(readPlsStreams(candidate));
                } else if (candidate.contains(".m3u") || candidate.contains(".m3u8")) {
                    result.addAll(readM3uStreams(candidate));
                } else {
                    result.add(candidate);
                }
            }

            emitter.onSuccess(result);
        });
    }

    private static List<String> readAsxStreams(String asxStream) {

        List<String> list = new ArrayList<>();
        // A fresh client on each call: connecting and writing time out after 10 seconds, reading
        // after 20.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(asxStream)
                .build();

        try (Response response = client.newCall(request).execute())
        {
            if (response.isSuccessful())
            {
                String xml = Util.getStringFromInputStream(response.body().byteStream());

                Pattern p = Pattern.compile("href\\s*=\\s*\"(.+?)\"");
                Matcher m = p.matcher(xml);

                while (m.find()) {
                    String link = m.group(1);
                    if (!link.equals("")) {
                        list.add(link);
                    }
                }
            }
            else
            {
                // Request not successful
                Log.e(logTag, "Something went wrong stream url data! Status code " + response.code());
            }
        }
        catch (IOException e)
        {
            Log.e(logTag, "Error handling ASX stream, message " + e.getMessage());
        }

        return list;
    }

    private static List<String> readPlsStreams(String plsStream) {

        List<String> list = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(plsStream)
                .build();

        try (Response response = client.newCall(request).execute())
        {
            if (response.isSuccessful())
            {
                InputStream inputStream = response.body().byteStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    line = line.trim();
                    if (line.contains("http")) {
                        list.add(line.substring(line.indexOf("http")));
                    }
                }

            }
            else
            {
                // Request not successful
                Log.e(logTag, "Something went wrong stream url data! Status code " + response.code());
            }
        }
        catch (IOException e)
        {
            Log.e(logTag, "Error handling PLS stream, message " + e.getMessage());
        }

        return list;
    }

    private static List<String> readM3uStreams(String m3uStream) {

        List<String> list = new ArrayList<>();

        // It takes the m3u file as a stream
        list.add(m3uStream);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(m3uStream)
                .build();

        try (Response response = client.newCall(request).execute())
        {
            if (response.isSuccessful())
            {
                InputStream inputStream = response.body().byteStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Every address line is kept after trimming, in file order. Blank lines and
                    // lines starting with '#' (header and directives) are skipped.
                    line = line.trim();
                    if (!line.equals("") && !line.startsWith("#")) {
                        list.add(line);
                    }
                }

            }
            else
            {
                // Request not successful
                Log.e(logTag, "Something went wrong stream url data! Status code " + response.code());
            }
        }
        catch (Exception e)
        {
            // This reader catches any Exception, not only IOException, so a failure while reading
            // still returns the playlist address plus the entries read so far.
            Log.e(logTag, "Error handling M3U stream, message " + e.getMessage());
        }

        return list;
    }
}
