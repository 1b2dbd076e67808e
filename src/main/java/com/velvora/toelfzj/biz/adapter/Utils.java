/*
 * Debounces taps for this package's adapters: allowClick passes only if more than 1000 ms have
 * passed since the previous call, whether that call passed or not.
 */
package com.velvora.toelfzj.biz.adapter;

import com.velvora.toelfzj.utils.LogUtil;

class Utils {
	private static long lastClickTime;
	public static boolean allowClick() {
	    long time = System.currentTimeMillis();   
	    if ( time - lastClickTime > 1000) { 
	        LogUtil.logDebug(""+(time - lastClickTime));
	        LogUtil.logDebug("双击：true"+"current:"+time+",last:"+lastClickTime);
	        lastClickTime = time;
	        return true;   
	    }   
	    // A rejected tap still resets the timer. Taps at 5000, 5600 and 6400 ms pass only the
	    // first; the next pass comes after 7400 ms.
	    lastClickTime = time;  
	    return false;   
	}
}
