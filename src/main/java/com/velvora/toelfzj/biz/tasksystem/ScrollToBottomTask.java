/*
 * Runnable posted by HomeUpgradeTouchListener that scrolls the fragment's scrollView to the
 * bottom, reaching the fragment through the listener's field.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
    final HomeUpgradeTouchListener touchListener;

    ScrollToBottomTask(HomeUpgradeTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
