/*
 * Static helpers that format and parse dates with SimpleDateFormat. They build a new formatter on
 * each call, in the device's default time zone and locale. When an input string cannot be parsed,
 * each parsing method catches the failure and returns an empty string, 0, or the value for the
 * current date.
 */
package com.velvora.toelfzj.utils;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class DateUtils {

    /**
     * Parses fromDate with fromPattern and writes it out again with toPattern; empty input, or
     * text that fromPattern cannot parse, yields "".
     */
    public static String formatDate(String fromDate, String fromPattern,
                                    String toPattern) {
        SimpleDateFormat df1 = new SimpleDateFormat(fromPattern);

        String toDate = "";
        if (TextUtils.isEmpty(fromDate)) {
            return toDate;
        }
        try {
            Date date = df1.parse(fromDate);
            SimpleDateFormat df2 = new SimpleDateFormat(toPattern);
            toDate = df2.format(date);
        } catch (ParseException e) {
        }
        return toDate;
    }

    public static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    public static int currentSecond() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.SECOND);
    }

    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * Reads the RFC 822 offset and keeps the sign and hour digits: "+0800" gives 8 and "-0530"
     * gives -5, so the minutes are dropped. Text shorter than three characters falls back to 8.
     */
    public static int timeZoneOffset(){
        SimpleDateFormat format = new SimpleDateFormat("Z");
        String timeZone = format.format(new Date());

        String value = "8";
        if(timeZone.length()>= 3){
            String temp = timeZone.substring(0,1);
            value = timeZone.substring(1,3);
            if("-".equals(temp)){
                value = temp+value;
            }
        }
        return Integer.parseInt(value);
    }

    /**
     * Day of the month as two digits, zero-padded below 10, so 7 becomes "07".
     */
    public static String dayOfMonth(){
        Calendar c = Calendar.getInstance();
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        if (dayOfMonth < 10)
            return "0" + dayOfMonth;
        else
            return dayOfMonth + "";
    }

    /**
     * The same two-digit day, taken from a "yyyy-MM-dd" string; if that string cannot be parsed,
     * today's day is returned instead.
     */
    public static String dayOfMonthOf(String dateStr){
        try{
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            c.setTime(sdf.parse(dateStr));

            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            if (dayOfMonth < 10)
                return "0" + dayOfMonth;
            else
                return dayOfMonth + "";
        }catch (Exception e){
            LogUtil.logException(e);
            return  dayOfMonth();
        }
    }

    /**
     * Month abbreviation followed directly by the year with no space, from a "yyyy-MM-dd" string;
     * unparsable input falls back to the current month and year.
     */
    public static String monthYearOf(String dateStr){
        try{
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            c.setTime(sdf.parse(dateStr));

            // Calendar.MONTH is zero-based, so 1 is added to match monthAbbreviation's 1 to 12
            // range.
            int month = c.get(Calendar.MONTH)+1;
            int year = c.get(Calendar.YEAR);
            return DateUtils.monthAbbreviation(month) + year;
        }catch (Exception e){
            LogUtil.logException(e);
            return  monthYear();
        }
    }

    public static String monthYear(){
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH)+1;
        int year = c.get(Calendar.YEAR);
        return DateUtils.monthAbbreviation(month) + year;
    }

    /**
     * Parses "yyyy-MM" and returns the month as 1 to 12; on a parse failure month stays -1, so the
     * result is 0.
     */
    public static int monthIndexOf(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        int month = -1;
        try {
            Date date = sdf.parse(dateStr);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            month = c.get(Calendar.MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return month + 1;
    }

    public static String formatNow(String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    /**
     * Maps 1 to 12 to English abbreviations ending in a period; any other value gives an empty
     * string.
     */
    public static String monthAbbreviation(int month){
        String monthStr = "";
        if(1 == month){
            monthStr = "Jan.";
        }else if(2 == month){
            monthStr = "Feb.";
        }else if(3 == month){
            monthStr = "Mar.";
        }else if(4 == month){
            monthStr = "Apr.";
        }else if(5 == month){
            monthStr = "May.";
        }else if(6 == month){
            monthStr = "June.";
        }else if(7 == month){
            monthStr = "July.";
        }else if(8 == month){
            monthStr = "Aug.";
        }else if(9 == month){
            monthStr = "Sept.";
        }else if(10 == month){
            monthStr = "Oct.";
        }else if(11 == month){
            monthStr = "Nov.";
        }else if(12 == month){
            monthStr = "Dec.";
        }

        return monthStr;
    }

    /**
     * 日期比较
     * @return 结束日期减开始日期的天数，解析失败时为0
     */
    public static int daysBetween(String startDateString,String endDateString){
        int between = 0;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(startDateString));
            long starTime = cal.getTimeInMillis();

            cal.setTime(sdf.parse(endDateString));
            long endTime = cal.getTimeInMillis();

            // Truncating division by the milliseconds in a day: dates three days apart give 3, and
            // an end before the start gives a negative count.
            long between_days= (endTime - starTime)/(1000*3600*24);

            // The value is converted through a string, so a long outside int range throws
            // NumberFormatException; the catch below then leaves the result at 0.
            between = Integer.parseInt(String.valueOf(between_days));
        }catch (Exception e){
            LogUtil.logException(e);
        }
        return between;
    }

    /**
     * Picks a display form by comparing with now: the same calendar day gives "HH:mm", another day
     * of the same year gives "MM-dd", and another year gives "yy-MM-dd". Empty or unparsable input
     * gives "".
     */
    public static String friendlyTime(String dateString){
        String friendlyTime = "";
        try{
            if(TextUtils.isEmpty(dateString)){
                return friendlyTime;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(dateString));
            Calendar now = Calendar.getInstance();
            if(cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == now.get(Calendar.MONTH) && cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)){
                friendlyTime=new SimpleDateFormat("HH:mm").format(sdf.parse(dateString));
            }else if(cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) && (cal.get(Calendar.MONTH) != now.get(Calendar.MONTH) || cal.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH))){
                friendlyTime=new SimpleDateFormat("MM-dd").format(sdf.parse(dateString));
            }else if(cal.get(Calendar.YEAR) != now.get(Calendar.YEAR)){
                friendlyTime=new SimpleDateFormat("yy-MM-dd").format(sdf.parse(dateString));
            }
        }catch (Exception e){
        }
        return friendlyTime;
    }

    /**
     * Milliseconds since the epoch for a "yyyy-MM-dd HH:mm:ss" string, or 0 if it cannot be
     * parsed.
     */
    public static long parseTimeMillis(String datetime){
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(datetime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Timestamp extends Date, so it formats directly; the time of day is dropped.
     */
    public static String formatTimestamp(Timestamp ts){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(ts);
    }

    /**
     * Takes a duration in seconds. An hour or more gives hours and minutes, so 3725 gives 1 hour 2
     * minutes. Under an hour gives whole minutes with a floor of 1, so 30 seconds shows as 1
     * minute.
     */
    public static String formatDuration(long time) {
        long hour = time / 3600;
        long minute = (time % 3600) / 60;
        long second = (time % 3600) % 60;
        if (hour > 0) {
            return hour + "小时" + minute + "分钟";
        }
        if (minute < 1) {
            minute = 1;
        }
        return minute + "分钟";
    }
}
