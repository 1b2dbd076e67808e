/*
 * Typed question_desc holding a list of word questions, each nesting its own question_data and
 * question_desc, so one entry carries a full item. Every nested level is a non-static inner class,
 * so instances chain up to an enclosing object. The inner QuestionDesc adds the word, two phonetic
 * forms, the meanings and the example instances next to the choice options.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionDesc_WORD_CHOICE implements Serializable {
    private static final long serialVersionUID = 982635271674380037L;


    public List<QuestionWords> questions;

    public class QuestionWords implements Serializable {
        public String question_id;
        public String question_type;
        public QuestionData question_data;
        public QuestionDesc question_desc;

        public class QuestionData implements Serializable {
            /**
             * Here the status and the answer are strings, unlike the int question_status of the
             * TaskQuestionData_ classes.
             */
            public String question_status;
            public String answer;

        }
        public class QuestionDesc implements Serializable {
            public String choice_type;
            public String question_explanation;
            public List<QuestionChoiceWordOption> options;
            public List<QuestionWordInstance> word_instance;
            public List<QuestionWordMeaning> word_meaning;
            public String phonetic;
            public String en_phonetic;
            public String word;




            public class QuestionChoiceWordOption implements Serializable {
                public String select_num;
                public String select_text;

                public int is_right;
            }

            /**
             * One meaning, tagged with a language and a part of speech through lang and pos.
             */
            public class QuestionWordMeaning implements Serializable {
                public String lang;
                public String pos;
                public String text;

            }

            /**
             * An example that pairs an origin text with its translation, tagged by lang.
             */
            public class QuestionWordInstance implements Serializable {
                public String lang;
                public String origin;
                public String translation;
            }
        }


    }
}
