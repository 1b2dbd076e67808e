/*
 * Click handler for a seat that has space. It passes the captured seat code and name to the
 * adapter's listener, which is not checked for null.
 */
package com.velvora.toelfzj.biz.adapter;

import android.view.View;

class RobClickListener implements View.OnClickListener {
    final SeatDetailAdapter adapter;
    final String seatCode;
    final String seatName;

    RobClickListener(SeatDetailAdapter seatDetailAdapter, String seat_code, String seat_name) {
        this.adapter = seatDetailAdapter;
        this.seatCode = seat_code;
        this.seatName = seat_name;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSeatClick(seatCode, seatName);
    }
}
