/*
 * Parses the reply as JoinCourseResponse and hands its data to the fragment, and shows a toast on
 * error. The fragment's progress dialog stays up from the start of the request until it finishes
 * or is cancelled.
 */
package com.velvora.toelfzj.biz.course;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.JoinCourseResponse;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

/**
 * The course detail: kept on the fragment and shown.
 */
class CourseDetailResponseListener implements StringResponseCallback {
    final CourseDetailFragment fragment;

    CourseDetailResponseListener(CourseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            JoinCourseResponse detail = JSON.parseObject(response, JoinCourseResponse.class);
            // A missing piece or a detached fragment leaves the old course data untouched.
            if (detail != null && detail.getData() != null && fragment.getActivity() != null) {
                // courseData is stored before the static showCourseData is called with the
                // fragment.
                fragment.courseData = detail.getData();
                CourseDetailFragment.showCourseData(fragment);
            }
        } catch (Exception e) {
            // Malformed replies are logged rather than thrown.
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestError(ResponseResult result) {
        if (fragment.getActivity() != null) {
            ToastUtils.showError(fragment.getActivity(), result);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // The dialog is shown only when the fragment is attached and the dialog is not already
        // showing, so a second start leaves an open dialog alone.
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestCancel() {
        // Cancellation closes the dialog the same way a normal finish does.
        onRequestFinish();
    }
}
