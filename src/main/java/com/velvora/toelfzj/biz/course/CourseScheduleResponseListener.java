/*
 * Handles the schedule request for CourseListFragment: the reply's data array becomes CourseBean
 * objects that replace the fragment's list before the adapter is notified. Errors show a toast,
 * and the progress dialog stays up for the length of the request.
 */
package com.velvora.toelfzj.biz.course;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.CourseBean;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

/**
 * The live course schedule: its data list replaces the list on screen.
 */
class CourseScheduleResponseListener implements StringResponseCallback {
    final CourseListFragment fragment;

    CourseScheduleResponseListener(CourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            // An empty or unparseable reply throws here or on the next line and is logged, leaving
            // the previous list on screen.
            JSONObject json = JSON.parseObject(response);
            List<CourseBean> courses = JSON.parseArray(json.getString("data"), CourseBean.class);
            // Clearing before adding replaces the list instead of appending to it; the clear runs
            // even when data is absent, so the list then ends up empty.
            fragment.courseList.clear();
            if (courses != null) {
                fragment.courseList.addAll(courses);
            }
            // Notifying is needed so the list view redraws from the changed list.
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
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
        // Cancel closes the dialog just as finish does.
        onRequestFinish();
    }
}
