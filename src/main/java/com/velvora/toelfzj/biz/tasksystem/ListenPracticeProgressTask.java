/*
 * On each run, posts empty message 0 to the fragment's handler, so progress updates run on the
 * handler's thread and not on the timer thread.
 */
package com.velvora.toelfzj.biz.tasksystem;

import java.util.TimerTask;

class ListenPracticeProgressTask extends TimerTask {
    final ListenPracticeFragment fragment;

    ListenPracticeProgressTask(ListenPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.handler.sendEmptyMessage(0);
    }
}
