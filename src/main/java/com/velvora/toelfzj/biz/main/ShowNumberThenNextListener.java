/*
 * Step in the main activity's entry animation chain: as its animation starts it makes the
 * listening layout visible and starts the day-and-warning animation at once, without waiting for
 * this one to end.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;
import android.view.animation.Animation;

class ShowNumberThenNextListener implements Animation.AnimationListener{
    final MainActivityEn2 activity;
    ShowNumberThenNextListener(MainActivityEn2 activity){
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        activity.listeningLayout.setVisibility(View.VISIBLE);
        activity.animateDayAndWarnIn();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
