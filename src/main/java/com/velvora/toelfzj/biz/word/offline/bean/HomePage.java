/*
 * Filled by getHomePage: the totals come from the latest progress row and today's counts from
 * countGroupStatus.
 */
package com.velvora.toelfzj.biz.word.offline.bean;

import java.sql.Date;

/** The counts of the word home page. */
public class HomePage {
    public Integer uid;
    public Integer wtid;
    public Integer total;
    public Integer complete;
    public Integer studying;
    public Integer days_studied;
    /**
     * Set to -1 when no estimate can be made.
     */
    public Integer days_future;
    public Integer review;
    public Integer reviewed;
    public Integer reviewing;
    public Integer today_studied;
    public Integer today_studying;
    public Float review_progress;
    /**
     * Left null when exactly one first-study group is in progress and it has no new words.
     */
    public Float study_progress;
    public String review_hint;
    public String study_hint;
    public Date last_modified;
}
