/*
 * Handles the course-list request for AllCourseActivity. The activity's progress dialog is shown
 * before the request is sent. On success the JSON is parsed with fastjson, and when the status
 * code is 200 the course list is stored on the activity and handed to its adapter. The dialog is
 * cancelled after success and on error.
 */
package com.velvora.framework.home;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.AllCourseResponse;

/**
 * 请求数据回调
 */
class AllCourseCallback extends BaseRequestCallback {
    /** Activity引用 */
    final AllCourseActivity activity;

    AllCourseCallback(AllCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String json) {
        try {
            AllCourseResponse response = JSON.parseObject(json, AllCourseResponse.class);
            // Prepending "" turns the status code into a string whatever its type, so a numeric
            // 200 and the text "200" both match. Any other code leaves the current list in place.
            if (response != null && "200".equals("" + response.getStatus_code())) {
                activity.courses = response.data;
                activity.adapter.setCourses(activity.courses);
                activity.adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            Logger.error("json数据异常");
            Logger.error(e);
        }
        // Runs after the try block, so the dialog is closed even when parsing throws and the error
        // is only logged.
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing())
            activity.progressDialog.cancel();
    }

    @Override
    public void onRequestPreExecute() {
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
            // The error toast sits inside the showing-dialog check, so it appears only when the
            // dialog was still open.
            ErrorToaster.show(activity, error);
        }
    }

}
