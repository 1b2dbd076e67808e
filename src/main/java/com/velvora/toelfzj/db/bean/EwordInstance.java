/*
 * Holds one row of e_word_instance in plain fields, each with a getter and a setter that stores
 * its argument unchanged, with no validation. word_id ties the sentence to the Eword with the same
 * word_id.
 */
package com.velvora.toelfzj.db.bean;

/**
 * An example sentence of a word (table e_word_instance).
 */
public class EwordInstance {
    private int instance_id;
    private int word_id;
    /**
     * source_id is kept as a bare number that nothing here resolves.
     */
    private int source_id;
    /**
     * lang, origin and translation are plain strings with no check on their form or content.
     */
    private String lang;
    private String origin;
    private String translation;
    /**
     * is_active and the two times keep the column's int and text forms, with no conversion to a
     * boolean or a date.
     */
    private int is_active;
    private String create_time;
    private String update_time;

    public int getInstance_id() {
        return instance_id;
    }

    public void setInstance_id(int instance_id) {
        this.instance_id = instance_id;
    }

    public int getWord_id() {
        return word_id;
    }

    public void setWord_id(int word_id) {
        this.word_id = word_id;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
