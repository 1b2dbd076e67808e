/*
 * Opens the user's seat subscription screen on click. It routes users who are not logged in to
 * login instead, and starts the screen for a result.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class MySeatClickListener implements View.OnClickListener {
	final SeatSummaryFragment fragment;

	MySeatClickListener(SeatSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		EventTracker.onEvent(fragment.context, "btn_mySeat");
		// 判断是否登陆,没有登录就直接去登录界面
		UserInfo userInfo = UserInfo.getInstance(fragment.context);
		if (!userInfo.isLogin()) {
			Intent loginIntent = BaseActivity.createLoginIntent(fragment.context);
			fragment.startActivity(loginIntent);
			return;
		}

		Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_seat_my_subscribe);
		// Request code 6 marks the reply in the fragment's onActivityResult; changing it breaks
		// that match.
		fragment.startActivityForResult(intent, 6);
	}
}
