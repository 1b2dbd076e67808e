/*
 * Collects locally stored learning, behavior and exception records and turns them into one upload
 * payload. onCreate opens the three DAOs and starts a HandlerThread whose looper backs a
 * ConnectionHandler. Each onStartCommand cancels any pending poll, reads the logout flag and calls
 * checkNetworkState, which sends message 30 or 31 to that handler. buildUploadData reads the
 * tables, keeps each table's max ID and serializes the records plus device headers to JSON.
 * uploadCollectedData posts whatever uploadBody holds.
 */
package com.velvora.toelfzj.offlineService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.db.dao.BehaviorRecordDao;
import com.velvora.toelfzj.db.dao.ExceptionDao;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.db.device.RequestHeaders;
import com.velvora.toelfzj.request.PostBodyRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.framework.util.ListUtils;
import com.velvora.baselib.util.Logger;
import com.velvora.baselib.util.Md5Util;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.igexin.sdk.PushManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 类描述 : 监听收集到的数据，并发送到后台服务<br/>
 */

public class ConnectionService extends Service {

    private ConnectivityManager connectivityManager;
    private NetworkInfo mobileNetworkInfo;
    private NetworkInfo wifiNetworkInfo;

    private OfflineSyncManager offlineSyncManager;
    OsrDao learningRecordDao;
    BehaviorRecordDao behaviorRecordDao;
    ExceptionDao exceptionRecordDao;

    /**
     * 是否退出登录
     */
    boolean isQuit;

    protected String serverKey;

    protected String uploadBody;

    private final String serverHost = "203.0.113.10";

    private final int serverPort = 8282;


    /**
     * Each holds the maxID string that last came back with its table's records. A table that
     * yields no record list leaves its ID unchanged, so the ID keeps the value set in onCreate
     * until that table first returns data.
     */
    String learningMaxId, behaviorMaxId, exceptionMaxId;

    protected String md5Str;

    Handler handler;

    /**
     * 子线程，与主线程isolate
     */
    private HandlerThread handlerThread;

    private LocalData localData;
    private LocalCache localCache = LocalCache.getInstance();

    /**
     * There is one Runnable per service instance, so removeCallbacks in onStartCommand finds any
     * earlier posting of it by identity.
     */
    Runnable pollRunnable = new PollRunnable(this);

    /**
     * 将缓存的数据上传到收集接口
     */
    static void uploadCollectedData(ConnectionService service) {
        StringBuilder builder = new StringBuilder("https://data.example/collect");
        PostBodyRequest request = new PostBodyRequest(service.getApplicationContext(), builder.toString(),
                service.uploadBody,
                new StringResponseListener(new CollectResponseListener(service), service.getApplicationContext(), "/collect", false));
        request.addHeader("Cookie", UserInfo.getInstance(service.getApplicationContext()).requestCookieKey());
        // A forced update with a zero-second cache lifetime keeps this POST from being answered
        // from, or kept in, the request cache.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * 清除退出登录标记，始终返回false
     */
    static boolean clearQuitFlag(ConnectionService service) {
        service.isQuit = false;
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("sevice启动");
        //为所有表的自增ID设置一个初始值
        learningMaxId = "deleteSuccess";
        behaviorMaxId = "deleteSuccess";
        exceptionMaxId = "deleteSuccess";

		/*
         * 获得md5加密后的密钥
		 */
        md5Str = Md5Util.toMd5(
                "YOUR_KEY_SEED"
        ).substring(8, 24);

        connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        mobileNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        offlineSyncManager = OfflineSyncManager.getInstance();

        learningRecordDao = new OsrDao(getApplicationContext());
        Logger.debug(learningRecordDao.toString());
        behaviorRecordDao = new BehaviorRecordDao(getApplicationContext());
        exceptionRecordDao = new ExceptionDao(getApplicationContext());

        handlerThread = new HandlerThread("myHandlerThread");
        // start() has to come before getLooper(), because getLooper waits until the new thread has
        // prepared its looper and returns null for a thread that was never started.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // Messages sent to this handler, including the network-state codes, run on the background
        // thread rather than the main thread.
        handler = new ConnectionHandler(this, looper);


    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (handler != null) {
            // 移除handler中待执行的轮询任务，避免多次启动service导致循环发延时消息
            handler.removeCallbacks(pollRunnable);
        }
        // A null intent, as on a system restart of the service, leaves isQuit as it was. An intent
        // without the extra resets isQuit to false.
        if (intent != null) {
            isQuit = intent.getBooleanExtra("is_quit", false);
        }
        checkNetworkState();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("服务关闭");
    }

    /**
     * 检测网络状态，并选择是否发送数据
     */
    final void checkNetworkState() {
        // 根据网络状态向handler发送对应消息

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // 网络可用
            Logger.debug("网络可用");
            // Only the code differs: 30 when a network is available, 31 otherwise. What each code
            // triggers is up to ConnectionHandler.
            handler.sendEmptyMessage(30);

        } else {
            Logger.error("网络不可用");
            handler.sendEmptyMessage(31);
        }
    }

