package com.velvora.framework.model;

/**
 * Question types of the after-class exercise, by the question_type the server sends.
 */
public enum KeHouQuestionType {
    LISTENING_SIMPLE_CHOICE("LISTENING_SIMPLE_CHOICE"),
    LISTENING_INTENSIVE("LISTENING_INTENSIVE"),
    READING_SIMPLE_CHOICE("READING_SIMPLE_CHOICE"),
    READING_INTENSIVE("READING_INTENSIVE"),
    SIMPLE_INTENSIVE("SIMPLE_INTENSIVE");

    private final String question_type;

    KeHouQuestionType(String question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_type() {
        return question_type;
    }
}
