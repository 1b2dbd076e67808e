/*
 * Group-click listener for the filter list that returns false, leaving the click unconsumed so the
 * list applies its own expand and collapse handling.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 筛选器某一项分组被点击
 */
class GreSpeakGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final GreSpeakListFragment fragment;
	
	GreSpeakGroupClickListener(GreSpeakListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}

}
