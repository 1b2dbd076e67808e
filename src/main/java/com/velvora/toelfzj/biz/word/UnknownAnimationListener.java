package com.velvora.toelfzj.biz.word;

import android.view.animation.Animation;

/** The "unknown" button's tap animation in the word filter; the next word is shown by markUnknown. */
class UnknownAnimationListener implements Animation.AnimationListener {
    final WordFilterFragment fragment;

    UnknownAnimationListener(WordFilterFragment fragment) {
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
