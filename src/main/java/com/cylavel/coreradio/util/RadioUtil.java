package com.cylavel.coreradio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;

/**
 * Utility class for Radio domain object.
 */
public class RadioUtil {

    /**
     * Returns a 150x150 bitmap. It shows the radio's bundled image on opaque white, or else
     * the generic icon on a color picked from the name's first character, so the name must be
     * non-empty. Returns null only if the generic drawable is missing.
     */
    public static Bitmap getBitmap(Context context, Radio radio) {
        Bitmap bmp;
        int radioImageResourceId = CacheUtil.getRadioIdentifierDrawable(context, radio);
        if (radioImageResourceId != 0) {
            bmp = Util.scaleAndMaintainAspectRatio(
                    BitmapFactory.decodeResource(context.getResources(), radioImageResourceId), Color.WHITE, 150, 150);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_generic_radio);
            if (drawable != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Workaround for pre-Lollipop devices.
                    drawable = DrawableCompat.wrap(drawable).mutate();
                }
                // The generic icon is rasterized at its intrinsic size before being scaled to 150
                // wide.
                bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                bmp = Util.scaleAndMaintainAspectRatio(bmp,
                        ColorUtil.getColor(context, radio
                                .getName().charAt(0)), 150, 150);
            } else {
                bmp = null;
            }
        }
        return bmp;
    }

}
