/*
 * Holds four string values describing a topic. They are set either together through the
 * four-argument constructor or one by one through setters, and no field is checked or derived.
 */
package com.velvora.toelfzj.Models;

public class PostInfoShareEvent {
    //    topic_title         话题主题
    //    topic_sub_title     话题副标题
    //    android_img         Android横版图
    //    post_num            分享总数

    private String topic_title;
    private String topic_sub_title;
    private String android_img;
    private String post_num;

    /**
     * Leaves every field null, so anyone reading the getters must allow for null until the setters
     * have run.
     */
    public PostInfoShareEvent() {
        super();
    }

    public PostInfoShareEvent(String topic_title, String topic_sub_title,
                              String android_img, String post_num) {
        super();
        this.topic_title = topic_title;
        this.topic_sub_title = topic_sub_title;
        this.android_img = android_img;
        this.post_num = post_num;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_sub_title() {
        return topic_sub_title;
    }

    public void setTopic_sub_title(String topic_sub_title) {
        this.topic_sub_title = topic_sub_title;
    }

    public String getAndroid_img() {
        return android_img;
    }

    public void setAndroid_img(String android_img) {
        this.android_img = android_img;
    }

    /**
     * post_num is returned as a String, so a caller that needs arithmetic must parse it and handle
     * null or non-numeric text itself.
     */
    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

}
