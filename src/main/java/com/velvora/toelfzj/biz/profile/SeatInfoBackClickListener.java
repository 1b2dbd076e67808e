/*
 * Back button handler for SeatInfoFragment that finishes the host activity, closing the seat
 * information screen.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

class SeatInfoBackClickListener implements View.OnClickListener {
    final SeatInfoFragment fragment;

    SeatInfoBackClickListener(SeatInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
