package com.velvora.toelfzj.biz.word.offline.bean;

import java.io.Serializable;

/** A meaning of a word in the new-word book. */
public class NewWordMeaning implements Serializable {
    public int vocabulary_id;
    public String pos;
    public String text;
}
