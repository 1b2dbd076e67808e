/*
 * A question attached to a PPT page. Its options are PptQuestionOptions, and its stem, text,
 * explanation, level, order and paragraph number are all strings. Both this class and its option
 * type implement Serializable.
 */
package com.velvora.framework.model;

import java.io.Serializable;
import java.util.List;

public class PptQuestion implements Serializable {
    public String question_id;
    public String source;
    public String choice_type;
    public List<PptQuestionOptions> options;
    public String paragraph_num;
    public String question_explanation;
    public String question_level;
    public String question_order;
    public String question_stem;
    public String question_text;
    public String my_check;
}
