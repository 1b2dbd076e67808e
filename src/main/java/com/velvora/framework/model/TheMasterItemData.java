/*
 * The teacher behind a TheMasterBean: id, name, image, course click count, years, background and a
 * list of TheMasterCourse. Every getter returns its public field unchanged, and getCourses returns
 * the list itself rather than a copy, so a change made through either is shared. Counts stay
 * strings, and courses is null unless set.
 */
package com.velvora.framework.model;

import java.util.List;

public class TheMasterItemData {
    public String id;
    public String teacher_name;
    public String teacher_med_image;
    public String teacher_course_click_num;
    public String teacher_years;
    public String teacher_background;
    public List<TheMasterCourse> courses;

    public String getId() {
        return id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTeacher_med_image() {
        return teacher_med_image;
    }

    public String getTeacher_course_click_num() {
        return teacher_course_click_num;
    }

    public String getTeacher_years() {
        return teacher_years;
    }

    public String getTeacher_background() {
        return teacher_background;
    }

    public List<TheMasterCourse> getCourses() {
        return courses;
    }
}
