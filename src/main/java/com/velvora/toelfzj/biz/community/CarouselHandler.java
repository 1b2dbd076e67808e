/*
 * Advances the fragment's guide ViewPager by one page for every message, ignoring the message
 * contents, but only while the fragment's scrollEnabled flag is set.
 */
package com.velvora.toelfzj.biz.community;

import android.os.Handler;
import android.os.Message;

class CarouselHandler extends Handler {
    final NewsFragment fragment;

    CarouselHandler(NewsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.scrollEnabled) {
            fragment.guideViewPager.setCurrentItem(fragment.guideViewPager.getCurrentItem() + 1);
        }
    }
}
