package com.velvora.toelfzj.biz.word.offline.bean;

import java.io.Serializable;

/** A word of the new-word book. */
public class NewWord implements Serializable {
    public int vocabulary_id;
    public String word;
    public String ph_am;
    public String ph_en;
    public int is_active;
}
