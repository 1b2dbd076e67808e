/*
 * Filled by OfflineWordManager.getAgenda with the user, the word type, a stamp time and one
 * AgendaUnit per date.
 */
package com.velvora.toelfzj.biz.word.offline.bean;

import java.sql.Date;
import java.util.List;

/** The review calendar. */
public class AgendaListJson {
    public Integer uid;
    public Integer wtid;
    public Date last_modified;
    public List<AgendaUnit> agenda_list;
}
