/*
 * Opens a thematic item tapped in JingXuanFragment's list. Two events are recorded, then an intent
 * built from the fragment_thematic_sift layout id is started with the item's thematic id and its
 * type as a string.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import java.util.Arrays;

class JingXuanItemClickListener  implements AdapterView.OnItemClickListener {
	final JingXuanFragment fragment;
	
	JingXuanItemClickListener(JingXuanFragment jingXuanFragment) {
		fragment = jingXuanFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each lookup uses position - 1 as the index into thematicList, so tapped row 1 reads
		// element 0 and row 0 matches no element. The type value is sent under both type_id and
		// tab_id.
		EventTracker.onEvent(fragment.getActivity(), "social_topic_clickTopicList", 
				Arrays.asList("topic_id", "type_id", "tab_id"), 
				Arrays.asList(fragment.thematicList.get(position-1).getThematic_id(), 
						fragment.thematicList.get(position-1).getThematic_type()+"",
						fragment.thematicList.get(position-1).getThematic_type()+""));
		
		// The second event records the detail open with source "3".
		EventTracker.onEvent(fragment.getActivity(), "social_topic_topicDetail", 
				Arrays.asList("topic_id", "source"), 
				Arrays.asList(fragment.thematicList.get(position-1).getThematic_id(), 
						"3"));
		// thematic_type is sent as a String, made by appending an empty string to the numeric
		// type.
		Intent intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_thematic_sift);
		intent.putExtra("thematic_id", fragment.thematicList.get(position-1).getThematic_id());
		intent.putExtra("thematic_type", fragment.thematicList.get(position-1).getThematic_type()+"");
		fragment.startActivity(intent);
	}

}
