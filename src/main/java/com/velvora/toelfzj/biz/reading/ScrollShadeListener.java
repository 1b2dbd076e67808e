/*
 * Touch listener on the notice dialog's ScrollView that shows or hides the top and bottom shade
 * images as the user drags the text.
 */
package com.velvora.toelfzj.biz.reading;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

class ScrollShadeListener implements View.OnTouchListener {
    final ReadingContentFragment fragment;
    final ScrollView scrollView;
    final ImageView topShade;
    final ImageView bottomShade;

    ScrollShadeListener(ReadingContentFragment fragment, ScrollView scrollView, ImageView topShade, ImageView bottomShade) {
        this.fragment = fragment;
        this.scrollView = scrollView;
        this.topShade = topShade;
        this.bottomShade = bottomShade;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Shades change only on move events, so scrolling that continues after the finger
            // lifts does not update them.
            case MotionEvent.ACTION_MOVE:
                int scrollY = v.getScrollY();
                int height = v.getHeight();
                int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                // Top shade hides at scrollY 0; bottom shade hides when the visible bottom meets
                // the content height, e.g. content 1200 px, view 400 px, scrollY 800.
                if (scrollY == 0) {
                    topShade.setVisibility(View.GONE);
                } else {
                    topShade.setVisibility(View.VISIBLE);
                }
                //如果高度相同
                if (scrollY + height == scrollViewMeasuredHeight) {
                    bottomShade.setVisibility(View.GONE);
                } else {
                    bottomShade.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Returning false leaves the event to the ScrollView so it still scrolls.
        return false;
    }
}
