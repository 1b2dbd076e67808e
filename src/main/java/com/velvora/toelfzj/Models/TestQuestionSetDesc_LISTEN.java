/*
 * Listening description for a test: the question voice and two titles, question_title_en and
 * question_title_cn.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 题目text信息 添加听力配置解析信息
 *
 */
public class TestQuestionSetDesc_LISTEN implements Serializable {
    private static final long serialVersionUID = 5854497451196886905L;

    public String question_voice;
    public String question_title_en;
    public String question_title_cn;

    @Override
    public String toString() {
        // Prints all three fields inside brackets for logging.
        return "TestQuestionSetDesc_LISTEN ["
                + "question_voice=" + question_voice
                + ", question_title_en=" + question_title_en
                + ", question_title_cn=" + question_title_cn
                + "]";
    }
}
