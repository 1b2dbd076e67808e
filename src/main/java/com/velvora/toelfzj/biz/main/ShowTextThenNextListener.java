/*
 * Step in the main activity's entry animation chain: it shows the day-and-warning layout as its
 * animation starts and calls animateIconIn once it ends, so the icon follows the text.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;
import android.view.animation.Animation;

class ShowTextThenNextListener implements Animation.AnimationListener {
    final MainActivityEn2 activity;
    ShowTextThenNextListener(MainActivityEn2 activity){
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        activity.dayAndWarnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animateIconIn();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
