/*
 * Forwards each touch on its view to EasyPageService.currentActivity and returns that activity's
 * dispatch result.
 */
package com.velvora.toelfzj.biz.service;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwarderA implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return EasyPageService.currentActivity.dispatchTouchEvent(event);
    }
}
