/*
 * One entry of MoreSelectData.position_items: its id, title, click count, image URL and the jump
 * target in item_data. The fields are public and each getter returns its field unchanged, so the
 * field and the getter always read the same value.
 */
package com.velvora.framework.model;

public class MoreSelectBean {
    public String id;
    public String title;
    public String click_num;
    public String img_url;
    public MoreSelectItemData item_data;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getClick_num() {
        return click_num;
    }

    public String getImg_url() {
        return img_url;
    }

    public MoreSelectItemData getItem_data() {
        return item_data;
    }
}
