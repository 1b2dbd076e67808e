package com.velvora.toelfzj.biz.word.offline.bean;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * A group of words the user learns and then reviews: status 1 first study, 2 to 7 the review
 * stages, 8 done; temp_status 0 not started, 1 in progress, 2 finished for the stage. Word lists
 * are JSON arrays of word ids.
 */
public class WordGroup implements Serializable {
    public String wguid;
    public Integer user_id;
    public Integer wtid;
    public String known_words;
    public String new_words;
    public Integer new_word_count;
    public Integer temp_passed_count;
    public String temp_passed_words;
    public Integer status;
    public Integer temp_status;
    public Boolean is_expired;
    public Date review_date;
    public Timestamp create_time;
    public Integer timezone;
}
