/*
 * A course id and start string, with countleft and start_time kept as longs.
 */
package com.velvora.framework.model;

public class UserCourseData {
    public String course_id;
    public String course_start;
    public long countleft;
    public long start_time;
}
