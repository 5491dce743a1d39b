package com.valvalio.haiyibao.libs.librarycalendar.data;

/**
 * One cell of a month grid: its date, and whether it belongs to the month shown or pads a week.
 */
public class CalendarDate {
    /**
     * False for the padding days of the previous or next month that fill the first and last week.
     */
    private final boolean isInThisMonth;
    private final Solar solar;

    public CalendarDate(boolean isInThisMonth, Solar solar) {
        this.isInThisMonth = isInThisMonth;
        this.solar = solar;
    }

    public boolean isInThisMonth() {
        return isInThisMonth;
    }

    public Solar getSolar() {
        return solar;
    }
}
