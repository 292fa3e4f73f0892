/*
 * Maps a character to a colour from a resource array, so a radio without an image always gets the
 * same tile colour for its letter.
 */
package com.cylavel.coreradio.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.cylavel.coreradio.R;

/**
 * Colours for the letter tiles shown when a radio has no image.
 */
public class ColorUtil {

    /**
     * Picks a colour of the letter_tile_colors palette from the letter, upper-cased first, so the
     * same letter always gets the same colour whatever its case.
     */
    public static int getColor(Context context, char letter) {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.letter_tile_colors);
        try {
            // Example: with 8 colours, 'a' becomes 'A' (65), and 65 % 8 = 1 gives the second
            // colour. The array must hold at least one entry, because a length of 0 makes the
            // modulo throw.
            int index = Character.toUpperCase(letter) % colors.length();
            // DKGRAY is returned when the entry at that index is not a colour.
            return colors.getColor(index, Color.DKGRAY);
        } finally {
            // Inside finally, so the TypedArray is released even if getColor throws.
            colors.recycle();
        }
    }
}
