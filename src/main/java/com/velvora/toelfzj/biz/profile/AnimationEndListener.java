/*
 * When the animation ends, clears any animation from the fragment's functionAnimLayout field,
 * which must be set by then; start and repeat events are ignored.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.animation.Animation;

/**
 * When the rows have risen into place their animation is cleared.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final MyProfileFragment fragment;

    AnimationEndListener(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.functionAnimLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
