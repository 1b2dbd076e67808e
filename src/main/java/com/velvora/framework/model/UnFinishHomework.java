/*
 * One course name with its unfinished lessons as UnFinishLesson entries.
 */
package com.velvora.framework.model;

import java.util.List;

public class UnFinishHomework {
    public String course_name;
    public List<UnFinishLesson> lesson;
}
