/*
 * An is_live string plus a list of CourseBell entries.
 */
package com.velvora.framework.model;

import java.util.List;

public class CourseRedData {
    public String is_live;
    public List<CourseBell> courses;
}
