/*
 * Holds the course, teacher and jump fields of a position item (PositionItem.item_data) as plain
 * strings with no logic. Values such as price, purchase_num and total_lesson stay strings, so any
 * reader must parse them and must handle null or non-numeric text itself.
 */
package com.velvora.framework.model;

public class ItemData {
    public String id;
    public String course_id;
    public String course_name;
    public String course_img;
    public String teacher_nickname;
    public String teacher_header;
    public String crowd;
    public String live_course_time;
    public String total_lesson;
    public String purchase_num;
    public String course_type;
    public String price;
    public String live_lesson_time;
    public String is_buy;
    public String jump_url;
    public String jump_page;
    public String jump_params;
    public String teacher_name;
    public String teacher_years;
    public String teacher_background;
    public String teacher_course_click_num;
}
