/*
 * Response wrapper whose data holds reading and listening statistics, each one a UserStatsInfo
 * inside the nested RLData.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class UserStatsData extends BaseBean implements Serializable {

    /**
     * 用户统计数据对象
     */
    public RLData data;

    public class RLData implements Serializable {
        /**
         * 阅读
         */
        public UserStatsInfo reading_data;
        /**
         * 听力
         */
        public UserStatsInfo listening_data;
    }

}
