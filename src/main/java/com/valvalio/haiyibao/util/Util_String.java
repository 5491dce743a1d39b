package com.valvalio.haiyibao.util;

/**
 * String helpers.
 */
public class Util_String {
    /**
     * Null-safe equality: two nulls are equal, null and a string are not.
     */
    public static boolean Equal(String a, String b) {
        // Unlike String.equals, this accepts a null first argument without throwing.
        return a == null ? b == null : a.equals(b);
    }
}
