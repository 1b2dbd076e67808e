/*
 * One unfinished lesson: its id, its name and a progress string.
 */
package com.velvora.framework.model;

public class UnFinishLesson {
    public String lesson_id;
    public String lesson_name;
    public String lesson_progress;
}
