/*
 * Animation callback for the full-screen text panel. When an animation ends it hides bigViewLayout
 * and disables it; start and repeat events are ignored.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.view.animation.Animation;

class FullScreenAnimationListener implements Animation.AnimationListener {
    final ExamPracticeFragment fragment;

    FullScreenAnimationListener(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding only at the end lets the exit animation finish before the panel leaves the
        // layout.
        fragment.bigViewLayout.setVisibility(View.GONE);
        fragment.bigViewLayout.setEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
