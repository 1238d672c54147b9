package com.cyrevel.handticket.utils;

import android.util.Base64;

/**
 * Base64 with the standard alphabet. Encoding adds no line breaks, so an RSA block stays one line
 * of text.
 */
public class Base64Utils {

    public static String encodeToString(byte[] src) {
        return Base64.encodeToString(src, Base64.NO_WRAP);
    }

    public static byte[] decodeFromString(String src) {
        return Base64.decode(src, Base64.DEFAULT);
    }
}
