package com.velvora.toelfzj.biz.word.offline.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.sql.Date;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One day of the review calendar: how many groups are due at each stage. Equal by date. As JSON
 * (what the calendar reads) the date is "yyyy-MM-dd" and list holds one {str: "statusN", i: count}
 * a stage with groups.
 */
public class AgendaUnit {
    @JSONField(format = "yyyy-MM-dd")
    public Date date;
    public Integer status2;
    public Integer status3;
    public Integer status4;
    public Integer status5;
    public Integer status6;
    public Integer status7;

    public List<Map<String, Object>> getList() {
        Integer[] counts = {status2, status3, status4, status5, status6, status7};
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] != null) {
                Map<String, Object> line = new LinkedHashMap<String, Object>();
                line.put("str", "status" + (i + 2));
                line.put("i", counts[i]);
                list.add(line);
            }
        }
        return list;
    }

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
