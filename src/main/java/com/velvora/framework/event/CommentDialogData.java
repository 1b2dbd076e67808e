package com.velvora.framework.event;

/**
 * Asks the course screens to offer the rating dialog for a lesson (id) or a course.
 */
public class CommentDialogData {
    private final String id;
    private String courseId;

    public CommentDialogData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }
}
