/*
 * Handler on GreRankingsFragment for message 1111, which GreRankingsRequestCallback posts,
 * sometimes delayed. It closes the loading dialog if the fragment is attached and the dialog is
 * showing, then passes the message's map to showRankingData.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class GreRankingsHandler extends Handler {
    final GreRankingsFragment fragment;

    GreRankingsHandler(GreRankingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1111) {
            if (fragment.getActivity() != null && fragment.progressDialog != null && fragment
                    .progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
            fragment.showRankingData((Map<String, Object>) msg.obj);
        }
    }
}
