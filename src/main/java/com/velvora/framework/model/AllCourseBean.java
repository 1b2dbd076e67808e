/*
 * Plain pair of course id and course name strings.
 */
package com.velvora.framework.model;

public class AllCourseBean {
    public String course_id;
    public String course_name;
}
