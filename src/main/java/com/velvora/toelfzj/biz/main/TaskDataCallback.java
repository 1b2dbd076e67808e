/*
 * Handles the full task-data download for StudyListFragment. On status "200" it writes each task,
 * or each of its question sets, into the task database and saves their questions into the question
 * database. It then records today as the data date and opens the task at the fragment's
 * clickedPosition. Word tasks start OfflineDataService; other tasks open through TaskNavigator.
 * The loading dialog is shown before the request and cancelled after the success handling and on
 * error.
 */
package com.velvora.toelfzj.biz.main;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.offlineService.OfflineDataService;
import com.velvora.toelfzj.Models.AllTaskData;
import com.velvora.toelfzj.Models.AllTaskResponse;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.TaskNavigator;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.List;

/**
 * 任务数据异步回调
 */
class TaskDataCallback implements StringResponseCallback {

    final StudyListFragment fragment;

    TaskDataCallback(StudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String t) {
        try {
            //json解析
            AllTaskResponse rst = JSON.parseObject(t, AllTaskResponse.class);
            if (null != rst) {
                AllTaskData data = rst.data;
                if (null != data && null != fragment.getActivity()) {
                    if ("200".equals(rst.getStatus_code())) {
                        List<TaskDetails> taskDetailsList = data.task_details;
                        // If either database helper is null, everything below is skipped,
                        // including the date preferences and opening the task.
                        if (null != fragment.taskDbHelper && null != fragment.questionDbHelper) {
                            // A null task_details list throws into the catch block, so nothing
                            // after it runs, though the dialog is still cancelled below.
                            for (TaskDetails taskDetails : taskDetailsList) {
                                PrefsUtil.putBoolean(fragment.getActivity(), "isShowTopic" + taskDetails.task_type, true);
                                taskDetails.uid = "" + UserInfo.getInstance(fragment.getActivity()).userId;
                                // Each task is stamped with the current user id, and its used time
                                // is reset to 0 before it is stored.
                                taskDetails.used_tiem = 0;
                                /**
                                 * 按题组插入数据
                                 */
                                if (null != taskDetails.question_sets) {
                                    for (int i = 0; i < taskDetails.question_sets.size(); i++) {
                                        taskDetails.question_sets.get(i).task_id = taskDetails.task_id;
                                        taskDetails.question_sets.get(i).task_type = taskDetails.task_type;
                                        taskDetails.question_sets.get(i).uid = "" + UserInfo.getInstance(fragment.getActivity()).userId;
                                        taskDetails.question_sets.get(i).target_right_question_num = taskDetails.target_right_question_num;
                                        fragment.taskDbHelper.insertTaskDetail(taskDetails.question_sets.get(i));
                                        List<TaskQuestion> question_list = taskDetails.question_sets.get(i).questions;
                                        fragment.questionDbHelper.saveQuestions(question_list, taskDetails.question_sets.get(i).task_id, taskDetails.question_sets.get(i).question_set_id);
                                    }
                                } else {
                                    /**
                                     * 任务数据插入
                                     */
                                    fragment.taskDbHelper.insertTaskDetail(taskDetails);
                                    List<TaskQuestion> question_list = taskDetails.questions;
                                    fragment.questionDbHelper.saveQuestions(question_list, taskDetails.task_id, taskDetails.question_set_id);
                                }
                            }
                            // These flags are written only after every task has been stored. An
                            // exception part way through skips them.
                            PrefsUtil.putBoolean(fragment.getActivity(), "is_insert_data_" + UserInfo.getInstance(fragment.getActivity()).userId, true);
                            PrefsUtil.putString(fragment.getActivity(), "task_data_time_key_" + UserInfo.getInstance(fragment.getActivity()).userId, DateUtils.today());

                            // The date is stored twice, once under the per-user key and once under
                            // a shared key.
                            PrefsUtil.putString(fragment.getActivity(), "task_data_time_key", DateUtils.today());
                            // clickedPosition must be below the size of taskList. The task itself
                            // is taken from the adapter, which HomeTaskCallback2 fills from the
                            // same list.
                            if (null != fragment.taskList && fragment.clickedPosition < fragment.taskList.size()) {
                                TaskBean task = fragment.taskAdapter.getTask(fragment.clickedPosition);
                                // Word tasks log an event and start the offline data service with
                                // isFromMain set to "1". All other types open directly.
                                if (EnumTaskType.TASK_TYPE_WORD.getTypeName().equals(task.task_type)) {
                                    EventTracker.onEvent(fragment.getActivity(), "home_coreWord");
                                    if (null != fragment.getActivity() && null != fragment.loadingDialog) {
                                        if (!fragment.loadingDialog.isShowing()) {
                                            fragment.loadingDialog.show();
                                        }
                                    }
                                    Intent intent = new Intent(fragment.getActivity(), OfflineDataService.class);
                                    intent.putExtra("isFromMain", "1");
                                    fragment.getActivity().startService(intent);
                                } else {
                                    TaskNavigator.openTask(fragment.getActivity(), task);

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse and storage errors are only logged here. No toast is shown and no layout
            // changes.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
        // This runs whether or not parsing succeeded. It cancels the dialog shown in
        // onRequestPreExecute or in the word branch.
        if (null != fragment.getActivity() && null != fragment.loadingDialog) {
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (null != fragment.getActivity() && null != fragment.loadingDialog) {
            if (!fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (null != fragment.getActivity() && null != fragment.loadingDialog) {
            //关闭载入条
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
        if (null != fragment.getActivity()) {
            // Errors close the dialog and, while the fragment is attached, show the error through
            // ToastUtils.showError.
            ToastUtils.showError(fragment.getActivity(), error);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
