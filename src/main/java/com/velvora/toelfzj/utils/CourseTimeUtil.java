package com.velvora.toelfzj.utils;

/**
 * Whether a live course is on, from its start and end times in epoch seconds.
 */
public class CourseTimeUtil {

    /** nowSeconds within [start, end]; false when a time is missing or not a number. */
    public static boolean isInCourseTime(long nowSeconds, String start, String end) {
        try {
            return nowSeconds >= Long.parseLong(start.trim()) && nowSeconds <= Long.parseLong(end.trim());
        } catch (Exception e) {
            return false;
        }
    }
}
