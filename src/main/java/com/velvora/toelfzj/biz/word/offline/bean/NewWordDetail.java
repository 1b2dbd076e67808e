package com.velvora.toelfzj.biz.word.offline.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A word of the new-word book with its meanings, examples and test options. */
public class NewWordDetail implements Serializable {
    public NewWord key;
    public ArrayList<NewWordMeaning> meanings;
    public ArrayList<NewWordInstance> instances;
    public ArrayList<QuestionBean> questions;
    public int rightCount;
    public boolean isRight;
}
