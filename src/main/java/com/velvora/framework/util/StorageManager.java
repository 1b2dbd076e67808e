package com.velvora.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地文件和目录存储管理
 * <p/>
 * 这是个单例的管理类，使用和初始化的时候调用init()方法初始化path的值
 * 
 */
public class StorageManager {

	/**
	 * Set only by init(). It stays null until init() has run.
	 */
	public static String path;
	/**
	 * Built when the class loads, whether or not external storage is mounted.
	 */
	public static final String rootDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/easyjie";

	private static StorageManager instance = null;

	private StorageManager() {

	}

	public static StorageManager getInstance() {
		if (instance == null) {
			instance = new StorageManager();
		}
		return instance;
	}

	/**
	 * 这个方法是做前置检查和保存File对象
	 *
	 */
	public static void init(Context context) {

		// Determine if external storage is available
		boolean isExternalStorageAvailable = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());

		// if external storage is unavailable try to internal storage
		if (!isExternalStorageAvailable
				&& Environment.isExternalStorageRemovable()) {
			// Internal storage is used only when external storage is both unmounted and removable.
			// Otherwise the external folder is used.
			File cacheDir = context.getFilesDir();
			if (cacheDir != null) {
				path = cacheDir.getPath();
			} else {
				// in the worst case write to the internal data directory directly
				path = Environment.getDataDirectory().getPath();
			}
		} else {
			File file = new File(rootDir);
			if (!file.exists()) {
				// mkdir creates only the last folder, and its result is not checked.
				file.mkdir();
			}

			path = file.getPath();
		}
	}

	public void copyWordDatabase(Context context) {

		// The copy runs off the calling thread, and this method returns before it finishes.
		new DbCopyThread(this, context).start();
	}
}
