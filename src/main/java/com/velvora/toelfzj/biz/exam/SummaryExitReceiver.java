/*
 * Broadcast receiver that finishes the summary fragment's host activity whenever any broadcast
 * arrives, without reading the intent.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SummaryExitReceiver extends BroadcastReceiver {
    final ExamSummaryFragemnt fragment;

    SummaryExitReceiver(ExamSummaryFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.getActivity().finish();
    }
}
