/*
 * Click handler for the subscribe toggle on a full seat. After the shared ClickThrottle check, it
 * stores the row and the inverted state on the adapter. It then reports the seat code, exam time
 * and the state from before the click to the listener.
 */
package com.velvora.toelfzj.biz.adapter;

import android.view.View;

import java.util.Map;

class SubscribeClickListener implements View.OnClickListener {
    final SeatDetailAdapter adapter;
    final int position;
    final boolean subscribed;

    SubscribeClickListener(SeatDetailAdapter seatDetailAdapter, int position, boolean subscribed) {
        this.adapter = seatDetailAdapter;
        this.position = position;
        this.subscribed = subscribed;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        if (!ClickThrottle.allowClick()) {
            return;
        }
        
        // Without a listener, the click leaves the adapter's pending state unchanged.
        if (null != adapter.listener) {
            adapter.selectedPosition = position;
            adapter.pendingSubscribed = !subscribed;
            Map<String, Object> s = (Map<String, Object>)v.getTag();
            String code = (String)s.get("seat_code");
            String time = (String)s.get("exam_time");
            adapter.listener.onSubscribeClick(code, time, subscribed);
        }
    }
}
