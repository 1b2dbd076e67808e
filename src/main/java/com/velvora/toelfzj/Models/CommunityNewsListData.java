/*
 * Serializable page of community posts: the post list, total page count, the topic's title,
 * subtitle, image paths and post count, and a hashtag object. Every accessor stores or returns its
 * field unchanged, so values and lists stay exactly as set.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class CommunityNewsListData implements Serializable {

    /**
     * Post entries in the order received; getList returns this same list, so changes made through
     * it change this object.
     */
    private List<CommunityNewsBean> list;
    /**
     * Total pages as text; a pager parses it before comparing it with the current page.
     */
    private String total_page;
    private String topic_title;
    private String topic_sub_title;
    private String ios_img;
    private String android_img;
    /**
     * Post count kept as text, like total_page.
     */
    private String post_num;
    private HashTagBean hashtag; // 话题

    public HashTagBean getHashtag() {
        return hashtag;
    }

    public void setHashtag(HashTagBean hashtag) {
        this.hashtag = hashtag;
    }

    public List<CommunityNewsBean> getList() {
        return list;
    }

    public void setList(List<CommunityNewsBean> list) {
        this.list = list;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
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

    public String getIos_img() {
        return ios_img;
    }

    public void setIos_img(String ios_img) {
        this.ios_img = ios_img;
    }

    public String getAndroid_img() {
        return android_img;
    }

    public void setAndroid_img(String android_img) {
        this.android_img = android_img;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    @Override
    public String toString() {
        // Prints every field except hashtag.
        return "CommunityNewsListData [list=" + list + ", total_page=" + total_page + ", topic_title=" + topic_title + ", topic_sub_title=" + topic_sub_title + ", ios_img=" + ios_img + ", android_img=" + android_img + ", post_num=" + post_num + "]";
    }


}
