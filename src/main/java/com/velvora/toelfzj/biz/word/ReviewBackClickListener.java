/*
 * Click handler for a dialog button in WordParaphraseFragment that closes the dialog and finishes
 * the screen with a result. When ReviewStudyManagerFragment.fromTestWord is set it first adds the
 * elapsed study time to the stored used time for the current user and task; otherwise it records a
 * tracking event. Afterwards it stores temp_status and the fragment's progress as finish_num in
 * prefs.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;

class ReviewBackClickListener implements View.OnClickListener {
	
	final WordParaphraseFragment fragment;
	final Dialog dialog;
	
	ReviewBackClickListener(WordParaphraseFragment fragment, Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (!ReviewStudyManagerFragment.fromTestWord) {
			EventTracker.onEvent(
					fragment.getActivity(),
					"word_review_backBtn");
		}
		if(fragment.getActivity()!=null&&dialog!=null&&dialog.isShowing())
        {
			// The stored time is read, added to and written back: a stored 120 plus 30 newly taken
			// gives 150.
			if (ReviewStudyManagerFragment.fromTestWord) {
				StudyTimer.getInstance().computeElapsed();
				fragment.taskId = PrefsUtil.getString(fragment.getActivity(), "task_id", "");
				long time = StudyTimer.getInstance().takeElapsed();
				long currentSaveTime = fragment.studyTimeDao.getUsedTime(
						"" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId);
				if (fragment.getActivity() != null && fragment.studyTimeDao != null) {
					fragment.studyTimeDao.updateUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId,
							fragment.taskId, currentSaveTime + time);
				}
			}
			dialog.cancel();
			fragment.isActive = true;
			fragment.finishWithResult(fragment.wguid, fragment.status, fragment.isActive);
			if (fragment.isActive) {
				PrefsUtil.putString(fragment.context, "temp_status", "1");
				PrefsUtil.putInt(fragment.context, "finish_num", fragment.progress);
			} else {
				PrefsUtil.putString(fragment.context, "temp_status", "2");
				PrefsUtil.putInt(fragment.context, "finish_num", fragment.progress);
			}
        }
	}
	
}
