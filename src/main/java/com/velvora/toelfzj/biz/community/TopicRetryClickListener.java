/*
 * Reloads the topic list at the fragment's current page on a click, without resetting page or the
 * loading flag.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

class TopicRetryClickListener implements View.OnClickListener {
	final TopicFragment fragment;

	TopicRetryClickListener(TopicFragment topicFragment) {
		this.fragment = topicFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadPage(fragment.page);
	}
}
