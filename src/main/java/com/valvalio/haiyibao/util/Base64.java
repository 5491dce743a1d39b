package com.valvalio.haiyibao.util;

/**
 * Base64 text of binary data, on one line without breaks.
 */
public class Base64 {
    /**
     * NO_WRAP leaves out the line break the DEFAULT flag inserts every 76 characters.
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
