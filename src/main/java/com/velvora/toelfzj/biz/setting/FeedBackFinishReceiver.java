/*
 * Finishes the host activity of FeedBackFragment whenever a broadcast reaches this receiver; which
 * intents arrive depends on how it is registered.
 */
package com.velvora.toelfzj.biz.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FeedBackFinishReceiver extends BroadcastReceiver {
    final FeedBackFragment fragment;

    FeedBackFinishReceiver(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.getActivity().finish();
    }
}
