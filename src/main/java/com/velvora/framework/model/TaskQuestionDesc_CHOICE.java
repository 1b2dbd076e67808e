package com.velvora.framework.model;

import java.io.Serializable;

/**
 * The choice options of a course exercise question (QuestionDesc.options).
 */
public class TaskQuestionDesc_CHOICE implements Serializable {

    public static class QuestionChoiceOption implements Serializable {
        public String select_num;
        public String select_text;
        public int is_right;
    }
}
