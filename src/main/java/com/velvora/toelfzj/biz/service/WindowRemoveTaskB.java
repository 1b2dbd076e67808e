/*
 * Takes down the small window and then the big one via MyWindowManager, with the service's
 * application context.
 */
package com.velvora.toelfzj.biz.service;

import com.velvora.toelfzj.views.MyWindowManager;

class WindowRemoveTaskB implements Runnable {

    final MyWindowService service;

    WindowRemoveTaskB(MyWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MyWindowManager.removeSmallWindow(service.getApplicationContext());
        MyWindowManager.removeBigWindow(service.getApplicationContext());
    }
}
