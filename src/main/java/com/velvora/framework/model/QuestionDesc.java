/*
 * A course exercise question whose type, voice, stem, text, explanation, status and my_check are
 * all strings. Its options reuse TaskQuestionDesc_CHOICE.QuestionChoiceOption, and like that
 * option type the class is Serializable.
 */
package com.velvora.framework.model;

import com.velvora.framework.model.TaskQuestionDesc_CHOICE.QuestionChoiceOption;

import java.io.Serializable;
import java.util.List;

public class QuestionDesc implements Serializable {
    public String question_id;
    public String question_type;
    public String question_voice;
    public String question_stem;
    public String question_text;
    public String question_explanation;
    public String status;
    public String my_check;
    public List<QuestionChoiceOption> options;
}
