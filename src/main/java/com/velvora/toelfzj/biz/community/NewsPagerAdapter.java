/*
 * Pager adapter over a fixed list of views, one page per view. instantiateItem and destroyItem use
 * pages[position modulo size]. getCount is the list size, so position stays below it and the
 * modulo leaves it unchanged.
 */
package com.velvora.toelfzj.biz.community;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页面适配器
 *
 */
public class NewsPagerAdapter extends PagerAdapter {
	private List<View> pages = new ArrayList<View>();

	public NewsPagerAdapter() {
	}

	public NewsPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position % pages.size()));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position % pages.size()), 0);
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object cobject) {
		return view == cobject;
	}

}
