/*
 * Replaces the word database in dataDirPath with a fresh copy of the raw resource, deleting any
 * existing file first and writing straight to the final name. On success it sets word_is_exist5,
 * but unlike WordDbCopyThread it does not store a word update time. A failure partway leaves the
 * flag unset, so a later flag check copies again.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;

import com.velvora.toelfzj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class WordDbForceCopyThread extends Thread {
    final DictionaryManager manager;
    final Context context;
    WordDbForceCopyThread(DictionaryManager manager, Context context){
        this.manager = manager;
    	this.context = context;
    }
    @Override
    public void run() {
    	System.out.println("开始时间："+DateUtils.now());
        try {
            String databaseName = DictionaryManager.dataDirPath + "/easy_word.db";// 单词db
            File dirPath = new File(DictionaryManager.dataDirPath);
            if (!dirPath.exists()) {
                dirPath.mkdir();
            }
            File dbFile = new File(databaseName);
            if (dbFile.exists()) {
            	if(dbFile.delete()){
            		 System.out.println("存在，就删除了。");
                }
            }
            InputStream inputStream = context.getResources().openRawResource(
                    R.raw.easy_word);

            FileOutputStream fos = new FileOutputStream(databaseName);
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            inputStream.close();
            PrefsUtil.putBoolean(context, "word_is_exist5", true);
        } catch (Exception e) {
            LogUtil.logDebug("初始化单词数据库失败");
            LogUtil.logException(e);
        }
        System.out.println("结束时间："+DateUtils.now());
    }
}
