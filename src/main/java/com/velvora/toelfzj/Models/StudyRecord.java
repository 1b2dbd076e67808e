/*
 * Holds one study record as a mutable bean whose three fields match the keys in the JSON example
 * of the class comment. It is Serializable, so a StudyRecord can be passed or stored as a whole.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 已读记录  //[{"wid":123,"sec":12,"is_passed":true},{"wid":123,"sec":12,"is_passed":false}]
 *
 */
public class StudyRecord implements Serializable {
    /**
     * A fixed version id lets serialized instances still be read as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1858850176249021645L;
    private int wid;
    private int sec;
    private boolean is_passed;

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public boolean isIs_passed() {
        return is_passed;
    }

    public void setIs_passed(boolean is_passed) {
        this.is_passed = is_passed;
    }

    @Override
    public String toString() {
        return "StudyRecord [wid=" + wid + ", sec=" + sec + ", is_passed=" + is_passed + "]";
    }

}
