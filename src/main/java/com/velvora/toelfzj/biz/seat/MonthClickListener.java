/*
 * Handles a tap on a month tile in the seat summary. It sends users who are not logged in to login
 * and warns when no city has been added. It ignores the default city, and shows a warning dialog
 * when the month has no seats. Otherwise it opens the seat detail list with the city code, city
 * name and month as extras, then records the chosen month.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.DialogUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * 月份的点击监听器。
 */
class MonthClickListener implements View.OnClickListener {
	final SeatSummaryFragment fragment;

	MonthClickListener(SeatSummaryFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {
		EventTracker.onEvent(fragment.context, "seatSummary_clickOneMonth");
		// 判断是否登陆,没有登录就直接去登录界面
		UserInfo userInfo = UserInfo.getInstance(fragment.context);
		// Returns right after starting login; the tap is not replayed afterwards.
		if (!userInfo.isLogin()) {
			Intent loginIntent = BaseActivity.createLoginIntent(fragment.context);
			fragment.startActivity(loginIntent);
			return;
		}

		// At most one entry counts as no city added: a list of size 1 still shows the toast.
		if (fragment.cityList == null || fragment.cityList.size() <= 1) {
			Toast.makeText(fragment.context, R.string.seat_summary_please_add_city, Toast.LENGTH_SHORT).show();
			return;
		}

		// 默认城市不响应点击
		Map<String, String> city = fragment.cityList.get(fragment.currentPage);
		// The marker is only the presence of the key; its value is not checked.
		if (city.containsKey("default_select_city_key")) {
			return;
		}

		Map<String, Object> month = (Map<String, Object>) v.getTag();
		// The tag must be a map whose no_seats is a Boolean; if it is missing, unboxing null
		// throws NullPointerException.
		boolean noSeats = (Boolean) month.get("no_seats");
		// 没有考位直接弹框提示
		if (noSeats) {
			DialogUtils.showWarningDialogRes(fragment.getActivity(), R.string.seat_summary_no_seat);
		} else {
			Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_seat_detail_list);
			Bundle extra = new Bundle();
			String code = city.get("code");
			String name = city.get("name");
			String monthVal = (String) month.get("month");

			// These three keys are how the detail screen receives the city and month.
			extra.putString("city_code", code);
			extra.putString("city_name", name);
			extra.putString("city_month", monthVal);

			intent.putExtras(extra);

			fragment.startActivity(intent);

			// The event is recorded only on this branch, after the detail screen is started.
			EventTracker.onEvent(fragment.getActivity(), "seat_robSeat_chooseMonth",
					Arrays.asList("month"), Arrays.asList(monthVal));
		}
	}

}
