/*
 * Broadcast receiver for SeatInfoFragment that finishes the host activity whenever a broadcast it
 * is registered for arrives. The intent is not read.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SeatInfoFinishReceiver extends BroadcastReceiver {

    private final SeatInfoFragment fragment;

    SeatInfoFinishReceiver(SeatInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.getActivity().finish();
    }
}