    /**
     * 构建发送数据
     */
    final synchronized String buildUploadData() {
        // A new LocalData on each call keeps lists from an earlier build out of this payload. The
        // method is synchronized, so two callers cannot replace localData during each other's
        // build.
        localData = new LocalData();
        //从数据库所有表中查询记录
        Map<String, Object> learningRecordMap =
                learningRecordDao.queryLearningRecords(getApplicationContext(), isQuit);
        getApplicationContext();
        Map<String, Object> behaviorRecordMap = behaviorRecordDao.queryBehaviorRecords();
        Map<String, Object> exceptionrecordMap = exceptionRecordDao.queryExceptionRecords();
        System.out.println(learningRecordMap);
        System.out.println(behaviorRecordMap);
        System.out.println(exceptionrecordMap);
        // A null learning map ends the build with null before any max ID or list is taken.
        if (learningRecordMap == null) {
            return null;
        }
        // Each table's max ID is updated only together with its record list, so the stored ID
        // matches data that went into this payload.
        if (learningRecordMap.get("learningRecord") != null) {
            learningMaxId = (String) learningRecordMap
                    .get("maxID");
            localData.learning_record = (List<LocalData.LearningRecordEntity>) learningRecordMap
                    .get("learningRecord");

        }
        if (behaviorRecordMap.get("behaviorRecord") != null) {
            behaviorMaxId = (String) behaviorRecordMap
                    .get("maxID");
            localData.behavior_record = (List<LocalData.BehaviorRecordEntity>) behaviorRecordMap
                    .get("behaviorRecord");
        }
        if (exceptionrecordMap.get("exceptionRecord") != null) {
            exceptionMaxId = (String) exceptionrecordMap
                    .get("maxID");
            localData.exception_record = (List<LocalData.ExceptionRecordEntity>) exceptionrecordMap
                    .get("exceptionRecord");
        }
        // Null means there is nothing to send. Example: the learning query returns two entries and
        // the other maps lack their keys, so the learning list is non-empty, this test fails and
        // headers are added.
        if (ListUtils.isEmpty(localData.learning_record) && ListUtils.isEmpty(localData.behavior_record) && ListUtils.isEmpty(localData.exception_record)) {
            return null;
        }
        localData.headers = buildHeaders(getApplicationContext());

        //序列化为JSON
        String json = JSON.toJSONString(localData);
        // Newline-plus-space pairs are removed first, then bare newlines: "a\n b" becomes "ab",
        // while the reverse order would leave "a b".
        json = json.replaceAll("\n ", "").replaceAll("\n", "");
        return json;
    }

    private LocalData.HeadersEntity buildHeaders(Context context) {
        LocalData.HeadersEntity headers = new LocalData.HeadersEntity();
        // Only that one package name selects the first app name; every other package gets the
        // second.
        headers.app_name = "com.example.app.en".equals(context.getPackageName()) ? "example.android.app.en"
                : "example.android.app";
        try {
            // If the version lookup throws, build_number stays null and the rest of the headers
            // are still filled.
            headers.build_number = RequestHeaders.getAppVersion(context);
        } catch (Exception e) {
        }
        headers.device = RequestHeaders.getDeviceModel(context);
        headers.device_id = RequestHeaders.getDeviceId(context);
        headers.system_version = Build.VERSION.RELEASE;
        headers.system = "Android";
        headers.channel_name = RequestHeaders.getChannelName(context);
        headers.android_cid = PushManager.getInstance().getClientid(context);
        headers.android_md5_sign = "YOUR_ANDROID_MD5_SIGN";
        headers.login_key = UserInfo.getInstance(getApplicationContext()).login_key;
        headers.uid = UserInfo.getInstance(getApplicationContext()).userId + "";
        return headers;
    }
}
