/*
 * Holds the base addresses and request paths used by the course code. The three final hosts are
 * fixed when compiled, while the four static fields after them are not final and can be reassigned
 * while the app runs, so code reading them gets whatever was last set. Each path starts with a
 * slash and the shown hosts end without one, so a host and a path join directly into one address.
 */
package com.velvora.framework.config;

/**
 * Hosts and paths of the course servers. The hosts are placeholder names; the server setting
 * (baselib.config.HostSetting) points them at another server.
 */
public class ApiConfig {

    /** Course server. */
    public static final String BASE_URL = "https://courseapi.studyapp.example";
    /** Page server: home sections, recommendations, page content and ad clicks. */
    public static final String BASE_URL_ALT = "https://pageapi.studyapp.example";
    /** Course bundle updates. */
    public static final String COURSE_UPDATE_URL = "https://bundle.studyapp.example/update";

    /**
     * Not final: unlike the constants above, these can change at run time, so read them when
     * building each request rather than keeping a copy.
     */
    public static String baseUrl = "https://course.studyapp.example";
    /**
     * Starts out equal to the page server host; reassigning this field leaves BASE_URL_ALT itself
     * unchanged.
     */
    public static String apiBaseUrl = BASE_URL_ALT;
    public static String courseAgreementPath = "/agreement/course";
    public static String voicesPath = "/voice/voices";

    /**
     * The path constants from here on are sorted by name; each is only a path, and the caller
     * picks which host it is joined to.
     */
    public static final String AUDIO_PATH = "/audio/audio";
    public static final String CATALOG_PATH = "/course/catalog";
    public static final String COURSE_CHAPTERS_PATH = "/course/chapters";
    public static final String COURSE_CONFIG_PATH = "/course/config";
    public static final String COURSE_DETAIL_PATH = "/course/detail";
    public static final String COURSE_INDEX_PATH = "/course/index";
    public static final String COURSE_LIST_PATH = "/course/list";
    public static final String COURSE_OUTLINE_PATH = "/course/outline";
    public static final String COURSE_PAGE_PATH = "/course/page";
    public static final String COURSE_REVIEWS_PATH = "/course/reviews";
    public static final String COURSE_TYPE_PATH = "/course/type";
    public static final String CREATE_GOODS_ORDER_PATH = "/order/goods";
    public static final String GOODS_COURSES_PATH = "/goods/courses";
    public static final String GOODS_DETAIL_PATH = "/goods/detail";
    public static final String HOME_SECTIONS_PATH = "/page/sections";
    public static final String IDENTIFIER_INFO_PATH = "/lesson/identifier";
    public static final String LESSON_BY_TYPE_PATH = "/lesson/bytype";
    public static final String LESSON_EVALUATION = "/lesson/evaluation";
    public static final String LESSON_EXERCISE = "/lesson/exercise";
    public static final String LESSON_INFO_PATH = "/lesson/info";
    public static final String LESSON_MATERIALS_PATH = "/lesson/materials";
    public static final String LESSON_NOTES_PATH = "/lesson/notes";
    public static final String LESSON_PATH = "/lesson/progress";
    public static final String LESSON_QUESTION_PATH = "/lesson/question";
    public static final String LESSON_RECORD_PATH = "/lesson/record";
    public static final String LESSON_SCHEDULE_PATH = "/lesson/schedule";
    public static final String LESSON_STATUS_PATH = "/lesson/status";
    public static final String LESSON_VIDEO_PATH = "/lesson/video";
    public static final String LOGIN_COURSES_PATH = "/user/logincourses";
    public static final String MONITOR_RECORD = "/monitor/record";
    public static final String ORDER_STATUS_PATH = "/order/status";
    public static final String POST_COMMENT_PATH = "/lesson/comment";
    public static final String RECOMMENDATIONS_PATH = "/page/recommendations";
    public static final String REDEEM_CODE_PATH = "/coupon/redeem";
    public static final String RESERVE_TEACHER_PATH = "/teacher/reserve";
    public static final String USER_INFO = "/user/user";
    public static final String USE_COUPON_PATH = "/order/coupon";
}
