/*
 * Pauses the fragment's player while a call rings or is active. The idle state does nothing, so
 * playback stays paused after the call ends.
 */
package com.velvora.toelfzj.biz.fanting;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallStateListener extends PhoneStateListener {
    final FantingPracticeFragment fragment;

    PhoneCallStateListener(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE://空闲状态，没有任何活动，或者挂断电话时。
                if (FantingPracticeFragment.playList != null && FantingPracticeFragment.playList.size() > fragment.playIndex) {
                }
                break;
            // Off-hook falls through to ringing so both pause, and only when the player exists and
            // is playing.
            case TelephonyManager.CALL_STATE_OFFHOOK://通话状态，接电话
            case TelephonyManager.CALL_STATE_RINGING://响铃状态（来电），等待接电话时
                if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying()) {
                    fragment.mediaPlayer.pause();
                }
                break;
        }
        // The superclass handler runs after the pause.
        super.onCallStateChanged(state, incomingNumber);
    }
}
