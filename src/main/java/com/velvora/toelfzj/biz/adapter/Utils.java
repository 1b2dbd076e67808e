package com.velvora.toelfzj.biz.adapter;

import com.velvora.toelfzj.utils.LogUtils;

class Utils {
	private static long lastClickTime;
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();   
	    if ( time - lastClickTime > 1000) { 
	        LogUtils.d(""+(time - lastClickTime));
	        LogUtils.d("双击：true"+"current:"+time+",last:"+lastClickTime);
	        lastClickTime = time;
	        return true;   
	    }   
	    // The time is recorded even when rejected, so taps under a second apart keep being
	    // rejected.
	    lastClickTime = time;  
	    return false;   
	}
}
