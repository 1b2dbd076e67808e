/*
 * Answer record holding only an int status and a list of answer strings, with no task or question
 * ids.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionData_SINGLE_CHOICE implements Serializable {
    private static final long serialVersionUID = 7520971342940732867L;

   public int question_status;
    public List<String> answer;
}
