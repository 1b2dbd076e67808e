/*
 * Field holder for one question's answer detail: stem, text, explanation, level, order, a
 * PptQuestionOptions list and my_check. Every field except options is a string.
 */
package com.velvora.framework.model;

import java.util.List;

public class AnswerDetailData {
    public String status;
    public String choice_type;
    public List<PptQuestionOptions> options;
    public String paragraph_num;
    public String question_explanation;
    public String question_level;
    public String question_order;
    public String question_stem;
    public String question_text;
    public String question_id;
    public String source;
    public String my_check;
}
