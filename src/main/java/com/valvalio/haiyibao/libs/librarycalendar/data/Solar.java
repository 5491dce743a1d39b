package com.valvalio.haiyibao.libs.librarycalendar.data;

/**
 * A solar (Gregorian) date; the month is 1-based.
 */
public class Solar {
    public int solarYear;
    /**
     * 1-based, unlike Calendar.MONTH, so code converting between the two adds or subtracts one.
     */
    public int solarMonth;
    public int solarDay;

    public Solar(int solarYear, int solarMonth, int solarDay) {
        this.solarYear = solarYear;
        this.solarMonth = solarMonth;
        this.solarDay = solarDay;
    }
}
