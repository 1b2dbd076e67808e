/*
 * Defines status codes grouped by hundreds: 2xx for received captchas and login or registration
 * results, 3xx for requests still in progress, and 401 for an interruption.
 */
package com.velvora.toelfzj.utils;

/**
 * 2xx,3xx,4xx用作抢座位时发送的消息的遮罩code
 */
public class RobSeatCodeUtil {
    public static final String STATUS_CODE = "status_code";
    // 收到登录验证码
    public static final int STATUS_GET_LOGIN_CAPTCHA_SUCCESS=201;
    public static final int STATUS_LOGIN_SUCCESS=202;     //收到登录结果
    public static final int STATUS_LOGIN_FAIL=203;        //收到登录结果
    public static final int STATUS_GET_REGISTER_CAPTCHA_SUCCESS=204;    //收到注册验证码
    public static final int STATUS_REGISTER_FAIL=205;     //收到注册结果
    public static final int STATUS_REGISTER_SUCCESS=206;     //收到注册结果

    /**
     * Each 3xx code pairs with the 2xx codes for the same step; for example, 302 (logging in)
     * comes before 202 or 203.
     */
    public static final int STATUS_GETING_LOGIN_CAPTCHA=301;//正在获取登录验证码
    public static final int STATUS_LOGINING=302;          //正在登录
    public static final int STATUS_GETING_REGISTER_CAPTCHA=303;
    public static final int STATUS_REGISTERING=304;

    public static final int STATUS_INTERRUPTED = 401;
}
