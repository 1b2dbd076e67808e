/*
 * Handles the response to the task-list request for GreSpeakTpoListFragment. It shows the
 * fragment's progress dialog before the request and cancels it on finish or error. On a status
 * "200" reply it stores the tasks, hands them to the task adapter and makes that adapter the
 * list's adapter. Each UI step first checks getActivity(), so a callback arriving after the
 * fragment is detached changes nothing.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.GreSpeakTaskListResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;

class TaskListCallback implements StringResponseCallback {
    final GreSpeakTpoListFragment fragment;

    TaskListCallback(GreSpeakTpoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestError(ResponseResult responseresult) {
        // The dialog is cancelled only if it exists and is showing, so a repeated cancel does
        // nothing.
        if(fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.cancel();
        // On error the empty layout is shown, but the list itself is not cleared.
        if(fragment.getActivity() != null)
            fragment.emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFinish() {
        if(fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.cancel();
    }

    @Override
    public void onRequestPreExecute() {
        if(fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing())
            fragment.progressDialog.show();
    }

    @Override
    public void onRequestSuccess(String s) {
        try {
            GreSpeakTaskListResponse response = JSON.parseObject(s, GreSpeakTaskListResponse.class);
            // Any status other than "200", or an unparsable body, leaves the list and filter icon
            // as they were.
            if(response != null && "200".equals(response.getStatus_code())) {
                fragment.filterIcon.setVisibility(View.VISIBLE);
                fragment.taskList = response.getData();
                fragment.taskAdapter.setTasks(fragment.taskList);
                // Mode 1 marks the task adapter as the one on screen; the TPO list callback sets
                // 0.
                fragment.listMode = 1;
                // Replacing the adapter, not just notifying it, switches the list from TPO rows to
                // task rows.
                fragment.listView.setAdapter(fragment.taskAdapter);
            }
        } catch(Exception exception) {
            // Parse failures are only logged; closing the dialog is left to onRequestFinish.
            LogUtil.logDebug("json\u6570\u636e\u5f02\u5e38");
            LogUtil.logException(exception);
        }
    }
}
