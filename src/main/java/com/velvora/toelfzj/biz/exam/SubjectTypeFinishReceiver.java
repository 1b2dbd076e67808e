/*
 * Broadcast receiver that closes the category list's host activity on any broadcast, and skips the
 * call when the fragment has no activity attached.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SubjectTypeFinishReceiver extends BroadcastReceiver {
    final SubjectTypeListFragment fragment;

    SubjectTypeFinishReceiver(SubjectTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断activity
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
