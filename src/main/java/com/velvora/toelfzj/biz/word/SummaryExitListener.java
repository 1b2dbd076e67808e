/*
 * Exit button handler for WordFirstStudyFragment's dialog. It closes the dialog and logs the back
 * event only outside the word-test flow. Inside that flow, it adds the elapsed study time to the
 * stored time for this user and task. In either case it ends by calling pauseStudy.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;

class SummaryExitListener implements View.OnClickListener {
    final  WordFirstStudyFragment fragment ;
    final Dialog dialog ;

    SummaryExitListener(WordFirstStudyFragment fragment ,Dialog dialog ){
        this.fragment = fragment;
        this.dialog = dialog ;
    }
    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();

                // The event and the time update are exclusive: exactly one of them runs, depending
                // on isFromTestWord.
                if (!WordStudyManagerFragment.isFromTestWord) {
                    EventTracker.onEvent(fragment.getActivity(), "word_learning_backBtn");
                }

                // 在测试学习中启动学习
                if (WordStudyManagerFragment.isFromTestWord) {
                    //计算预习时间
                    StudyTimer.getInstance().computeElapsed();

                    fragment.taskId = PrefsUtil.getString(fragment.getActivity(), "task_id", "");
                    long elapsedTime = StudyTimer.getInstance().takeElapsed();
                    // The stored total is read and then rewritten as stored plus elapsed. For
                    // example, 300 stored and 45 elapsed store 345.
                    long dbTime = fragment.studyTimeDao.getUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId);
                    if(fragment.getActivity() != null && fragment.studyTimeDao != null) {
                        fragment.studyTimeDao.updateUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId, elapsedTime + dbTime);
                    }
                }
                fragment.pauseStudy();
            }
        }
    }
}
