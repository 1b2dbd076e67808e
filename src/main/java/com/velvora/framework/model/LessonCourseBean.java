/*
 * One lesson row of a course list, held in LessonListCourse.lesson. click_count is the only int;
 * every other field is a string that is null unless set.
 */
package com.velvora.framework.model;

public class LessonCourseBean {
    public String lesson_id;
    public String lesson_name;
    public String lesson_progress;
    public String unlock_type;
    public String unlock_time;
    public String time;
    public int click_count;
    public String question_num;
    public String size;
    public String long_time;
}
