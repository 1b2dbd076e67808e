/*
 * Touch listener for the EPO dialog's scroll view. On each move it shows or hides the top and
 * bottom shade images, so the shades mark that more text lies above or below.
 */
package com.velvora.toelfzj.biz.listening;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

class EpoTouchListener implements View.OnTouchListener {
    final ListeningContentFragment fragment;
    final ScrollView scrollView;
    final ImageView topShade;
    final ImageView bottomShade;

    EpoTouchListener(ListeningContentFragment fragment, ScrollView scrollView, ImageView topShade, ImageView bottomShade) {
        this.fragment = fragment;
        this.scrollView = scrollView;
        this.topShade = topShade;
        this.bottomShade = bottomShade;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int scrollY = v.getScrollY();
                int height = v.getHeight();
                // Full height of the scroll content. v is the scroll view itself, so scrollY plus
                // its visible height reaches this value only at the very end, e.g. 800 + 400 =
                // 1200 with a 1200-high child.
                int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                if (scrollY == 0) {
                    topShade.setVisibility(View.GONE);
                } else {
                    topShade.setVisibility(View.VISIBLE);
                }
                if ((scrollY + height) == scrollViewMeasuredHeight) {
                    bottomShade.setVisibility(View.GONE);
                } else {
                    bottomShade.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        // Returning false leaves the event to the scroll view, so scrolling still happens.
        return false;
    }
}
