/*
 * Main-thread handler for the phone-binding screen that turns numeric messages from the request
 * callbacks into UI changes. 111 is a self-reposting one-second countdown on the send-code button.
 * 444 and 555 re-enable the confirm button after a failed bind. 333 shows the success layout,
 * starts its animation and schedules 222. 1100 ms later, 222 closes the activity with no
 * transition.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ForceBundlePhoneHandler extends Handler {

    final ForceBundlePhoneActivity activity;

    ForceBundlePhoneHandler(ForceBundlePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                //倒计时
                activity.sendCodeButton.setText("已发送 "+ activity.countdownSeconds + "\u201d");
                // The code action stays disabled on every tick while the countdown runs.
                activity.setGetCodeEnabled(false);
                activity.countdownSeconds--;
                // The check is for -1 rather than 0, so the tick that shows 0 still appears; from
                // 60 the last label shows 0 and then the button is freed.
                if (activity.countdownSeconds == -1) {
                    // Drops any 111 still queued, so no later tick overwrites the restored label.
                    activity.handler.removeMessages(111);
                    activity.sendCodeButton.setEnabled(true);
                    activity.sendCodeButton.setText(R.string.get_voice_code);
                    activity.setGetCodeEnabled(true);
                } else {
                    activity.handler.sendEmptyMessageDelayed(111, 1000);
                }
                break;
            case 555:
                activity.confirmButton.setEnabled(true);
                break;
            case 444:
                activity.confirmLayout.setBackgroundResource(R.drawable.button_background);
                activity.confirmButton.setEnabled(true);
                break;
            case 333:
                //绑定成功
                activity.successLayout.setVisibility(View.VISIBLE);
                activity.contentLayout.setVisibility(View.GONE);
                ((AnimationDrawable)activity.successAnimView.getDrawable()).start();
                // The 1100 ms delay gives the success animation time to run before 222 finishes
                // the activity.
                activity.handler.sendEmptyMessageDelayed(222, 1100);
                break;
            case 222:
                activity.finish();
                // Zero for both animations closes the screen without an exit transition.
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}
