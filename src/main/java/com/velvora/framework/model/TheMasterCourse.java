/*
 * One course of a teacher in TheMasterItemData.courses: an id and a logo string.
 */
package com.velvora.framework.model;

public class TheMasterCourse {
    public String course_id;
    public String logo;

    public String getCourse_id() {
        return course_id;
    }

    public String getLogo() {
        return logo;
    }
}
