/*
 * Serializable profile of the user a comment refers to: nickname, photo, user id and certified
 * flag, each behind a getter and setter. Only the nickname getter alters what it returns; the
 * others pass the stored value through.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CommentUser implements Serializable {

    /**
     * 	 "commented_user": {
         "nick_name": "",
         "photo": "",
         "u_id": ""
         }
     */

    private static final long serialVersionUID = 1912778828009062518L;
    private String nick_name;
    private String photo;
    private String u_id;
    private String is_certified;
    public String getNick_name() {

        // A null nickname is replaced with an empty string and stored back, so the first read also
        // changes the field and later toString output shows an empty nickname instead of null.
        if (nick_name == null) {
            nick_name = "";
        }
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

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getIs_certified() {
        return is_certified;
    }

    public void setIs_certified(String is_certified) {
        this.is_certified = is_certified;
    }

    @Override
    public String toString() {
        return "CommentUser [nick_name=" + nick_name + ", photo=" + photo + ", u_id=" + u_id + ", is_certified=" + is_certified + "]";
    }
}
