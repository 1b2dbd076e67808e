package com.velvora.toelfzj.biz.word.offline.bean;

import java.io.Serializable;

/** An example sentence of a word in the new-word book. */
public class NewWordInstance implements Serializable {
    public int vocabulary_id;
    public String origin;
    public String translation;
}
