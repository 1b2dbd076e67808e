package com.velvora.toelfzj.biz.word.offline.bean;

import java.sql.Date;
import java.util.List;

/** A group with its words, as the study screens read it. */
public class CompleteGroupJson {
    public Integer uid;
    public Integer wtid;
    public Integer passed;
    public Integer days;
    public Integer status;
    public Integer temp_status;
    public Integer total;
    public String known_words;
    public String new_words;
    public String wguid;
    public Date last_modified;
    public List<CompleteWordJson> words;
}
