/*
 * One class entry with string fields and a click_num counter that addClickNum raises by one in
 * place.
 */
package com.velvora.toelfzj.Models;

public class WriteZongheBean {

    public String class_id;
    public String class_name;
    public String class_type;
    public String question_num;
    public String class_img;
    public String is_show;
    public String order;
    public int click_num;

    public void addClickNum() {
        click_num++;
    }
}
