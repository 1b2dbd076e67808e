package com.velvora.toelfzj.biz.word.offline.bean;

/** A word of a group, with whether the user has passed it in this stage. */
public class CompleteWordJson {
    public Integer wid;
    public String word;
    public Boolean is_passed;
}
