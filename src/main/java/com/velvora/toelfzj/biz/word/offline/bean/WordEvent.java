package com.velvora.toelfzj.biz.word.offline.bean;

/** One saved step of a group's study: the stage it moved from and to, and the practice record. */
public class WordEvent {
    public String wguid;
    public Integer wordTypeId;
    public Integer statusFrom;
    public Integer statusTo;
    public String practiceSequence;
}
