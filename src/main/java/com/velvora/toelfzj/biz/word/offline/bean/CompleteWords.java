package com.velvora.toelfzj.biz.word.offline.bean;

import java.sql.Date;

/** The ids of the words a user has mastered (word_list, a JSON array) and their count. */
public class CompleteWords {
    public Integer user_id;
    public String word_list;
    public Integer word_count;
    public Date create_time;
}
