/*
 * Receives the progress of a course bundle download started by CourseService and decides what
 * becomes the active bundle. The service's downloading flag is set on start and cleared when the
 * download fails or its success handling ends. On success the file's MD5 is checked against the
 * expected value, the archive is unzipped beside itself, and only then are the new timestamp and
 * entry file path saved to BundleStore. A checksum mismatch or unzip error saves an empty bundle
 * path instead.
 */
package com.velvora.framework.service;

import com.velvora.baselib.util.Logger;
import com.velvora.framework.service.bundle.BundleStore;
import com.velvora.framework.util.ZipUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class CourseDownloadCallback extends RequestCallBack<File> {

    final CourseService service;
    final String expectedChecksum;
    final String entryFile;
    CourseDownloadCallback(CourseService service, String expectedChecksum, String entryFile) {
        super();
        this.service = service;
        this.expectedChecksum = expectedChecksum;
        this.entryFile = entryFile;
    }
    @Override
    public void onStart() {
        super.onStart();
        Logger.log("正在连接。。。");
        service.downloading = true;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        Logger.log("下载中。。。"+ current + "/" + total);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        Logger.log("下载完成:" + responseInfo.result.getPath());
        new File(responseInfo.result.getPath());
        //校验md5
        String fileMd5 = BundleStore.getFileMd5(responseInfo.result.getPath());
        // The comparison ignores case, so hex digits written in either case still match.
        if(!expectedChecksum.equalsIgnoreCase(fileMd5)){
            BundleStore.getInstance(service.context).saveBundlePath("");
            service.downloading = false;
            return;
        }
        try {
            ZipUtils.unzip(responseInfo.result.getPath(), responseInfo.result.getParent());
            Logger.log("解压缩成功：" + responseInfo.result.getParent());
            // The timestamp is saved only after the unzip succeeds, so a failed extract never
            // records the new version as installed.
            BundleStore.getInstance(service.context).saveTimestamp(service.latestTimestamp);
            // The entry path is the folder the archive was unzipped into plus the archive name
            // before its first dot, for example folder/lesson for lesson.zip.
            BundleStore.getInstance(service.context).saveBundlePath(responseInfo.result.getParent() + "/" + entryFile);

            Logger.log("工具类获得的向外提供RN路径：" + BundleStore.getInstance(service.context).getBundlePath());
        }catch (Exception e){
            BundleStore.getInstance(service.context).saveBundlePath("");
            Logger.logException(e);
        }
        service.downloading = false;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.log("下载失败：" + s);
        service.downloading = false;
    }
}
