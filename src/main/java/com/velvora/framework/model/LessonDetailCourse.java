/*
 * The course part of a lesson detail (LessonDetailData.course): three strings without logic.
 */
package com.velvora.framework.model;

public class LessonDetailCourse {
    public String course_id;
    public String course_name;
    public String expiry_time;
}
