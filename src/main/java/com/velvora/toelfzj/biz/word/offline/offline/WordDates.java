package com.velvora.toelfzj.biz.word.offline.offline;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Dates of the word schedule. A group is studied on day 0 (status 1, then 2) and reviewed on
 * days 1, 2, 4, 7 and 15 (status 3 to 7).
 */
public class WordDates {
    private static final int[] DAYS = {0, 0, 0, 1, 2, 4, 7, 15, 15};

    /** Today's date at the given offset from UTC, in hours. */
    public static Date today(Integer timezone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        int offset = timezone == null ? 8 : timezone;
        return Date.valueOf(format.format(new java.util.Date(System.currentTimeMillis() + offset * 3600000L)));
    }

    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return Date.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
    }

    /** The day of the schedule on which a group at this status is reviewed. */
    public static int daysForStatus(Integer status) {
        return status == null || status < 0 || status >= DAYS.length ? 0 : DAYS[status];
    }

    /** Days from this status's review to the last review. */
    public static int remainingDaysForStatus(Integer status) {
        return DAYS[7] - daysForStatus(status);
    }
}
