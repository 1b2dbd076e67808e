/*
 * Keeps three counters as given: practice_num and total_num as Strings, and follow as an int.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * tpo练习信息
 */
public class TpoBean implements Serializable {

    private static final long serialVersionUID = 7885322141498385553L;

    private String practice_num;
    private String total_num;
    /**
     * An int, so it reads 0 when never set, while the two String counts read null; callers must
     * handle those two defaults differently.
     */
    private int follow;

    public String getPractice_num() {
        return practice_num;
    }

    public void setPractice_num(String practice_num) {
        this.practice_num = practice_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    @Override
    public String toString() {
        return "TpoBean [practice_num=" + practice_num + ", total_num="
                + total_num + ", follow=" + follow + "]";
    }

}
