/*
 * Handles the home-screen task request for StudyListFragment. It shows the loading dialog only on
 * a forced refresh and parses the JSON reply. On status code "200" it caches totals, levels and
 * pre-test info in preferences, rebuilds the task list and adapter, and switches between the
 * all-done, list and no-network layouts. onRequestFinish and onRequestError close the dialog;
 * errors and parse exceptions show the no-network layout in place of the list. All state is read
 * and written directly on fragment fields, so the fragment's views and adapter must exist before
 * the reply arrives.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.HomeTaskData;
import com.velvora.toelfzj.Models.HomeTaskInfo;
import com.velvora.toelfzj.Models.HomeTaskInfo_info;
import com.velvora.toelfzj.Models.HomeTaskResponse;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 首页任务数据异步回调
 */
class HomeTaskCallback2 implements StringResponseCallback {

    final StudyListFragment fragment;

    HomeTaskCallback2(StudyListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRequestPreExecute() {
        //显示载入条
        if (fragment.forceRefresh && null != fragment.getActivity() && null != fragment.loadingDialog) {
            if (!fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
        }
    }

    @Override
    public void onRequestSuccess(String json) {//成功
        try {
            //json解析
            HomeTaskResponse rst = JSON.parseObject(json, HomeTaskResponse.class);
            // A null parse result, null data, a detached fragment or a status other than "200" all
            // fall through with no view or preference changes.
            if (null != rst) {
                HomeTaskData data = rst.data;
                if (null != data && null != fragment.getActivity()) {
                    if ("200".equals(rst.getStatus_code())) {//请求成功
                        fragment.cachedUserKey = data.last_update_device_id;
                        HomeTaskInfo info = data.task_data;
                        if (null != info) {
                            //总共任务数
                            PrefsUtil.putObject(fragment.getActivity(), "study_finish_task_key", info.total_tasks);
                            //总共学习天数
                            PrefsUtil.putObject(fragment.getActivity(), "study_study_day_key", info.total_days);
                            //连续学习天数
                            PrefsUtil.putObject(fragment.getActivity(), "study_consecutive_days_key", info.continuous_days);
                            //显示任务数
                            fragment.finishTaskText.setText(info.total_tasks);
                            HomeTaskInfo_info info_read = info.reading_data;
                            HomeTaskInfo_info info_listen = info.listening_data;
                            if (null != info_read) {
                                // Levels, clear-all flags and expected upgrade days are stored
                                // only for a section that is present. A missing section leaves the
                                // values stored earlier unchanged.
                                PrefsUtil.putObject(fragment.getActivity(), "study_read_level_key", info_read.level);
                                PrefsUtil.putObject(fragment.getActivity(), "study_read_clear_all_key", info_read.is_clear_all);
                                PrefsUtil.putObject(fragment.getActivity(), "read_level_expected_upgrade_days", info_read.level_expected_upgrade_days);

                            }
                            if (null != info_listen) {
                                PrefsUtil.putObject(fragment.getActivity(), "study_listen_level_key", info_listen.level);
                                PrefsUtil.putObject(fragment.getActivity(), "study_listen_clear_all_key", info_listen.is_clear_all);
                                PrefsUtil.putObject(fragment.getActivity(), "listen_level_expected_upgrade_days", info_listen.level_expected_upgrade_days);

                            }
                        }
                        //前测信息
                        fragment.preTestInfo = data.pre_test_data;
                        // These lines need info, both of its sections and pre_test_data to be
                        // non-null. Any null here throws into the catch block, which shows the
                        // no-network layout. The period upgrade days are copied in before
                        // serializing, so the stored pre-test JSON carries them.
                        fragment.preTestInfo.listen_upgrade_days = info.listening_data.period_expected_upgrade_days;
                        fragment.preTestInfo.read_upgrade_days = info.reading_data.period_expected_upgrade_days;
                        PrefsUtil.putString(fragment.getActivity(), "study_task_pre_test_key", JSON.toJSONString(fragment.preTestInfo));
                        // A successful load with pre-test info clears forceRefresh, so later
                        // reloads run without the loading dialog.
                        if ((null != fragment.preTestInfo) && (fragment.forceRefresh)) {//有前测信息，有必要
                            fragment.forceRefresh = false;
                        }
                        fragment.taskList = data.tasks;
                        // A missing task array becomes an empty list, so the size-based text and
                        // preferences below show 0 instead of failing.
                        if (null == fragment.taskList) {//任务为空
                            fragment.taskList = new ArrayList<TaskBean>();
                        }
                        // lastTaskCount comes from the server's today_total_tasks. It is what the
                        // today-finished text shows and what is saved as the finished count.
                        // doneTaskCount is recounted locally from the task statuses.
                        fragment.lastTaskCount = data.task_data.today_total_tasks;
                        //本次加载后，已完成任务数
                        fragment.doneTaskCount = 0;
                        // This counts tasks whose status equals the done status. For example,
                        // statuses done, open, done give a doneTaskCount of 2.
                        for (TaskBean e : fragment.taskList) {
                            if (e.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                                ++fragment.doneTaskCount;
                            }
                        }
                        // The server flag, not the local count, chooses the layout. A value of 1
                        // shows the all-done layout and hides the list; any other value shows the
                        // list.
                        if (data.task_data.is_complete_all_tasks == 1) {// 全部完成
                            fragment.allTaskEndLayout.setVisibility(View.VISIBLE);
                            fragment.lineTaskImage.setVisibility(View.INVISIBLE);
                            fragment.taskListLayout.setVisibility(View.GONE);
                        } else {
                            fragment.lineTaskImage.setVisibility(View.VISIBLE);
                            fragment.allTaskEndLayout.setVisibility(View.GONE);
                            fragment.taskListLayout.setVisibility(View.VISIBLE);
                        }
                        fragment.noNetworkLayout.setVisibility(View.GONE);
                        // The total is shown as a suffix, for example "/5" beside the finished
                        // count.
                        fragment.totalTaskText.setText("/" + fragment.taskList.size());
                        //更新适配器数据
                        fragment.taskAdapter.setTasks(fragment.taskList);
                        //刷新列表
                        fragment.taskAdapter.notifyDataSetChanged();
                        //今日任务刷新
                        fragment.todayFinishText.setText("" + fragment.lastTaskCount);
                        //今日已经完成任务数，今日任务总数
                        PrefsUtil.putInt(fragment.getActivity(), "task_today_finish_num_key", fragment.lastTaskCount);
                        PrefsUtil.putInt(fragment.getActivity(), "task_today_total_num_key", fragment.taskList.size());
                        //查看更多显示
                        if (fragment.doneTaskCount == fragment.taskList.size()) {
                            fragment.showMoreGroup();
                        } else {
                            fragment.hideMoreGroup();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or updating views is handled like a server error: a
            // toast, the no-network layout, and the list hidden.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
            ToastUtils.showToast(fragment.getActivity(), "服务器异常！请稍候重试！！");
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            fragment.taskListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFinish() {
        // This closes the dialog if it is still showing. The attached check avoids touching the
        // dialog once the fragment has no activity.
        if (null != fragment.getActivity() && null != fragment.loadingDialog) {
            //关闭载入条
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        // An error clears forceRefresh, so a retry shows no loading dialog unless the flag is set
        // again.
        fragment.forceRefresh = false;
        if (null != fragment.getActivity() && null != fragment.loadingDialog) {
            //关闭载入条
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
        if (null != fragment.getActivity()) {
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            fragment.taskListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestCancel() {

    }

}
