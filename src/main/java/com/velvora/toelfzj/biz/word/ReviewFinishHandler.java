/*
 * Applies a freshly loaded word group to ReviewFinishFragment's views when a message arrives. It
 * rebinds the words to the adapter, fills the task title with currTask and totalTask, and styles
 * the next button. The message contents are ignored. WordGroupLoader sends an empty message after
 * it has set fragment.words and currTask.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.R;

class ReviewFinishHandler extends Handler
{
	final ReviewFinishFragment fragment;

	ReviewFinishHandler(ReviewFinishFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		fragment.adapter.setWords(fragment.words);
		fragment.adapter.notifyDataSetChanged();

		fragment.titleText.setText(String.format(fragment.getActivity().getResources().getString(R.string.task_review_title), fragment.currTask, fragment.totalTask));

		// nextWguid matching the last group's wguid marks the final group: the button becomes a
		// white "完成" button with a congratulation text, otherwise it reads as the next-review
		// button. groups must be non-empty here, since an empty list gives index -1.
		if (fragment.groups != null && fragment.groups.get(fragment.groups.size() - 1) != null && fragment.nextWguid.equals(fragment.groups.get(fragment.groups.size() - 1).wguid))
		{
			fragment.nextButton.setTextColor(fragment.getResources().getColor(R.color.white));
			fragment.nextButton.setBackgroundResource(R.drawable.start_review_bg);
			fragment.chooseReviewText.setText(R.string.word_first_study_summary_gongxi1);
			fragment.nextButton.setText("完成");
		}
		else
		{
			fragment.nextButton.setTextColor(fragment.getResources().getColor(R.color.word_text_color_selector));
			fragment.nextButton.setBackgroundResource(R.drawable.next_word_bg);
			fragment.nextButton.setText(R.string.next_review);
		}

		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
		{
			fragment.progressDialog.cancel();
		}
	}
}
