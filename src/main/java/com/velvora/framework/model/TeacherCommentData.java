/*
 * One teacher comment: the user's name and photo, the content, and a mark. All are strings, so
 * mark is text, not a number. Each getter returns its public field unchanged.
 */
package com.velvora.framework.model;

public class TeacherCommentData {
    public String user_name;
    public String user_photo;
    public String content;
    public String mark;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getContent() {
        return content;
    }

    public String getMark() {
        return mark;
    }
}
