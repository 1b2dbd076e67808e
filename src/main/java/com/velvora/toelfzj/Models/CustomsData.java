/*
 * Response with its own status fields instead of BaseBean, plus a nested Data holding correct
 * rate, level rank, level days and completed tasks.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CustomsData implements Serializable {

    /**
     * "data":{"correct_rate":87.0,"level_rank":4,"level_days":5,"complete_tasks":12},
     */

    private static final long serialVersionUID = 2L;

    public boolean is_login;
    public String status_code;
    public String msg;
    public Data data;

    public class Data implements Serializable{

        private static final long serialVersionUID = 2L;
        /**
         * correct_rate is a double, e.g. 87.0 in the sample; the other three values are strings.
         */
        public double correct_rate;
        public String level_rank;
        public String level_days;
        public String complete_tasks;
    }

}
