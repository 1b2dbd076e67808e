/*
 * Handles the server's reply to an upload of collected records. On success it deletes the sent
 * rows from the learning, behaviour and exception tables through the service's DAOs, up to the max
 * ids kept on the service, and then resets those ids to the marker "deleteSuccess". On either
 * outcome it posts a QuitEvent if a logout is waiting, and it reposts the service's poll runnable
 * on the service's handler.
 */
package com.velvora.toelfzj.offlineService;

import com.velvora.toelfzj.Models.QuitEvent;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import de.greenrobot.event.EventBus;

/**
 * The answer to an upload: on success (status 200) the sent records (up to each table's max id) are
 * deleted; a waiting logout is told whether they went; the next upload is polled for.
 */
class CollectResponseListener implements StringResponseCallback {

    final ConnectionService service;

    CollectResponseListener(ConnectionService service) {
        this.service = service;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String response) {
        deleteSent(service);
        finish(true);
    }

    @Override
    public void onRequestError(ResponseResult error) {
        finish(false);
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestCancel() {
    }

    /**
     * A max id equal to "deleteSuccess" is skipped, and all three ids are set to it afterwards, so
     * a second call before the next upload deletes nothing.
     */
    static void deleteSent(ConnectionService service) {
        if (!"deleteSuccess".equals(service.learningMaxId)) {
            service.learningRecordDao.deleteRecords(service.learningMaxId);
        }
        if (!"deleteSuccess".equals(service.behaviorMaxId)) {
            service.behaviorRecordDao.deleteRecords(service.behaviorMaxId);
        }
        if (!"deleteSuccess".equals(service.exceptionMaxId)) {
            service.exceptionRecordDao.deleteRecords(service.exceptionMaxId);
        }
        service.learningMaxId = "deleteSuccess";
        service.behaviorMaxId = "deleteSuccess";
        service.exceptionMaxId = "deleteSuccess";
    }

    /**
     * The quit flag is cleared before posting, so a waiting logout gets one QuitEvent. The poll is
     * rescheduled whether or not the records went, so uploads keep being tried.
     */
    private void finish(boolean sent) {
        if (service.isQuit) {
            ConnectionService.clearQuitFlag(service);
            EventBus.getDefault().post(new QuitEvent(sent));
        }
        service.handler.postDelayed(service.pollRunnable, ConnectionHandler.POLL_DELAY);
    }
}
