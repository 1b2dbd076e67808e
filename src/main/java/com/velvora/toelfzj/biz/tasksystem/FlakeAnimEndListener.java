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
        fragment.flakeView = new FlakeView(fragment.getActivity());
        fragment.flakeContainer.addView(fragment.flakeView);
        fragment.flakeContainer.setVisibility(View.VISIBLE);
        this.fragment.handler.postDelayed(this.fragment.flakeTask, 0);
        this.fragment.handler.sendEmptyMessageDelayed(1, 500);
    }
}
