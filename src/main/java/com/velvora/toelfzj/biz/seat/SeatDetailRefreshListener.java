/*
 * Click handler for the detail screen that toggles one-key attention, but only after the
 * fragment's checkContactInfo() returns true.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

class SeatDetailRefreshListener implements View.OnClickListener{
    final SeatDetailListFragment fragment;
    SeatDetailRefreshListener(SeatDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkContactInfo()) {
           fragment. toggleOneKeyAttention();

        }
    }
}
