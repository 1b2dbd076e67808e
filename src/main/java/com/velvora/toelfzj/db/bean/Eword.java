/*
 * Holds one row of e_word in plain fields, each with a getter and a setter. Every setter stores
 * its argument as given, and no value is checked or converted. Field names follow the column
 * names, underscores included.
 */
package com.velvora.toelfzj.db.bean;

/**
 * A word of the word database (table e_word).
 */
public class Eword {
    /**
     * The same id that the other e_word beans carry in their word_id field.
     */
    private int word_id;
    private String word;
    private String phonetic;
    private String en_phonetic;
    private int level;
    /**
     * An int flag rather than a boolean, kept in the column's numeric form.
     */
    private int is_active;
    /**
     * Both times stay as text and are never parsed here.
     */
    private String create_time;
    private String update_time;

    public int getWord_id() {
        return word_id;
    }

    public void setWord_id(int word_id) {
        this.word_id = word_id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getEn_phonetic() {
        return en_phonetic;
    }

    public void setEn_phonetic(String en_phonetic) {
        this.en_phonetic = en_phonetic;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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
