/*
 * A test report: title, score and level as strings, a score range with a start and an end, level
 * reviews and an ability object.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 测试报告单bean对应
 *
 */
public class TestReports implements Serializable {
    private static final long serialVersionUID = 4550066591466515273L;
    public String title;
    public String score;
    public ScoreRange score_range;
    public String level;
    public String level_reviews;
    public Ablility ability;

    /**
     * start and end are strings, so any arithmetic on the range needs parsing first.
     */
    public class ScoreRange implements Serializable {
        public String start;
        public String end;
    }
}
