/*
 * Describes one thematic entry with private string fields and a getter and setter for each: an id,
 * a name, a title, a synopsis, separate image values for iOS and Android, and counts kept as
 * strings. The class has no logic beyond field access and toString.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 单个专题实体bean
 *
 */
public class ThematicBean implements Serializable {
    private String thematic_id;
    private String name;
    private String title;
    private String synopsis;
    /**
     * Both platform images are stored; the class itself picks neither.
     */
    private String ios_img;
    private String android_img;
    /**
     * The counts arrive as strings, so sorting or adding them needs parsing first; compared as
     * text, "9" sorts after "10".
     */
    private String browse_num;
    private String thematic_num;
    public String getThematic_id() {
        return thematic_id;
    }
    public void setThematic_id(String thematic_id) {
        this.thematic_id = thematic_id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getSynopsis() {
        return synopsis;
    }
    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }
    public String getIos_img() {
        return ios_img;
    }
    public void setIos_img(String ios_img) {
        this.ios_img = ios_img;
    }
    public String getAndroid_img() {
        return android_img;
    }
    public void setAndroid_img(String android_img) {
        this.android_img = android_img;
    }
    public String getBrowse_num() {
        return browse_num;
    }
    public void setBrowse_num(String browse_num) {
        this.browse_num = browse_num;
    }
    public String getThematic_num() {
        return thematic_num;
    }
    public void setThematic_num(String thematic_num) {
        this.thematic_num = thematic_num;
    }

    @Override
    public String toString() {
        // Lists every field, both image values included.
        return "ThematicBean [thematic_id=" + thematic_id + ", name=" + name
                + ", title=" + title + ", synopsis=" + synopsis
                + ", ios_img=" + ios_img + ", android_img=" + android_img
                + ", browse_num=" + browse_num + ", thematic_num="
                + thematic_num + "]";
    }


}
