package com.velvora.toelfzj.biz.community;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab bar in step with the pager by passing each selected page index to selectTab.
 */
class MyCommunityPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyCommunityFragment communityFragment;
    MyCommunityPageChangeListener(MyCommunityFragment fragment) {
        communityFragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        communityFragment.selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
