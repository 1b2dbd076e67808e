/*
 * Fetches word updates newer than the stored update time. onStartCommand lazily creates the four
 * DAOs, then sends a GET to /word/news unless the intent's request extra is false.
 * DownloadCallback routes the result back here: startDownload hands the body to a WordSyncThread,
 * and sendDownloadStatus broadcasts the status.
 */
package com.velvora.toelfzj.biz.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.InstanceDao;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.db.dao.QuestionDao2;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.WordPrefs;

import java.util.concurrent.TimeUnit;

public class DownloadWordService extends Service {
    private static final String TAG = DownloadWordService.class.getSimpleName();
    /**
     * Created at field initialization, so it exists before any lifecycle method and is shared by
     * every request this service sends.
     */
    private StringResponseCallback downloadCallback = new DownloadCallback(this);

    EwordDao ewordDao;
    InstanceDao instanceDao;
    MeaningDao meaningDao;
    QuestionDao2 questionDao;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug("onCreate() executed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug("onStartCommand() executed ");

        // The null checks keep the DAOs from being recreated, since onStartCommand runs again on
        // every startService call.
        if (ewordDao == null)
            ewordDao = new EwordDao(this);
        if (instanceDao == null)
            instanceDao = new InstanceDao(this);
        if (meaningDao == null)
            meaningDao = new MeaningDao(this);
        if (questionDao == null)
            questionDao = new QuestionDao2(this);

        // A null intent skips the request entirely; a missing request extra defaults to true, so a
        // plain start does fetch.
        if (intent != null) {
            boolean needRequest = intent.getBooleanExtra("request", true);
            if (needRequest) {
                fetchWordNews();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 取单词更新
     */
    private void fetchWordNews() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            StringBuilder sb = new StringBuilder();
            // Example: with a stored update time of 1500, the URL ends in /word/news?time=1500.
            sb.append(ServerConfig.easyApiUrl).append("/word/news").append("?time=").append(WordPrefs.getWordUpdateTime(this));
            ParamStringRequest request = new ParamStringRequest(this, Request.Method.GET, sb.toString(), null, new StringResponseListener(downloadCallback, this, "/word/news", false));
            request.addHeader("Cookie", UserInfo.getInstance(this).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));

            // Forcing an update with a zero-second cache expiry makes each call go to the network
            // instead of using a cached body.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }
    }

    /**
     * 在后台线程处理单词更新数据
     */
    void startDownload(String json) {
        new WordSyncThread(this, json).start();
    }



    /**
     * 广播单词下载状态
     */
    void sendDownloadStatus(int result) {
        Intent intent = new Intent(ConfigUtil.WORD_ACTION_DOWNLOADING);
        intent.putExtra("status", result);
        sendBroadcast(intent);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * service, so DownloadHandler messages run on that thread.
     */
    Handler handler = new DownloadHandler(this);



}
