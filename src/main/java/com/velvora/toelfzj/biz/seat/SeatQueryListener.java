/*
 * Receives the city seat query for the main seat fragment. It shows the loading dialog before the
 * request and cancels it when the request finishes. On success it shows the total and the city
 * name, and it sorts the month seats with MonthComparator before refilling the adapter's list.
 */
package com.velvora.toelfzj.biz.seat;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

/**
 * 城市考位列表查询请求的回调监听器。
 */
class SeatQueryListener implements MapResponseCallback {
	final SeatMainFragment fragment;

	SeatQueryListener(SeatMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestPreExecute() {
		// A detached fragment shows no dialog.
		if (fragment.getActivity() == null) {
			return;
		}
		// 没有进度条，就直接返回
		if (fragment.loadingDialog == null) {
			return;
		}

		// 进度条未显示时才显示
		if (!fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.show();
		}
	}

	@Override
	public void onRequestSuccess(Map<String, Object> result) {
		Map<String, Object> data = (Map<String, Object>) result.get("data");

		// total must be a Double; it is cut to an int for display, so 12.0 shows as "12".
		double total = (Double) data.get("total");
		// The name is only updated when a city is selected; otherwise the previous text stays.
		if (fragment.hasSelectedCity()) {
			String cityName = fragment.selectedCity.name;
			fragment.cityNameText.setText(cityName);
		}

		fragment.citySeatNumText.setText("" + ((int) total));

		List<Map<String, Object>> seats = (List<Map<String, Object>>) data.get("seats");
		// An empty or missing seat list clears the previous rows.
		if (seats == null || seats.size() <= 0) {
			fragment.seatItems.clear();
			fragment.seatAdapter.setData(fragment.seatItems);
			fragment.seatAdapter.notifyDataSetChanged();
			return;
		}

		// The response's own list is sorted in place before its rows are copied.
		Collections.sort(seats, new SeatMainFragment.MonthComparator());
		// seatItems is cleared and refilled rather than replaced, so the adapter keeps the same
		// list instance.
		fragment.seatItems.clear();
		fragment.seatItems.addAll(seats);
		fragment.seatAdapter.setData(fragment.seatItems);
		fragment.seatAdapter.notifyDataSetChanged();
	}

	/**
	 * Errors change nothing on screen; onRequestFinish still closes the dialog.
	 */
	@Override
	public void onRequestError(ResponseResult error) {

	}

	@Override
	public void onRequestFinish() {
		// With no dialog there is nothing to close.
		if (fragment.loadingDialog == null) {
			return;
		}
		if (fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.cancel();
		}
	}

}
