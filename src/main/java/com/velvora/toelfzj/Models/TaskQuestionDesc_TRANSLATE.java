/*
 * Typed question_desc holding only the question text and its explanation.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TaskQuestionDesc_TRANSLATE implements Serializable {
    private static final long serialVersionUID = -229190066846023602L;

    public String question_text;
    public String question_explanation;
}
