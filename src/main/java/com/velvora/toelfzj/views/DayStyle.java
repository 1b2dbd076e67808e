package com.velvora.toelfzj.views;

import java.util.Calendar;

/** The weekdays of a calendar's header columns. */
public class DayStyle {

    private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /** The Calendar weekday (SUNDAY..SATURDAY) of column index when the week starts on firstDayOfWeek. */
    public static int getWeekDay(int index, int firstDayOfWeek) {
        return (firstDayOfWeek - Calendar.SUNDAY + index) % 7 + Calendar.SUNDAY;
    }

    static String getWeekDayName(int weekDay) {
        return NAMES[weekDay - Calendar.SUNDAY];
    }
}
