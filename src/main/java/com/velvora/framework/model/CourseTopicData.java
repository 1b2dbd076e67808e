/*
 * Pairs a list of CourseTopicBean courses with one TeacherTopicBean topic, each exposed through a
 * getter.
 */
package com.velvora.framework.model;

import java.util.List;

public class CourseTopicData {
    public List<CourseTopicBean> course;
    public TeacherTopicBean topic;

    public List<CourseTopicBean> getCourse() {
        return course;
    }

    public TeacherTopicBean getTopic() {
        return topic;
    }
}
