package com.velvora.toelfzj.offlineService;

/**
 * The one LocalCache that ConnectionService holds; the upload itself goes through the service's
 * handler.
 */
class LocalCache {

    private static final LocalCache instance = new LocalCache();

    static LocalCache getInstance() {
        return instance;
    }
}
