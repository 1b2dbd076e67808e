/*
 * Built by getBasicGroups from the groups pending today, and total equals the number of entries in
 * w_groups.
 */
package com.velvora.toelfzj.biz.word.offline.bean;

import java.sql.Date;
import java.util.List;

/** The review list. */
public class BasicGroupsJson {
    public Integer uid;
    public Integer wtid;
    public Integer total;
    public Date last_modified;
    public List<BasicGroupJson> w_groups;
}
