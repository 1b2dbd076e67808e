/*
 * Handles the JSON reply to the user-status request and fills the fragment's task header from it.
 * onRequestSuccess parses the body into HomeTaskResponse with fastjson. Only when data is present,
 * the fragment is still attached and status_code is the string "200" does it reveal rootLayout and
 * set the avatar, level badges and today's progress. It then stores today's counts in preferences
 * and calls fragment.loadSeatInfo, which chains the exam-seat request. onRequestPreExecute shows
 * the fragment's loading dialog once per firstLoad cycle, and onRequestError cancels it. Any
 * exception while filling views is logged and stops the update at the failing step.
 */
package com.velvora.toelfzj.biz.main;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.toelfzj.Models.HomeTaskData;
import com.velvora.toelfzj.Models.HomeTaskInfo;
import com.velvora.toelfzj.Models.HomeTaskResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户首页信息
 */
class HomeTaskCallback implements StringResponseCallback {
    /**
     * Fragment whose package-private views, progressDialog and firstLoad flag this callback reads
     * and writes directly.
     */
    final StudyMainFragment fragment;

    HomeTaskCallback(StudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String json) {

        try {
            // A null parse result falls through silently, while malformed JSON throws and is only
            // logged by the catch below.
            HomeTaskResponse baseResponse = JSON.parseObject(json, HomeTaskResponse.class);

            if (baseResponse != null) {

                HomeTaskData homeTaskData = baseResponse.data;


                // getActivity() is null once the fragment is detached, and the UserInfo and
                // PrefsUtil calls below need that context.
                if (homeTaskData != null&&fragment.getActivity()!=null) {
                    // Only the exact string "200" counts as success; any other code leaves
                    // rootLayout hidden as bindViews set it.
                    if ("200".equals(baseResponse.getStatus_code())) {
                    fragment.rootLayout.setVisibility(View.VISIBLE);

                    HomeTaskInfo taskData = homeTaskData.task_data;
                    // Raw list; only its size is used, as the day's task count.
                    List tasks = homeTaskData.tasks;


                    if (taskData != null) {

                        // A missing task list is treated as empty, so tasks.size() below yields 0
                        // instead of throwing.
                        if (tasks == null) {
                            tasks = new ArrayList();
                        }

                        // Login state comes from the baselib UserInfo, while head_url and userId
                        // come from the app's own Models.UserInfo, a different class.
                        if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {

                            String head_url=com.velvora.toelfzj.Models.UserInfo.getInstance(fragment.getActivity()).head_url;
                            if (!TextUtils.isEmpty(head_url)){
                                ImageLoader.getInstance().displayImage(head_url,fragment.headImage);
                            }else {
                                // Without a head URL, a default avatar resource is chosen from the
                                // userId string.
                                int default_head_id = StringUtils.getDefaultAvatar("" + com.velvora.toelfzj.Models.UserInfo.getInstance(fragment.getActivity()).userId);

                                fragment.headImage.setImageResource(default_head_id);

                            }
                        }


                        //完成任务n个
                        fragment.finishTaskText.setText("完成任务" + taskData.total_tasks + "个");

                        //阅读等级
                        if ("1".equals(taskData.reading_data.is_clear_all)) {
                            // When every reading level is cleared, the text is blanked and only
                            // the finish background marks the state.
                            fragment.readLevelText.setText("");
                            fragment.readLevelText.setBackgroundResource(R.drawable.read_level_bg_finish);
                        } else {
                            fragment.readLevelText.setText("阅读LV." + taskData.reading_data.level);
                            fragment.readLevelText.setBackgroundResource(R.drawable.read_level_bg);

                        }

                        //听力等级
                        if ("1".equals(taskData.listening_data.is_clear_all)) {
                            fragment.listenLevelText.setText("");
                            fragment.listenLevelText.setBackgroundResource(R.drawable.listen_level_bg_finish);
                        } else {
                            // Otherwise the badge shows the level, e.g. "听力LV.3" for level 3, on
                            // the normal background.
                            fragment.listenLevelText.setText("听力LV." + taskData.listening_data.level);
                            fragment.listenLevelText.setBackgroundResource(R.drawable.listen_level_bg);

                        }

                        // A fully completed day forces the bar to 7/7, so the check below shows
                        // the finished label whatever tasks.size() is.
                        if (taskData.is_complete_all_tasks == 1) {
                            fragment.todayFinishText.setText("今日任务");
                            fragment.taskProgress.setMax(7);
                            fragment.taskProgress.setProgress(7);
                        } else {
                            // Example: 2 done of 5 tasks gives "今日任务(2/5)", with max 5 and
                            // progress 2. An empty list gives max 0.
                            fragment.todayFinishText.setText("今日任务" + "(" + taskData.today_total_tasks + "/" + tasks.size() + ")");
                            fragment.taskProgress.setMax(tasks.size());
                            fragment.taskProgress.setProgress(taskData.today_total_tasks);
                        }
                        // Today's done and total counts are cached under these two keys, so other
                        // code can read them without a new request.
                        PrefsUtil.putInt(fragment.getActivity(), "task_today_finish_num_key", taskData.today_total_tasks);
                        PrefsUtil.putInt(fragment.getActivity(), "task_today_total_num_key", tasks.size());
                        //去完成 已完成
                        if (fragment.taskProgress.getProgress() == fragment.taskProgress.getMax()) {
                            // ProgressBar clamps progress to max, so 0/0 with no tasks, or a done
                            // count above the list size, also counts as finished.
                            fragment.hadFinishText.setVisibility(View.VISIBLE);
                            fragment.gotoText.setVisibility(View.GONE);
                        } else {
                            fragment.hadFinishText.setVisibility(View.GONE);
                            fragment.gotoText.setVisibility(View.VISIBLE);

                        }
                        //考位
                        fragment.loadSeatInfo();
                    }
                }
                }
            }
        } catch (Exception e) {
            // Parse or view errors end here, so the header keeps whatever was set before the
            // failure.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }

    }

    @Override
    public void onRequestPreExecute() {
        // The dialog shows only while firstLoad is true, and clearing the flag keeps later
        // onResume fetches silent. A login event re-arms firstLoad via needsRefresh.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && !fragment.progressDialog.isShowing() && fragment.firstLoad) {
            fragment.firstLoad = false;
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult errorResult) {
        // The isShowing check makes this a no-op when the dialog was never shown for this request.
        if (fragment.getActivity() != null && fragment.progressDialog != null &&
                fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestCancel() {

    }

}
