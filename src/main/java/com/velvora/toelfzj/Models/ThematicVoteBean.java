/*
 * Holds one option of a thematic vote as String fields; ThematicVoteData lists these in
 * thematic_vote.
 */
package com.velvora.toelfzj.Models;

public class ThematicVoteBean {

    /** 投票Id */
    private String thematic_vote_id;

    /** 投票内容 */
    private String content;

    /** 投票百分比 */
    private String vote_percent;

    /** 是否选择 */
    private String is_choice;

    public String getThematic_vote_id() {
        return thematic_vote_id;
    }

    public void setThematic_vote_id(String thematic_vote_id) {
        this.thematic_vote_id = thematic_vote_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the percentage as the raw String it was set with; nothing here parses it or checks
     * that it lies between 0 and 100.
     */
    public String getVote_percent() {
        return vote_percent;
    }

    public void setVote_percent(String vote_percent) {
        this.vote_percent = vote_percent;
    }

    /**
     * is_choice is a String, not a boolean, so callers compare it against the values the data
     * carries instead of testing it directly.
     */
    public String getIs_choice() {
        return is_choice;
    }

    public void setIs_choice(String is_choice) {
        this.is_choice = is_choice;
    }

    @Override
    public String toString() {
        return "ThematicVoteBean [thematic_vote_id=" + thematic_vote_id
                + ", content=" + content + ", vote_percent=" + vote_percent
                + ", is_choice=" + is_choice + "]";
    }

}
