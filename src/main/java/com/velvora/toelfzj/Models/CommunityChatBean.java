/*
 * Serializable message in a topic chat, holding the topic and chat ids, the author's id, name and
 * photo, the message text, the vote count and this viewer's vote flag. All values are strings
 * passed through plain getters and setters; only is_vote starts with a value.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CommunityChatBean implements Serializable {

    /**
     * thematic_id:															String			N				专题ID
     thematic_chat_id:													String			N				聊天ID
     u_id:																	String			N				用户ID
     content:																String			N				内容
     photo:																	String			N				头像
     nick_name:																String			N				用户昵称
     vote_num:																String			N				点赞数
     is_vote:																String			N				是否点过赞， 0未点赞，1已点赞
     */

    private String thematic_id;
    /**
     * Chat id identifies one message within the topic named by thematic_id.
     */
    private String thematic_chat_id;
    private String content;
    private String u_id;
    private String nick_name;
    private String photo;
    /**
     * Vote count kept as a string; code that changes it after a vote has to parse it and set the
     * new text back.
     */
    private String vote_num;
    /**
     * Starts as "0" on every new instance, so a message whose vote flag is never set reads as not
     * voted instead of null.
     */
    private String is_vote = "0";

    public String getIs_vote() {
        return is_vote;
    }

    public void setIs_vote(String is_vote) {
        this.is_vote = is_vote;
    }

    public String getThematic_id() {
        return thematic_id;
    }

    public void setThematic_id(String thematic_id) {
        this.thematic_id = thematic_id;
    }

    public String getThematic_chat_id() {
        return thematic_chat_id;
    }

    public void setThematic_chat_id(String thematic_chat_id) {
        this.thematic_chat_id = thematic_chat_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVote_num() {
        return vote_num;
    }

    public void setVote_num(String vote_num) {
        this.vote_num = vote_num;
    }

    @Override
    public String toString() {
        // Prints all eight fields, including is_vote.
        return "CommunityChatBean [thematic_id=" + thematic_id + ", thematic_chat_id=" + thematic_chat_id + ", content=" + content + ", u_id=" + u_id + ", nick_name=" + nick_name + ", photo=" + photo + ", vote_num=" + vote_num + ", is_vote=" + is_vote + "]";
    }
}
