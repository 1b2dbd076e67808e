/*
 * Serializable topic entry of a community list: id, title, subtitle, add time, comment count,
 * separate iOS and Android image paths and icon image paths, all strings. Each field has a plain
 * getter and setter that store and return the value unchanged, so no parsing or defaults happen
 * here; the sample above shows image values as relative paths and add_time as already formatted
 * text.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CommitTopicBean implements Serializable {


    /**
     * 	"list": [
     {
     "topic_id": "12917",
     "title": "即刻听力打响开学第一炮",
     "sub_title": "新华侨来啦，助学金金光闪闪",
     "ios_img": "image/201608/dfbd0d8606d68ef7d89eb2ac97ed7dae.png",
     "android_img": "image/201608/9624b6792518be1dfbd1ad1847924e0f_1.png",
     "add_time": "2016年09月10日 14:38",
     "comment_num": "2"
     },
     {
     "topic_id": "8754",
     "title": "真托福获助学金",
     "sub_title": "资深老师面对面，助你托福稳过线 / 每日三道听力题，清扫听力难点 / 多样听力方式，贴班提高听力",
     "ios_img": "image/201608/47a446fdf5bbe8af7cf877d920b04062.png",
     "android_img": "image/201608/bd2eb23619daac6df625c322fdae04a0.png",
     "add_time": "2016年09月08日 16:14",
     "comment_num": "0"
     }
     ],
     "total_page": "5",
     "topic_title": "",
     "topic_sub_title": "",
     "ios_img": "",
     "android_img": "",
     "post_num": ""
     }
     */

    private String topic_id;
    private String title;
    private String sub_title;
    private String ios_img;
    /**
     * add_time arrives as formatted text, as in the sample above, and is kept as text rather than
     * parsed into a time.
     */
    private String add_time;
    private String android_img;
    /**
     * Comment count held as a string, e.g. "2"; callers parse it before doing any arithmetic.
     */
    private String comment_num;
    /**
     * The icon image paths are separate from ios_img and android_img and do not appear in the
     * sample above.
     */
    private String ios_icon_img;
    private String android_icon_img;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIos_img() {
        return ios_img;
    }

    public void setIos_img(String ios_img) {
        this.ios_img = ios_img;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAndroid_img() {
        return android_img;
    }

    public void setAndroid_img(String android_img) {
        this.android_img = android_img;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getIos_icon_img() {
        return ios_icon_img;
    }

    public void setIos_icon_img(String ios_icon_img) {
        this.ios_icon_img = ios_icon_img;
    }

    public String getAndroid_icon_img() {
        return android_icon_img;
    }

    public void setAndroid_icon_img(String android_icon_img) {
        this.android_icon_img = android_icon_img;
    }

    @Override
    public String toString() {
        // Prints six of the nine fields; android_img and the two icon paths are not included.
        return "CommitTopicData [topic_id=" + topic_id + ", title=" + title + ", sub_title=" + sub_title + ", ios_img=" + ios_img + ", add_time=" + add_time + ", comment_num=" + comment_num + "]";
    }
}
