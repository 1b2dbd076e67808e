/*
 * Forwards a click on a seat entry's month text to the adapter's listener as onCitySelected, using
 * the group and child positions captured when the row was bound.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

class CitySeatClickListener implements View.OnClickListener {
    final SeatExpandableAdapter adapter;
    final int childPosition;
    final int groupPosition;

    CitySeatClickListener(SeatExpandableAdapter adapter, int groupPosition,
                          int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        if (adapter.seatListener != null) {
            this.adapter.seatListener.onCitySelected(groupPosition, childPosition);
        }
    }
}
