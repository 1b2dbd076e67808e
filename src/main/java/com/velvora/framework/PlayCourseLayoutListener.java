/*
 * Tracks the soft keyboard of the course screen on every global layout. The screen height missing
 * from the root decides whether the keyboard is open, and only in listening layout are the header,
 * bottom and side views swapped to match. While keyboardShown is set, a second check against the
 * base height detects the keyboard closing and turns input mode off.
 */
package com.velvora.framework;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velvora.baselib.util.DensityUtil;

/**
 * 监听键盘弹出时整个布局的调整
 */

class PlayCourseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PlayCourseActivity activity;

    PlayCourseLayoutListener(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int screenHeight = DensityUtil.getScreenHeight(activity);
        // A gap above 100 px means open, for example 1920 - 1100 = 820; a gap of 100 or less means
        // closed.
        activity.keyboardHeight = screenHeight - activity.rootView.getHeight();
        if (activity.keyboardHeight > 100) {//键盘弹出
            // Visibility and keyboardShown are updated here only in listening layout; otherwise
            // keyboardShown keeps whatever value was set elsewhere.
            if (activity.layoutListening) {
                activity.keyboardShown = true;
                if (activity.headerView.getVisibility() != View.GONE)
                    activity.headerView.setVisibility(View.GONE);
                if (activity.bottomView.getVisibility() != View.VISIBLE)
                    activity.bottomView.setVisibility(View.VISIBLE);
                if (activity.sideView.getVisibility() != View.VISIBLE)
                    activity.sideView.setVisibility(View.VISIBLE);
            }
        } else {//键盘收起
            if (activity.layoutListening) {
                activity.keyboardShown = false;
                if (activity.headerView.getVisibility() != View.VISIBLE)
                    activity.headerView.setVisibility(View.VISIBLE);
                if (activity.bottomView.getVisibility() != View.INVISIBLE)
                    activity.bottomView.setVisibility(View.INVISIBLE);
                if (activity.sideView.getVisibility() != View.GONE)
                    activity.sideView.setVisibility(View.GONE);
            }
        }

        if (activity.keyboardShown) {
            //原始布局高度-当前高度
            activity.keyboardHeight = activity.baseHeight - activity.rootView.getMeasuredHeight();
            if (activity.keyboardHeight == 0) {//键盘收起
                activity.setInputMode(false);
                activity.keyboardShown = false;
                if (!TextUtils.isEmpty(activity.inputField.getText().toString())) {

                }
            }
        }
    }
}
