package com.velvora.toelfzj.biz.word.offline.bean;

import java.sql.Date;

/** One day of the review calendar: how many groups are due at each stage. Equal by date. */
public class AgendaUnit {
    public Date date;
    public Integer status2;
    public Integer status3;
    public Integer status4;
    public Integer status5;
    public Integer status6;
    public Integer status7;

    @Override
    public boolean equals(Object o) {
        return o instanceof AgendaUnit && date != null && ((AgendaUnit) o).date != null
                && date.toString().equals(((AgendaUnit) o).date.toString());
    }

    @Override
    public int hashCode() {
        return date == null ? 0 : date.toString().hashCode();
    }
}
