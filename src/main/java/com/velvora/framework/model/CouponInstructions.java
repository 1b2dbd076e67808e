/*
 * Standalone holder, not a BaseResponse: status_code plus data holding a list of question and
 * answer string pairs.
 */
package com.velvora.framework.model;

import java.util.List;

public class CouponInstructions {
    public String status_code;
    public DataEntity data;

    public static class DataEntity {
        public List<ContentEntity> content;

        public static class ContentEntity {
            public String question;
            public String answer;
        }
    }
}
