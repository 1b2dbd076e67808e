/*
 * Answer record whose answer is one string, alongside the ids, a duration in seconds and a status.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TaskQuestionData_TRANSLATE implements Serializable {
    private static final long serialVersionUID = -8523240981245642579L;

    public String task_id;
    public String question_id;
    public String duration_in_sec;
    public int question_status;
    public String answer;
}
