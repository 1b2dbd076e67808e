/*
 * Chains motion on a BreathImageView: when an animation this listener is attached to ends, it
 * starts the view's regrowAnimation. The start and repeat callbacks do nothing.
 */
package com.velvora.framework.view;

import android.view.animation.Animation;

class BreathAnimationListener implements Animation.AnimationListener {
    final BreathImageView imageView;

    BreathAnimationListener(BreathImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.startAnimation(imageView.regrowAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
