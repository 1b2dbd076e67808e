/*
 * The unfinished homework grouped by course, plus a lesson_count kept as a string.
 */
package com.velvora.framework.model;

import java.util.List;

public class UnFinishData {
    public List<UnFinishHomework> homework;
    public String lesson_count;
}
