/*
 * Answer record with ids, a duration in seconds as a string, an int status and answer as a list of
 * strings.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionData_LISTEN_SENTENSE implements Serializable {
    private static final long serialVersionUID = 8228285191827056086L;

    public String task_id;
    public String question_id;
    public String duration_in_sec;
    public int question_status;
    public List<String> answer;
}
