/*
 * Opens the post detail screen for a tapped row of the newest posts list.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class TopicNewItemClickListener implements AdapterView.OnItemClickListener {
	final TopicNewFragment fragment;

	TopicNewItemClickListener(TopicNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Nothing happens, not even the event, while newsList is null or empty. The row is shifted
		// down by one, so row 1 opens newsList[0], and the shifted index is kept in
		// selectedPosition.
		if (fragment.newsList != null && fragment.newsList.size() > 0) {
			EventTracker.onEvent(fragment.getActivity(),
					"social_topic_newest_headerClick");
			fragment.selectedPosition = position - 1;
			Intent intent = BaseActivity.createIntent(fragment.getActivity(),
					R.layout.fragment_postdetail);
			intent.putExtra("post_id",
					fragment.newsList.get(position - 1).getPost_id());
			fragment.startActivityForResult(intent, -1);
		}
	}
}
