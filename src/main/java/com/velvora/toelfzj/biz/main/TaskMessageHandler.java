/*
 * Handles task clicks sent as message 1 with the clicked TaskBean. It marks the study start time,
 * stores the task id and status, loads the task's details from the task database, and chooses
 * which word group to open. A task without word group ids starts new study only when it needs new
 * words and the user's new-word flag is on. A done task reopens as review from the first group. An
 * unfinished task resumes at the first group whose temp_status is not 2; when none remains, a
 * new-word group id is stored and the flag is off, the task is marked done and reviewed instead.
 * Results reach the fragment through startStudyByType, startReviewFinish or handleReviewResult.
 */
package com.velvora.toelfzj.biz.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;

class TaskMessageHandler extends Handler {
    final StudyListFragment fragment;

    TaskMessageHandler(StudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            //任务点击开始时间
            StudyTimer.getInstance().markStart();
            // This is cleared on every click so a group picked for an earlier task cannot carry
            // over. Later checks treat null as meaning no group was found.
            fragment.currentWordGroup = null;
            //点击的任务
            TaskBean tbean = (TaskBean) msg.obj;
            if (null != tbean) {
                //是否新词初始值
                fragment.needStudy = PrefsUtil.getBoolean(fragment.getActivity(), "task_is_new_word_key" + UserInfo.getInstance(fragment.getActivity()).userId, true);
                PrefsUtil.putObject(fragment.getActivity(), "task_id", tbean.task_id);
                //存储当前任务状态
                PrefsUtil.putString(fragment.getActivity(), "task_status_key", tbean.status);
                //查询任务详情
                TaskDetails task = fragment.taskDbHelper.getTaskDetail("" + UserInfo.getInstance(fragment.getActivity()).userId, tbean.task_id);
                String needNewWord = task.need_new_word;
                //获取任务的单词组id
                fragment.wguidList = task.wguids;
                //wguid 为空
                if (null == fragment.wguidList) {
                    // With no group ids, nothing happens unless need_new_word is "1" and needStudy
                    // is true. In that case study starts at step 1 of 1.
                    if ("1".equals(needNewWord) && fragment.needStudy) {
                        fragment.startStudyByType(tbean.task_type, 1, 1);
                    }
                } else {
                    // wordGroups is rebuilt from the ids, skipping any id for which the offline
                    // manager returns null. For example, ids a, b, c with b missing give two
                    // groups.
                    fragment.wordGroups.clear();
                    for (int i = 0; i < fragment.wguidList.size(); i++) {
                        if (null != fragment.offlineWordManager.getWordGroup(fragment.wguidList.get(i))) {
                            fragment.wordGroups.add(fragment.offlineWordManager.getWordGroup(fragment.wguidList.get(i)));
                        }
                    }
                    //当前任务的新词
                    String newWordGroupId = PrefsUtil.getString(fragment.getActivity(), "task_new_word_key" + UserInfo.getInstance(fragment.getActivity()).userId, "");
                    //该任务是否完成
                    if (tbean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {//完成
                        // The stored new-word group is appended after the task's own groups, so
                        // the review total includes it.
                        if (!"".equals(newWordGroupId)) {
                            fragment.wordGroups.add(fragment.offlineWordManager.getWordGroup(newWordGroupId));
                        }
                        if (null != fragment.wordGroups && fragment.wordGroups.size() > 0) {
                            fragment.currentWordGroup = fragment.wordGroups.get(0);
                        } else {
                            fragment.currentWordGroup = null;
                        }
                        if (null != fragment.currentWordGroup) {
                            // Review starts at group 1 of the full list. For example, two groups
                            // plus the new-word group give 1 of 3.
                            fragment.startReviewFinish("" + fragment.currentWordGroup.wguid, 1, fragment.wordGroups.size());
                        }
                    } else {//未完成
                        // count is the 1-based position of the first unfinished group. It stays 1
                        // when no such group is found.
                        int count = 1;
                        if (null != fragment.wordGroups && fragment.wordGroups.size() > 0) {
                            for (int i = 0; i < fragment.wordGroups.size(); i++) {
                                // A temp_status of 2 counts as finished. For example, statuses 2,
                                // 2, 0 select the third group and set count to 3.
                                if (fragment.wordGroups.get(i).temp_status != 2) {//判断是否完成
                                    fragment.currentWordGroup = fragment.wordGroups.get(i);
                                    count = 1 + i;
                                    break;
                                }
                            }
                        }
                        //没有未完成的单词组
                        if (null == fragment.currentWordGroup && !("".equals(newWordGroupId)) && !fragment.needStudy) {
                            PrefsUtil.putString(fragment.getActivity(), "task_status_key", EnumTaskStatus.STATUS_DONE.getStatus());
                            if (!"".equals(newWordGroupId)) {
                                fragment.wordGroups.add(fragment.offlineWordManager.getWordGroup(newWordGroupId));
                            }
                            if (null != fragment.wordGroups && fragment.wordGroups.size() > 0) {
                                fragment.currentWordGroup = fragment.wordGroups.get(0);
                            } else {
                                fragment.currentWordGroup = null;
                            }
                            if (null != fragment.currentWordGroup) {
                                fragment.startReviewFinish("" + fragment.currentWordGroup.wguid, 1, fragment.wordGroups.size());
                            }
                        } else {
                            /**
                             * 读取过滤后的新词，按是否有候选词决定单词组总数
                             */
                            String json = NewWordService.getInstance(fragment.getActivity()).getNewWordsJson();
                            FilterWordData filterData = null;
                            if (!TextUtils.isEmpty(json)) {
                                if (null != fragment.getActivity()) {
                                    filterData = JSON.parseObject(json, FilterWordData.class);
                                    MyApplication app = (MyApplication) fragment.getActivity().getApplication();
                                    // The parsed data is stored on the application object before
                                    // the review starts.
                                    app.setFilterWordData(filterData);
                                    if (null != filterData && filterData.getCandidates().size() > 0) {
                                        fragment.handleReviewResult(tbean.task_type, needNewWord, count, fragment.wordGroups.size() + 1);
                                    } else {
                                        fragment.handleReviewResult(tbean.task_type, needNewWord, count, fragment.wordGroups.size());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
