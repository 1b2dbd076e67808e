/*
 * Handles the course-message response: the raw body is cached in preferences, then parsed with
 * fastjson down through data and function to pull out the seat, practice and has-course values.
 * Those three values are saved as separate preferences, and a HomeListEvent is posted on the
 * default EventBus so listeners can refresh. Parse errors are caught and logged, so earlier flag
 * preferences stay in place.
 */
package com.velvora.toelfzj.biz.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.HomeListEvent;
import com.velvora.toelfzj.Models.PullCourseMsgData;
import com.velvora.toelfzj.Models.PullCourseMsgResponse;
import com.velvora.toelfzj.Models.PullMsgFunction;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

import de.greenrobot.event.EventBus;

class CourseMsgCallback implements StringResponseCallback {

    final PullCourseMsgService service;

    CourseMsgCallback(PullCourseMsgService service) {
        this.service = service;
    }

    @Override
    public void onRequestPreExecute() {

    }

    /**
     * 请求成功：把座位和每日一练，保存到本地
     */
    @Override
    public void onRequestSuccess(String response) {
        // The raw body is stored before any parsing, so even an empty or malformed response
        // overwrites the cached courseMsg value.
        PrefsUtil.putString(service, "courseMsg", response);

        String show_tpo = "";
        String show_seat = "";
        boolean is_have_course = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                PullCourseMsgResponse courseMsgResponse = JSON.parseObject(response, PullCourseMsgResponse.class);
                if (courseMsgResponse != null) {
                    PullCourseMsgData data = courseMsgResponse.getData();
                    if (data != null) {
                        PullMsgFunction function = data.getFunction();
                        if (function != null) {
                            //座位
                            show_seat = function.getSeat();
                            //tpo练习
                            show_tpo = function.getTpo();
                            //是否有课
                            String isHaveCourse = function.isIs_have_course();
                            // Only the exact string "1" counts as having a course; null, "0" or
                            // any other text yields false.
                            is_have_course = "1".equals(isHaveCourse) ? true : false;

                            // These writes happen only when the response reaches a non-null
                            // function object; otherwise the previously stored values stay
                            // unchanged.
                            PrefsUtil.putString(service, "show_tpo", show_tpo);
                            PrefsUtil.putString(service, "show_seat", show_seat);
                            PrefsUtil.putBoolean(service, "is_have_course", is_have_course);


                            //回调，通知更新小盒子的课程座位
                            HomeListEvent event = new HomeListEvent(
                                    2, null,is_have_course);
                            // The event is posted after the preferences are written, so a
                            // subscriber that reads them gets the new values.
                            EventBus.getDefault().post(event);

                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logDebug("json数据异常");
                LogUtil.logException(e);
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult e) {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestCancel() {

    }
}
