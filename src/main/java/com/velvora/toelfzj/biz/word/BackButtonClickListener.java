/*
 * Handles the back button of ReviewSummaryFragment's dialog. It cancels the dialog if it is
 * showing and then marks the review as in progress. When fromTestWord is set, it adds the elapsed
 * study time to the total stored for this user and task. It then saves the group's progress and
 * writes temp_status and finish_num to preferences.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;

class BackButtonClickListener implements View.OnClickListener
{
	final ReviewSummaryFragment fragment;

	final Dialog dialog;

	BackButtonClickListener(ReviewSummaryFragment fragment, Dialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (!ReviewStudyManagerFragment.fromTestWord)
		{
			EventTracker.onEvent(fragment.getActivity(), "word_review_backBtn");
		}
		if ((fragment.getActivity() != null) && (dialog != null) && (dialog.isShowing()))
		{
			dialog.cancel();
			// isInProgress becomes true only when a showing dialog is cancelled here; otherwise
			// the fragment's earlier value decides the saved status.
			fragment.isInProgress = true;
		}

		// 累加并保存学习时长
		if (ReviewStudyManagerFragment.fromTestWord)
		{
			// computeElapsed runs before takeElapsed, and the taken amount is added to the stored
			// used time for this user and task_id: a stored 300 plus 45 taken is written back as
			// 345.
			StudyTimer.getInstance().computeElapsed();
			// The group guid is reread from the task_id preference, replacing the fragment's value
			// before it is used as the lookup key.
			fragment.wordGroupGuid = PrefsUtil.getString(fragment.getActivity(), "task_id", "");
			long elapsedTotal = StudyTimer.getInstance().takeElapsed();
			long elapsed = fragment.reviewDataDao.getUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.wordGroupGuid);
			if ((fragment.getActivity() != null) && (fragment.reviewDataDao != null))
			{
				fragment.reviewDataDao.updateUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.wordGroupGuid, elapsedTotal + elapsed);

			}
		}

		if (fragment.wordGroup != null)
		{
			fragment.saveProgress(fragment.wordGroup, fragment.isInProgress);

			// temp_status is "1" while in progress and "2" otherwise; finish_num is passedCount in
			// both cases.
			if (fragment.isInProgress)
			{
				PrefsUtil.putString(fragment.context, "temp_status", "1");
				PrefsUtil.putInt(fragment.context, "finish_num", fragment.passedCount);
			}
			else
			{
				PrefsUtil.putString(fragment.context, "temp_status", "2");
				PrefsUtil.putInt(fragment.context, "finish_num", fragment.passedCount);
			}
		}
	}
}
