/*
 * Carries one post inside a thematic collection as a flat set of String fields with plain getters,
 * setters and a toString for logging; ThematicSiftData keeps these beans in its posts list.
 */
package com.velvora.toelfzj.Models;

public class ThematicSiftBean {

    /** 主评论ID */
    private String thematic_post_id;
    
    /** 评论ID */
    private String post_id;
    
    /** 专题ID */
    private String thematic_id;
    
    /** 标题 */
    private String title;
    
    /**
     * View count kept as a String, so it must be parsed before any arithmetic or numeric sort; it
     * stays null until setBrowse_num is called.
     */
    private String browse_num;
    
    /** 评论图片 */
    private String image;

    public String getThematic_post_id() {
        return thematic_post_id;
    }

    public void setThematic_post_id(String thematic_post_id) {
        this.thematic_post_id = thematic_post_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getThematic_id() {
        return thematic_id;
    }

    public void setThematic_id(String thematic_id) {
        this.thematic_id = thematic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(String browse_num) {
        this.browse_num = browse_num;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all six fields in declaration order; unset fields print as
        // null rather than throwing.
        return "ThematicSiftBean [thematic_post_id=" + thematic_post_id
                + ", post_id=" + post_id + ", thematic_id=" + thematic_id
                + ", title=" + title + ", browse_num=" + browse_num
                + ", image=" + image + "]";
    }

}
