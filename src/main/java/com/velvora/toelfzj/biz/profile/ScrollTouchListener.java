/*
 * Tracks vertical finger movement on the list. On each move it posts the distance moved since the
 * previous event to the fragment's toggleHandler, which shows or hides the tip bar.
 */
package com.velvora.toelfzj.biz.profile;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final MySpeakVoiceFragment fragment;

    ScrollTouchListener(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // 手指开始按着屏幕
            case MotionEvent.ACTION_DOWN:
                fragment.lastRawY = event.getRawY();
                break;

            // 手指在屏幕上滑过
            case MotionEvent.ACTION_MOVE:

                // A positive diffY means the finger moved down since the previous event; lastRawY
                // is updated on every move, so only the latest step is measured.
                float diffY = event.getRawY() - fragment.lastRawY;
                fragment.lastRawY = event.getRawY();

                Message toggleMessage = new Message();
                // Casting to int turns a move of under one pixel into 0, which ToggleViewHandler
                // ignores; each message is delivered 500 ms later.
                toggleMessage.what = (int) diffY;
                fragment.toggleHandler.sendMessageDelayed(toggleMessage, 500);

                break;

            case MotionEvent.ACTION_UP:

                break;
        }
        // Returning false lets the list keep handling the touch for its own scrolling.
        return false;
    }
}
