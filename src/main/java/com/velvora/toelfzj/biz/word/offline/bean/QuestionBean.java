package com.velvora.toelfzj.biz.word.offline.bean;

import java.io.Serializable;

/** An answer option of the new-word test. */
public class QuestionBean implements Serializable {
    public boolean isRight;
    public String text;
}
