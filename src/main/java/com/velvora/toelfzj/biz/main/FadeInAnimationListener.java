/*
 * When the tab animation it listens to starts, fades the activity's white layout in over 200 ms
 * and attaches a ModuleNavigationListener, which opens the chosen practice screen when that fade
 * ends; the holder supplies the activity.
 */
package com.velvora.toelfzj.biz.main;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

class FadeInAnimationListener implements Animation.AnimationListener {
    final TabAnimationListener holder;
    FadeInAnimationListener(TabAnimationListener holder){
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f,1.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeIn);
        animationSet.setDuration(200);
        holder.activity.whiteLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new ModuleNavigationListener(this));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
