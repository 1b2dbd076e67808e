/*
 * Forwards each newly selected pager page index to the fragment's selectTab, so the tab row
 * follows swipes. Scroll progress and scroll-state changes are ignored.
 */
package com.velvora.toelfzj.biz.community;

import android.support.v4.view.ViewPager;

class MyCommunityPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyCommunityFragment communityFragment;
    MyCommunityPageChangeListener(MyCommunityFragment fragment) {
        communityFragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        communityFragment.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
