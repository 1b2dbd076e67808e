/*
 * Posts an empty message to the fragment's handler each time the timer fires, so the progress
 * update runs on the handler's thread and not on the timer thread.
 */
package com.velvora.toelfzj.biz.gre_speak;

import java.util.TimerTask;

class OralFragment2ProgressTimerTask extends TimerTask {

    final OralContentFragment2 fragment;

    OralFragment2ProgressTimerTask(OralContentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);
    }

}
