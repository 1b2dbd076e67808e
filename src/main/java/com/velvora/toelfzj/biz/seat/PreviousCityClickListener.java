/*
 * Records the seatSummary_nextCity event, the same key the next-city button sends, and then moves
 * the summary fragment to the previous city page.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class PreviousCityClickListener implements View.OnClickListener {
	final SeatSummaryFragment fragment;

	PreviousCityClickListener(SeatSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EventTracker.onEvent(fragment.context, "seatSummary_nextCity");
		fragment.previousPage();
	}
}
