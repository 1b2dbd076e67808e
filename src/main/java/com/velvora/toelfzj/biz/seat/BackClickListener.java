/*
 * Closes the hosting activity when the back button is clicked, through the fragment's
 * getActivity().
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

/**
 * 返回按钮点击的监听器。
 */
class BackClickListener implements View.OnClickListener {
	final SeatSummaryFragment fragment;

	BackClickListener(SeatSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
