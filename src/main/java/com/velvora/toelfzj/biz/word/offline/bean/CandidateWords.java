package com.velvora.toelfzj.biz.word.offline.bean;

import java.sql.Date;
import java.util.List;

/** Words offered to the user to pick the next group from. */
public class CandidateWords {
    public Integer uid;
    public Integer wtid;
    public Integer total;
    public Date last_modified;
    public List<Object> candidates;
}
