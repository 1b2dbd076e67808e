/*
 * Serializable word question: the word, two phonetic strings, answer options, example instances
 * and meanings. Getters return the stored lists themselves, so edits made through them change this
 * object.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class CourseQuestionWord implements Serializable {

    /**
     * en_phonetic and phonetic are separate values; nothing here relates or converts one to the
     * other.
     */
    private String en_phonetic;
    /**
     * Options in the order received; each carries its own is_right marker, so this class holds no
     * answer index.
     */
    private List<CourseWordOptions> options;
    private String phonetic;
    private String word;
    private List<CourseWordInstance> word_instance;
    private List<CourseWordMeaning> word_meaning;

    public String getEn_phonetic() {
        return en_phonetic;
    }

    public void setEn_phonetic(String en_phonetic) {
        this.en_phonetic = en_phonetic;
    }

    public List<CourseWordOptions> getOptions() {
        return options;
    }

    public void setOptions(List<CourseWordOptions> options) {
        this.options = options;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<CourseWordInstance> getWord_instance() {
        return word_instance;
    }

    public void setWord_instance(List<CourseWordInstance> word_instance) {
        this.word_instance = word_instance;
    }

    public List<CourseWordMeaning> getWord_meaning() {
        return word_meaning;
    }

    public void setWord_meaning(List<CourseWordMeaning> word_meaning) {
        this.word_meaning = word_meaning;
    }

    @Override
    public String toString() {
        // Builds one line with quoted string fields and the lists' own toString output, so options
        // print through CourseWordOptions.toString.
        return "CourseQuestionWord{" +
                "en_phonetic='" + en_phonetic + '\'' +
                ", options=" + options +
                ", phonetic='" + phonetic + '\'' +
                ", word='" + word + '\'' +
                ", word_instance=" + word_instance +
                ", word_meaning=" + word_meaning +
                '}';
    }
}
