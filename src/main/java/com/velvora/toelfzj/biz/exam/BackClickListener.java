/*
 * Back button of the exercise. When the exercise is finished it closes the host activity;
 * otherwise the fragment shows its quit dialog.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ExamExerciseFragment fragment;

    BackClickListener(ExamExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isFinished()) {
            // getActivity() is null once the fragment is detached, so the check keeps finish from
            // being called on null.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } else {
            fragment.showQuitDialog();
        }
    }
}
