/*
 * One tpo entry whose click_num addClickNum raises by one in place.
 */
package com.velvora.toelfzj.Models;

public class WriteTpoBean {

    public String tpo_id;
    public String tpo_name;
    public int click_num;
    public String tpo_img;

    public void addClickNum() {
        click_num++;
    }
}
