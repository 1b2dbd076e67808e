/*
 * Mirrors the pager's selected page onto the fragment's tabs: page 0 calls selectTab(true) and any
 * other page calls selectTab(false), while scroll callbacks are ignored.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.support.v4.view.ViewPager;

 class PageChangeListener implements ViewPager.OnPageChangeListener{
    final LearningProcessFragment fragment;

     PageChangeListener(LearningProcessFragment processFragment){
        fragment = processFragment;
    }

    public void onPageScrollStateChanged(int state){

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

    }

    public void onPageSelected(int position){

        boolean listen = true;
        if (position != 0)
            listen = false;
        fragment.selectTab(listen);
    }
}
