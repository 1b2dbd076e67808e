/*
 * Immutable carrier of a single text string fixed at construction.
 */
package com.velvora.framework.event;

public class CourseTextEvent {
    public final String text;

    public CourseTextEvent(String text) {
        this.text = text;
    }

}
