/*
 * Holds the broadcast intent action strings sent for going to the main page, logging in and
 * logging out.
 */
package com.velvora.toelfzj.utils;

public class BroadCastActionUtil {

    public static final String GO_MAIN_PAGE_ACTION = "com.velvora.toelfzj.GO_MAIN_PAGE_ACTION";
    public static final String LOGIN_ACTION = "com.velvora.toelfzj.LOGIN_ACTION";
    public static final String LOGOUT_ACTION = "com.velvora.toelfzj.LOGOUT_ACTION";

}
