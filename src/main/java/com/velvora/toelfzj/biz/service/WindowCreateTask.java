/*
 * Shows the small window built from the given list, then queues message 1 carrying that same list
 * on the service handler. When it arrives, WindowMessageHandler marks those lessons as shown and
 * hides the windows.
 */
package com.velvora.toelfzj.biz.service;

import android.os.Message;

import com.velvora.toelfzj.views.MyWindowManager;

import java.util.List;

class WindowCreateTask implements Runnable {

    final MyWindowService service;
    final List windowList;

    WindowCreateTask(MyWindowService service, List windowList) {
        this.service = service;
        this.windowList = windowList;
    }

    @Override
    public void run() {
        MyWindowManager.createSmallWindow(service.getApplicationContext(), windowList);
        Message message = service.handler.obtainMessage();
        message.what = 1;
        message.obj = windowList;
        // 30 * 1000 ms sets how long the window stays up: 30 seconds.
        service.handler.sendMessageDelayed(message, 30 * 1000);
    }
}
