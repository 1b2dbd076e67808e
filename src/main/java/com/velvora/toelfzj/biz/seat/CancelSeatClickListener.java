/*
 * Carries one seat entry's positions and its province, exam month and province code from the
 * adapter's row binding to the adapter's listener when the cancel view is clicked.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

class CancelSeatClickListener implements View.OnClickListener {
    final SeatExpandableAdapter adapter;
    final int childPosition;
    final int groupPosition;
    final String province;
    final String examMonth;
    final String province_code;

    CancelSeatClickListener(SeatExpandableAdapter adapter,
                            int groupPosition, int childPosition, String province, String examMonth,
                            String provinceCode) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.province = province;
        this.examMonth = examMonth;
        this.province_code = provinceCode;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, not at construction, so one set later
        // through setSeatListener still receives it; with none set, the click is ignored.
        if (adapter.seatListener != null) {
            this.adapter.seatListener.onCancelSeat(groupPosition,
                    childPosition, province, examMonth, province_code);
        }
    }
}
