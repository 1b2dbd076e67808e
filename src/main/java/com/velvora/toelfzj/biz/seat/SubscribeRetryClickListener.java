/*
 * Click handler that hands control to the subscribe fragment's finishWithResult whenever the
 * clicked view is tapped.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

class SubscribeRetryClickListener implements View.OnClickListener {
    final MySubscribeSeatFragment fragment;

    SubscribeRetryClickListener(MySubscribeSeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.finishWithResult();
    }
}
