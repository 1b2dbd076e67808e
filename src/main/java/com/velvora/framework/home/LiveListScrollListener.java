/*
 * Fades the header text and loading view in with vertical scroll. Opacity is the scroll offset
 * divided by 60 dp converted to pixels, capped at 1.
 */
package com.velvora.framework.home;

import android.view.View;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.framework.view.MyScrollView;

class LiveListScrollListener implements MyScrollView.OnScrollChangedListener {

    final LiveListActivity activity;

    LiveListScrollListener(LiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(View who, int l, int t, int oldl, int oldt) {
        // On a screen where 60 dp is 180 px, t = 90 gives 0.5, and t = 240 gives 1.33, which the
        // next line caps at 1.
        float alpha = (float) t / DensityUtil.dpToPx(activity, 60.0F);
        alpha = alpha >= 1 ? 1 : alpha;
        activity.headerText.setAlpha(alpha);
        activity.loadingView.setAlpha(alpha);
    }

}
