/*
 * Filled by buildBasicGroups: days comes from the status, passed and total from the group's
 * per-stage and new-word counts, and wgid_display is the group's 1-based list position.
 */
package com.velvora.toelfzj.biz.word.offline.bean;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

/** A group in the review list. */
public class BasicGroupJson {
    public Integer wgid_display;
    public String wguid;
    public Integer days;
    public Integer passed;
    public Integer status;
    public Integer temp_status;
    public Integer total;
    public List<Object> word_list;
    public Date review_date;
    public Timestamp create_time;
}
