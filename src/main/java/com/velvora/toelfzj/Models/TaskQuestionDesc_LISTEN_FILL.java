/*
 * Typed question_desc for a fill question: the answer keys, question_text and
 * question_text_origin, the voice and an explanation.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionDesc_LISTEN_FILL implements Serializable {
    private static final long serialVersionUID = 5783122246718227970L;

    public List<String> key;
    public String question_text;
    public String question_text_origin;
    public String question_voice;

    public String question_explanation;



}
