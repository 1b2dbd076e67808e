/*
 * One homework question entry with four string fields and no logic; LessonDetailLesson holds a
 * list of these.
 */
package com.velvora.framework.model;

public class HomeworkBean {
    public String question_id;
    public String question_type;
    public String question_stem;
    public String status;
}
