/*
 * One question of a task, used both as a mapped object and as a row of the local table TABLE_NAME,
 * with a COLUMN_ constant for each stored field. question_desc and question_data stay raw fastjson
 * JSONObjects, so this one row class can hold any question type. The TaskQuestionDesc_ and
 * TaskQuestionData_ classes describe typed shapes for that content.
 */
package com.velvora.toelfzj.Models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 具体的问题信息表
 *
 */
public class TaskQuestion implements Serializable {
    private static final long serialVersionUID = 3612112448837168746L;
    public String uid;
    public String task_id;
    public String question_set_id;
    public String question_id;
    public String question_type;
    /**
     * Whether the question was answered right; the column constant COLUMN_QUESTION_ISRIGTH uses
     * the same spelling as this field.
     */
    public boolean question_isrigth;
    public JSONObject question_desc;
    public JSONObject question_data;

    public static final String TABLE_NAME = "t_task_question";
    /**
     * Row key of the local table, kept apart from question_id.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_TASK_ID = "task_id";
    public static final String COLUMN_QUESTION_ID = "question_id";
    public static final String COLUMN_QUESTION_SET_ID = "question_set_id";
    public static final String COLUMN_QUESTION_TYPE = "question_type";
    public static final String COLUMN_QUESTION_ISRIGTH = "question_isrigth";
    public static final String COLUMN_QUESTION_DESC = "question_desc";
    public static final String COLUMN_QUESTION_DATA = "question_data";


    @Override
    public String toString() {
        // Prints both JSON objects in full, so the output grows with the question content.
        return "TaskQuestion{" +
                "uid='" + uid + '\'' +
                ", task_id='" + task_id + '\'' +
                ", question_id='" + question_id + '\'' +
                ", question_set_id='" + question_set_id + '\'' +
                ", question_type='" + question_type + '\'' +
                ", question_isrigth=" + question_isrigth +
                ", question_desc=" + question_desc +
                ", question_data=" + question_data +
                '}';
    }
}
