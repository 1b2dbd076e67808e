package com.velvora.toelfzj.offlineService;

/**
 * The one OfflineSyncManager that ConnectionService holds; the upload itself goes through the service's
 * handler.
 */
class OfflineSyncManager {

    private static final OfflineSyncManager instance = new OfflineSyncManager();

    static OfflineSyncManager getInstance() {
        return instance;
    }
}
