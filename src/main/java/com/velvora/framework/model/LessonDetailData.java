/*
 * Joins the lesson and course parts of a lesson detail with a question count kept as a string.
 */
package com.velvora.framework.model;

public class LessonDetailData {
    public LessonDetailLesson lesson;
    public LessonDetailCourse course;
    public String question_num;
}
