/*
 * Wraps a list of EasyLabCourseBean entries, which getCourse returns as is.
 */
package com.velvora.framework.model;

import java.util.List;

public class EasyLabData {
    public List<EasyLabCourseBean> course;

    public List<EasyLabCourseBean> getCourse() {
        return course;
    }
}
