/*
 * Exit button handler in the study detail dialog. It closes the dialog and logs an event. When
 * study started from the word test, it also adds the elapsed study time to the time stored for the
 * current user and task. It then marks the fragment paused and calls finishStudy.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;

class LearningExitListener  implements  View.OnClickListener {

    final WordFirstStudyDetailFragment fragment ;
    final Dialog dialog ;

    LearningExitListener(WordFirstStudyDetailFragment fragment,Dialog dialog){
        this.fragment = fragment ;
        this.dialog = dialog ;
    }
    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();

                EventTracker.onEvent(fragment.getActivity(), "word_learning_backBtn");

                // Time is tracked only in the word-test flow. For example, 120 elapsed plus 300
                // already stored writes 420 back for this user and task.
                if (WordStudyManagerFragment.isFromTestWord) {
                    //计算预习时间
                    StudyTimer.getInstance().computeElapsed();

                    fragment.taskId = PrefsUtil.getString(fragment.getActivity(), "task_id", "");
                    long elapsedTime = StudyTimer.getInstance().takeElapsed();
                    long dbTime = fragment.studyTimeDao.getUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId);
                    if(fragment.getActivity() != null && fragment.studyTimeDao != null) {
                        fragment.studyTimeDao.updateUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId, elapsedTime + dbTime);
                    }
                }

                // isPaused is set first. On success, FirstStudyDetailCallback reads it to return
                // isOver instead of opening the summary screen.
                fragment.isPaused = true;
                fragment.finishStudy();
            }
        }
    }
}
