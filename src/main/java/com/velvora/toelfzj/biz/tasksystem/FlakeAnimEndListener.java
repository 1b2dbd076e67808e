/*
 * When an animation ends, this builds a new FlakeView, adds it to the HomeUpgradeFullFragment's
 * main frame and makes the frame visible. It then starts the flake tick loop and schedules message
 * 1 on the fragment's handler.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.view.animation.Animation;

import com.velvora.toelfzj.views.flakeview.FlakeView;

class FlakeAnimEndListener implements Animation.AnimationListener {
    final HomeUpgradeFullFragment fragment;

    FlakeAnimEndListener(HomeUpgradeFullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is stored on the fragment first because FlakeTickTask reads fragment.flakeView
        // on every tick.
        fragment.flakeView = new FlakeView(fragment.getActivity());
        fragment.mainFrame.addView(fragment.flakeView);
        fragment.mainFrame.setVisibility(View.VISIBLE);
        this.fragment.handler.postDelayed(this.fragment.flakeTickTask, 0);
        // Message code 1 is what HomeUpgradeHandler turns into onFlakesStarted, so that callback
        // comes about half a second after the first tick.
        this.fragment.handler.sendEmptyMessageDelayed(1, 500);
    }
}
