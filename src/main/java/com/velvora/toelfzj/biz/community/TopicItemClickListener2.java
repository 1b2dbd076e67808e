/*
 * Opens the details screen for a tapped topic, or the login screen when the user is not logged in.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class TopicItemClickListener2 implements AdapterView.OnItemClickListener {
	final TopicFragment fragment;

	TopicItemClickListener2(TopicFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventTracker.onEvent(fragment.getActivity(),
				"social_topicListCellClick");
		// Login is checked first, so a logged-out tap goes to login even when topics is empty.
		if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {
			// The row position is shifted down by one, so row 1 opens topics[0]; its topic id is
			// passed as topicId.
			if (fragment.topics != null && fragment.topics.size() > 0) {
				Intent intent = BaseActivity.createIntent(fragment.getActivity(),
						R.layout.fragment_topic_details);
				intent.putExtra("topicId",
						fragment.topics.get(position - 1).getTopic_id());
				fragment.startActivity(intent);
			}
		} else {
			Intent intent = BaseActivity.createLoginIntent(fragment.getActivity());
			fragment.startActivity(intent);
		}
	}
}
