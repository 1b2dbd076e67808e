/*
 * Handles the reply to a data reset request. On status code 200 it overwrites the user's task data
 * time, deletes the user's task and question rows, reloads task status in the fragment, hides the
 * more group, and clears the word groups held by the application. The pre-execute, finish, error
 * and cancel hooks do nothing.
 */
package com.velvora.toelfzj.biz.main;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.util.Map;

/**
 * 重置数据请求回调
 */
class ResetDataCallback implements StringResponseCallback {

    final StudyListFragment fragment;

    ResetDataCallback(StudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @SuppressLint("ShowToast")
    @Override
    public void onRequestSuccess(String t) {
        Map rst = (Map) JSON.parse(t);
        // Prefixing "" turns the raw value into a string, so both a numeric 200 and the string
        // "200" match. A missing key yields "null" and does not match.
        if (("" + rst.get("status_code")).equals("200")) {//请求成功
            LogUtil.logDebug("请求成功");
            // TaskDataCallback sets the per-user task data time to today after storing tasks. This
            // replaces it with a fixed older value.
            PrefsUtil.putString(fragment.getActivity(), "task_data_time_key_" + UserInfo.getInstance(fragment.getActivity()).userId, "2000-01-01");
            fragment.taskDbHelper.deleteByUid(UserInfo.getInstance(fragment.getActivity()).userId);
            fragment.questionDbHelper.deleteByUid(UserInfo.getInstance(fragment.getActivity()).userId);
            fragment.loadTaskStatus();
            fragment.hideMoreGroup();
            ((MyApplication) fragment.getActivity().getApplication()).setWordGroups(null);
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult error) {

    }

    @Override
    public void onRequestCancel() {

    }
}
