package com.velvora.toelfzj.offlineService;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.SyncDataBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.biz.word.offline.bean.WordGroup;
import com.velvora.toelfzj.biz.word.offline.dao.WordSyncDao;
import com.velvora.toelfzj.biz.word.offline.db.OfflineWordManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of /sync: the user's word groups on the server, newest first. A group the user is
 * learning here that the server sends in an older state is kept as a paused study record (sent
 * with the offline records); the server's groups then replace the local ones.
 */
class SyncListener extends UploadListener {

    SyncListener(OfflineDataService service) {
        super(service);
    }

    /** Unlike the upload, the sync does not set isSyncing. */
    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String response) {
        SyncDataBean data = JSON.parseObject(response).getObject("data", SyncDataBean.class);
        int uid = UserInfo.getInstance(service.getApplicationContext()).userId;
        if (service.wordSyncDao == null) {
            service.wordSyncDao = new WordSyncDao(service.getApplicationContext());
        }
        if (data != null) {
            List<WordGroup> groups = data.word == null || data.word.w_groups == null
                    ? new ArrayList<WordGroup>() : data.word.w_groups;
            OfflineDataService.sortByCreateTimeDesc(groups);
            OfflineWordManager manager = OfflineWordManager.getInstance(service.getApplicationContext());
            for (WordGroup group : groups) {
                WordGroup local = manager.getWordGroup(group.wguid);
                if (local != null && local.temp_status == 1 && local.temp_passed_count > group.temp_passed_count) {
                    OfflineDataService.savePausedWordGroup(service, local, String.valueOf(uid));
                }
            }
            service.wordSyncDao.saveGroups(uid, groups);
            service.lastUploadTime = data.last_upload_time;
            service.wordSyncDao.saveLastUploadTime(uid, data.last_upload_time);
        }
        OfflineDataService.syncStep = 2;
        service.handler.sendEmptyMessage(2);
    }
}
