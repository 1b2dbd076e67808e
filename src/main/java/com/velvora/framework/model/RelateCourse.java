/*
 * One related course: mark is an int, and the other fields are strings.
 */
package com.velvora.framework.model;

public class RelateCourse {
    public String course_id;
    public String course_name;
    public String course_img;
    public String teacher_header;
    public String teacher_nickname;
    public int mark;
}
