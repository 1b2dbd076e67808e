/*
 * Keeps at most one group of the review list expanded: when a group opens, the previously recorded
 * group is collapsed, then currentIndex takes the new position. A negative currentIndex means no
 * group is recorded, so nothing is collapsed.
 */
package com.velvora.toelfzj.biz.word;

import android.widget.ExpandableListView;

class ReviewGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
	final ReviewFinishFragment fragment;

	ReviewGroupExpandListener(ReviewFinishFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onGroupExpand(int groupPosition)
	{
		if (fragment.currentIndex >= 0)
		{
			if (fragment.currentIndex != groupPosition)
			{
				fragment.reviewList.collapseGroup(fragment.currentIndex);
			}
		}
		fragment.currentIndex = groupPosition;
	}
}
