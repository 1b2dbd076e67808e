package com.velvora.toelfzj.biz.word.offline.bean;

/** The status answer of the local word service. */
public class CommonResponse {
    public int status_code;
    public String message;

    public CommonResponse(int status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }
}
