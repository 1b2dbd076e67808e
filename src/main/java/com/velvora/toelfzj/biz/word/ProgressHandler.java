/*
 * Drives the word filter countdown with a 2222 message that reposts itself every 100 ms. Each tick
 * adds 100 to timerProgress and updates the bar. At 5000, after 50 ticks, the word is marked
 * unknown and the count restarts. While exitShown is set, ticks keep rescheduling but do not
 * advance.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.os.Message;

class ProgressHandler  extends Handler {
    final WordFilterFragment fragment ;
    ProgressHandler(WordFilterFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void handleMessage(Message message) {
        boolean isSomethingDone = false;
        if (message.what == 2222) {
            if (!fragment.exitShown) {
                fragment.timerProgress += 100;
                if (fragment.timerProgress >= 5000) {
                    // 时间到
                    fragment.timeProgressBar.setInProgress(5000);

                    // 归零
                    fragment.timerProgress = 0;

                    // On the last candidate the loop ends here without rescheduling. Otherwise,
                    // markUnknown's result decides whether to reschedule.
                    if (fragment.currentIndex >= fragment.candidates.size() - 1) {
                        // 测试词完成
                        fragment.handler.removeMessages(2222);

                        fragment.markUnknown(false);

                        return;
                    } else {
                        isSomethingDone = fragment.markUnknown(false);
                    }
                } else {
                    fragment.timeProgressBar.setInProgress(fragment.timerProgress);
                }
            }

            // When markUnknown reports that it did something, no new tick is posted here.
            if (!isSomethingDone) {
                // 如果什么都没做，则在100毫秒后再更新一次
                Message newMsg = fragment.handler.obtainMessage();
                newMsg.what = 2222;
                fragment.handler.sendMessageDelayed(newMsg, 100);
            }
        }
    }
}
