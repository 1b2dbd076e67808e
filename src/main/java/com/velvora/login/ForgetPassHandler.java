/*
 * Runs the one-second countdown for the forgotten-password get-code button. Each 111 message shows
 * the remaining seconds in a label chosen by accountType, decrements countdownSeconds and reposts
 * itself. When the count reaches -1 it re-enables the button.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.os.Handler;
import android.os.Message;

class ForgetPassHandler extends Handler {

    final ForgetPassActivity activity;

    ForgetPassHandler(ForgetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                //倒计时
                if (activity.accountType == 1) activity.getCodeButton.setText(activity.countdownSeconds + "s 重新获取验证码");
                else activity.getCodeButton.setText(activity.countdownSeconds + "s 获取语音验证码");
                activity.countdownSeconds--;
                // From 60 this shows 61 values, 60 through 0, before the button is released.
                if (activity.countdownSeconds == -1) {
                    // Clears any queued tick so the restored label is not overwritten.
                    activity.countdownHandler.removeMessages(111);
                    activity.getCodeButton.setEnabled(true);
                    if (activity.accountType == 1) activity.getCodeButton.setText(R.string.get_verify_code);
                    else activity.getCodeButton.setText(R.string.get_voice_code);
                } else {
                    activity.countdownHandler.sendEmptyMessageDelayed(111, 1000);
                }
                break;
        }
    }
}
