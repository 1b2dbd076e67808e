/*
 * Four strings for a lesson's status, message, location and type, with no logic.
 */
package com.velvora.framework.model;

public class LessonLessonData {
    public String lesson_status;
    public String lesson_msg;
    public String location;
    public String lesson_type;
}
