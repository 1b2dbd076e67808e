/*
 * Answer record for one question: task and question ids, the time spent in seconds as a string, an
 * int status and one free-text answer.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TaskQuestionData_FANTING implements Serializable {
    private static final long serialVersionUID = 7520971342940732867L;

    public String task_id;
    public String question_id;
    public String duration_in_sec;
    public int question_status;
    public String answer;
}
