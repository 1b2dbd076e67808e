/*
 * One course in MyCourseData.myCourse: its id, name, image and status strings, with no logic.
 */
package com.velvora.framework.model;

public class MyCourseBean {
    public String course_id;
    public String course_name;
    public String course_img;
    public String next_time;
    public String is_refunded;
    public String is_three;
    public String progress;
}
