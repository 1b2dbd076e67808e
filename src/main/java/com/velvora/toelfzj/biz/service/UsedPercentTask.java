/*
 * When run, asks MyWindowManager to update the used percent, passing the service's application
 * context.
 */
package com.velvora.toelfzj.biz.service;

import com.velvora.toelfzj.views.MyWindowManager;

class UsedPercentTask implements Runnable {


   final MyWindowService service;

    UsedPercentTask(MyWindowService service) {
       this.service = service;
    }

    @Override
    public void run() {
        MyWindowManager.updateUsedPercent(service.getApplicationContext());
    }
}
