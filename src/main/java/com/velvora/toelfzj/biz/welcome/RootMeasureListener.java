/*
 * Pre-draw listener that records the root layout's height the first time it is positive, sets
 * rootMeasured, and posts message 111 so the image can be resized.
 */
package com.velvora.toelfzj.biz.welcome;

import android.view.ViewTreeObserver;

class RootMeasureListener implements ViewTreeObserver.OnPreDrawListener {
    final HuoDongActivity activity;

    RootMeasureListener(HuoDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {

        int height = activity.rootLayout.getMeasuredHeight();
        if (height > 0 && !activity.rootMeasured) {
            activity.rootMeasured = true;
            activity.rootHeight = height;
            activity.handler.sendEmptyMessage(111);
        }
        return true;
    }
}
