package com.velvora.toelfzj.offlineService;

import android.os.Handler;
import android.os.Message;

/** Steps of the word sync: 1 asks the server for its data, 2 ends the sync. */
class SyncHandler extends Handler {
    final OfflineDataService service;

    SyncHandler(OfflineDataService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            OfflineDataService.requestSync(service);
        } else {
            service.finishSync();
        }
    }
}
