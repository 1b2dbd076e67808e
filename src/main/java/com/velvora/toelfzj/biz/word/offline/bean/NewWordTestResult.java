package com.velvora.toelfzj.biz.word.offline.bean;

/** One answer of the new-word test. */
public class NewWordTestResult {
    public String word;
    public long sec;
    public boolean is_passed;
}
