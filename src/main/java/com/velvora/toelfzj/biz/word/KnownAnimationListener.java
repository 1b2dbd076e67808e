package com.velvora.toelfzj.biz.word;

import android.view.animation.Animation;

/** The "known" button's tap animation in the word filter; the next word is shown by markKnown. */
class KnownAnimationListener implements Animation.AnimationListener {
    final WordFilterFragment fragment;

    KnownAnimationListener(WordFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
