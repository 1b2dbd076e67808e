/*
 * A teacher topic's color, description and image, all as strings. topic_color is text, so turning
 * it into a color value is left to the reader.
 */
package com.velvora.framework.model;

public class TeacherTopicBean {
    public String topic_color;
    public String topic_desc;
    public String topic_img;

    public String getTopic_color() {
        return topic_color;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public String getTopic_img() {
        return topic_img;
    }
}
