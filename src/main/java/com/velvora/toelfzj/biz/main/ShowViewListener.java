/*
 * Shows the person center icon as soon as the animation it listens to starts, so the icon is
 * visible while it animates; end and repeat do nothing.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;
import android.view.animation.Animation;

class ShowViewListener implements Animation.AnimationListener {
    final MainActivityEn2 activity;
    ShowViewListener(MainActivityEn2 activity){
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        activity.personCenterIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
