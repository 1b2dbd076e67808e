/*
 * Title and image url strings, readable as fields or through getters.
 */
package com.velvora.framework.model;

public class ConsultData {
    public String title;
    public String img_url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}
