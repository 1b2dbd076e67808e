/*
 * Pre-draw listener that records the info text's height the first time it is positive, sets
 * textMeasured, and posts message 111 so the image can be resized.
 */
package com.velvora.toelfzj.biz.welcome;

import android.view.ViewTreeObserver;

class TextMeasureListener implements ViewTreeObserver.OnPreDrawListener {
    final HuoDongActivity activity;

    TextMeasureListener(HuoDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        int height = activity.infoText.getMeasuredHeight();
        if (height > 0 && !activity.textMeasured) {
            activity.textMeasured = true;
            activity.textHeight = height;
            activity.handler.sendEmptyMessage(111);
        }
        return true;
    }
}
