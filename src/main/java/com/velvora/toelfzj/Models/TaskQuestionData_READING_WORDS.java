/*
 * Answer record with ids, a duration and a status, but with no answer field.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TaskQuestionData_READING_WORDS implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Fills every field; the one-argument form below sets only question_status and leaves the ids
     * and the duration null.
     */
    public TaskQuestionData_READING_WORDS(int question_status, String task_id, String question_id, String duration_in_sec) {
        this.question_status = question_status;
        this.task_id = task_id;
        this.question_id = question_id;
        this.duration_in_sec = duration_in_sec;
    }

    public TaskQuestionData_READING_WORDS(int question_status) {
        this.question_status = question_status;
    }
    public String task_id;
    public String question_id;
    public String duration_in_sec;
    public int question_status;
}
