/*
 * One answer choice for a word question: its number, its text and an int is_right marker.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CourseWordOptions implements Serializable {

    /**
     * Held as int, unlike the string fields, so an unset value reads as 0 rather than null.
     */
    private int is_right;
    private String select_num;
    private String select_text;

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public String getSelect_num() {
        return select_num;
    }

    public void setSelect_num(String select_num) {
        this.select_num = select_num;
    }

    public String getSelect_text() {
        return select_text;
    }

    public void setSelect_text(String select_text) {
        this.select_text = select_text;
    }

    @Override
    public String toString() {
        // Prints is_right unquoted and the two text fields in quotes.
        return "CourseWordOptions{" +
                "is_right=" + is_right +
                ", select_num='" + select_num + '\'' +
                ", select_text='" + select_text + '\'' +
                '}';
    }
}
