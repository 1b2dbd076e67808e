/*
 * Supplies the two tabs of the topic pager, newest at position 0 and hottest at 1. It remembers
 * each fragment the pager attaches so that canScrollTab can ask that tab's list whether it can
 * still scroll.
 */
package com.velvora.toelfzj.biz.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class TopicDetailsPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;
	/**
	 * Filled in instantiateItem rather than getItem. FragmentPagerAdapter reuses a fragment the
	 * manager already holds without calling getItem, so this way restored fragments are captured
	 * too.
	 */
	private final Fragment[] pages = new Fragment[2];
	
	public TopicDetailsPagerAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm; 
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		switch (position) {
		case 0:
			f = TopicNewFragment.newInstance();
			break;

		case 1:
			f = TopicHotFragment.newInstance();
			break;
		}
		return f;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		pages[position] = (Fragment) item;
		return item;
	}
	
	
	/**
	 * Returns false for a slot not yet attached or for any other position.
	 */
	boolean canScrollTab(int position, int direction) {
		boolean canScroll = false;
		switch (position) {
		case 0:
			TopicNewFragment f1 = (TopicNewFragment) pages[position];
			canScroll = f1 != null && f1.canScrollVertically(direction);
			break;
		case 1:
			TopicHotFragment f2 = (TopicHotFragment) pages[position];
			canScroll = f2 != null && f2.canScrollVertically(direction);
			break;
		}
		return canScroll;
	}

}
