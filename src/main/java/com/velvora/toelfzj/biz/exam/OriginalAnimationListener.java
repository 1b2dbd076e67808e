/*
 * Finishes hiding the original-text container in the exercise once its exit animation ends.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;
import android.view.animation.Animation;

class OriginalAnimationListener implements Animation.AnimationListener {
    final ExamExerciseFragment fragment;

    OriginalAnimationListener(ExamExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set to GONE only after the animation, because hiding it earlier would cut the animation
        // short. The container is also marked disabled.
        fragment.originalContainer.setVisibility(View.GONE);
        fragment.originalContainer.setEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
