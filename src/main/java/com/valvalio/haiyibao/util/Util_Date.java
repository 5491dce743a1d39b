package com.valvalio.haiyibao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class Util_Date {
    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern such as "yyyy-MM-dd".
     */
    public static String longToDate(long time, String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. The result is
        // in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
