/*
 * Copies the bundled question database from a raw resource over the app's question.db on a
 * background thread. It then reports the result through the owning helper's callback and stores
 * version_code 3 in preferences, so later starts can skip the copy.
 */
package com.velvora.toelfzj.db;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.io.FileOutputStream;
import java.io.InputStream;

class DatabaseCopyTask extends Thread {
	
	/**
	 * Only the owner's callback is read, when the copy ends; it runs on this thread, not the
	 * caller's.
	 */
	final QuestionDatabaseHelper owner;
	
	DatabaseCopyTask(QuestionDatabaseHelper owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		System.out.println("开始时间："+DateUtils.now());
		try {  
			InputStream inputStream = MyApplication.getInstance().getResources().openRawResource(R.raw.question);
            FileOutputStream outputStream = new FileOutputStream(QuestionDatabaseHelper.appContext.getDatabasePath("question.db"));  
            byte[] buffer = new byte[8192];  
            int count = 0;  
            // read returns -1 at end of stream, which ends the loop; each pass moves up to 8192
            // bytes.
            while ((count = inputStream.read(buffer)) > 0) {  
                outputStream.write(buffer, 0, count);  
            }  
    		outputStream.flush();
            outputStream.close();  
            inputStream.close();  
            if (owner.callback != null) {
				owner.callback.onResult(true);
			}
            //复制完成，将VERSION 写入
            PrefsUtil.putInt(QuestionDatabaseHelper.appContext,
            		"version_code", 3); 
        } catch (Exception e) { 
        	LogUtil.logDebug("复制基础数据 数据库失败");
			LogUtil.logException(e);
			// Any failure to open, read or write ends here with false.
			if (owner.callback != null) {
				owner.callback.onResult(false);
			}
        }
		System.out.println("结束时间："+DateUtils.now());
	}

}
