/*
 * Holds the lessons of a course as a list of LessonCourseBean.
 */
package com.velvora.framework.model;

import java.util.List;

public class LessonListCourse {
    public List<LessonCourseBean> lesson;
}
