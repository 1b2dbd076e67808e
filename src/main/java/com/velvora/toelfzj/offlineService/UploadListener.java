/*
 * First step of the word sync in OfflineDataService. The callback marks a sync as running and
 * stores the server's progress and mastered words for the logged-in user. It then sets syncStep to
 * 1 and sends message 1, so SyncHandler asks for /sync. Errors and cancels send message 2, which
 * ends the sync. SyncListener extends this class for the second step.
 */
package com.velvora.toelfzj.offlineService;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.SyncWordProgressDataBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.biz.word.offline.dao.WordSyncDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

/**
 * The answer of /Wordprocess: the user's word progress and mastered words on the server. They are
 * saved, then the group sync (/sync) is asked for.
 */
class UploadListener implements StringResponseCallback {
    final OfflineDataService service;

    UploadListener(OfflineDataService service) {
        this.service = service;
    }

    @Override
    public void onRequestPreExecute() {
        OfflineDataService.isSyncing = true;
    }

    @Override
    public void onRequestSuccess(String response) {
        SyncWordProgressDataBean data = JSON.parseObject(response).getObject("data", SyncWordProgressDataBean.class);
        // The DAO is created on first use and kept on the service, so SyncListener reuses the same
        // one.
        if (service.wordSyncDao == null) {
            service.wordSyncDao = new WordSyncDao(service.getApplicationContext());
        }
        if (data != null) {
            service.wordSyncDao.saveProgress(UserInfo.getInstance(service.getApplicationContext()).userId,
                    data.progress, data.complete_words);
        }
        OfflineDataService.syncStep = 1;
        service.handler.sendEmptyMessage(1);
    }

    @Override
    public void onRequestError(ResponseResult result) {
        // The group sync is skipped and the sync goes straight to its end.
        service.handler.sendEmptyMessage(2);
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestCancel() {
        service.handler.sendEmptyMessage(2);
    }
}
