/*
 * Pairs a WordHomeData with review-group data held as an unparsed String; both are set in the
 * constructor, can be replaced by setters, and are never checked for null.
 */
package com.velvora.toelfzj.Models;

public class WordListEvent {

    private WordHomeData wordHomeData;
    private String reviewGroupData;

    public WordListEvent(WordHomeData wordHomeData, String reviewGroupData) {
        this.wordHomeData = wordHomeData;
        this.reviewGroupData = reviewGroupData;
    }

    public WordHomeData getWordHomeData() {
        return wordHomeData;
    }

    public void setWordHomeData(WordHomeData wordHomeData) {
        this.wordHomeData = wordHomeData;
    }

    public String getReviewGroupData() {
        return reviewGroupData;
    }

    public void setReviewGroupData(String reviewGroupData) {
        this.reviewGroupData = reviewGroupData;
    }
}
