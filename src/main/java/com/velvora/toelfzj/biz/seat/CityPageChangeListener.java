/*
 * Tracks the city pager. On each page change it records the page, loads seats for that city's code
 * unless it is the last page, and refreshes the page buttons.
 */
package com.velvora.toelfzj.biz.seat;

import android.support.v4.view.ViewPager;

import java.util.Map;

class CityPageChangeListener implements ViewPager.OnPageChangeListener {
	final SeatSummaryFragment fragment;

	CityPageChangeListener(SeatSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page) {
		fragment.currentPage = page;

		Map<String, String> city = fragment.cityList.get(page);
		String code = city.get("code");
		// 最后一页不调后台接口。
		if (page < fragment.cityList.size() - 1) {
			fragment.loadSeats(code);
		}

		// Runs on every page, the last one included, so the arrows always match currentPage.
		fragment.updatePageButtons(fragment.currentPage);
	}

}
