/*
 * Tracks page changes in WordCoreFragment's word-group pager. It redraws the pager layout while
 * scrolling and logs an event when moving forward. It records the new index and the selected
 * group's status in preferences, and posts an ApplyGroupStatusTask half a second later.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.velvora.toelfzj.utils.PrefsUtil;

class WordGroupPageChangeListener implements ViewPager.OnPageChangeListener
{
	final WordCoreFragment fragment;

	WordGroupPageChangeListener(WordCoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int currPageIndex, float arg1, int arg2)
	{
		// 滑动时重绘
		if (fragment.pagerLayout != null)
		{
			fragment.pagerLayout.invalidate();
		}
	}

	@Override
	public void onPageSelected(int newPageIndex)
	{
		// The comparison uses the old currentIndex, so it must come before the assignment below:
		// going from page 2 to 3 logs the event, going from 3 to 2 does not.
		if (fragment.currentIndex < newPageIndex)
		{
			// 统计
			com.velvora.easyofflinelib.service.EventTracker.onEvent(fragment.context, "word_coreWord_nextGroup");
		}
		fragment.currentIndex = newPageIndex;


		// The Handler is created on the current thread's looper, and ApplyGroupStatusTask runs 500
		// ms later, after the status below has been written.
		new Handler().postDelayed(new ApplyGroupStatusTask(this), 500);

        // 记录选择的单词组状态
        PrefsUtil.putInt(fragment.context, "status", fragment.wordGroups.get(fragment.currentIndex).getStatus());

	}
}
