/*
 * Opens the post detail screen for a tapped row of the hot posts list, after logging the tap.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class TopicHotItemClickListener implements AdapterView.OnItemClickListener {
	final TopicHotFragment fragment;

	TopicHotItemClickListener(TopicHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventTracker.onEvent(fragment.getActivity(),
				"social_topic_hotest_ListCellClick");
		// Taps are ignored while posts is null or empty. The row position is shifted down by one
		// to index posts, so row 1 opens posts[0], and the shifted index is stored in the
		// fragment's position field.
		if (fragment.posts != null && fragment.posts.size() > 0) {
			fragment.position = position - 1;
			Intent intent = BaseActivity.createIntent(fragment.getActivity(),
					R.layout.fragment_postdetail);
			intent.putExtra("post_id",
					fragment.posts.get(position - 1).getPost_id());
			fragment.startActivityForResult(intent, -1);
		}
	}
}
