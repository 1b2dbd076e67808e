package com.velvora.toelfzj.biz.word;

import android.view.animation.Animation;

/** After the pull-in back to the first card, the cards get their resting scale again. */
class AnimationEndListener implements Animation.AnimationListener {
    final MyNewWordsFragment fragment;

    AnimationEndListener(MyNewWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.applyCardScale(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
