/*
 * Broadcast receiver for ProfileFragment that finishes the host activity whenever a broadcast it
 * is registered for arrives. The intent's contents are not read.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileFinishReceiver extends BroadcastReceiver {
    private final ProfileFragment fragment;

    ProfileFinishReceiver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.getActivity().finish();
    }
}
