/*
 * Handles the my-course request for MyCourseFragment. onRequestPreExecute shows the progress
 * dialog; onRequestSuccess parses the JSON, fills the adapter and toggles the empty layout and
 * homework link; onRequestError shows a toast. Both outcomes dismiss the dialog, and an exception
 * thrown while parsing or updating views is only logged before the dialog is cancelled.
 */
package com.velvora.framework.home;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.MyCourseData;
import com.velvora.framework.model.MyCourseResponse;
import com.velvora.framework.util.ListUtils;

class MyCourseCallback extends BaseRequestCallback {

    final MyCourseFragment fragment;

    MyCourseCallback(MyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String s) {
        MyCourseResponse response = null;
        MyCourseData courseData = null;
        try {
            response = JSON.parseObject(s, MyCourseResponse.class);
            // The status code is compared as text after string concatenation. Any code other than
            // 200 skips all view updates but still falls through to cancel the dialog.
            if (response != null && "200".equals(response.getStatus_code() + "")) {
                courseData = response.data;
                if (courseData == null) {
                    if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.cancel();
                    }
                    // The early return skips the shared cancel below, which is why the dialog is
                    // also cancelled here.
                    return;
                }

                fragment.courses = courseData.myCourse;
                fragment.adapter.setCourses(fragment.courses);
                fragment.adapter.notifyDataSetChanged();

                // An empty course list shows the empty layout and hides both the list and the
                // helper image; otherwise the reverse.
                if(ListUtils.isEmpty(fragment.courses)){
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.courseList.setVisibility(View.GONE);
                    fragment.helperImage.setVisibility(View.GONE);
                }else{
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.courseList.setVisibility(View.VISIBLE);
                    fragment.helperImage.setVisibility(View.VISIBLE);
                }


                // Any lesson_count other than the string "0", null included, shows the homework
                // link.
                if (!"0".equals(courseData.lesson_count)) {
                    fragment.homeworkLink.setVisibility(View.VISIBLE);
                } else {
                    fragment.homeworkLink.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.log(e);
        }

        if(fragment.progressDialog != null){
            if(fragment.progressDialog.isShowing()){
                fragment.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestPreExecute() {
        if(fragment.progressDialog != null){
            if(!fragment.progressDialog.isShowing()){
                fragment.progressDialog.show();
            }
        }
    }

    @Override
    public void onRequestError(RequestError error) {

        Activity activity = fragment.getActivity();

        // A detached fragment has no activity, so neither the dialog nor the toast is touched
        // then.
        if (activity != null) {

            if(fragment.progressDialog != null){
                if(fragment.progressDialog.isShowing()){
                    fragment.progressDialog.cancel();
                }
            }

            ErrorToaster.show(activity, error);
        }
    }
}
