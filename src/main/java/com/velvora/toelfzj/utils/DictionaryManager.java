/*
 * Prepares the app's on-disk data: fixed directories on external storage, a dictionary database
 * copied from a raw resource, and a word database written by WordDbCopyThread or
 * WordDbForceCopyThread. initDataDir must run before any word database copy, because both copy
 * threads build their paths from dataDirPath. The "if needed" methods first read a boolean flag
 * through PrefsUtil. The two run() calls execute the copy on the caller's thread, while the two
 * start() calls copy in the background.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.os.Environment;

import com.velvora.toelfzj.Models.DownloadInfo;
import com.velvora.toelfzj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 字典工具（包括，单词、词汇、和外部字典）
 */
public class DictionaryManager {
    public final static String easyDirPath = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/studyapp";

    public final static String easyListenDirPath = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/studyappListen";

    private static DictionaryManager instance = null;

    /**
     * Set by initDataDir; null until then.
     */
    public static String dataDirPath;

    /**
     * Set by initListenDir only when external storage is usable; otherwise it stays null.
     */
    public static String listenDirPath;

    private DictionaryManager() {

    }

    public static DictionaryManager getInstance() {
        if (instance == null) {
            instance = new DictionaryManager();
        }
        return instance;
    }

    /**
     * Returns the first element whose uri equals the given one, searching the list that
     * QuestionUtils.deepCopyList returns. The result is null for a null or empty list, a null uri,
     * no match, or any exception.
     */
    public DownloadInfo findDownloadInfo(
            ArrayList<DownloadInfo> downloadInfoList, String uri) {
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return null;
        }
        DownloadInfo result = null;
        try {
            if (uri == null) {
                return null;
            }
            downloadInfoList = QuestionUtils.deepCopyList(downloadInfoList);

            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downloadInfo = downloadInfoList.get(i);
                if (uri.equals(downloadInfo.getUri())) {
                    return downloadInfo;
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Copies the raw dictionary resource to the external directory once and leaves an existing
     * file alone. Returns true when the file already existed or the copy finished, and false if
     * anything threw.
     */
    public boolean copyDictionaryDb(Context context) {
        boolean result = false;
        try {
            String databaseName = easyDirPath + "/easy_dic.db";// 字典db

            File dirPath = new File(easyDirPath);
            if (!dirPath.exists()) {
                dirPath.mkdir();
            }

            File databaseFile = new File(databaseName);

            if (!databaseFile.exists()) {

                InputStream inputStream = context.getResources()
                        .openRawResource(R.raw.easy_dic);

                FileOutputStream fos = new FileOutputStream(databaseName);
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                inputStream.close();
            }
            result = true;
        } catch (Exception e) {
            LogUtil.logDebug("初始化字典数据失败");
            LogUtil.logException(e);
        }

        return result;
    }

    /**
     * 单词dic db File In Rawfolder
     */
    public void initWordDbIfNeeded(Context context) {
        // Both copy threads set this flag after writing the file, so once a copy has completed
        // this method does nothing.
        boolean isWordDicExist = PrefsUtil
                .getBoolean(context, "word_is_exist5", false);
        if (!isWordDicExist) {
            // Callers open the file right after this call, as with startWordDbCopy.
            new WordDbForceCopyThread(this, context).run();
        }
    }

    public void startWordDbCopy(Context context) {
        // Callers open the file right after this call, so the copy is done before it returns.
        new WordDbCopyThread(this, context).run();
    }

    /**
     * Uses the external directory when storage is mounted or not removable. Otherwise it falls
     * back to the app's internal files directory, or to the system data directory if that is null.
     */
    public static void initDataDir(Context context) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = new File(easyDirPath);
            if (!externalCacheDir.exists()) {
                externalCacheDir.mkdir();
            }
            dataDirPath = externalCacheDir.getPath();

        } else {
            File cacheDir = context.getFilesDir();
            if (cacheDir != null) {
                dataDirPath = cacheDir.getPath();
            } else {
                dataDirPath = Environment.getDataDirectory().getPath();
            }
        }

    }

    public static void initListenDir(Context context) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = new File(easyListenDirPath);
            if (!externalCacheDir.exists()) {
                externalCacheDir.mkdir();
            }
            listenDirPath = externalCacheDir.getPath();

        }

    }

    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 词汇dic db File In Rawfolder
     */
    public void initNewWordDbIfNeeded(Context context) {
        boolean isWordDicExist = PrefsUtil.getBoolean(context, "new_word_is_exist", false);
        if (!isWordDicExist) {
            // start() runs the copy on a new thread, so this method returns before the file
            // exists; WordDbCopyThread skips the copy if the file is already there.
            new WordDbCopyThread(this, context).start();
        }
    }

    public void startNewWordDbCopy(Context context) {
        // Background copy that deletes any existing word database first.
        new WordDbForceCopyThread(this, context).start();
    }
}
