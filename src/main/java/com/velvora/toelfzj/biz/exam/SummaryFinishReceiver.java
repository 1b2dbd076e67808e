/*
 * Broadcast receiver that finishes the summary fragment's host activity on every received
 * broadcast; the intent's contents are ignored.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SummaryFinishReceiver extends BroadcastReceiver {
    final ExamSummaryFragemnt fragment;

    SummaryFinishReceiver(ExamSummaryFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.getActivity().finish();
    }
}
