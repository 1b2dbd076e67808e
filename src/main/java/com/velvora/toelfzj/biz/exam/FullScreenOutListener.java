/*
 * Finishes hiding the full-screen view in answer analysis once its exit animation ends.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.view.animation.Animation;

class FullScreenOutListener implements Animation.AnimationListener {
    final AnswerAnalyzeFragment fragment;

    FullScreenOutListener(AnswerAnalyzeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding waits for the animation's end, because setting GONE earlier would cut the
        // animation short. The layout is also marked disabled.
        fragment.bigViewLayout.setVisibility(View.GONE);
        fragment.bigViewLayout.setEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
