/*
 * One course of a teacher: its id, logo and play_times, all strings, each with a getter that
 * returns the public field.
 */
package com.velvora.framework.model;

public class TeacherCourseData {
    public String course_id;
    public String logo;
    public String play_times;

    public String getCourse_id() {
        return course_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getPlay_times() {
        return play_times;
    }
}
