/*
 * Describes one thematic vote: header fields shaped like those of ThematicSiftData, plus
 * vote_state, vote_type and the list of ThematicVoteBean options. Every scalar, counts and state
 * included, is a String, and each setter just stores its argument, so any checking or parsing
 * falls to the callers.
 */
package com.velvora.toelfzj.Models;

import java.util.ArrayList;

public class ThematicVoteData {

    /** 专题ID */
    private String thematic_id;

    /** 专题名称 */
    private String name;

    /** 专题标题 */
    private String title;

    /** 专题简介 */
    private String synopsis;

    /**
     * Stored and returned unchanged; like the other scalars it is null when never set.
     */
    private String android_img;

    /** 浏览量 */
    private String browse_num;

    /** 评论量 */
    private String thematic_num;

    /** 投票状态 */
    private String vote_state;

    /** 投票类型 */
    private String vote_type;

    /** 投票 */
    private ArrayList<ThematicVoteBean> thematic_vote;

    public String getThematic_id() {
        return thematic_id;
    }

    public void setThematic_id(String thematic_id) {
        this.thematic_id = thematic_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getAndroid_img() {
        return android_img;
    }

    public void setAndroid_img(String android_img) {
        this.android_img = android_img;
    }

    public String getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(String browse_num) {
        this.browse_num = browse_num;
    }

    public String getThematic_num() {
        return thematic_num;
    }

    public void setThematic_num(String thematic_num) {
        this.thematic_num = thematic_num;
    }

    /**
     * vote_state and vote_type are free Strings with no fixed set of values in this class, so code
     * that branches on them must cope with values it does not expect.
     */
    public String getVote_state() {
        return vote_state;
    }

    public void setVote_state(String vote_state) {
        this.vote_state = vote_state;
    }

    public String getVote_type() {
        return vote_type;
    }

    public void setVote_type(String vote_type) {
        this.vote_type = vote_type;
    }

    public ArrayList<ThematicVoteBean> getThematic_vote() {
        return thematic_vote;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show through
     * getThematic_vote.
     */
    public void setThematic_vote(ArrayList<ThematicVoteBean> thematic_vote) {
        this.thematic_vote = thematic_vote;
    }

    @Override
    public String toString() {
        // Dumps every field, ending with the option list, whose ArrayList toString prints each
        // ThematicVoteBean in order.
        return "ThematicVoteData [thematic_id=" + thematic_id + ", name="
                + name + ", title=" + title + ", synopsis=" + synopsis
                + ", android_img=" + android_img + ", browse_num=" + browse_num
                + ", thematic_num=" + thematic_num + ", vote_state="
                + vote_state + ", vote_type=" + vote_type + ", thematic_vote="
                + thematic_vote + "]";
    }

}
