/*
 * Syncs a logged-in user's word-study data with the server. When the user is offline,
 * onStartCommand posts a failure SyncMessageEvent. When online, and unless a sync is marked in
 * progress, it posts a word-process request answered by UploadListener. requestSync sends another
 * request, answered by SyncListener. The static isSyncing and syncStep fields carry state across
 * starts and instances, and finishSync clears the flag, saves completion when syncStep is 2, posts
 * the success event and stops the service.
 */
package com.velvora.toelfzj.offlineService;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Request;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.SyncMessageEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.bean.WordGroup;
import com.velvora.toelfzj.biz.word.offline.dao.WordGroupDao;
import com.velvora.toelfzj.biz.word.offline.dao.WordSyncDao;
import com.velvora.toelfzj.biz.word.offline.offline.JsonValueWrapper;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 类描述 : 与服务器同步离线数据的服务<br/>
 */

public class OfflineDataService extends Service {
    WordGroupDao wordGroupDao;
    static final String TAG = OfflineDataService.class.getSimpleName();
    /**
     * Holds the isFromMain extra. When it equals "1", the string events "0" and "1" are posted;
     * otherwise the boolean events false and true are posted. Because "1".equals is used, a null
     * extra is tolerated.
     */
    private String fromMainFlag = "";
    private StringResponseCallback uploadListener = new UploadListener(this);
    //与服务器同步上次更新时间
    long lastUploadTime = 0;
    OsrDao osrDao;
    StringResponseCallback syncListener = new SyncListener(this);
    private boolean wordUpdateComplete;
    /**
     * Static, so every instance and other classes see one flag. onStartCommand skips its request
     * while the flag is true, and finishSync clears it.
     */
    public static boolean isSyncing = false;

    Handler handler = new SyncHandler(this);
    static int syncStep = 0;
    WordSyncDao wordSyncDao;

    /**
     * 请求服务器同步数据
     */
    static void requestSync(OfflineDataService service) {
        StringBuilder builder = new StringBuilder("https://data.example/sync");
        HashMap<String, Object> map = new HashMap<>();
        map.put("last_upload_time", service.lastUploadTime);
        map.put("wtid", 1);
        ParamStringRequest request = new ParamStringRequest(service.getApplicationContext(), Request.Method.POST, builder.toString(), map,
                new StringResponseListener(service.syncListener, service.getApplicationContext(), "/sync", true));
        request.addHeader("Cookie", UserInfo.getInstance(service.getApplicationContext()).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        request.setForceUpdate(true);
        // Sets a 10,000 ms initial timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * 将暂停的单词组保存为离线学习记录，开始时间记为一小时前
     */
    static void savePausedWordGroup(OfflineDataService service, WordGroup group, String uid) {
        Map map = new HashMap<>();
        map.put("is_pause", true);
        map.put("status", group.status);
        map.put("wtid", 1);
        // words is sent as an empty JSON array, while the known and new word lists come from the
        // paused group.
        map.put("words", new JsonValueWrapper("[]"));
        map.put("known_words", new JsonValueWrapper(group.known_words));
        map.put("new_words", new JsonValueWrapper(group.new_words));
        map.put("timezone", DateUtils.timeZoneOffset());
        map.put("wguid", group.wguid);
        OsrBean bean = new OsrBean();
        // 3,600,000 ms is 60 × 60 × 1000, one hour. At 14:30:00 local time, start_time ends in
        // 13:30:00, formatted in the default time zone.
        long startTime = System.currentTimeMillis() - 3600000L;
        bean.start_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime));
        bean.finish_time = DateUtils.now();
        bean.type = OfflineStudyType.WORDEVENT.getName();
        bean.parameters = JSON.toJSONString(map);
        bean.uid = uid;
        // osrDao is created in onCreate, so this helper may only run after onCreate.
        service.osrDao.insertOsr(bean);
    }

    /**
     * 按创建时间从新到旧排序（冒泡排序）
     */
    static void sortByCreateTimeDesc(List list) {
        // Each pass moves the oldest remaining group to index end. Example with times 1, 3, 2: the
        // first pass swaps to 3, 1, 2 and then to 3, 2, 1, and the second pass swaps nothing.
        // Lists of zero or one element skip the loop.
        for (int end = list.size() - 1; end > 0; end--) {
            for (int index = 0; index < end; index++) {
                // The strict > means groups with equal create_time are never swapped, so their
                // relative order is kept.
                if (((WordGroup) list.get(index + 1)).create_time.getTime()
                        > ((WordGroup) list.get(index)).create_time.getTime()) {
                    WordGroup group = (WordGroup) list.get(index);
                    list.set(index, list.get(index + 1));
                    list.set(index + 1, group);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The DAO is created lazily on the first start that has an intent; a null intent skips
            // all work.
            if (wordGroupDao == null) {
                wordGroupDao = new WordGroupDao(getApplicationContext());
            }
            fromMainFlag = intent.getStringExtra("isFromMain");
            // Re-read on every start, so a completion saved by finishSync takes effect on the next
            // start.
            wordUpdateComplete = PrefsUtil.getBoolean(getApplicationContext(), "word_update_complete", false);

            if (UserInfo.getInstance(getApplicationContext()).isLogin()) {
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // 网络不可用
                    if (!wordUpdateComplete) {
                        ToastUtils.showToast(getApplicationContext(), R.string.no_network);
                    }
                    if ("1".equals(fromMainFlag)) {
                        EventBus.getDefault().post(new SyncMessageEvent("0"));
                    } else {
                        EventBus.getDefault().post(new SyncMessageEvent(false));
                    }
                } else {
                    // A start while a sync is marked in progress returns at once without sending
                    // another request.
                    if (isSyncing) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                    //登陆了，且有网络
                    //同步单词信息
                    if (wordUpdateComplete) {
                        lastUploadTime = wordGroupDao.getLastUploadTime(UserInfo.getInstance(getApplicationContext()).userId);
                    }
                    StringBuilder builder = new StringBuilder("https://data.example/Wordprocess");
                    HashMap<String, Object> builderHashMap = new HashMap<>();
                    builderHashMap.put("wtid", 1);
                    builderHashMap.put("last_upload_time", lastUploadTime);
                    ParamStringRequest request = new ParamStringRequest(getApplicationContext(), Request.Method.POST, builder.toString(), builderHashMap,
                            new StringResponseListener(uploadListener, getApplicationContext(), "/Wordprocess", true));
                    request.addHeader("Cookie", UserInfo.getInstance(getApplicationContext()).requestCookieKey());
                    request.setTag(RequestManager.buildTag(TAG));
                    request.setForceUpdate(true);
                    request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                    RequestManager.addRequest(request);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        osrDao = new OsrDao(this);
    }

    /**
     * 修改同步状态，通知调用者同步已经完成，关闭服务
     */
    protected final void finishSync() {
        isSyncing = false;
        // Any other syncStep still ends the sync and posts the success event, but leaves
        // word_update_complete unset.
        if (syncStep == 2) {
            PrefsUtil.putBoolean(getApplicationContext(), "word_update_complete", true);
        }
        if ("1".equals(fromMainFlag)) {
            EventBus.getDefault().post(new SyncMessageEvent("1"));
        } else {
            EventBus.getDefault().post(new SyncMessageEvent(true));
        }

        // stopSelf() without a start id stops the service even if later starts are pending.
        stopSelf();
    }
}
