/*
 * Back button handler for the seat detail list screen that finishes the hosting activity.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

class SeatDetailBackListener implements View.OnClickListener{
    final SeatDetailListFragment fragment;
    SeatDetailBackListener(SeatDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
