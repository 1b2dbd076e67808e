/*
 * Holds one skill's statistics: test reports, a day estimate and the current and next level score
 * ranges, all as strings, plus the list of level upgrades. ScoreRange and UpgradeRecord are
 * non-static inner classes, so each instance keeps a reference to its enclosing UserStatsInfo and
 * is serialized along with it.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class UserStatsInfo implements Serializable {

    private static final long serialVersionUID = 8405646473571295981L;

    /**
     * 当前测试的记录
     */
    public List<TestReports> test_reports;

    /**
     * 预计升级天数
     */
    public String expected_upgrade_days;

    /**
     * 当前水平
     */
    public ScoreRange current_level_score_range;

    /**
     * 下一个级别的升级范围
     */
    public ScoreRange next_level_score_range;

    /**
     * 升级记录
     */
    public List<UpgradeRecord> upgrade_record;

    /**
     * 一个分数范围对象
     */
    public class ScoreRange implements Serializable {
        /**
         * 起始分数
         */
        public String start;
        /**
         * 结束分数
         */
        public String end;
    }

    /**
     * 一个升级记录对象
     */
    public class UpgradeRecord implements Serializable {
        /**
         * 级别
         */
        public String level;
        /**
         * 日期
         */
        public String date;
    }


}
