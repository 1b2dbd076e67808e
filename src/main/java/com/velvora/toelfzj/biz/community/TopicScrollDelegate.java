/*
 * Reports vertical scrollability by asking the fragment's pager adapter about the tab currently
 * shown in its view pager, passing the direction through unchanged.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.scrollable.CanScrollVerticallyDelegate;

class TopicScrollDelegate implements CanScrollVerticallyDelegate {
	final TopicDetailsFragment fragment;

	TopicScrollDelegate(TopicDetailsFragment topicDetailsFragment) {
		this.fragment = topicDetailsFragment;
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return fragment.pagerAdapter.canScrollTab(fragment.viewPager.getCurrentItem(), direction);
	}
}
