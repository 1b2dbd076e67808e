/*
 * Turns vertical finger movement on a view into delayed messages for the fragment's scrollHandler,
 * which shows or hides the start-answer button.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**（开始回答）按钮过渡Touch监听  */
class ScrollTouchListener implements View.OnTouchListener {

    final OralPracticeFragment fragment;

    ScrollTouchListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.scaleValue = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                Message msg = new Message();
                // The change since the previous event, truncated to int: a move from raw Y 600 to
                // 640 sends 40 and shows the button, while a 0.6-pixel move sends 0.
                msg.what = (int) (event.getRawY() - fragment.scaleValue);
                fragment.scaleValue = event.getRawY();

                fragment.scrollHandler.sendMessageDelayed(msg, 500);
                break;
            default:
                break;
        }
        // Returns false so that the view still receives the touch and can scroll.
        return false;
    }
}
