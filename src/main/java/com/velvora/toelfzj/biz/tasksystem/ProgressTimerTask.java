/*
 * Timer task that sends empty message 0 to the fragment's handler on each run. The UI work then
 * runs on the handler's thread, not on the timer thread.
 */
package com.velvora.toelfzj.biz.tasksystem;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final FanTingPracticeMainFragment fragment;

    ProgressTimerTask(FanTingPracticeMainFragment fanTingPracticeMainFragment) {
        this.fragment=fanTingPracticeMainFragment;
    }

    @Override
    public void run() {
        this.fragment.handler.sendEmptyMessage(0);
    }
}
