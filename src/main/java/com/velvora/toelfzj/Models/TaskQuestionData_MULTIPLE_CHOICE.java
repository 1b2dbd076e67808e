/*
 * Answer record for a multiple-choice question, with answer as a list of strings next to the ids,
 * the duration and the status.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionData_MULTIPLE_CHOICE implements Serializable {
    private static final long serialVersionUID = 7520971342940732867L;

    public String task_id;
    public String question_id;
    public String duration_in_sec;
    public int question_status;
    public List<String> answer;

    @Override
    public String toString() {
        // Shows only the status and the answer; the ids and the duration are left out.
        return "TaskQuestionData_MULTIPLE_CHOICE [question_status=" + question_status
                + ", answer=" + answer + "]";
    }
}
