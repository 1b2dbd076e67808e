/*
 * Handles the enrolled-course response for the recommend page and stores the data on the fragment.
 * It hides the subscribe layout for course_start "3", shows it with a countdown for "1" or "2",
 * and for "2" also starts RecommendHandler's one-second ticks. Parse errors are only logged.
 */
package com.velvora.framework.home;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.UserCourseResponse;

class UserCourseCallback extends BaseRequestCallback {

    final RecommendCourseFragment fragment;

    UserCourseCallback(RecommendCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String s) {
        super.onRequestSuccess(s);
        UserCourseResponse response = null;
        try {
            response = JSON.parseObject(s, UserCourseResponse.class);
            // A non-200 status leaves the subscribe layout as it was; a 200 with null data still
            // clears userCourseData, which stops later ticks.
            if (response != null && "200".equals(response.getStatus_code() + "")) {
                fragment.userCourseData = response.data;
                if (fragment.userCourseData != null) {
                    if ("3".equals(fragment.userCourseData.course_start)) {
                        fragment.subscribeCourseLayout.setVisibility(View.GONE);
                    } else {
                        if ("1".equals(fragment.userCourseData.course_start) || "2".equals(fragment.userCourseData.course_start)) {
                            fragment.subscribeCourseLayout.setVisibility(View.VISIBLE);
                            long now = System.currentTimeMillis();
                            // Gives whole seconds until start_time, read as epoch milliseconds: a
                            // start 90500 ms away gives 90, and a past start clamps to 0.
                            long countleft = (fragment.userCourseData.start_time - now) / 1000;
                            if (countleft <= 0) {
                                countleft = 0;
                            }
                            fragment.userCourseData.countleft = countleft;
                            fragment.updateCountdown();
                            if ("2".equals(fragment.userCourseData.course_start)) {
                                // Removing pending ticks first keeps a repeated response from
                                // running two countdowns at once.
                                fragment.refreshHandler.removeMessages(333);
                                fragment.refreshHandler.sendEmptyMessageDelayed(333, 1000);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            Logger.log("json数据异常");
            Logger.log(e);
        }
    }
}
