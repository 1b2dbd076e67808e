package com.velvora.toelfzj.biz.tasksystem;

import android.view.animation.Animation;

/**
 * When the top block has grown in, the first clip plays and the sunshine and the level counters
 * start.
 */
class SunshineAnimListener implements Animation.AnimationListener {
    final HomeUpgradeFullFragment fragment;

    SunshineAnimListener(HomeUpgradeFullFragment fragment) {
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
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.audioReady) {
            fragment.mediaPlayer1.start();
        }
        fragment.startRotation();
        fragment.showLevelInfo();
    }
}
