package com.velvora.toelfzj.biz.word;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the card area beside the pager (the neighbour cards) go to the pager. */
class CardTouchListener implements View.OnTouchListener {
    final MyNewWordsFragment fragment;

    CardTouchListener(MyNewWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.cardPager.dispatchTouchEvent(event);
    }
}
