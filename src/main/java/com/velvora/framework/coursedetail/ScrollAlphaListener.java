/*
 * Fades in the course detail top bar's background and title as the content scrolls, from
 * transparent at the top to opaque after 180 dp.
 */
package com.velvora.framework.coursedetail;

import android.view.View;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.framework.view.MyScrollView;

/**
 * DESC   监听 滑动改变透明度
 */
class ScrollAlphaListener implements MyScrollView.OnScrollChangedListener {
    final CourseDetailActivity activity;

    ScrollAlphaListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(View scrollView, int left, int top, int oldLeft, int oldTop) {
        // For example, at 3 px per dp, 180 dp is 540 px, so a scroll of 270 px gives 0.5; anything
        // beyond 540 px is capped at 1.
        float ratio = (float) top / DensityUtil.dpToPx(activity, 180f);

        if (ratio >= 1) {
            ratio = 1;
        }
        activity.topBarBackground.setAlpha(ratio);
        activity.topBarTitle.setAlpha(ratio);
    }
}
