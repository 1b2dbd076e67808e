/*
 * Posts an empty message to the fragment's progress handler on each tick, so the UI update runs on
 * the handler's thread.
 */
package com.velvora.toelfzj.biz.tasksystem;

import java.util.TimerTask;

class ContentProgressTask extends TimerTask {
      final JingTingContentFragment fragment;

      ContentProgressTask(JingTingContentFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void run() {
            fragment.progressHandler.sendEmptyMessage(0);
      }
}
