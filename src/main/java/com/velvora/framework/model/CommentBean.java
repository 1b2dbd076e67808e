/*
 * One comment: user id, name, photo, integer mark and content.
 */
package com.velvora.framework.model;

public class CommentBean {
    public String user_id;
    public String user_name;
    public String user_photo;
    public int mark;
    public String content;
}
