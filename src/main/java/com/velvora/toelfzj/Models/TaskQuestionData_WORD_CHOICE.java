/*
 * Answer record for a word choice, with answer as a list of strings.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionData_WORD_CHOICE implements Serializable {
    private static final long serialVersionUID = 8337186284269594721L;

    public String task_id;
    public String question_id;
    public String duration_in_sec;

    /**
     * Sets only question_status; the ids, the duration and the answer stay null, while the
     * no-argument constructor also leaves the status at 0.
     */
    public TaskQuestionData_WORD_CHOICE(int question_status) {
        this.question_status = question_status;
    }
    public TaskQuestionData_WORD_CHOICE(){

    }
    public int question_status;
    public List<String> answer;
}
