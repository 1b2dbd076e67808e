package com.velvora.framework.event;

/**
 * Asks the course screens to offer the rating dialog after a lesson (id). The rating is sent for
 * that lesson (UserRequest.submitEvaluation's lesson_id).
 */
public class CommentDialogData {
    private final String id;

    public CommentDialogData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The id the rating dialog sends: the lesson's. */
    public String getCourseId() {
        return id;
    }
}
