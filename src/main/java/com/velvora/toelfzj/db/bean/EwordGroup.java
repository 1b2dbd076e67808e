/*
 * Holds one cached word group for the vocabulary feature. The constants name its columns, and the
 * private fields hold one row's values through getters and setters. Each word list is kept as a
 * single string beside a separate count field, so writers must keep a list and its count in step
 * themselves. status, temp_status and is_expired are int flags, and is_expired uses 0 for no and 1
 * for yes.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

/**
 *  保存缓存单词组
 */
public class EwordGroup implements Serializable {

    /**
     * Serialization compares this value only against serialized EwordGroup data, so sharing the
     * number with EwordProgress causes no clash.
     */
    private static final long serialVersionUID = -6838108163520308647L;

    /**
     * id
     */
    public static final String WGROUP_ID = "wgroup_id";

    /**
     * user_id
     */
    public static final String USER_ID = "user_id";

    /**
     * word_type_id
     */
    public static final String WORD_TYPE_ID = "word_type_id";

    /**
     * new_word_count
     */
    public static final String NEW_WORD_COUNT = "new_word_count";

    /**
     * temp_passed_count
     */
    public static final String TEMP_PASSED_COUNT = "temp_passed_count";

    /**
     * new_word_list
     */
    public static final String NEW_WORD_LIST = "new_word_list";


    /**
     * known_word_list
     */
    public static final String KNOWN_WORD_LIST = "known_word_list";


    /**
     * temp_passed_list
     */
    public static final String TEMP_PASSED_LIST = "temp_passed_list";


    /**
     * status
     */
    public static final String STATUS = "status";


    /**
     * temp_status
     */
    public static final String TEMP_STATUS = "temp_status";


    /**
     * is_expired
     */
    public static final String IS_EXPIRED = "is_expired";


    /**
     * timezone
     */
    public static final String TIMEZONE = "timezone";

    /**
     * create_time
     */
    public static final String CREATE_TIME = "create_time";


    /**
     * update_time
     */
    public static final String UPDATE_TIME = "update_time";

    private int wgroup_id; // 主键

    private int user_id; // 用户id

    private int word_type_id; //内容类型

    private int new_word_count; // 新单词数量

    /**
     * Counts the words that passed the mock test, while temp_passed_list holds the words
     * themselves; nothing in this class ties the two together.
     */
    private int temp_passed_count;// 模拟考通过数量

    /**
     * A whole list kept in one String, so adding or removing a word means rewriting the string.
     * Its separator is set by the code that writes it.
     */
    private String new_word_list;// 新单词列表

    private String known_word_list;// 新认识的单词

    private String temp_passed_list;// 模拟考通过单词

    private int status;// 是否完成

    /**
     * Separate from status, so a group can be marked finished and mock-test-passed independently.
     */
    private int temp_status;// 模拟考是否通过

    private int is_expired;// 是否过期：0 (否)  1（是）

    /**
     * A plain int with no unit stated here; readers must match the writer's convention.
     */
    private int timezone;

    /**
     * Times are Strings, so their format depends on the writer, and any ordering done on them
     * compares text.
     */
    private String create_time;// 添加时间

    private String update_time;// 更新时间


    /**
     * @return 主键
     */
    public int getWgroup_id() {
        // Plain accessor that returns the stored key unchanged.
        return wgroup_id;
    }

    /**
     * No setter in this class checks its argument, so ranges such as the 0/1 of is_expired are
     * kept only by callers.
     */
    public void setWgroup_id(int wgroup_id) {
        this.wgroup_id = wgroup_id;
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
     * @return 新单词数量
     */
    public int getNew_word_count() {
        return new_word_count;
    }

    public void setNew_word_count(int new_word_count) {
        this.new_word_count = new_word_count;
    }

    /**
     * @return 模拟考通过数量
     */
    public int getTemp_passed_count() {
        return temp_passed_count;
    }

    public void setTemp_passed_count(int temp_passed_count) {
        this.temp_passed_count = temp_passed_count;
    }

    /**
     * @return 新单词列表
     */
    public String getNew_word_list() {
        return new_word_list;
    }

    public void setNew_word_list(String new_word_list) {
        this.new_word_list = new_word_list;
    }

    /**
     * Returns the words marked as known in this group, in the same single-string form as
     * new_word_list.
     */
    public String getKnown_word_list() {
        return known_word_list;
    }

    public void setKnown_word_list(String known_word_list) {
        this.known_word_list = known_word_list;
    }


    /**
     * @return 模拟考通过单词
     */
    public String getTemp_passed_list() {
        return temp_passed_list;
    }

    public void setTemp_passed_list(String temp_passed_list) {
        this.temp_passed_list = temp_passed_list;
    }


    /**
     * @return 是否完成
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * @return 模拟考是否通过
     */
    public int getTemp_status() {
        return temp_status;
    }

    public void setTemp_status(int temp_status) {
        this.temp_status = temp_status;
    }

    /**
     * @return 是否过期 0 否 1是
     */
    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }


    /**
     * @return 时区
     */
    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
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
        // Lists every private field in declaration order for logging. Word lists print in full, so
        // large groups give long strings.
        return "EwordGroup [wgroup_id=" + wgroup_id + ", user_id=" + user_id + ", word_type_id=" + word_type_id + ", new_word_count=" + new_word_count + ", temp_passed_count=" + temp_passed_count + ", new_word_list=" + new_word_list + ", known_word_list=" + known_word_list + ", temp_passed_list=" + temp_passed_list + ", status=" + status + ", temp_status=" + temp_status + ", is_expired=" + is_expired + ", timezone=" + timezone + ", create_time=" + create_time + ", update_time=" + update_time + "]";
    }
}
