/*
 * Posts the fragment's selected task to its UI handler as a message with what = 1, so the handler
 * processes it on the handler's own thread.
 */
package com.velvora.toelfzj.biz.main;

import android.os.Message;

class SendMessageRunnable implements Runnable {
    final StudyListFragment fragment;
    SendMessageRunnable(StudyListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message message = fragment.uiHandler.obtainMessage();
        message.obj = fragment.selectedTask;
        message.what = 1;
        fragment.uiHandler.sendMessage(message);
    }
}
