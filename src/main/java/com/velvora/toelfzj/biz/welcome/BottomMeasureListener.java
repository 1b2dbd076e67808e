/*
 * Pre-draw listener that records the bottom layout's height the first time it is positive, sets
 * bottomMeasured, and posts message 111 so the image can be resized.
 */
package com.velvora.toelfzj.biz.welcome;

import android.view.ViewTreeObserver;

class BottomMeasureListener implements ViewTreeObserver.OnPreDrawListener {
    final HuoDongActivity activity;

    BottomMeasureListener(HuoDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        int height = activity.bottomLayout.getMeasuredHeight();
        if (height > 0 && !activity.bottomMeasured) {
            activity.bottomMeasured = true;
            activity.bottomHeight = height;
            activity.handler.sendEmptyMessage(111);
        }
        return true;
    }
}
