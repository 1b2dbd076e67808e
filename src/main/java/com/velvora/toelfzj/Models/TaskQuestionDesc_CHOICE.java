/*
 * Typed question_desc for a choice question: the key answers, text, stem, voice, choice type,
 * explanation and the list of options.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionDesc_CHOICE implements Serializable {
    private static final long serialVersionUID = 1521030473062264292L;

    public List<String> key;
    public String question_text;
    public String question_stem;
    public String question_voice;

    public String choice_type;
    public String question_explanation;
    public List<QuestionChoiceOption> options;


    /**
     * A non-static inner class, so each option belongs to an enclosing instance; is_right is an
     * int flag on each option.
     */
    public class QuestionChoiceOption implements Serializable {
        public String select_num;
        public String select_text;
        public int is_right;
    }
}
