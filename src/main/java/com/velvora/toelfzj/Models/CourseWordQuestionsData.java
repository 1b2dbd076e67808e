/*
 * Serializable word question package: a package name and the CourseQuestionWord items in it, in
 * the order received.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class CourseWordQuestionsData implements Serializable {

  /*
    "data": {
        "package_name": "Text 1 1",
        "question_word": []
    }
  */

    private String package_name;
    /**
     * getQuestion_word returns this list itself, so callers that edit it change this object.
     */
    private List<CourseQuestionWord> question_word;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public List<CourseQuestionWord> getQuestion_word() {
        return question_word;
    }

    public void setQuestion_word(List<CourseQuestionWord> question_word) {
        this.question_word = question_word;
    }

    @Override
    public String toString() {
        // Prints the package name quoted, then each word through its own toString.
        return "CourseWordQuestionsData{" +
                "package_name='" + package_name + '\'' +
                ", question_word=" + question_word +
                '}';
    }
}
