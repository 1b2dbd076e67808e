/*
 * Typed question_desc for the SVO type: the text, an explanation, options that hold only their
 * text, and keys that pair an answer_type with an answer_value.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionDesc_SVO implements Serializable {
    private static final long serialVersionUID = -1495351093608475721L;

    public String question_text;
    public List<QuestionSvoKey> key ;
    public List<QuestionSvoOption> options;
    public String question_explanation;

      /**
       * Both parts of a key are free strings, with no fixed set of answer types declared here.
       */
      public class QuestionSvoKey implements Serializable {
        public String answer_type;
        public String answer_value;
    }
    public class QuestionSvoOption implements Serializable {
        public String select_text;
    }
}
