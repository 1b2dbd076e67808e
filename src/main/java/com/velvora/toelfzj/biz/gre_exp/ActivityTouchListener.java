/*
 * Forwards every touch on the view it is attached to into the activity's gesture detector, and
 * returns whether the detector consumed the event.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
    final OpenPdfActivity activity;

    ActivityTouchListener(OpenPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
