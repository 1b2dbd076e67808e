/*
 * Records the seatSummary_nextCity event and then asks the summary fragment to move to the next
 * city page.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class NextCityClickListener implements View.OnClickListener {
	final SeatSummaryFragment fragment;

	NextCityClickListener(SeatSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EventTracker.onEvent(fragment.context, "seatSummary_nextCity");
		
		fragment.nextPage();
	}
}
