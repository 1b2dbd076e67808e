/*
 * Holds the base addresses of the app's backend services as static strings. The static block runs
 * once, on first use of the class, and picks a set by the server type that SessionManager reports.
 * There are three recognized type strings, two of whose sets use port 81, plus a default set for
 * any other value. The server type must be stored before anything touches this class, since later
 * changes have no effect until the process restarts.
 */
package com.velvora.toelfzj.utils;

import android.net.Uri;

import com.velvora.baselib.session.SessionManager;

/**
 * 服务器地址配置，按所选服务器类型切换
 */
public class ServerConfig {
    /**
     * Content URI of the system download provider's own-downloads table.
     */
    public static final Uri DOWNLOADS_URI = Uri
            .parse("content://downloads/my_downloads");

    /**
     * These initial values match the default branch below, which assigns them again unchanged for
     * unrecognized server types.
     */
    public static String easyApiUrl = "http://mainapi.studyapp.example";

    public static String userApiUrl = "http://userapi.studyapp.example";

    public static String communityUrl = "http://community.studyapp.example";

    public static String courseUrl = "http://course.studyapp.example";

    public static String messageApiUrl = "http://messageapi.studyapp.example";

    public static String adUrl = "http://ad.studyapp.example";

    public static String dataUrl = "http://data.studyapp.example";

    public static String adaptiveLearningApiUrl = "http://adaptivelearningapi.studyapp.example";

    public static String wapCnUrl = "http://wap.studyapp-cn.example";

    public static String wapUrl = "http://wap.studyapp.example";

    static {

        // The comparisons put the constant first, so a null server type falls through to the
        // default set.
        String serverType = SessionManager.getInstance().getServer();
        if ("server_cn".equals(serverType)) {
            easyApiUrl = "http://mainapi.studyapp-cn.example";
            userApiUrl = "http://userapi.studyapp-cn.example";
            communityUrl = "http://community.studyapp-cn.example";
            courseUrl = "http://course.studyapp-cn.example";
            messageApiUrl = "http://messageapi.studyapp-cn.example";
            adUrl = "http://ad.studyapp-cn.example";
            dataUrl = "http://data.studyapp-cn.example";
            adaptiveLearningApiUrl = "http://adaptivelearningapi.studyapp-cn.example";
            wapCnUrl = "http://wap.studyapp-cn.example";
            // In every non-default set wapUrl is made identical to wapCnUrl; only the default set
            // keeps them apart.
            wapUrl = wapCnUrl;
        } else if ("server_180".equals(serverType)) {
            easyApiUrl = "http://mainapi180.studyapp-cn.example:81";
            userApiUrl = "http://userapi180.studyapp-cn.example:81";
            communityUrl = "http://community180.studyapp-cn.example:81";
            courseUrl = "http://course180.studyapp-cn.example:81";
            messageApiUrl = "http://messageapi180.studyapp-cn.example:81";
            adUrl = "http://ad180.studyapp-cn.example:81";
            dataUrl = "http://data180.studyapp-cn.example:81";
            adaptiveLearningApiUrl = "http://adaptivelearningapi180.studyapp-cn.example:81";
            wapCnUrl = "http://wap180.studyapp-cn.example:81";
            wapUrl = wapCnUrl;
        } else if ("server_1802".equals(serverType)) {
            easyApiUrl = "http://mainapi1802.studyapp-cn.example:81";
            userApiUrl = "http://userapi1802.studyapp-cn.example:81";
            communityUrl = "http://community1802.studyapp-cn.example:81";
            courseUrl = "http://course1802.studyapp-cn.example:81";
            messageApiUrl = "http://messageapi1802.studyapp-cn.example:81";
            adUrl = "http://ad1802.studyapp-cn.example:81";
            dataUrl = "http://data1802.studyapp-cn.example:81";
            adaptiveLearningApiUrl = "http://adaptivelearningapi1802.studyapp-cn.example:81";
            wapCnUrl = "http://wap1802.studyapp-cn.example:81";
            wapUrl = wapCnUrl;
        } else {
            easyApiUrl = "http://mainapi.studyapp.example";
            userApiUrl = "http://userapi.studyapp.example";
            communityUrl = "http://community.studyapp.example";
            courseUrl = "http://course.studyapp.example";
            messageApiUrl = "http://messageapi.studyapp.example";
            adUrl = "http://ad.studyapp.example";
            dataUrl = "http://data.studyapp.example";
            adaptiveLearningApiUrl = "http://adaptivelearningapi.studyapp.example";
            wapCnUrl = "http://wap.studyapp-cn.example";
            wapUrl = "http://wap.studyapp.example";
        }

    }

}
