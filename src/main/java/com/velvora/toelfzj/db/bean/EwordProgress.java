/*
 * Holds a user's learning progress in one word book. The constants name the columns, and the
 * private fields hold the row's values through getters and setters. The counts word_new,
 * word_known, word_complete and word_studying are separate ints. wgroups records the group the
 * user is currently at, and user_id and word_type_id are columns this class shares with
 * EwordGroup.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

/**
 *  保存单词学习进度
 */
public class EwordProgress implements Serializable {

    /**
     * Checked only against serialized EwordProgress data, so sharing EwordGroup's value does no
     * harm.
     */
    private static final long serialVersionUID = -6838108163520308647L;

    /**
     * id
     */
    public static final String PROGRESS_ID = "progress_id";

    /**
     * user_id
     */
    public static final String USER_ID = "user_id";

    /**
     * word_type_id
     */
    public static final String WORD_TYPE_ID = "word_type_id";

    /**
     * studied_days
     */
    public static final String STUDIED_DAYS = "studied_days";

    /**
     * word_new
     */
    public static final String WORD_NEW = "word_new";

    /**
     * word_known
     */
    public static final String WORD_KNOWN = "word_known";


    /**
     * word_complete
     */
    public static final String WORD_COMPLETE = "word_complete";


    /**
     * word_studying
     */
    public static final String WORD_STUDYING = "word_studying";


    /**
     * wgroups
     */
    public static final String WGROUPS = "wgroups";


    /**
     * create_time
     */
    public static final String CREATE_TIME = "create_time";


    /**
     * update_time
     */
    public static final String UPDATE_TIME = "update_time";

    private int progress_id; // 主键

    private int user_id; // 用户id

    private int word_type_id;//用户未学词单词书id

    /**
     * A count of days, stored as given; nothing here increments it.
     */
    private int studied_days;//用户未学词单词书已学习天数

    /**
     * The four word counts are stored independently, and nothing in this class keeps them
     * consistent, so writers must update related counts together.
     */
    private int word_new; // 新单词数量

    private int word_known;// 已经认识单词

    private int word_complete;// 完成单词个数

    private int word_studying;// 学习中的单词

    /**
     * Holds a single int for the group the user is currently in.
     */
    private int wgroups;// 用户在未学词单词书所处的 wgroups

    private String create_time;// 添加时间

    /**
     * Kept as text like create_time, with no parsing or conversion here.
     */
    private String update_time;// 更新时间


    /**
     * @return 主键
     */
    public int getProgress_id() {
        return progress_id;
    }

    /**
     * Setters store values as given, with no range or sign check.
     */
    public void setProgress_id(int progress_id) {
        this.progress_id = progress_id;
    }

    /**
     * @return 用户id
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWord_type_id() {
        return word_type_id;
    }

    public void setWord_type_id(int word_type_id) {
        this.word_type_id = word_type_id;
    }

    /**
     * @return 用户未学词单词书已学习天数
     */
    public int getStudied_days() {
        return studied_days;
    }

    public void setStudied_days(int studied_days) {
        this.studied_days = studied_days;
    }

    /**
     * @return 新单词数量
     */
    public int getWord_new() {
        return word_new;
    }

    public void setWord_new(int word_new) {
        this.word_new = word_new;
    }

    /**
     * @return 已经认识单词
     */
    public int getWord_known() {
        return word_known;
    }

    public void setWord_known(int word_known) {
        this.word_known = word_known;
    }

    /**
     * @return 完成单词个数
     */
    public int getWord_complete() {
        return word_complete;
    }

    public void setWord_complete(int word_complete) {
        this.word_complete = word_complete;
    }

    /**
     * @return 学习中的单词
     */
    public int getWord_studying() {
        return word_studying;
    }

    public void setWord_studying(int word_studying) {
        this.word_studying = word_studying;
    }


    /**
     * @return 用户在未学词单词书所处的 wgroups
     */
    public int getWgroups() {
        return wgroups;
    }

    public void setWgroups(int wgroups) {
        this.wgroups = wgroups;
    }


    /**
     * @return 添加时间
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


    /**
     * @return 更新时间
     */
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }


    @Override
    public String toString() {
        // Prints every field in declaration order for logging.
        return "EwordProgress [progress_id=" + progress_id + ", user_id=" + user_id + ", word_type_id=" + word_type_id + ", studied_days=" + studied_days + ", word_new=" + word_new + ", word_known=" + word_known + ", word_complete=" + word_complete + ", word_studying=" + word_studying + ", wgroups=" + wgroups + ", create_time=" + create_time + ", update_time=" + update_time + "]";
    }

}
