/*
 * Typed question_data for the SVO type: ids, duration, status, and a list of QuestionSvoAnswer
 * entries in place of plain strings.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

/**
 * SVO question_data数据传值信息表
 *
 */
public class TaskQuestionData_SVO implements Serializable {
    private static final long serialVersionUID = 974629812494707428L;

    public String task_id;
    public String question_id;
    public String duration_in_sec;
    public int question_status;
    public List<QuestionSvoAnswer> answer;
}
