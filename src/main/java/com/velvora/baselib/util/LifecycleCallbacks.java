/*
 * Three lifecycle hooks with empty bodies; calling any of them does nothing unless a subclass
 * overrides it.
 */
package com.velvora.baselib.util;

public class LifecycleCallbacks {

	
	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}


}
