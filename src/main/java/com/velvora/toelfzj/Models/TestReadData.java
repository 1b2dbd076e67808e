/*
 * Data part of TestReadResponse: an int completion status and the current question with its choice
 * options. The nested classes are non-static inner classes, so each needs an enclosing instance.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

/**
 * 测试响应返回数据实体bean对应
 *
 */
public class TestReadData implements Serializable {
    private static final long serialVersionUID = -3837457389301894316L;


    /**
     * 完成状态
     */
    public int is_complete;
    public TestReadQuestion question;
    public class TestReadQuestion implements Serializable {
        public String question_id;
        public String choice_type; //选择类型
        public List<TestReadOptions> options;
        public String question_text; //问题文本
        public String question_stem; //问题主干
        public String question_voice; //问题发音

        public class TestReadOptions implements Serializable {
            public String select_num;
            public String select_text;
            /**
             * An int flag on each option, like is_right in the task choice options.
             */
            public int is_right;
        }
    }

}
