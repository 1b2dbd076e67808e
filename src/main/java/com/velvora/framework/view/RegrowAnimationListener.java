/*
 * Chains animations on a BreathImageView: when the animation this listens to ends, the view's
 * shrinkAnimation starts on the same view. Start and repeat events are ignored.
 */
package com.velvora.framework.view;

import android.view.animation.Animation;

class RegrowAnimationListener implements Animation.AnimationListener {
    final BreathImageView imageView;

    RegrowAnimationListener(BreathImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.startAnimation(imageView.shrinkAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
