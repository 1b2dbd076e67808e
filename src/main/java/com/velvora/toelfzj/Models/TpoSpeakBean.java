/*
 * Carries one speaking question as flat fields: several title forms, the task text, a passage and
 * a question each paired with an audio field, an idea text, two image fields, and tpo_id,
 * tpo_title and follow_num. Values are stored and returned untouched by getter and setter pairs,
 * except question_type, which is a public field with no accessors and is left out of toString. The
 * class is Serializable, and TpoSpeakResponse holds a list of these beans.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * tpo口语Bean
 */
public class TpoSpeakBean implements Serializable {
    /**
     * String key stored as given; this class neither checks it for null nor enforces uniqueness
     * across beans.
     */
    private String question_id;
    /** 任务类型 */
    public String question_type;

    /** 中文题目 */
    private String title_cn;
    /** 英文题目 */
    private String title_en;
    /** 科译题目 */
    private String title_kn;

    /** 任务描述 */
    private String task;

    /** 阅读内容 */
    private String passage;

    /** 阅读MP3 */
    private String passage_audio;

    /** 问题 */
    private String question;

    /** 问题MP3 */
    private String question_audio;

    /** 参考译文 */
    private String idea;

    /** IOS图片 */
    private String ios_img;

    /** 安卓图片 */
    private String android_img;

    private String tpo_id;

    private String tpo_title;

    /**
     * Kept as a String, unlike the int follow in TpoBean, so a missing value reads null rather
     * than 0 and must be parsed before counting.
     */
    private String follow_num;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getTitle_cn() {
        return title_cn;
    }

    public void setTitle_cn(String title_cn) {
        this.title_cn = title_cn;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getTitle_kn() {
        return title_kn;
    }

    public void setTitle_kn(String title_kn) {
        this.title_kn = title_kn;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getPassage() {
        return passage;
    }

    public void setPassage(String passage) {
        this.passage = passage;
    }

    /**
     * Audio fields are plain Strings stored as set; no format or reachability check happens here,
     * so code that plays them must handle null or bad values.
     */
    public String getPassage_audio() {
        return passage_audio;
    }

    public void setPassage_audio(String passage_audio) {
        this.passage_audio = passage_audio;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_audio() {
        return question_audio;
    }

    public void setQuestion_audio(String question_audio) {
        this.question_audio = question_audio;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    /**
     * ios_img and android_img are separate fields with separate accessors, so setting one never
     * fills in the other.
     */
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

    public String getTpo_id() {
        return tpo_id;
    }

    public void setTpo_id(String tpo_id) {
        this.tpo_id = tpo_id;
    }

    public String getTpo_title() {
        return tpo_title;
    }

    public void setTpo_title(String tpo_title) {
        this.tpo_title = tpo_title;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    @Override
    public String toString() {
        // Lists every field except question_type, in declaration order; long passage and idea
        // texts make this line very long.
        return "TpoSpeakBean [question_id=" + question_id + ", title_cn="
                + title_cn + ", title_en=" + title_en + ", title_kn="
                + title_kn + ", task=" + task + ", passage=" + passage
                + ", passage_audio=" + passage_audio + ", question="
                + question + ", question_audio=" + question_audio + ", idea="
                + idea + ", ios_img=" + ios_img + ", android_img="
                + android_img + ", tpo_id=" + tpo_id + ", tpo_title="
                + tpo_title + ", follow_num=" + follow_num + "]";
    }

}
