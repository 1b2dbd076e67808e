/*
 * Handles taps on the filter icon that the TPO list fragment puts in its title bar by logging a
 * tracking event and then showing or hiding the fragment's filter popup.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class FilterClickListener implements View.OnClickListener {

    final GreSpeakTpoListFragment fragment;

    FilterClickListener(GreSpeakTpoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The event is logged through the fragment's context, so this assumes onCreate has already
        // set that context.
        EventTracker.onEvent(fragment.context, "speak_tpo_screenBtn");
        fragment.toggleFilterPopup();
    }
}
