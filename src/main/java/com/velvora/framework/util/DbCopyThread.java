/*
 * Copies the bundled raw word database into StorageManager.path on a background thread, so
 * StorageManager.init must already have set that path. The bytes go to a ".tmp" file in 8 KB
 * chunks and are renamed to easy_new_words.db only at the end. An interrupted copy therefore never
 * sits under the final name that the start-up existence check looks for.
 */
package com.velvora.framework.util;

import android.content.Context;

import com.velvora.baselib.util.Logger;
import com.velvora.framework.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 将单词数据库复制到本地
 */
class DbCopyThread extends Thread {

    final StorageManager owner;

    final Context context;

    DbCopyThread(StorageManager owner, Context context) {

        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {

        System.out.println("开始时间：" + TimeUtils.currentDateTime());
        try {
            String dbPath = StorageManager.path + "/easy_new_words.db";
            File file = new File(StorageManager.path);
            // Only the last folder level is created, so the parent of the storage path must
            // already exist.
            if (!file.exists()) {
                file.mkdir();
            }
            if (new File(dbPath).exists()) {
                // When the database already exists the thread ends here, before the end-time
                // print, so the copy runs only when the file is missing.
                return;
            }
            InputStream myInput = context.getResources().openRawResource(R.raw.easy_word);

            File tmpFile = new File(dbPath + ".tmp");
            FileOutputStream myOutput = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[1024 * 8];
            int length;

            while ((length = myInput.read(buffer)) > 0) {

                myOutput.write(buffer, 0, length);
            }

            myOutput.close();
            myInput.close();
            tmpFile.renameTo(new File(dbPath));

        } catch (Exception e) {
            // Any I/O or resource failure is logged and the thread ends; the rename never runs in
            // that case.
            Logger.log("初始化单词数据库失败");
            Logger.logException(e);
        }
        System.out.println("结束时间：" + TimeUtils.currentDateTime());
    }
}
