/*
 * Answer record with the same layout as the other TaskQuestionData_ classes, except that answer is
 * a list of strings.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionData_LISTEN_FILL implements Serializable {
    private static final long serialVersionUID = 5854497451196886905L;

    public String task_id;
    public String question_id;
    public String duration_in_sec;
    public int question_status;
    public List<String> answer;
}
