/*
 * Builds and sends the app's course, lesson, teacher, goods, coupon and page requests as static
 * methods, with no fields and no state shared between calls. Each method joins a base URL
 * (ApiConfig.BASE_URL, ApiConfig.BASE_URL_ALT, PayConfig.BASE_URL or an http-prefixed
 * LoginConfig.BASE_URL) with a path and raw query values. It then wraps the caller's
 * RequestCallback in a HandlerRequestCallback, puts both into a BaseHttpRequest and hands that to
 * the inherited sendWithoutCache under the tag "CourseRequest". Many methods first check
 * connectivity and return early, so results reach the caller only through the callback, and only
 * when a request was actually sent.
 */
package com.velvora.framework.course;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.R;
import com.velvora.framework.config.ApiConfig;
import com.velvora.login.config.LoginConfig;
import com.velvora.paythem.config.PayConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程相关服务
 */
public class CourseApi extends BaseRequest {

    /**
     * 课程列表
     */
    public static void getCourseList(Context context, RequestCallback requestCallback) {
        // No connectivity check here, unlike most methods below, so the request is built and
        // handed off even when offline. The third HandlerRequestCallback argument is null here,
        // while many later methods pass their own path string in that slot.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.COURSE_LIST_PATH);
        // sendWithoutCache comes from BaseRequest. Every method in this class passes the same tag
        // string "CourseRequest", so any handling keyed on that tag treats all of these requests
        // alike.
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 课程单元内容
     */
    public static void getCourseChapters(Context context, String course_id, RequestCallback requestCallback) {
        // Offline, this shows the no_network toast and returns before anything is queued, so
        // requestCallback is never invoked; a caller that shows a loading state must not rely on
        // the callback to clear it.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // course_id is appended as-is with no URL encoding, so it must already be query-safe; a
        // null String is appended as the text "null" by StringBuffer.append. Example: course_id
        // "12" gives BASE_URL + COURSE_CHAPTERS_PATH + "?course_id=12".
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.COURSE_CHAPTERS_PATH).append("?course_id=").append(course_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 课程大纲
     */
    public static void getCourseOutline(Context context, String course_id, RequestCallback requestCallback) {
        // Same offline guard: a toast and an early return, with no callback.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Only the path constant differs from getCourseChapters; course_id goes into the query
        // unencoded in the same way.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.COURSE_OUTLINE_PATH).append("?course_id=").append(course_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }


    /**
     * 课程单元页
     */
    public static void getCoursePage(Context context, String course_id, int page, RequestCallback requestCallback) {
        // Offline guard with a toast and no callback invocation.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // The int page is appended in decimal form. Example: course_id "12" and page 3 give
        // COURSE_PAGE_PATH + "?course_id=12&page=3". No range check is made, so 0 or negative
        // pages are sent as written.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.COURSE_PAGE_PATH).append("?course_id=").append(course_id).append("&page=").append(page);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 留言
     */
    public static void getCourseReviews(Context context, String course_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Same single-parameter GET shape as the outline request, pointed at COURSE_REVIEWS_PATH.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.COURSE_REVIEWS_PATH).append("?course_id=").append(course_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 课件索引
     */
    public static void getCourseIndex(Context context, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Takes no query parameters; the URL is only the base plus COURSE_INDEX_PATH.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.COURSE_INDEX_PATH);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 作业提交
     */
    public static void postCourseType(Context context, Map<String, Object> params, String course_type, RequestCallback requestCallback) {
        // No connectivity check before this POST. StringBuilder and StringBuffer are used
        // interchangeably in this class; for a local, single-thread URL builder the result is the
        // same.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.COURSE_TYPE_PATH);
        // Writes into the caller's own map, so "type" is added to or overwrites that map after the
        // call returns. A null params map throws NullPointerException here, before any request is
        // built.
        params.put("type", course_type);
        // The caller's map becomes the POST body. COURSE_TYPE_PATH is passed as the third
        // HandlerRequestCallback argument instead of null.
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.POST, url.toString(), params, new HandlerRequestCallback(requestCallback, context, ApiConfig.COURSE_TYPE_PATH, false)), "CourseRequest");
    }

    /**
     * 获取我的作业
     **/
    public static void getHomeworkWorks(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // The path is a literal rather than an ApiConfig constant, and question_type is always
        // fixed at 2. Only lesson_id varies and is appended unencoded.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append("/Homework/works").append("?lesson_id=").append(lesson_id).append("&question_type=2");
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 获取作业列表
     */
    public static void getHomeworkList(Context context, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A literal path with no query string.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append("/Homework/List");
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 按topic_id获取班级列表
     */
    public static void getClassListByTopic(Context context, String topic_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Same endpoint as getClassListByType but filtered by topic_id. Both pass "/Class/List" as
        // the third callback argument, so the callback cannot tell the two filters apart by that
        // string.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/Class/List").append("?topic_id=").append(topic_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, "/Class/List", false)), "CourseRequest");
    }

    /**
     * 按type_id获取班级列表
     */
    public static void getClassListByType(Context context, String type_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Differs from getClassListByTopic only in the query key, type_id instead of topic_id.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/Class/List").append("?type_id=").append(type_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, "/Class/List", false)), "CourseRequest");
    }

    /**
     * 获取函授类课程列表
     */
    public static void getCourseConfig(Context context, RequestCallback requestCallback) {
        // No connectivity check, so this is sent regardless of network state.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.COURSE_CONFIG_PATH);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(Context context, String isFree, RequestCallback requestCallback) {
        // Offline, this returns silently with no toast and no callback, unlike the toast-showing
        // guards. A background fetch using it simply does nothing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        StringBuilder url = new StringBuilder("http://" + LoginConfig.BASE_URL).append("/user/user");
        // TextUtils.isEmpty is true for both null and "", so either one sends the bare URL.
        // Example: isFree "1" gives ".../user/user?is_free=1", and isFree null gives
        // ".../user/user".
        if (!TextUtils.isEmpty(isFree)) {
            url.append("?is_free=").append(isFree);
        }
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, "/user/user", false)), "CourseRequest");
    }

    /**
     * 给课程评论
     */
    public static void postLessonComment(Context context, String post_id, String lesson_id, RequestCallback requestCallback) {
        // No connectivity check before this POST.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.POST_COMMENT_PATH);
        // A fresh map is created per call, so the caller's data is not mutated, unlike
        // postCourseType. Null ids are put into the body as null values.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("post_id", post_id);
        params.put("lesson_id", lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.POST, url.toString(), params, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 提交兑换码
     */
    public static void redeemCode(Context context, String code, RequestCallback requestCallback) {
        // No connectivity check. The code is placed into the body under "code" as received.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.REDEEM_CODE_PATH);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        // The literal 1 stands where other POSTs use Request.Method.POST; in the Volley-style
        // Request.Method constants that netroid uses, 1 is POST.
        sendWithoutCache(new BaseHttpRequest(context, 1, url.toString(), params, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 获取首页内容
     */
    public static void getHomeSections(Context context, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Built on ApiConfig.BASE_URL_ALT rather than BASE_URL, as are getRecommendations,
        // getPageContent and postAdClick.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL_ALT).append(ApiConfig.HOME_SECTIONS_PATH);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 获取推荐内容
     */
    public static void getRecommendations(Context context, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Uses the alternate base URL, the same as getHomeSections.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL_ALT).append(ApiConfig.RECOMMENDATIONS_PATH);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 获取首页目录
     */
    public static void getCatalog(Context context, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.CATALOG_PATH);
        // The fourth HandlerRequestCallback argument is true here and in getLessonDetail only;
        // every other method passes false.
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, true)), "CourseRequest");
    }

    /**
     * 获取用户函授课程列表
     */
    public static void getUserCourses(Context context, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A literal path on the main base with no query string.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append("/user/course");
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 获取公开课列表
     */
    public static void getLoginCourses(Context context, RequestCallback requestCallback) {
        // Offline, this returns silently with no toast and no callback.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // Also returns silently when UserInfo reports no login, so callers get no callback at all
        // for logged-out users and must handle that state themselves.
        if (!UserInfo.getInstance(context).isLogin()) {
            return;
        }
        // Only reached when online and logged in. LOGIN_COURSES_PATH doubles as the third callback
        // argument.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LOGIN_COURSES_PATH);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LOGIN_COURSES_PATH, false)), "CourseRequest");
    }

    /**
     * 获取公开课时间表
     */
    public static void getLessonSchedule(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline, this returns silently with no toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // lesson_id is appended unencoded, the same as in the other lesson lookups.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_SCHEDULE_PATH).append("?lesson_id=").append(lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_SCHEDULE_PATH, false)), "CourseRequest");
    }

    /**
     * 获取课程详情
     */
    public static void getCourseDetail(Context context, String course_id, RequestCallback requestCallback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.COURSE_DETAIL_PATH).append("?course_id=").append(course_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 获取开放式商品课程列表
     */
    public static void getGoodsCourses(Context context, String goods_id, RequestCallback requestCallback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append(ApiConfig.GOODS_COURSES_PATH).append("?goods_id=").append(goods_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 通过课程获取相应的公开课列表
     */
    public static void getLessonByType(Context context, String lesson_id, String lesson_type, RequestCallback requestCallback) {
        // No connectivity check. lesson_type is joined with "+" before append, which gives the
        // same text as a separate append; a null becomes "null". Example: lesson_id "5" and
        // lesson_type "2" give "?lesson_id=5&lesson_type=2".
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_BY_TYPE_PATH).append("?lesson_id=").append(lesson_id).append("&lesson_type=" + lesson_type);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_BY_TYPE_PATH, false)), "CourseRequest");
    }

    /**
     * 获取公开课内容
     */
    public static void getLessonInfo(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A single lesson_id query; LESSON_INFO_PATH goes into the callback as well.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_INFO_PATH).append("?lesson_id=").append(lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_INFO_PATH, false)), "CourseRequest");
    }

    /**
     * 获取公开课视频
     */
    public static void getLessonVideo(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline, this returns silently with no toast, unlike getLessonInfo right above.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // Same URL shape as getLessonInfo, with LESSON_VIDEO_PATH.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_VIDEO_PATH).append("?lesson_id=").append(lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_VIDEO_PATH, false)), "CourseRequest");
    }

    /**
     * 获取公开课列表
     */
    public static void listLessons(Context context, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A plain GET on LESSON_PATH. submitLessonProgress posts to this same path, so the HTTP
        // method is what tells the two apart.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_PATH);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_PATH, false)), "CourseRequest");
    }

    /**
     * 记录课程进度信息
     */
    public static void submitLessonProgress(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline guard with a toast before the progress POST; no callback when offline, so
        // progress is not queued for later.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // The same path as listLessons, but the request below is a POST.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_PATH);
        Map<String, Object> params = new HashMap<String, Object>();
        // Only lesson_id is sent; no progress value is included in the body by this method.
        params.put("lesson_id", lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.POST, url.toString(), params, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_PATH, false)), "CourseRequest");
    }

    /**
     * 获取公开课课笔记
     */
    public static void getLessonNotes(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A single lesson_id query on LESSON_NOTES_PATH.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_NOTES_PATH).append("?lesson_id=").append(lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_NOTES_PATH, false)), "CourseRequest");
    }

    /**
     * query by identifier
     */

    public static void getIdentifierInfo(Context context, String identifier, RequestCallback requestCallback) {
        // Offline, this returns silently with no toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // identifier is appended unencoded, so reserved characters such as "&" or spaces would
        // alter the query.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.IDENTIFIER_INFO_PATH).append("?identifier=").append(identifier);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.IDENTIFIER_INFO_PATH, false)), "CourseRequest");
    }

    /**
     * get lesson record
     */
    public static void getLessonRecord(Context context, String lessonId, RequestCallback requestCallback) {
        // Offline, this returns silently with no toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // Same query key, lesson_id, as the other lesson lookups, although this parameter is named
        // lessonId.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_RECORD_PATH).append("?lesson_id=").append(lessonId);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_RECORD_PATH, false)), "CourseRequest");
    }

    /**
     * 获取讲座或单独课程课件资料
     */
    public static void getLessonMaterials(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A single lesson_id query on LESSON_MATERIALS_PATH.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_MATERIALS_PATH).append("?lesson_id=").append(lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_MATERIALS_PATH, false)), "CourseRequest");
    }

    /**
     * 获取公开课或讲座问题
     */
    public static void getLessonQuestion(Context context, String lesson_id, String question_id, String source, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Three unencoded values are appended in a fixed order. Example: lesson_id "5",
        // question_id "9" and source "a" give "?lesson_id=5&question_id=9&source=a"; any null
        // becomes "null".
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_QUESTION_PATH).append("?lesson_id=").append(lesson_id).append("&question_id=").append(question_id).append("&source=").append(source);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_QUESTION_PATH, false)), "CourseRequest");
    }

    /**
     * 创建开放式商品订单
     */
    public static void createGoodsOrder(Context context, String goods_id, String goods_current_price, String expiry_day, RequestCallback requestCallback) {
        // Combines the payment base PayConfig.BASE_URL with a path from ApiConfig. No connectivity
        // check is made.
        StringBuilder url = new StringBuilder(PayConfig.BASE_URL).append(ApiConfig.CREATE_GOODS_ORDER_PATH);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", goods_id);
        params.put("goods_current_price", goods_current_price);
        // The price and expiry are sent as the strings given, so any formatting is up to the
        // caller.
        params.put("expiry_day", expiry_day);
        // The literal 1 means POST in netroid's Request.Method numbering.
        sendWithoutCache(new BaseHttpRequest(context, 1, url.toString(), params, new HandlerRequestCallback(requestCallback, context, ApiConfig.CREATE_GOODS_ORDER_PATH, false)), "CourseRequest");
    }

    /**
     * 获取开放式商品内容
     */
    public static void getGoodsDetail(Context context, String goods_id, RequestCallback requestCallback) {
        // No connectivity check. GOODS_DETAIL_PATH is passed to the callback.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.GOODS_DETAIL_PATH).append("?goods_id=").append(goods_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.GOODS_DETAIL_PATH, false)), "CourseRequest");
    }

    /**
     * get lesson status
     */
    public static void getLessonStatus(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A single lesson_id query on LESSON_STATUS_PATH.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.LESSON_STATUS_PATH).append("?lesson_id=").append(lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.LESSON_STATUS_PATH, false)), "CourseRequest");
    }

    /**
     * 获取开放式商品订单状态
     */
    public static void getOrderStatus(Context context, String order_id, RequestCallback requestCallback) {
        // Built on the payment base, the same as the other order calls, with no connectivity
        // check.
        StringBuilder url = new StringBuilder(PayConfig.BASE_URL).append(ApiConfig.ORDER_STATUS_PATH).append("?order_id=").append(order_id);
        // The literal 0 means GET in netroid's Request.Method numbering.
        sendWithoutCache(new BaseHttpRequest(context, 0, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.ORDER_STATUS_PATH, false)), "CourseRequest");
    }

    /**
     * 开放式商品订单使用优惠券
     */
    public static void useCoupon(Context context, String order_id, String coupon_id, RequestCallback requestCallback) {
        // Payment base, with no connectivity check before this POST.
        StringBuilder url = new StringBuilder(PayConfig.BASE_URL).append(ApiConfig.USE_COUPON_PATH);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("coupon_id", coupon_id);
        params.put("order_id", order_id);
        // Both ids go in the body, not the query. The literal 1 is POST.
        sendWithoutCache(new BaseHttpRequest(context, 1, url.toString(), params, new HandlerRequestCallback(requestCallback, context, ApiConfig.USE_COUPON_PATH, false)), "CourseRequest");
    }

    /**
     * 页面
     */

    public static void getPageContent(Context context, String page_code, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // The path keeps its trailing slash, so page_code "home" yields BASE_URL_ALT +
        // "/page/page/?page_code=home".
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL_ALT).append("/page/page/").append("?page_code=").append(page_code);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, "/page/page/", false)), "CourseRequest");
    }

    /**
     * 广告点击
     */
    public static void postAdClick(Context context, String ad_id, RequestCallback requestCallback) {
        // Alternate base, with no connectivity or login check before this POST.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL_ALT).append("/page/adclick");
        Map<String, Object> params = new HashMap<String, Object>();
        // The user id is read from the UserInfo singleton at call time and turned into a String by
        // concatenating it with "". No login check is made, so whatever userId holds is sent.
        params.put("user_id", "" + UserInfo.getInstance(context).userId);
        params.put("position_item_id", ad_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.POST, url.toString(), params, new HandlerRequestCallback(requestCallback, context, "/page/adclick", false)), "CourseRequest");
    }


    /**
     * 咨询页面
     */

    public static void getConsultPage(Context context, String consult_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A literal path with a single consult_id query.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/consult/page").append("?consult_id=").append(consult_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, "/consult/page", false)), "CourseRequest");
    }

    /**
     * 预约班级的老师
     */
    public static void reserveLessonWithTeacher(Context context, String lesson_id, String teacher_id, RequestCallback requestCallback) {
        // No connectivity check before this POST.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.RESERVE_TEACHER_PATH);
        Map<String, Object> params = new HashMap<>();
        // As in postAdClick, the current UserInfo userId is sent as a String without a login
        // check, together with the teacher and lesson ids.
        params.put("user_id", "" + UserInfo.getInstance(context).userId);
        params.put("teacher_id", teacher_id);
        params.put("lesson_id", lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.POST, url.toString(), params, new HandlerRequestCallback(requestCallback, context, ApiConfig.RESERVE_TEACHER_PATH, false)), "CourseRequest");
    }

    /**
     * 获取老师信息
     */
    public static void getTeacherInfo(Context context, String teacher_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A literal path; teacher_id is appended unencoded and also names nothing else in the
        // request.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/teacher/info").append("?teacher_id=").append(teacher_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, "/teacher/info", false)), "CourseRequest");
    }

    /**
     * 获取老师的函授课程列表
     */
    public static void getTeacherCourses(Context context, String teacher_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Same teacher_id query shape as getTeacherInfo, with a different path.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/teacher/courses").append("?teacher_id=").append(teacher_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, "/teacher/courses", false)), "CourseRequest");
    }

    /**
     * 获取老师的评论列表
     */
    public static void getTeacherComments(Context context, String teacher_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Same shape again, on "/teacher/comments".
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/teacher/comments").append("?teacher_id=").append(teacher_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, "/teacher/comments", false)), "CourseRequest");
    }

    /**
     * 获取班级课程包
     */
    public static void getPackageByGoods(Context context, String goods_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // The path is lowercase "/class/", while the class-list methods use "/Class/"; each
        // literal is sent exactly as written.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/class/package").append("?goods_id=").append(goods_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, "/class/package", false)), "CourseRequest");
    }

    /**
     * 获取商品的课程列表
     */
    public static void getGoodsChapters(Context context, String goods_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // Reuses COURSE_CHAPTERS_PATH but queries by goods_id instead of course_id. Unlike
        // getCourseChapters, it passes that path as the third callback argument.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(ApiConfig.COURSE_CHAPTERS_PATH).append("?goods_id=").append(goods_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, ApiConfig.COURSE_CHAPTERS_PATH, false)), "CourseRequest");
    }

    /**
     * 获取公开课详情
     */
    public static void getLessonDetail(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append("/Lesson/Lesson").append("?lesson_id=").append(lesson_id);
        // One of the two requests, along with getCatalog, that pass true as the last
        // HandlerRequestCallback argument.
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, true)), "CourseRequest");
    }

    /**
     * 获取进行中的公开课
     */
    public static void getUnderwayLesson(Context context, String lesson_id, RequestCallback requestCallback) {
        // Offline guard with a toast; the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ErrorToaster.show(context, R.string.no_network);
            return;
        }
        // A literal lowercase lesson path with a single lesson_id query.
        StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append("/lesson/underway").append("?lesson_id=").append(lesson_id);
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 商品是否已购买
     */
    public static void getCourseIsBuy(Context context, String goods_id, RequestCallback requestCallback) {
        // No connectivity check, so this is sent even when offline.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/goods/isbuy").append("?goods_id=").append(goods_id);
        // The literal 0 is GET, the same as Request.Method.GET used elsewhere.
        sendWithoutCache(new BaseHttpRequest(context, 0, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 我的优惠券
     */
    public static void fetchMyCoupons(Context context, RequestCallback requestCallback) {
        // No connectivity check and no parameters. The user is not named in the URL, so any
        // per-user result is left to the request layer.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/coupon/mine");
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }

    /**
     * 优惠券使用说明
     */
    public static void fetchCouponInstructions(Context context, RequestCallback requestCallback) {
        // No connectivity check and no parameters; this is a plain GET of a fixed path.
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append("/coupon/instructions");
        sendWithoutCache(new BaseHttpRequest(context, Request.Method.GET, url.toString(), null, new HandlerRequestCallback(requestCallback, context, null, false)), "CourseRequest");
    }
}
