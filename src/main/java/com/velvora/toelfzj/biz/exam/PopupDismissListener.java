/*
 * Dismiss callback for a popup in the exercise. It takes no action when the popup closes.
 */
package com.velvora.toelfzj.biz.exam;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ExamExerciseFragment fragment;

    PopupDismissListener(ExamExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {

    }
}
