/*
 * Groups stateless helpers: two checks of the active network through the connectivity service, a
 * bitmap resize that fits the width and centers the image vertically on a background color, and
 * text conversions of streams and strings.
 */
package com.cylavel.coreradio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Generic Utility class.
 */
public class Util {

    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as unavailable.
            isAvailable = activeNetwork != null && activeNetwork.isConnected();
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    public static boolean isNetworkWifiAvailable(Context context) {
        boolean isAvailable;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            isAvailable = activeInfo != null && activeInfo.isConnected();
            // Only a connected network whose type is Wi-Fi counts; a connected mobile network
            // yields false.
            isAvailable = isAvailable ? activeInfo.getType() == ConnectivityManager.TYPE_WIFI : false;
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    public static Bitmap scaleAndMaintainAspectRatio(Bitmap bitmap, int backgroundColor, int newWidth, int newHeight) {
        // Create the resulting image, filled with the background color below.
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // Scale the image so that its width fits the target width.
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // Only the width sets the scale, so the height is not forced to fit. Fitting 300x150 into
        // 150x150 gives scale 0.5 and a 75-pixel-high image offset 37.5 down. Fitting 100x200
        // gives scale 1.5, height 300 and offset -75, which crops the top and bottom.
        float scale = newWidth / width;

        // Center the scaled image vertically.
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, (newHeight - (height * scale)) / 2);
        // preScale makes the scaling happen before the translation posted first, so the offset is
        // measured in output pixels.
        matrix.preScale(scale, scale);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        Canvas canvas = new Canvas(output);
        // Filling first leaves the background visible above and below a short image.
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(bitmap, matrix, paint);
        return output;
    }

    public static String getStringFromInputStream(InputStream inputStream) {
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            // Lines are joined without separators, and on IOException the text read so far is
            // returned; the reader is closed either way.
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            return stringBuilder.toString();
        }
        return stringBuilder.toString();
    }

    public static String capitalize(String s) {
        // Requires a non-empty string, since charAt(0) throws on empty input; only the first
        // character changes.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

}
