package com.velvora.toelfzj.biz.word.offline.bean;

import java.io.Serializable;
import java.util.List;

/** A word of the new-word book with its meanings, examples and test options. */
public class NewWordDetail implements Serializable {
    public NewWord key;
    public List<NewWordMeaning> meanings;
    public List<NewWordInstance> instances;
    public List<QuestionBean> questions;
    public int rightCount;
}
