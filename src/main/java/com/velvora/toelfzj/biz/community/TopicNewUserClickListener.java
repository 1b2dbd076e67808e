/*
 * Opens the profile screen of a user tapped in the newest posts list, passing the id as user_id.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class TopicNewUserClickListener implements CommunityNewsAdapter2.OnUserClickListener {
	final TopicNewFragment fragment;

	TopicNewUserClickListener(TopicNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUserClick(String userId) {
		// The event is logged before checking attachment, so it is recorded even if no screen
		// opens.
		EventTracker.onEvent(fragment.getActivity(),
				"social_topic_newest_ListCellClick");
		if (fragment.getActivity() != null) {
			Intent intent = BaseActivity.createIntent(fragment.getActivity(),
					R.layout.fragment_taprofile);
			intent.putExtra("user_id", userId);
			fragment.startActivity(intent);
		}
	}
}
