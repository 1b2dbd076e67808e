/*
 * Close button of the original-text view in the exercise. It asks the fragment to hide that view.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class CloseBigViewListener implements View.OnClickListener {
    final ExamExerciseFragment fragment;

    CloseBigViewListener(ExamExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setOriginalVisible(false);
    }
}
