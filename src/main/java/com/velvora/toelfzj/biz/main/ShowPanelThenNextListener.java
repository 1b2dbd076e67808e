/*
 * Step in the main activity's entry animation chain: the reading layout becomes visible when the
 * animation starts, and at its end the listen divider is shown and animateListeningIn starts the
 * next step.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;
import android.view.animation.Animation;

class ShowPanelThenNextListener implements Animation.AnimationListener {
    final MainActivityEn2 activity;
    ShowPanelThenNextListener(MainActivityEn2 activity){
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        activity.readingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.listenLine.setVisibility(View.VISIBLE);
        activity.animateListeningIn();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
