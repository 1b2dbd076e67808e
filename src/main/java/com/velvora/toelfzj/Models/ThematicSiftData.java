/*
 * Groups one thematic collection's header fields with its list of ThematicSiftBean posts, and is
 * what ThematicSiftResponse carries as its data. All scalar fields, counts included, are Strings,
 * and each setter just stores its argument, so no field is checked, parsed or given a default
 * here.
 */
package com.velvora.toelfzj.Models;

import java.util.ArrayList;

public class ThematicSiftData {
    
    /** 专题帖子列表 */
    private ArrayList<ThematicSiftBean> posts;
    
    /** 专题ID */
    private String thematic_id;
    
    /** 专题名称 */
    private String name;
    
    /** 专题标题 */
    private String title;
    
    /** 专题简介 */
    private String synopsis;
    
    /** 专题加载图 */
    private String android_img;
    
    /** 浏览量 */
    private String browse_num;
    
    /** 评论量 */
    private String thematic_num;
    
    /** 专题类别 */
    private String thematic_type;

    public String getThematic_type() {
        return thematic_type;
    }

    public void setThematic_type(String thematic_type) {
        this.thematic_type = thematic_type;
    }

    public ArrayList<ThematicSiftBean> getPosts() {
        return posts;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list are seen through
     * getPosts; posts stays null until this is called.
     */
    public void setPosts(ArrayList<ThematicSiftBean> posts) {
        this.posts = posts;
    }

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

    /**
     * Both counts are Strings; parse them before comparing, since string order ranks "9" above
     * "10".
     */
    public String getThematic_num() {
        return thematic_num;
    }

    public void setThematic_num(String thematic_num) {
        this.thematic_num = thematic_num;
    }

    @Override
    public String toString() {
        // Prints posts through ArrayList's own toString, which calls toString on each
        // ThematicSiftBean in turn, so a long list makes a long line.
        return "ThematicSiftData [posts=" + posts + ", thematic_id="
                + thematic_id + ", name=" + name + ", title=" + title
                + ", synopsis=" + synopsis + ", android_img=" + android_img
                + ", browse_num=" + browse_num + ", thematic_num="
                + thematic_num + ", thematic_type=" + thematic_type + "]";
    }

}
