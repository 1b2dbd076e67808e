package com.velvora.baselib.core.base;

/**
 * The fields every JSON reply has; subclasses add their data.
 */
public class BaseResponse {
    private int status_code;
    private String msg;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
