/*
 * Prepares on-disk copies of two SQLite databases bundled as raw resources, and finds download
 * records by URI. DATABASE_PATH is fixed at class load to a folder on external storage, while
 * WORD_CACHE_PATH stays null until initCacheDir picks a folder. initCacheDir must therefore run
 * before copyWordDB2SD, or the word database path begins with "null". Instance methods are reached
 * through a lazily created singleton. The dictionary copy runs on the caller's thread; the word
 * database copy runs on a new thread, guarded by a preference flag.
 */
package com.velvora.toelfzj.utils;

import com.velvora.baselib.util.PrefsUtil;
import android.content.Context;
import android.os.Environment;

import com.velvora.toelfzj.Models.DownloadInfo;
import com.velvora.toelfzj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class DownloadUtil {

	/**
	 * Computed once when the class loads, from the external storage root.
	 */
	public static final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/easyjie";

	public static final String DATABASE_FILENAME = "easy_dic.db";
	public static final String WORD_DATABASE_FILENAME = "easy_word.db";
	/**
	 * Written only by initCacheDir; null until then.
	 */
	public static String WORD_CACHE_PATH;
	
	private static DownloadUtil downloadUtil = null;

	private DownloadUtil() {
	}

	/**
	 * Creates the single instance on first call and returns it afterwards.
	 */
	public static DownloadUtil getInstance() {
		if (downloadUtil == null) {
			downloadUtil = new DownloadUtil();
		}
		return downloadUtil;
	}

	// 是否有任务存在
	public DownloadInfo queryByUri(ArrayList<DownloadInfo> downloadInfos,
			String uri) {

		// Returns null for a null or empty list or a null uri. It searches the list returned by
		// ListUtils.deepcopy rather than the given list and returns the first element whose uri is
		// equal. Any exception during the copy or the search also yields null.
		if (downloadInfos == null || downloadInfos.isEmpty()) {
			return null;
		}
		if (uri == null) {
			return null;
		}
		DownloadInfo mDowloadingInfo = null;
		try {
			ArrayList<DownloadInfo> mWatingDownloadInfos = ListUtils.deepcopy(downloadInfos);
			if (mWatingDownloadInfos.size() > 0) {
				for (int i = 0; i < mWatingDownloadInfos.size(); i++) {
					mDowloadingInfo = mWatingDownloadInfos.get(i);
					if (uri.equals(mDowloadingInfo.getUri())) {
						return mDowloadingInfo;
					}
						
				}
			}
		} catch (Exception e) {
			mDowloadingInfo = null;
		}
		return null;

	}

	/**
	 * Copies the bundled dictionary only when the target file is missing, so an existing file is
	 * kept even if it differs from the resource. It returns true both after copying and when the
	 * file already existed, and false if anything throws. mkdir creates only the last folder
	 * level.
	 */
	public boolean copyDB2SD(Context context) {
		boolean back = false;
		try {

			String fileFullName = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists()) {
				dir.mkdir();
			}
			if (!(new File(fileFullName).exists())) {
				InputStream is = context.getResources().openRawResource(
						R.raw.easy_dic);
				FileOutputStream fos = new FileOutputStream(fileFullName);
				byte[] buffer = new byte[8192];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}

			back = true;
		} catch (Exception e) {
			LogUtil.logDebug("初始化字典数据失败");
			LogUtil.logException(e);
		}
		return back;
	}

	/**
	 * Returns at once when the "word_is_exist1" flag is set. Otherwise the copy runs on a new
	 * thread, so this call returns before the file is ready.
	 */
	public void copyWordDB2SD(final Context context) {
	    
	    //如果已拷贝，则直接返回
	    boolean is_word_db_exist = PrefsUtil.getBoolean(context, "word_is_exist1",false);
	    if(is_word_db_exist){
	        return ;
	    }
	    
	    //在新的线程中执行，不阻塞主线程
	    new Thread(){
	        
	        public void run(){
	            
	            System.out.println("开始时间："+DateTimeUtil.getCurrentTime());
	            try {
	                
	                String fileFullName = WORD_CACHE_PATH + "/" + WORD_DATABASE_FILENAME;
	                File dir = new File(WORD_CACHE_PATH);
	                 if (!dir.exists()) {
	                    dir.mkdir();
	                 }
	                 
	                 File file = new File(fileFullName);
	                 // Any existing file is removed first so that the copy always starts from the
	                 // bundled resource.
	                 if(file.exists()){
	                    boolean f = file.delete();
	                    if(f){
	                        System.out.println("存在，就删除了。");
	                    }
	                 }
	                
	                 InputStream is = context.getResources().openRawResource(R.raw.easy_word);
	                 FileOutputStream fos = new FileOutputStream(fileFullName);
	                 byte[] buffer = new byte[8192];
	                 int count = 0;
	                 while ((count = is.read(buffer)) > 0) {
	                    fos.write(buffer, 0, count);
	                 }
	                 fos.close();
	                 is.close();
	                 
	                 //拷贝完成，标记到配置
	                 PrefsUtil.putBoolean(context, "word_is_exist1", true);
	                 
	            } catch (Exception e) {
	                LogUtil.logDebug("初始化单词数据库失败");
	                LogUtil.logException(e);
	            }
	            System.out.println("结束时间："+DateTimeUtil.getCurrentTime());
	        }
	        
	    }.start();
	   
	}

    /**
     * Uses the external folder when storage is mounted or not removable, else the app's files
     * directory, and the system data directory only if that is null. It only records the choice in
     * WORD_CACHE_PATH; nothing is copied here.
     */
    public static void initCacheDir(Context context){
        
        // 选择存放单词数据库的目录
        String path;
        
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File databaseDir = new File(DATABASE_PATH);
            if(!databaseDir.exists()){
                databaseDir.mkdir();
            }
            path = databaseDir.getPath();
       } else {
            File cacheDir = context.getFilesDir();
            if(cacheDir!=null){
                path = cacheDir.getPath();
            }else{
                path = Environment.getDataDirectory().getPath();
            }
       }
        
        WORD_CACHE_PATH = path;
        
    }
    
}
