/*
 * Chains animations on a BreathImageView: when the animation this listener is attached to ends,
 * the same view starts its shrinkAnimation field, while the start and repeat events do nothing.
 */
package com.velvora.framework.view;

import android.view.animation.Animation;

class GrowAnimationListener implements Animation.AnimationListener {
    final BreathImageView imageView;

    GrowAnimationListener(BreathImageView imageView) {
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
