/*
 * Downloads one file over HTTP into a cache folder and can extract it there. download first calls
 * initDownloadDir to pick cachePath from external or internal storage and a caller-given
 * subfolder. It then clears the old folder or target file and starts an xUtils download with
 * resume enabled. DownloadCallback reports progress to the listener and sets completed after a
 * successful extraction, and cancel stops the transfer only while completed is false.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.velvora.baselib.util.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * 处理下载资源的工具类
 */
public class ResourceDownloader {
	public static final String bundleDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyjie/bundle";
	public static final String pptResourceDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyjie/ppt_resource";
    /**
     * Static, so every instance shares it, and each download call sets it again.
     */
    public static String cachePath;

	private HttpHandler downloadHandler;
	DownloadListener listener;
	boolean completed;

	long startTime = 0;
	long endTime = 0;

	/**
	 * 初始化下载文件存放的路径的缓存文件夹
	 * @param context
	 * @param path
	 */
	public static void initDownloadDir(Context context, String path){
		// Internal storage is used only when external storage is both not mounted and removable;
		// other states use the external branch.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
			//sd卡未挂载且可移除时使用内部存储
			File file = context.getFilesDir();
			if (file != null) {
				cachePath = file.getPath();
			} else {
				// Falls back to the system data folder when getFilesDir returns null.
				cachePath = Environment.getDataDirectory().getPath();
			}
		} else {
			File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (file == null){
				File root = new File(pptResourceDir + "/" + path);
				if (!root.exists()){
					// mkdir creates only the last folder, so the folder is created only when its
					// parent already exists.
					root.mkdir();
				}
				cachePath = root.getPath();
			}else {
				if (!file.exists()){
					file.mkdir();
				}
				// The subfolder sits under ppt_resource inside the app's external Downloads
				// folder.
				File reFile = new File(file.getPath() + "/ppt_resource" + "/" + path);
				if (!reFile.exists()) {
					reFile.mkdir();
				}
				cachePath = reFile.getPath();
			}
		}
	}

	/**
	 * @param unzip
	 *            若需要解压缩，解压缩后的文件夹路径会在监听的onUnzipped()方法中返回给调用者
	 */
	public void download(Context context, String url, String fileName, boolean unzip, String path) {
		initDownloadDir(context, path);
		Log.e("byz","......"+url);
		// Missing input returns with no listener callback, so the caller gets no start or failure
		// event.
		if (TextUtils.isEmpty(cachePath) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(url)) {
			return;
		}

		completed = false;
		HttpUtils http = new HttpUtils();
		String savePath = cachePath + "/" + fileName; // 下载后文件存放路径
		Logger.log("目标文件存储路径：" + savePath);
		File folder = new File(cachePath);
		// For archives the whole cache folder is emptied before the download, so the extraction
		// result holds only this archive's files.
		if (unzip&&folder.exists()) {		//若需要解压缩，则先清空旧的文件夹
			Logger.log("已存在，清空文件夹");
			FileUtils.deleteRecursively(folder, false);
		}
		// Deleting the old file means the resuming download starts from byte zero instead of
		// adding to a stale copy.
		if(!unzip){					//不解压时先删除已存在的目标文件
			File file = new File(savePath);
			if(file.exists())
				file.delete();
		}
		RequestParams params = new RequestParams();
		params.addHeader("Accept-Encoding", "identity");  //不按gzip格式压缩、解压
		// true表示断点续传
		downloadHandler = http.download(url, savePath, params, true, new DownloadCallback(this,unzip));
	}

	public void cancel() {
		// A finished extraction cannot be cancelled; because completed is only set on that path, a
		// plain download can still be cancelled after it succeeds.
		if (downloadHandler != null && !completed) {
			downloadHandler.cancel();
		}
	}

	public interface DownloadListener {
		public void onStart();

		public void onLoading(long total, long current, boolean isUploading);

		public void onUnzipped(String unzipedPath, long costSeconds);

		public void onSuccess(String zipPath);

		public void onFailure(int code);
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

}
