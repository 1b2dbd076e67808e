/*
 * Broadcast receiver that finishes the practice fragment's host activity whenever a broadcast
 * arrives, without looking at the intent's contents.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PracticeFinishReceiver extends BroadcastReceiver {
    final ExamPracticeFragment fragment;

    PracticeFinishReceiver(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.getActivity().finish();
    }
}
