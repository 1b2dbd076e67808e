/*
 * Carries a post's comment count, vote count, id and vote flag as strings, plus a boolean delete
 * flag. Each constructor fills a different subset and leaves the rest null or false.
 */
package com.velvora.toelfzj.Models;

public class PostInfoEvent {
    private String  comment_num;
    private String  vote_num;
    private String post_id;
    private String is_vote;
    
    /**
     * Unlike the other fields, this is a primitive boolean, so it reads false until set and is
     * never null.
     */
    private boolean isDelete;


    public PostInfoEvent() {
        super();
    }


    /**
     * Sets only post_id and isDelete, so comment_num, vote_num and is_vote stay null.
     */
    public PostInfoEvent(String post_id, boolean isDelete) {
        this.post_id = post_id;
        this.isDelete = isDelete;
    }


    /**
     * Leaves is_vote null and isDelete false. Use the four-argument form when the vote flag is
     * known.
     */
    public PostInfoEvent(String comment_num, String vote_num, String post_id) {
        super();
        this.comment_num = comment_num;
        this.vote_num = vote_num;
        this.post_id = post_id;
    }


    public PostInfoEvent(String comment_num, String vote_num, String post_id, String is_vote) {
        super();
        this.comment_num = comment_num;
        this.vote_num = vote_num;
        this.post_id = post_id;
        this.is_vote = is_vote;
    }


    public String getComment_num() {
        return comment_num;
    }


    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }


    public String getVote_num() {
        return vote_num;
    }


    public void setVote_num(String vote_num) {
        this.vote_num = vote_num;
    }


    public String getPost_id() {
        return post_id;
    }


    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }


    public String getIs_vote() {
        return is_vote;
    }


    public void setIs_vote(String is_vote) {
        this.is_vote = is_vote;
    }


    public boolean isDelete() {
        return isDelete;
    }


    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }
    
}
