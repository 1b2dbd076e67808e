/*
 * Handles the filter button. It logs a tracking event, asks for fresh predicted sets, then toggles
 * the popup, so the list opens at once and fills in when PredictResponseCallback returns.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class ScreenButtonClickListener implements View.OnClickListener {
    final OralPracticeFragment fragment;

    ScreenButtonClickListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        EventTracker.onEvent(this.fragment.context, "speak_gre_screenBtn");
        this.fragment.requestPredictInfo();
        this.fragment.toggleFilterPopup();
    }
}
