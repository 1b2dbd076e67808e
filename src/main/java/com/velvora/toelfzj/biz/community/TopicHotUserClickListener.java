/*
 * Opens the profile screen of a user tapped in the hot posts list, passing the id as user_id.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class TopicHotUserClickListener implements CommunityNewsAdapter2.OnUserClickListener {
	final TopicHotFragment fragment;

	TopicHotUserClickListener(TopicHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUserClick(String userId) {
		// The event is logged before the attachment check, so it is recorded even when no screen
		// opens.
		EventTracker.onEvent(fragment.getActivity(),
				"social_topic_hotest_headerClick");
		if (fragment.getActivity() != null) {
			Intent intent = BaseActivity.createIntent(fragment.getActivity(),
					R.layout.fragment_taprofile);
			intent.putExtra("user_id", userId);
			fragment.startActivity(intent);
		}
	}
}
