/*
 * Second half of the live-card swap in RecommendHandler. When the fade-out ends, it fades the same
 * card back in and asks the handler to move on to the next live course.
 */
package com.velvora.framework.home;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

class FadeInListener implements Animation.AnimationListener {

    final RecommendHandler parent;

    FadeInListener(RecommendHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final AlphaAnimation animationIn = new AlphaAnimation(0.1f, 1.0f);
        animationIn.setDuration(500);
        animationIn.setFillAfter(true);
        animationIn.setInterpolator(new DecelerateInterpolator());
        parent.fragment.lastedLive.startAnimation(animationIn);
        // Message 222 makes RecommendHandler increment currentLiveIndex and redraw the card. It is
        // sent at once, so the content changes as the fade-in begins.
        parent.fragment.refreshHandler.sendEmptyMessage(222);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
