/*
 * Wraps a Context that its methods use. upgrade and mytask run identical steps, and openImage only
 * prints to standard output.
 */
package com.velvora.toelfzj.Models;

import android.content.Context;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.ActivityStack;

import de.greenrobot.event.EventBus;

public class JavascriptInterface {

	private Context context;


	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public JavascriptInterface(Context context) {
		this.context = context;
	}

	/**
	 * Records the tracking event, calls ActivityStack's finishOthers with the stored context, then
	 * posts SelectionTabEvent(1) on the default EventBus; a null context is passed to both calls
	 * unchanged.
	 */
	public void upgrade() {
		EventTracker.onEvent(context, "social_cardDetail_doTask");
		ActivityStack.getInstance().finishOthers(context);
		EventBus.getDefault().post(new SelectionTabEvent(1));
	}
	
	public void mytask(){
		EventTracker.onEvent(context, "social_cardDetail_doTask");
		ActivityStack.getInstance().finishOthers(context);
		EventBus.getDefault().post(new SelectionTabEvent(1));
	}

	public void openImage(String src) {
		System.out.println("打开图片");
		System.out.println(src);
	}



}
