package com.valvalio.haiyibao.libs.librarycalendar.utils;

import java.util.Calendar;

/**
 * Today's date from the device clock; the month is 1-based.
 */
public class DateUtils {

    /**
     * Each getter reads the clock anew, so calls around midnight may mix days.
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is 0-based (January is 0).
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
