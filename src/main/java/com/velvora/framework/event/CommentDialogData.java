package com.velvora.framework.event;

/**
 * Asks the course screens to offer the rating dialog for the lesson that was played (id).
 */
public class CommentDialogData {
    private final String id;

    public CommentDialogData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The id that the rating dialog sends as lesson_id: the played lesson's. */
    public String getCourseId() {
        return id;
    }
}
