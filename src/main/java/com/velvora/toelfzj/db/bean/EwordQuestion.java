/*
 * Holds one row of e_word_question in plain fields, each with a getter and a setter that stores
 * its argument unchanged. word_id links the question to an Eword.
 */
package com.velvora.toelfzj.db.bean;

/**
 * A question on a word, table e_word_question).
 */
public class EwordQuestion {
    private int word_id;
    /**
     * A bare int; no set of question types is defined here.
     */
    private int question_type;
    private int question_id;
    /**
     * The questions are kept as one raw string and are not parsed here.
     */
    private String questions;
    private String create_time;
    private String update_time;

    public int getWord_id() {
        return word_id;
    }

    public void setWord_id(int word_id) {
        this.word_id = word_id;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
