/*
 * Opens the thematic sift screen for a tapped row of the thematic list, after logging two
 * analytics events.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import java.util.Arrays;

class VoteItemClickListener implements AdapterView.OnItemClickListener {
	final VoteFragment fragment;

	VoteItemClickListener(VoteFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is shifted down by one, so row 1 uses thematicList[0]. The click event
		// sends the thematic id, with its type as both type_id and tab_id. The detail event tags
		// the source as "3".
		EventTracker.onEvent(fragment.getActivity(),
				"social_topic_clickTopicList", Arrays.asList("topic_id","type_id","tab_id"), Arrays.asList(fragment.thematicList.get(position - 1).getThematic_id(),""+fragment.thematicList.get(position - 1).getThematic_type(),""+fragment.thematicList.get(position - 1).getThematic_type()));
		EventTracker.onEvent(fragment.getActivity(),
				"social_topic_topicDetail", Arrays.asList("topic_id","source"), Arrays.asList(fragment.thematicList.get(position - 1).getThematic_id(),"3"));
		Intent intent = BaseActivity.createIntent(fragment.getActivity(),
				R.layout.fragment_thematic_sift);
		intent.putExtra("thematic_id",
				fragment.thematicList.get(position - 1).getThematic_id());
		// The type is passed as a string, built by concatenation with "".
		intent.putExtra("thematic_type",
				""+fragment.thematicList.get(position - 1).getThematic_type());
		fragment.startActivity(intent);
	}
}
