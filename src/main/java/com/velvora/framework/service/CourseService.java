/*
 * Background service that keeps a local course bundle up to date. Each start asks the server for
 * the latest version, passing the stored timestamp when the saved bundle file still exists and 0
 * otherwise. CourseVersionCallback compares the reply and, when it is newer, sets latestTimestamp
 * and calls downloadBundle, whose CourseDownloadCallback verifies, unzips and records the result.
 * The downloading flag, shared with that callback, makes starts during a download skip the check,
 * and cachePath must be set in onCreate before any download proceeds.
 */
package com.velvora.framework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.config.ApiConfig;
import com.velvora.framework.service.bundle.BundleStore;
import com.velvora.framework.util.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CourseService extends Service {

    public static final String resourceDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyjie/course_resource";
    /**
     * Static and null until initCachePath runs; downloadBundle returns early while it is empty.
     */
    public static String cachePath; //课程资源缓存路径

    private String bundlePath;

    private HttpUtils httpUtils;

    private RequestCallback callback = new CourseVersionCallback(this);

    Context context;

    //当前是否在下载中
    boolean downloading;
    //服务端最新的bundle版本号,下载并解压成功后持久化
    int latestTimestamp;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initCachePath(this);
        httpUtils = new HttpUtils();
        context = this;
    }

    /**
     * 启动检查是否有新版本的课程，如果有，下载并更新
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While a download runs the start is ignored, so no second version check or download
        // begins.
        if(downloading)
            return super.onStartCommand(intent, flags, startId);
        bundlePath = BundleStore.getInstance(this).getBundlePath();
        if(!TextUtils.isEmpty(bundlePath) && new File(bundlePath).exists()) {
            requestVersionInfo("class", BundleStore.getInstance(this).getTimestamp());
        }else {
            // Resetting to 0 makes any server version above 0 count as newer, so a missing bundle
            // is always fetched again.
            BundleStore.getInstance(this).saveTimestamp(0);
            requestVersionInfo("class", 0);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 更新课程包
     * @param url 更新包的下载地址
     * @param md5 更新包的md5校验码
     */
    void downloadBundle(String url, String md5){
        //url或cachePath为空，不必下载
        if(TextUtils.isEmpty(cachePath) || TextUtils.isEmpty(url)) {
            return;
        }
        // For a URL ending in /lesson.zip, fileName is lesson.zip and entryFile is lesson, the
        // part before the first dot.
        String string_array[] = url.split("/");
        if(string_array.length > 0){
            String fileName = string_array[string_array.length -1];
            string_array = fileName.split("\\.");
            if(string_array.length > 0) {
                String entryFile = string_array[0];
                String path = cachePath + "/" + fileName;
                Logger.log("目标文件存储路径：" + path);
                File file = new File(cachePath);
                // Existing cache contents are cleared before the new archive is downloaded into
                // the same folder.
                if(file.exists()){
                    Logger.log("已存在，清空文件夹");
                    FileUtils.deleteRecursively(file, false);
                }
                RequestParams params = new RequestParams();
                //请求不压缩的原始数据
                params.addHeader("Accept-Encoding", "identity");
                // The callback gets the checksum and entry name because it validates and records
                // the bundle once the file lands.
                httpUtils.download(url, path, params, true, new CourseDownloadCallback(this, md5, entryFile));
            }
        }
    }

    /**
     *同步课程组件的版本号
     * @param module 组件的名称：class
     * @param timestamp 当前本地存储的组件版本号
     */
    private void requestVersionInfo(String module, int timestamp){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        // For timestamp 0 the URL ends with /?platform=android&module=class&timestamp=0.
        String url = new StringBuilder(ApiConfig.COURSE_UPDATE_URL).append("/?platform=android&module=").append(module).append("&timestamp=")
                .append(timestamp).toString();
        BaseHttpRequest request = new BaseHttpRequest(this, Request.Method.GET, url, null,
                new HandlerRequestCallback(callback, this, "", false));
        // Forced update with zero cache expiry keeps a stored reply from hiding a newer version.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);

    }

    public void initCachePath(Context context){
        // Uses app-specific external download storage when external storage is mounted or not
        // removable, falling back to a fixed external folder if that returns null, and otherwise
        // to internal files or the data directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File extenalCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if(extenalCacheDir == null){
                File file = new File(resourceDir);
                if(!file.exists()){
                    file.mkdir();
                }
                cachePath = file.getPath();
            }else {
                if(!extenalCacheDir.exists()){
                    extenalCacheDir.mkdir();
                }
                File file = new File(extenalCacheDir.getPath() + "/course_resource");
                if(!file.exists()){
                    file.mkdir();
                }
                cachePath = file.getPath();
            }
        } else {
            File internalStorageDir = context.getFilesDir();
            if(internalStorageDir != null){
                cachePath = internalStorageDir.getPath();
            }else {
                cachePath = Environment.getDataDirectory().getPath();
            }
        }
    }
}
