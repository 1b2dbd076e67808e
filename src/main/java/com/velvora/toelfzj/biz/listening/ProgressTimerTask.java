/*
 * Timer task that posts an empty message to the fragment's progress handler, so each tick's view
 * updates leave the timer thread.
 */
package com.velvora.toelfzj.biz.listening;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final ListeningContentFragment fragment;

    ProgressTimerTask(ListeningContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressHandler.sendEmptyMessage(0);
    }
}
