/*
 * Loads the unfinished homework for UnFinishHomeworkActivity. It shows the loading dialog before
 * the request and parses the JSON. It passes the groups to the adapter and expands every group.
 * When the list is empty it hides the list and inflates the empty stub; otherwise the title shows
 * the lesson count. The dialog is cancelled on every success path and on error.
 */
package com.velvora.framework.coursedetail;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.UnFinishData;
import com.velvora.framework.model.UnFinishResponse;
import com.velvora.framework.util.ListUtils;

class UnFinishHomeworkCallback extends BaseRequestCallback {

    final UnFinishHomeworkActivity activity;

    UnFinishHomeworkCallback(UnFinishHomeworkActivity activity) {
        this.activity = activity;
    }

    public void onRequestSuccess(String response) {
        try {
            UnFinishResponse unFinishResponse = JSON.parseObject(response, UnFinishResponse.class);
            // The status is concatenated to a string, so a numeric or text 200 both match.
            if (unFinishResponse != null
                    && "200".equals("" + unFinishResponse.getStatus_code())) {
                // 解析课后作业返回数据
                UnFinishData unFinishData = unFinishResponse.data;
                // Returning here skips the end of the method, so the loading dialog is cancelled first.
                if (unFinishData == null) {
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.cancel();
                    }
                    return;
                }
                // The activity and the adapter share this reference, even when it is null.
                activity.homeworkList = unFinishData.homework;
                activity.adapter.setHomeworks(activity.homeworkList);
                activity.adapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged, so getGroupCount covers the new groups. Since group
                // clicks are consumed, the groups stay expanded.
                int groupCount = activity.listView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    activity.listView.expandGroup(i);
                }
                if (ListUtils.isEmpty(activity.homeworkList)) {
                    activity.listView.setVisibility(View.GONE);
                    // ViewStub.inflate works only once per stub. A repeat call throws
                    // IllegalStateException, which the catch below logs.
                    activity.emptyStub.inflate();
                    activity.titleView.setText("未完成的课后作业");
                } else {
                    // For example, a lesson_count of 3 appends "(3)" to the title.
                    activity.titleView.setText("未完成的课后作业" + "(" + unFinishData.lesson_count + ")");
                    activity.listView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.logException(e);
        }
        // Reached after a successful parse, a non-200 status or an exception; only the null-data
        // branch returns early.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onRequestError(RequestError requestError) {
        // There is no activity null check here. The toast is shown with the activity directly.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
        ErrorToaster.show(activity, requestError);
    }
}
