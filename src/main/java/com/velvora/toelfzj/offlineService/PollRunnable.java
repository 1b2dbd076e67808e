package com.velvora.toelfzj.offlineService;

/**
 * The next look at the network, and with it the next upload.
 */
class PollRunnable implements Runnable {

    final ConnectionService service;

    PollRunnable(ConnectionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkNetworkState();
    }
}
