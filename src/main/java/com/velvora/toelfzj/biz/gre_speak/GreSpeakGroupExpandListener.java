/*
 * Keeps at most one filter group open: when a group expands, every other group index the adapter
 * reports is collapsed.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.widget.ExpandableListView;

/**
 * 筛选器某一项分组被展开
 */
class GreSpeakGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final GreSpeakListFragment fragment;
	
	GreSpeakGroupExpandListener(GreSpeakListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// 收起其他分组
		for (int i = 0; i < fragment.filterAdapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				fragment.filterListView.collapseGroup(i);
			}
		}
	}

}
