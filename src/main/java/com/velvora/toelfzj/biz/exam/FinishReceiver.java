/*
 * Broadcast receiver that finishes the activity hosting an ExamListeningPracticeFragment whenever
 * a broadcast it is registered for arrives, without setting any result.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {

    final ExamListeningPracticeFragment fragment;

    FinishReceiver(ExamListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.getActivity().finish();
    }
}
