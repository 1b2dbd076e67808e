/*
 * The user's course list plus a lesson_count kept as a string.
 */
package com.velvora.framework.model;

import java.util.List;

public class MyCourseData {
    public List<MyCourseBean> myCourse;
    public String lesson_count;
}
