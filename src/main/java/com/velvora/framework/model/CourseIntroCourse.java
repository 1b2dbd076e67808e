/*
 * Field holder for a course's intro details. is_free is an int that isFree returns unchanged, and
 * the counts mix types: comments_num is an int, while lesson_num and purchase_num are strings.
 */
package com.velvora.framework.model;

public class CourseIntroCourse {
    public String course_id;
    public String course_name;
    public String course_img;
    public String purchase_num;
    public int mark;
    public int is_free;
    public String price;
    public String goods_id;
    public String expiry_day;
    public String text;
    public String server_id;
    public String lesson_num;
    public int comments_num;

    public int isFree() {
        return is_free;
    }

    public String getPrice() {
        return price;
    }
}
