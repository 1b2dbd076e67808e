/*
 * Public-field holder whose toString prints data compactly: complete_tasks "12", correct_rate
 * 0.85, level_days "3", new_level "B" give 12...0.85...3...B..., skipping old_level and
 * level_rank.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/** 服务器返回的升级数据信息 */
public class UpgradeData implements Serializable{
    private static final long serialVersionUID = 1L;
    public boolean is_login;
    public Data data;
    public String msg;
    public String status_code;
    @Override
    public String toString() {
        return "UpgradeData [data=" + (data == null ? "null" : data.complete_tasks+"..."+data.correct_rate+"..."+data.level_days+"..."+data.new_level+"...") + ", is_login=" + is_login + ", msg=" + msg + ", status_code=" + status_code + "]";
    }
    /**
     * Non-static inner class, so each Data holds a reference to an enclosing UpgradeData and is
     * built as outer.new Data().
     */
    public class Data implements Serializable{
        private static final long serialVersionUID = 1L;
        public String old_level, new_level, level_days, complete_tasks,level_rank;
        public double correct_rate;
    }

}
