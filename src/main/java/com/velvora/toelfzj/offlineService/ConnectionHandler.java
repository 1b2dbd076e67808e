package com.velvora.toelfzj.offlineService;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvora.toelfzj.Models.QuitEvent;

import de.greenrobot.event.EventBus;

/**
 * Runs on ConnectionService's own thread. 30 (network up): the stored records are built into
 * one upload and sent, or, with nothing to send, a waiting logout goes on at once; 31 (no
 * network): a waiting logout is told the records were not sent. The next look is polled for.
 */
class ConnectionHandler extends Handler {

    static final long POLL_DELAY = 5 * 60 * 1000;
    final ConnectionService service;

    ConnectionHandler(ConnectionService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 30) {
            String data = service.buildUploadData();
            if (data != null) {
                // the answer to the upload schedules the next look
                service.uploadBody = data;
                ConnectionService.uploadCollectedData(service);
                return;
            }
            if (service.isQuit) {
                ConnectionService.clearQuitFlag(service);
                EventBus.getDefault().post(new QuitEvent(true));
            }
        } else if (msg.what == 31 && service.isQuit) {
            ConnectionService.clearQuitFlag(service);
            EventBus.getDefault().post(new QuitEvent(false));
        }
        postDelayed(service.pollRunnable, POLL_DELAY);
    }
}
