/*
 * Animation listener for HomeUpgradeFullFragment that makes sunshineView visible the moment the
 * animation starts, so the view is showing for the whole run. Repeat and end events do nothing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.view.animation.Animation;

class HomeUpgradeStartAnimListener implements Animation.AnimationListener {
    final HomeUpgradeFullFragment fragment;

    HomeUpgradeStartAnimListener(HomeUpgradeFullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.sunshineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }
}
