/*
 * An is_show flag plus a nested holder of one lesson_id.
 */
package com.velvora.framework.model;

public class CourseBell {
    public boolean is_show;
    public Lessons lessons;

    public static class Lessons {
        public String lesson_id;
    }
}
