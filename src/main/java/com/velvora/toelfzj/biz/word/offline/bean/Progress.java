package com.velvora.toelfzj.biz.word.offline.bean;

import java.sql.Date;

/** One day's totals of a user's word study. */
public class Progress {
    public Integer user_id;
    public Integer wtid;
    public Integer word_complete;
    public Integer word_studying;
    public Integer word_known;
    public Integer word_new;
    public Integer days_studied;
    public Integer wgroups;
    public Date create_time;
}
