/*
 * Runs on the activity's executor, off the main thread: it picks from allMessages those inside the
 * window set by windowStart and the position, and posts any non-empty result to the main handler
 * as code 120.
 */
package com.velvora.framework;

import android.os.Message;

import com.velvora.framework.model.MessageBody;
import com.velvora.framework.util.ListUtils;

import java.util.List;

class PlayCopyLiveMessageTask implements Runnable {

    final PlayCopyLiveHandler handler;
    final int position;

    PlayCopyLiveMessageTask(PlayCopyLiveHandler handler, int position) {
        this.handler = handler;
        // Position in milliseconds as read on the tick that created the task, so a late run still
        // uses that value.
        this.position = position;
    }

    @Override
    public void run() {

        //显示消息
        List<MessageBody> newMsgs = ListUtils.getMessagesInWindow(position, handler.activity.windowStart, handler.activity.allMessages);
        if (!ListUtils.isEmpty(newMsgs)) {
            Message msg = handler.activity.handler.obtainMessage();
            msg.obj = newMsgs;
            msg.what = 120;
            handler.activity.handler.sendMessage(msg);
        }
    }
}
