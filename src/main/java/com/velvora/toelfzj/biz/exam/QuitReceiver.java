/*
 * Closes the exercise's host activity on any broadcast it is registered for, if the fragment is
 * still attached.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QuitReceiver extends BroadcastReceiver {
    final ExamExerciseFragment fragment;

    QuitReceiver(ExamExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
