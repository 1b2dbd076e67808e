/*
 * Sends the start-exercise analytics event, then has the content fragment open the practice
 * screen.
 */
package com.velvora.toelfzj.biz.listening;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

/**
 * StartExercise按钮文字点击监听
 */
class StartExerciseClickListener implements View.OnClickListener {
    final ListeningContentFragment fragment;

    StartExerciseClickListener(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        /**
         * 事件统计：文章练习点击开始测试
         */
        EventTracker.onEvent(fragment.context, "listenContent_startExercise");

        // The event is sent before openPractice, so it is recorded even if opening fails.
        fragment.openPractice();
    }
}
