/*
 * Tracks the review pager. While it scrolls, the container is redrawn. On each page change it
 * records the page, updates the position label, stores the page's status right away and schedules
 * a ReviewPageSaveRunnable for two seconds later.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.velvora.toelfzj.utils.PrefsUtil;

class ReviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final ReviewDetailFragment fragment;

    ReviewPageChangeListener(ReviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (fragment.pagerLayout != null) {
            fragment.pagerLayout.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPage = position;

        new Handler().postDelayed(new ReviewPageSaveRunnable(this), 2000);

        // Integer addition happens before string concatenation, so position 0 with five groups
        // shows "1/5".
        fragment.pageNumText.setText(fragment.currentPage + 1 + "/"
                + fragment.groups.size());

        PrefsUtil.putInt(fragment.context, "status",
                fragment.groups.get(fragment.currentPage).getStatus());
    }

}
