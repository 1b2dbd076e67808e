/*
 * The lesson part of a lesson detail. Besides its status and post strings, it holds the lesson's
 * questions as a list of HomeworkBean, which is null unless set.
 */
package com.velvora.framework.model;

import java.util.List;

public class LessonDetailLesson {
    public String lesson_name;
    public String lesson_status;
    public String homework_type;
    public String post_id;
    public String post_text;
    public String is_post;
    public String size;
    public String time;
    public List<HomeworkBean> question;
}
