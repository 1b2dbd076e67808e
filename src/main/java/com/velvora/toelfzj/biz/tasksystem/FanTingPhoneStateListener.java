/*
 * Pauses the listening player when a call rings or is answered, leaves other call states alone,
 * and then passes every event on to the base listener.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class FanTingPhoneStateListener extends PhoneStateListener {
    final FanTingPracticeMainFragment fragment;

    FanTingPhoneStateListener(FanTingPracticeMainFragment fragment) {
        this.fragment= fragment;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // The null and isPlaying checks skip the pause when no player exists or nothing is
                // playing.
                if (fragment.player != null && fragment.player.isPlaying()) {
                    fragment.player.pause();
                }
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
