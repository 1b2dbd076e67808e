/*
 * Holds one row of e_word_meaning in plain fields, each with a getter and a setter that stores its
 * argument unchanged, with no validation. word_id links the meaning to an Eword, and meaning_id is
 * a separate number kept beside it.
 */
package com.velvora.toelfzj.db.bean;

/**
 * A meaning of a word, table e_word_meaning).
 */
public class EwordMeaning {
    private int word_id;
    private String lang;
    private int meaning_id;
    /**
     * pos and text are plain strings, kept exactly as given.
     */
    private String pos;
    private String text;
    private String create_time;
    private String update_time;
    /**
     * is_active stays an int and the two times stay text; nothing here converts them.
     */
    private int is_active;

    public int getWord_id() {
        return word_id;
    }

    public void setWord_id(int word_id) {
        this.word_id = word_id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getMeaning_id() {
        return meaning_id;
    }

    public void setMeaning_id(int meaning_id) {
        this.meaning_id = meaning_id;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }
}
