/*
 * Opens the speak history list from GreSpeakFirstFragment when its history button is tapped,
 * recording the tap as a tracking event before building the intent for the history list layout.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class HistoryButtonListener implements View.OnClickListener {
	final GreSpeakFirstFragment fragment;
	
	HistoryButtonListener(GreSpeakFirstFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		//打开新的activity，显示历史记录列表
		EventTracker.onEvent(fragment.getActivity(), "speak_column_historyBtn");
		Intent intent=BaseActivity.createIntent(fragment.getActivity(),R.layout.fragment_speak_history_list);
        fragment.startActivity(intent);
	}
	
}
