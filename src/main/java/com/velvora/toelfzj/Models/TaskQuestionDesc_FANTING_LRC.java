/*
 * Typed question_desc for a listening piece with lyrics. It holds the content, the voice, two
 * titles, a category, a classification object and a timed list of lyric lines, each line with
 * Chinese and English text. Both nested classes are non-static inner classes, so building one
 * needs an enclosing TaskQuestionDesc_FANTING_LRC instance.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionDesc_FANTING_LRC implements Serializable {
    private static final long serialVersionUID = 982635271674380037L;

    public String question_content;
    public String question_voice;
    public String question_title_en;
    public String question_title;

    public String question_category;
    public QuestionClassify question_classify ;
    public List<QuestionLrc> question_lrc;//歌词，分中文与英文

    public class QuestionLrc implements Serializable {
        public String lrc_ch;
        public String lrc_en;
        /**
         * The time of each line is kept as a string, so any parsing into a position falls to the
         * caller.
         */
        public String lrc_time;
        @Override
        public String toString() {
            return "QuestionLrc{" +
                    "lrc_ch='" + lrc_ch + '\'' +
                    ", lrc_en='" + lrc_en + '\'' +
                    ", lrc_time='" + lrc_time + '\'' +
                    '}';
        }
    }
    /**
     * A classification with two name fields, a type and an id, all as strings.
     */
    public class QuestionClassify implements Serializable {
        public String class_name;
        public String class_name_en;
        public String class_type;
        public String id;
    }

    @Override
    public String toString() {
        // question_classify prints in the default Object form, because QuestionClassify has no
        // toString, while the lyric lines print field by field.
        return "TaskQuestionDesc_FANTING_LRC{" +
                "question_content='" + question_content + '\'' +
                ", question_voice='" + question_voice + '\'' +
                ", question_title_en='" + question_title_en + '\'' +
                ", question_title='" + question_title + '\'' +
                ", question_category='" + question_category + '\'' +
                ", question_classify=" + question_classify +
                ", question_lrc=" + question_lrc +
                '}';
    }
}
