/*
 * On any touch, moves focus to the fragment's share text field and schedules ScrollToBottomTask
 * 100 ms later. Returning false lets the touched view still handle the event itself.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class HomeUpgradeTouchListener implements View.OnTouchListener {
    final HomeUpgradeFullFragment fragment;

    HomeUpgradeTouchListener(HomeUpgradeFullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.shareEditText.requestFocus();
        new Handler().postDelayed(new ScrollToBottomTask(this), 100);
        return false;
    }
}
