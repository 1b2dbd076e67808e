/*
 * Copies the word database from a raw resource into dataDirPath, but only when no file is there
 * yet. It writes a temporary file and renames it into place, so the final name never holds a
 * half-written copy. After the rename it sets the word_is_exist5 flag and stores a word update
 * time through WordPrefs. Errors are logged and leave the flag unset.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;

import com.velvora.toelfzj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class WordDbCopyThread extends Thread {
    final DictionaryManager manager;

    final Context context;

    WordDbCopyThread(DictionaryManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        System.out.println("开始时间：" + DateUtils.now());
        try {

            String databaseName = DictionaryManager.dataDirPath
                    + "/easy_word.db";// 单词db
            String wordUpdateTime = "1453343144";
            File dirPath = new File(DictionaryManager.dataDirPath);
            if (!dirPath.exists()) {
                dirPath.mkdir();
            }
            File wordDbFile = new File(databaseName);
            // An existing file means an earlier copy completed; returning here also skips the flag
            // update and the end-time print.
            if (wordDbFile.exists()) {
                return;
            }

            InputStream inputStream = context.getResources().openRawResource(
                    R.raw.easy_word);

            File tmpFile = new File(databaseName + ".tmp");
            FileOutputStream fos = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            inputStream.close();
            tmpFile.renameTo(wordDbFile);
            PrefsUtil.putBoolean(context, "word_is_exist5", true);
            WordPrefs.setWordUpdateTime(context, wordUpdateTime);
        } catch (Exception e) {
            LogUtil.logDebug("初始化单词数据库失败");
            LogUtil.logException(e);
        }
        System.out.println("结束时间：" + DateUtils.now());
    }
}
