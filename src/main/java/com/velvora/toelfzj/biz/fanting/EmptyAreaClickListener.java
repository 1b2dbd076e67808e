/*
 * Records a tap on the empty area of the list and closes the list popup when it exists and is
 * showing; otherwise only the event is recorded.
 */
package com.velvora.toelfzj.biz.fanting;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class EmptyAreaClickListener implements View.OnClickListener {
    final FantingPracticeFragment fragment;

    EmptyAreaClickListener(FantingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.getActivity(), "fanting_clickListEmptyArea");
        if (fragment.listPopup != null && fragment.listPopup.isShowing()) {
            fragment.listPopup.dismiss();
        }
    }
}
