/*
 * The middle level of the lesson list: the rows are reached through
 * LessonListResponse.data.course.lesson.
 */
package com.velvora.framework.model;

public class LessonListData {
    public LessonListCourse course;
}
