/*
 * Holds one task's details, both as a mapped object and as a row of the local table TABLE_NAME,
 * whose column names are the COLUMN_ constants. The type nests itself: question_sets holds further
 * TaskDetails, and questions holds TaskQuestion rows. question_set_desc keeps the article content
 * as a raw fastjson JSONObject rather than as a typed bean.
 */
package com.velvora.toelfzj.Models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 获取任务详情
 *
 */
public class TaskDetails implements Serializable {
    private static final long serialVersionUID = -7997778769250009242L;
    public String uid;
    public String task_id;
    public String task_type;
    public String question_set_id;
    public JSONObject question_set_desc;
    /**
     * Child sets of the same type, so one task can carry several question sets, each with its own
     * questions.
     */
    public List<TaskDetails> question_sets;
    public List<TaskQuestion> questions;

    public List<String> wguids;//本次任务单词学习的列表

    public int target_right_question_num;//目标正确个数

    public String need_new_word;//是否需要单词

    /**
     * Accumulated answering time as a long, stored in the used_tiem column.
     */
    public long used_tiem;//答题累计时间

    public static final String TABLE_NAME = "t_task_detail";
    /**
     * Row key of the local table, kept apart from task_id.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_TASK_ID = "task_id";
    public static final String COLUMN_TASK_TYPE = "task_type";

    public static final String COLUMN_WGIDS = "wguids";

    public static final String COLUMN_USED_TIEM = "used_tiem";  //已用时间
    public static final String COLUMN_TARGET_RIGHT_QUESTION_NUM = "target_right_question_num";
    public static final String COLUMN_NEED_NEW_WORD = "need_new_word";

    public static final String COLUMN_QUESTION_SET_ID = "question_set_id";
    public static final String COLUMN_QUESTION_SET_DESC = "question_set_desc";//文章内容

    @Override
    public String toString() {
        // Leaves out wguids, target_right_question_num, need_new_word and used_tiem. Nested sets
        // and questions print through their own toString, so the output grows with the size of the
        // task.
        return "TaskDetails [task_id=" + task_id + ", task_type=" + task_type + ", uid=" + uid
                + ", question_set_id=" + question_set_id + ", question_set_desc="
                + question_set_desc + ", question_sets=" + question_sets + ", questions="
                + questions + "]";
    }

}
