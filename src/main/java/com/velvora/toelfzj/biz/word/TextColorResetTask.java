/*
 * Resets the two answer labels last stored on ReviewSummaryFragment to white; leftLabel and
 * rightLabel must have been set by an answer tap and the fragment must still be attached when this
 * runs.
 */
package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.R;

class TextColorResetTask implements Runnable
{
	final ReviewSummaryFragment fragment;

	TextColorResetTask(ReviewSummaryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.leftLabel.setTextColor(fragment.getActivity().getResources().getColor(R.color.white));
		fragment.rightLabel.setTextColor(fragment.getActivity().getResources().getColor(R.color.white));
	}
}
