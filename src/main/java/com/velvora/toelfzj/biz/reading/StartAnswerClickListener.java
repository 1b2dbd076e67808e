/*
 * Start button handler on the reading content footer: it records an analytics event, then calls
 * startPractice to open the exercise and close this screen.
 */
package com.velvora.toelfzj.biz.reading;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class StartAnswerClickListener implements View.OnClickListener {
    final ReadingContentFragment fragment;

    StartAnswerClickListener(ReadingContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(fragment.context, "readContent_startAnswerBtn");
        fragment.startPractice();
    }
}
