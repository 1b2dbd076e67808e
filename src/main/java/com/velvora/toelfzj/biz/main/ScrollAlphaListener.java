/*
 * Fades in the fragment's scroll title bar as the page scrolls. Alpha grows linearly with the
 * vertical offset and reaches full opacity at 60 dp.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.framework.view.MyScrollView;

/**
 * 滑动距离透明度监听
 */
class ScrollAlphaListener implements MyScrollView.OnScrollChangedListener {

    final StudyListFragment fragment;

    ScrollAlphaListener(StudyListFragment fragment) {
        this.fragment = fragment;
    }

    //设置顶部栏透明度
    @Override
    public void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY) {
        float scrolledDistance = (float) y;
        float fadeDistance = DensityUtil.dpToPx(fragment.getActivity(), 60.0f);
        // For example, if 60 dp converts to 180 px, a y of 90 gives alpha 0.5 and a y of 200 is
        // capped at 1.
        float alpha = scrolledDistance / fadeDistance;
        if (alpha >= 1) {
            alpha = 1;
        }
        fragment.scrollTitleLayout.setAlpha(alpha);
    }
}
