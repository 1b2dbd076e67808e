package com.velvora.framework.db.bean;

/**
 * A recorded lesson kept on the device: where its unpacked PPT resources are.
 */
public class LessonBean {
    public String lesson_id;
    public String lesson_type;
    public String base_dir;
}
