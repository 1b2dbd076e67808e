/*
 * Serializable description of one ad as strings: its id, title, display window, page and position
 * codes, display duration, jump target and image, with field-by-field equality and a debug string.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class AdInfo implements Serializable {

    public String ad_id;
    public String title;
    public String start_time;
    public String end_time;
    public String page_code;
    public String position_code;
    public String display_duration;
    public String jump_url;
    public String jump_page;
    public String jump_params;
    public String image_url;

    @Override
    public boolean equals(Object o) {
        // Equality casts the argument to AdInfo and then requires all eleven string fields to
        // match through String.equals, so two ads that differ only in image_url are unequal.
        AdInfo info = (AdInfo) o;
        return ad_id.equals(info.ad_id) && title.equals(info.title) && start_time.equals(info.start_time) && end_time.equals(info.end_time) && page_code.equals(info.page_code) && position_code.equals(info.position_code) && display_duration.equals(info.display_duration) && jump_url.equals(info.jump_url) && jump_page.equals(info.jump_page) && jump_params.equals(info.jump_params) && image_url.equals(info.image_url) ? true : false;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order.
        return "AdInfo [ad_id=" + ad_id + ", title=" + title + ", start_time=" + start_time + ", end_time=" + end_time + ", page_code=" + page_code + ", position_code=" + position_code + ", display_duration=" + display_duration + ", jump_url=" + jump_url + ", jump_page=" + jump_page + ", jump_params=" + jump_params + ", image_url=" + image_url + "]";
    }

}
