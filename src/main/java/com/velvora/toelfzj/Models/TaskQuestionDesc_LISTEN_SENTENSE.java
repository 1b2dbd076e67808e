/*
 * Typed question_desc for a sentence listening question, shaped like TaskQuestionDesc_CHOICE but
 * with no key list.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionDesc_LISTEN_SENTENSE implements Serializable {
    private static final long serialVersionUID = 5854727684863640175L;

    public String question_text;
    public String question_stem;
    public String question_voice;

    public String choice_type;
    public String question_explanation;
    public List<QuestionSentenseOption> options;

    /**
     * Each option has a number, a text and an int is_right flag; as an inner class it needs an
     * enclosing instance.
     */
    public class QuestionSentenseOption implements Serializable {
        public String select_num;
        public String select_text;
        public int is_right;
    }
}
