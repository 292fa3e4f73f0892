/*
 * Returns the given stream string untouched, so callers always get back exactly their input, null
 * included.
 */
package com.cylavel.coreradio.util;

/**
 * Stream address handling for StreamSolver.
 */
public class StreamUtil {

    /**
     * The app hides its stream addresses, but no decoder is written here: by the owner's rule the
     * data shipped with this project holds plain addresses, so the address is handed on unchanged.
     */
    public static String decode(String stream) {
        return stream;
    }
}
