/*
 * Loads ad records from a local table into memory, filters them by page code and by a time window,
 * and shows right-side or alert ads as window overlays on the bound activity. It also posts ad
 * clicks to a server, and stores a click for a later retry when the device is offline or the post
 * fails. All state is static: bindActivity sets the current activity and rebuilds the overlay
 * lists, the page getters filter allAds (or overrideAds when that is set), and numbered empty
 * messages are posted to an EasyPageHandler. onCreate opens the three tables and starts replaying
 * stored clicks. onDestroy sets stopped, which ends the cursor and insert loops, drops pending
 * messages 20 to 28 and closes the ad table. AdClickListener opens an ad's target, marks the ad as
 * seen and hands the click to uploadClick and ClickRecordCallback.
 */
package com.velvora.toelfzj.biz.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestManager;
import com.velvora.framework.util.ListUtils;
import com.velvora.toelfzj.Models.AdClickInfo;
import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.welcome.WelcomeActivity;
import com.velvora.toelfzj.db.dao.AdClickDao;
import com.velvora.toelfzj.db.dao.AdClickDao2;
import com.velvora.toelfzj.db.dao.AdInfoDao;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.IntentRouter;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.views.ads.CenterDialogAdView;
import com.velvora.toelfzj.views.ads.RightSideAdView;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EasyPageService extends Service {
	private static final String className = EasyPageService.class.getCanonicalName();
	
	/**
	 * Set by bindActivity. It is the context for the lazily created tables, for overlay windows
	 * and for starting jump intents; when it is null, showCommonSideAd and showAdOnCurrentPage
	 * return at once.
	 */
	static Activity currentActivity;
	
	/**
	 * Set false in onCreate and true in onDestroy; every cursor loop and AdUploadThread check it
	 * so they stop early once the service is destroyed.
	 */
	private static boolean stopped;
	private static AdInfoDao adTable;
	private static AdClickDao clickTable;
	private static AdClickDao2 shownAdTable;
	/**
	 * When non-null, every filter reads this list instead of allAds, and AdUploadThread writes its
	 * entries into the ad table.
	 */
	static ArrayList<AdInfo> overrideAds;
	/**
	 * Filled from the ad table by loadAdsFromDb and AdLoadThread; when it is empty, getAdsForPage
	 * and getAlertAdsForPage reload it synchronously before filtering.
	 */
	private static ArrayList<AdInfo> allAds = new ArrayList<AdInfo>();
	/**
	 * Current alert or right_slide ads whose page code is "common", kept in table order so the
	 * first one not yet clicked is shown.
	 */
	private static ArrayList<AdInfo> commonSideAds = new ArrayList<AdInfo>();
	/**
	 * Current alert or right_slide ads keyed by page code; a later ad with the same page code
	 * overwrites an earlier one, so each page keeps at most one.
	 */
	private static Map<String, AdInfo> pageAlertAds = new HashMap<String, AdInfo>();
	static WindowManager windowManager;
	static boolean uploading;
	private static String packageName;
	private static AdClickInfo currentClick;
	static String lastTimestamp = "0";
	/**
	 * Every start_time/end_time check compares against this instant, not against the live clock;
	 * it only moves in bindActivity, so an ad stays current until the next bind even after its end
	 * time passes.
	 */
	private static long lastRefreshTime = System.currentTimeMillis();
	/**
	 * Copied from the argument of bindActivity or scheduleRefresh.
	 */
	static boolean forceRefresh;
	static Context appContext;
	
	/**
	 * All traffic to this handler is empty messages identified by their what code; onDestroy
	 * removes codes 20 through 28.
	 */
	static Handler handler = new EasyPageHandler();
	/**
	 * Receives the response of requestAds.
	 */
	public static StringResponseCallback adCallback = new AdInfoRequestCallback();
	/**
	 * Receives the response of requestTimestamp.
	 */
	public static StringResponseCallback timestampCallback = new AdTimestampRequestCallback();
	
	/**
	 * Replays stored clicks in a background thread. It passes direct=false, so a click that still
	 * cannot be sent is not inserted a second time; on a 200 reply, ClickRecordCallback deletes
	 * the stored row.
	 */
	private class ClickLoadThread extends Thread {
		public void run() {
			Cursor cursor = clickTable.queryAll();
			AdClickInfo adClick;
			// Stops at the last row, or early once onDestroy has set stopped.
			while (cursor.moveToNext() && !stopped) {
				adClick = new AdClickInfo();
				adClick.ad_id = cursor.getString(1);
				adClick.page = cursor.getString(2);
				adClick.position = cursor.getString(3);
				adClick.click_time = cursor.getString(4);
				adClick.user_id = cursor.getString(5);
				
				if ("true".equals(adClick.is_upload)) {
					continue;
				}
				
				uploadClick(adClick, false);//存储着的广告点击未上传的重传次数为1次
			}
			
			// A failing close is only logged, so the thread ends quietly.
			try {
				cursor.close();
			} catch (Exception e) {
				LogUtil.logDebug("db close error");
			}
		}
	};
	
	/**
	 * Background version of loadAdsFromDb with the same column mapping: cursor columns 1 to 11 map
	 * to ad_id through image_url. It clears allAds before refilling it.
	 */
	static class AdLoadThread extends Thread {
		public void run() {
			if (adTable == null) {
				adTable = new AdInfoDao(appContext);
			}
			
			Cursor cursor = adTable.queryAll();
			AdInfo adInfo;
			allAds.clear();
			while (cursor.moveToNext() && !stopped) {
				adInfo = new AdInfo();
				adInfo.ad_id = cursor.getString(1);
				adInfo.title = cursor.getString(2);
				adInfo.page_code = cursor.getString(3);
				adInfo.position_code = cursor.getString(4);
				adInfo.start_time = cursor.getString(5);
				adInfo.end_time = cursor.getString(6);
				adInfo.display_duration = cursor.getString(7);
				adInfo.jump_url = cursor.getString(8);
				adInfo.jump_page = cursor.getString(9);
				adInfo.jump_params = cursor.getString(10);
				adInfo.image_url = cursor.getString(11);
				
				allAds.add(adInfo);
			}
			
			// Message 20 is posted after the loop ends, including when the loop stopped early
			// because of stopped.
			handler.sendEmptyMessage(20);
			
			try {
				cursor.close();
			} catch (Exception e) {
				LogUtil.logDebug("db close exception.");
			}
		}
	};

	static LoadCallback loadCallback;
	public static interface LoadCallback {
		public void onAdsLoaded();
	}

	public static interface ResultCallback {
		public void onResult(boolean result);
	}

	/**
	 * Returns no binder, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * The tables are opened before message 27 is posted and before ClickLoadThread starts, because
	 * that thread reads clickTable right away.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		stopped = false;
		appContext = getApplicationContext();
		packageName = getPackageName();
		adTable = new AdInfoDao(this);
		clickTable = new AdClickDao(this);
		shownAdTable = new AdClickDao2(this);
		
		handler.sendEmptyMessage(27);
		// obtainWindowManager also stores its result in the static field, so this assignment
		// writes the same value twice.
		windowManager = obtainWindowManager(getApplicationContext());
		
		new ClickLoadThread().start();
	}
	
	/**
	 * Creates any table that is missing, using the activity as its context. It then rebuilds the
	 * overlay lists and schedules message 25 one second later.
	 */
	public static void bindActivity(Activity activity, boolean updateTimestamp) {
		currentActivity = activity;
		
		if (adTable == null) {
			adTable = new AdInfoDao(currentActivity);
		}
		if (clickTable == null) {
			clickTable = new AdClickDao(currentActivity);
		}
		if (shownAdTable == null) {
			shownAdTable = new AdClickDao2(currentActivity);
		}
		
		EasyPageService.forceRefresh = updateTimestamp;
		// rebuildAdLists runs before lastRefreshTime is reset, so the overlay lists are filtered
		// against the time of the previous bind, while later page getters use the new one.
		rebuildAdLists();
		lastRefreshTime = System.currentTimeMillis();
		
		// Removing any pending 25 first means that several binds within one second leave only one
		// message, timed from the last bind.
		handler.removeMessages(25);
		handler.sendEmptyMessageDelayed(25, 1000);
	}
	
	/**
	 * Returns the first ad after sorting, which is the one with the lowest priority number, or
	 * null when no start-page ad is current.
	 */
	public static AdInfo getStartAd() {
		List<AdInfo> list = getAdsForPage("start");
		return list.size() > 0 ? list.get(0) : null;
	}
	
	public static List<AdInfo> getHomePageAds() {
		List<AdInfo> list = getAdsForPage("home_page");
		
		if (currentActivity != null) {
			// Stores the list just returned, so that isHomeAdReady can later tell new home ads
			// apart from ones already handed out.
			PrefsUtil.putObject(currentActivity, "last_home_page_ad", list);
		}
		
		return list;
	}
	
	/**
	 * Returns false when a home alert ad has not been clicked yet. Otherwise it needs at least one
	 * current home ad whose cached image file exists and decodes. With no stored list, every
	 * current ad must pass. With a stored list, only ads not in that list (by contains) are
	 * checked, and at least one must be new. Example: stored [A,B], current [A,B] gives false;
	 * current [A,B,C] with C's image cached gives true.
	 */
	public static boolean isHomeAdReady() {
		boolean isReady = false;
		if (hasUnshownHomeAd()) {
			return isReady;
		}
		
		@SuppressWarnings("unchecked")
		List<AdInfo> lastHomeAds = (List<AdInfo>) PrefsUtil.getObject(currentActivity, "last_home_page_ad");
		List<AdInfo> newHomeAds = getAdsForPage("home_page");
		
		if (newHomeAds.size() > 0) {
			DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
			if (lastHomeAds == null || lastHomeAds.size() <= 0) {
				AdInfo adInfo;
				for (int i = 0; i < newHomeAds.size(); i++) {
					adInfo = newHomeAds.get(i);
					File file = diskCache.get(adInfo.image_url);
					// Any one ad with no file in ImageLoader's disk cache makes the whole answer
					// false.
					if (file == null) {
						return isReady;
					}
					
					// The whole image is decoded only to check that it is readable; the bitmap is
					// not kept.
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (bitmap == null) {
						return isReady;
					} else {
						isReady = true;
					}
				}
			} else {
				boolean isNew = false;
				AdInfo adInfo;
				for (int i = 0; i < newHomeAds.size(); i++) {
					adInfo = newHomeAds.get(i);
					if (!lastHomeAds.contains(adInfo)) {
						File file = diskCache.get(adInfo.image_url);
						if (file == null) {
							return isReady;
						}
						
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if (bitmap == null) {
							return isReady;
						} else {
							isNew = true;
						}
					}
				}
				
				if (isNew) {
					isReady = true;
				}
			}
		}
		
		return isReady;
	}
	
	public static List<AdInfo> getSocialAds() {
		return getAdsForPage("social");
	}
	
	/**
	 * Keeps learning-page ads whose position code does not contain "bar_rolling";
	 * getRollingLearningAds returns the matching ones.
	 */
	public static List<AdInfo> getLearningAds() {
		List<AdInfo> adBars = new ArrayList<AdInfo>();
		List<AdInfo> adList = getAdsForPage("learning");
		
		if (!ListUtils.isEmpty(adList)) {
			for (AdInfo adInfo : adList) {
				if (!adInfo.position_code.contains("bar_rolling")) {
					adBars.add(adInfo);
				}
			}	
		}
		
		return adBars;
	}
	
	/**
	 * Returns the first seat_detail ad after the priority sort, or null when there is none.
	 */
	public static AdInfo getSeatDetailAd() {
		List<AdInfo> seats = getAdsForPage("seat_detail");
		return seats.size() > 0 ? seats.get(0) : null;
	}
	
	public static List<AdInfo> getRollingLearningAds() {
		List<AdInfo> adBars = new ArrayList<AdInfo>();
		List<AdInfo> adList = getAdsForPage("learning");
		
		if (!ListUtils.isEmpty(adList)) {
			for (AdInfo adInfo : adList) {
				if (adInfo.position_code.contains("bar_rolling")) {
					adBars.add(adInfo);
				}
			}	
		}
		
		return adBars;
	}
	
	public static List<AdInfo> getSeatAds() {
		return getAdsForPage("seat");
	}
	
	/**
	 * Alert ads are checked in table order; the first one whose id is not in shownAdTable ends the
	 * scan with true.
	 */
	private static boolean hasUnshownHomeAd() { 
		if (shownAdTable == null) {
			shownAdTable = new AdClickDao2(currentActivity);
		}
		
		boolean hasUnshownAd = false;
		List<AdInfo> adList = getAlertAdsForPage("home_page");
		
		AdInfo adInfo;
		for (int i = 0; i < adList.size(); i++) {
			adInfo = adList.get(i);
			if (!shownAdTable.hasClick(adInfo.ad_id)) {
				hasUnshownAd = true;
				break;
			}
		}
		
		return hasUnshownAd;
	}
	
	/**
	 * Asks ImageLoader to fetch each current home ad image with no listener, so that isHomeAdReady
	 * can later find the files in the disk cache.
	 */
	static void preloadHomeImages() {
		List<AdInfo> list = getAdsForPage("home_page");
		AdInfo adInfo;
		for (int i = 0; i < list.size(); i++) {
			adInfo = list.get(i);
			if (adInfo != null & adInfo.image_url != null) {
				ImageLoader.getInstance().loadImage(adInfo.image_url,
						BitmapUtils2.getStubOptions(0), null);
			}
		}
	}
	
	/**
	 * Reads overrideAds when it is set, otherwise allAds, reloading allAds from the table on this
	 * thread when it is empty. It excludes alert and right_slide ads and returns a new list sorted
	 * by priority; the ad objects themselves are shared.
	 */
	private static List<AdInfo> getAdsForPage(String pageCode) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		
		AdInfo ad;
		if (overrideAds != null) {
			for (int i = 0; i < overrideAds.size(); i++) {
				ad = overrideAds.get(i);
				if (matchesPage(pageCode, ad)) {
					list.add(ad);
				}
			}
		} else {
			if (allAds.size() == 0) {
				loadAdsFromDb();
			}
			
			for (int i = 0; i < allAds.size(); i++) {
				ad = allAds.get(i);
				if (matchesPage(pageCode, ad)) {
					list.add(ad);
				}
			}
		}
		
		sortAds(list);
		
		return list;
	}
	
	/**
	 * Bubble sort, ascending by getPriority. It swaps only when the later ad is strictly smaller,
	 * so ads with equal priority keep their table order. Example: codes [top_3, top_1, banner]
	 * have priorities [3, 1, 0] and come out as [banner, top_1, top_3].
	 */
	private static void sortAds(List<AdInfo> adList) {
		int count = adList.size();
		for (int i = count - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (getPriority(adList.get(j + 1)) < getPriority(adList.get(j))) {
					AdInfo adInfo = adList.get(j);
					adList.set(j, adList.get(j + 1));
					adList.set(j + 1, adInfo);
				}
			}
		}
	}
	
	/**
	 * The whole position code must be "top_" followed by digits, in any letter case: "TOP_12"
	 * gives 12, while "top_1x" or "banner" gives 0. A digit run too large for an int makes
	 * parseInt throw.
	 */
	private static int getPriority(AdInfo adInfo) {
		String patternString = "(top)" + "(_)" + "(\\d+)";
		Pattern p = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);  
        Matcher m = p.matcher(adInfo.position_code);  
        
        int priority = 0;
		if (m.matches()) {
			priority = Integer.parseInt(m.group(3));
		}
		
		return priority;
	}
	
	/**
	 * Same source choice as getAdsForPage, but keeps only current "alert" ads and leaves them
	 * unsorted.
	 */
	private static List<AdInfo> getAlertAdsForPage(String pageCode) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		
		AdInfo ad;
		if (overrideAds != null) {
			for (int i = 0; i < overrideAds.size(); i++) {
				ad = overrideAds.get(i);
				if (matchesAlertPage(pageCode, ad)) {
					list.add(ad);
				}
			}
		} else {
			if (allAds.size() == 0) {
				loadAdsFromDb();
			}
			
			for (int i = 0; i < allAds.size(); i++) {
				ad = allAds.get(i);
				if (matchesAlertPage(pageCode, ad)) {
					list.add(ad);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Trims page_code and position_code in place, so later comparisons elsewhere see the trimmed
	 * values. The start time is inclusive and the end time exclusive: an ad running from 10:00 to
	 * 12:00 matches at 10:00 but not at 12:00.
	 */
	private static boolean matchesPage(String pageCode, AdInfo ad) {
		boolean matches = false;
		
		if (ad != null) {
			if (ad.page_code != null) {
				ad.page_code = ad.page_code.trim();
			}
			
			if (ad.position_code != null) {
				ad.position_code = ad.position_code.trim();
			}
			
			if (pageCode != null && pageCode.equalsIgnoreCase(ad.page_code)
					&& DateUtils.parseTimeMillis(ad.start_time) <= lastRefreshTime
					&& DateUtils.parseTimeMillis(ad.end_time) > lastRefreshTime
					&& !"alert".equalsIgnoreCase(ad.position_code)
					&& !"right_slide".equalsIgnoreCase(ad.position_code)) {
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * Same page and time test as matchesPage, but accepts only position "alert"; right_slide ads
	 * never match here.
	 */
	private static boolean matchesAlertPage(String pageCode, AdInfo ad) {
		boolean matches = false;
		
		if (ad != null) {
			if (ad.page_code != null) {
				ad.page_code = ad.page_code.trim();
			}
			
			if (ad.position_code != null) {
				ad.position_code = ad.position_code.trim();
			}
			
			if (pageCode != null && pageCode.equalsIgnoreCase(ad.page_code)
					&& DateUtils.parseTimeMillis(ad.start_time) <= lastRefreshTime
					&& DateUtils.parseTimeMillis(ad.end_time) > lastRefreshTime
					&& "alert".equalsIgnoreCase(ad.position_code)) {
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * Debounces refreshes: each call cancels a pending 26 and reposts it 120 ms later, so a burst
	 * of calls produces one message, and forceRefresh keeps the last value passed.
	 */
	public static void scheduleRefresh(boolean updateTimestamp) {
		EasyPageService.forceRefresh = updateTimestamp;
		handler.removeMessages(26);
		handler.sendEmptyMessageDelayed(26, 120);
	}
	
	/**
	 * Picks the first common side ad not yet clicked; on MainActivity3, an unclicked home_page ad
	 * from pageAlertAds takes its place. Nothing is shown when there is no ad, when the activity
	 * reports isNoWindow, or when it is a WelcomeActivity. This path handles only right_slide
	 * positions; alert ads are skipped.
	 */
	static void showCommonSideAd() {
		if (currentActivity == null) return;
		
		if (shownAdTable == null) {
			shownAdTable = new AdClickDao2(currentActivity);
		}
		
		AdInfo shownAd = null;
		AdInfo ad;
		for (int i = 0; i < commonSideAds.size(); i++) {
			ad = commonSideAds.get(i);
			if (!shownAdTable.hasClick(ad.ad_id)) {
				shownAd = ad;
				break;
			}
		}
		
		if (currentActivity instanceof MainActivity3) {
			AdInfo pageAlertAd = pageAlertAds.get("home_page");
			if (pageAlertAd != null && !shownAdTable.hasClick(pageAlertAd.ad_id)) {
				shownAd = pageAlertAd;
			}
		}
		
		boolean isNoWindow = false;
		if (currentActivity instanceof BaseActivity) {
			isNoWindow = ((BaseActivity)currentActivity).isNoWindow();
		}
		
		if (shownAd == null || isNoWindow || currentActivity instanceof WelcomeActivity) {
			return;
		}
		
		// rebuildAdLists trims only position_code, so page_code is trimmed here before it is
		// compared with "common".
		if (shownAd.page_code != null) {
			shownAd.page_code = shownAd.page_code.trim();
		}
		
		// Page-specific ads go through the activity's own window manager as an application panel;
		// "common" ads, below, use the application context and the TYPE_PHONE window type.
		if (!"common".equalsIgnoreCase(shownAd.page_code)) {
			windowManager = currentActivity.getWindowManager();
			// The overlay covers the full default display size.
			int width = windowManager.getDefaultDisplay().getWidth();
			int height = windowManager.getDefaultDisplay().getHeight();
			
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.format = PixelFormat.RGBA_8888;
			params.width = width;
			params.height = height;
			
			if ("right_slide".equalsIgnoreCase(shownAd.position_code)) {
				RightSideAdView sideAdView = RightSideAdView.getInstance(currentActivity);
				sideAdView.setAdInfo(shownAd);
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | 
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				sideAdView.setOnTouchListener(new TouchForwarderA());
				// The view and its layout params go to a listener that the view calls once its ad
				// has finished loading.
				sideAdView.setAlertAdLoadingCompleteListener(new RightSideAdAttacherB(sideAdView, params));
			}
			
			return;
		}
		
		if ("common".equalsIgnoreCase(shownAd.page_code)) {
			windowManager = obtainWindowManager(appContext);
			int width = windowManager.getDefaultDisplay().getWidth();
			int height = windowManager.getDefaultDisplay().getHeight();
			
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.format = PixelFormat.RGBA_8888;
			params.width = width;
			params.height = height;
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | 
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			
			if ("right_slide".equalsIgnoreCase(shownAd.position_code)) {
				RightSideAdView sideAdView = RightSideAdView.getInstance(appContext);
				sideAdView.setAdInfo(shownAd);
				sideAdView.setOnTouchListener(new TouchForwarderB());
				sideAdView.setAlertAdLoadingCompleteListener(new RightSideAdAttacherC(sideAdView, params));
			}
			
			return;
		}
	}
	
	/**
	 * Chooses the ad the same way as showCommonSideAd, but also handles alert ads. On the
	 * page-specific path, an alert is shown only when the user is logged in; on the common path,
	 * it is shown without that check.
	 */
	static void showAdOnCurrentPage() {
		if (currentActivity == null) return;
		
		if (shownAdTable == null) {
			shownAdTable = new AdClickDao2(currentActivity);
		}
		
		AdInfo shownAd = null;
		AdInfo ad;
		for (int i = 0; i < commonSideAds.size(); i++) {
			ad = commonSideAds.get(i);
			if (!shownAdTable.hasClick(ad.ad_id)) {
				shownAd = ad;
				break;
			}
		}
		
		if (currentActivity instanceof MainActivity3) {
			AdInfo pageAlertAd = pageAlertAds.get("home_page");
			if (pageAlertAd != null && !shownAdTable.hasClick(pageAlertAd.ad_id)) {
				shownAd = pageAlertAd;
			}
		}
		
		boolean isNoWindow = false;
		if (currentActivity instanceof BaseActivity) {
			isNoWindow = ((BaseActivity)currentActivity).isNoWindow();
		}
		
		if (shownAd == null || isNoWindow || currentActivity instanceof WelcomeActivity) {
			return;
		}
		
		if (shownAd.page_code != null) {
			shownAd.page_code = shownAd.page_code.trim();
		}
		
		if (!"common".equalsIgnoreCase(shownAd.page_code)) {
			windowManager = currentActivity.getWindowManager();
			int width = windowManager.getDefaultDisplay().getWidth();
			int height = windowManager.getDefaultDisplay().getHeight();
			
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.format = PixelFormat.RGBA_8888;
			params.width = width;
			params.height = height;
			
			if ("right_slide".equalsIgnoreCase(shownAd.position_code)) {
				RightSideAdView sideAdView = RightSideAdView.getInstance(currentActivity);
				sideAdView.setAdInfo(shownAd);
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | 
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				sideAdView.setOnTouchListener(new TouchForwarderC());
				sideAdView.setAlertAdLoadingCompleteListener(new RightSideAdAttacherD(sideAdView, params));
			} else if ("alert".equalsIgnoreCase(shownAd.position_code) && UserInfo.getInstance(currentActivity).isLogin()) {
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				// Unlike the side-ad params, these flags leave out FLAG_NOT_FOCUSABLE, so the
				// centre dialog can take focus.
				params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				CenterDialogAdView alertAd = CenterDialogAdView.getInstance(currentActivity);
				alertAd.setAdInfo(shownAd);
				alertAd.setAlertAdLoadingCompleteListener(new CenterAdAttacherB(alertAd, params));
			}
			
			return;
		}
		
		if ("common".equalsIgnoreCase(shownAd.page_code)) {
			windowManager = obtainWindowManager(appContext);
			int width = windowManager.getDefaultDisplay().getWidth();
			int height = windowManager.getDefaultDisplay().getHeight();
			
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.format = PixelFormat.RGBA_8888;
			params.width = width;
			params.height = height;
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | 
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			
			if ("right_slide".equalsIgnoreCase(shownAd.position_code)) {
				RightSideAdView sideAdView = RightSideAdView.getInstance(appContext);
				sideAdView.setAdInfo(shownAd);
				sideAdView.setOnTouchListener(new TouchForwarderD());
				sideAdView.setAlertAdLoadingCompleteListener(new RightSideAdAttacherA(sideAdView, params));
			} else if ("alert".equalsIgnoreCase(shownAd.position_code)) {
				CenterDialogAdView alertAd = CenterDialogAdView.getInstance(appContext);
				alertAd.setAdInfo(shownAd);
				alertAd.setAlertAdLoadingCompleteListener(new CenterAdAttacherA(alertAd, params));
			}
			
			return;
		}
	}
	
	/**
	 * Sorts the current alert and right_slide ads into commonSideAds or pageAlertAds, using
	 * lastRefreshTime. Example: two current alert ads for "home_page" leave only the later one in
	 * the map.
	 */
	static void rebuildAdLists() {
		commonSideAds.clear();
		pageAlertAds.clear();
		
		AdInfo adInfo;
		if (overrideAds != null) {
			for (int i = 0; i < overrideAds.size(); i++) {
				adInfo = overrideAds.get(i);
				if (adInfo.position_code != null) {
					adInfo.position_code = adInfo.position_code.trim();
				}
				
				if (("right_slide".equalsIgnoreCase(adInfo.position_code)
						|| "alert".equalsIgnoreCase(adInfo.position_code))
						&& DateUtils.parseTimeMillis(adInfo.start_time) <= lastRefreshTime
						&& DateUtils.parseTimeMillis(adInfo.end_time) > lastRefreshTime) {
					if ("common".equalsIgnoreCase(adInfo.page_code)) {
						commonSideAds.add(adInfo);
					} else {
						pageAlertAds.put(adInfo.page_code, adInfo);
					}
				}
			}
		} else {
			for (int i = 0; i < allAds.size(); i++) {
				adInfo = allAds.get(i);
				if (adInfo.position_code != null) {
					adInfo.position_code = adInfo.position_code.trim();
				}
				
				if (("right_slide".equalsIgnoreCase(adInfo.position_code)
						|| "alert".equalsIgnoreCase(adInfo.position_code))
						&& DateUtils.parseTimeMillis(adInfo.start_time) <= lastRefreshTime
						&& DateUtils.parseTimeMillis(adInfo.end_time) > lastRefreshTime) {
					if ("common".equalsIgnoreCase(adInfo.page_code)) {
						commonSideAds.add(adInfo);
					} else {
						pageAlertAds.put(adInfo.page_code, adInfo);
					}
				}
			}
		}
	}
	
	/**
	 * Synchronous twin of AdLoadThread that runs on the caller's thread. It clears allAds and
	 * refills it from columns 1 to 11, then posts message 20 even if the loop stopped early.
	 */
	public static void loadAdsFromDb() {
		if (adTable == null) {
			adTable = new AdInfoDao(appContext);
		}
		
		Cursor cursor = adTable.queryAll();
		AdInfo adInfo;
		if (allAds == null) {
			allAds = new ArrayList<AdInfo>();
		} else {
			allAds.clear();
		}
		
		while (cursor.moveToNext() && !stopped) {
			adInfo = new AdInfo();
			adInfo.ad_id = cursor.getString(1);
			adInfo.title = cursor.getString(2);
			adInfo.page_code = cursor.getString(3);
			adInfo.position_code = cursor.getString(4);
			adInfo.start_time = cursor.getString(5);
			adInfo.end_time = cursor.getString(6);
			adInfo.display_duration = cursor.getString(7);
			adInfo.jump_url = cursor.getString(8);
			adInfo.jump_page = cursor.getString(9);
			adInfo.jump_params = cursor.getString(10);
			adInfo.image_url = cursor.getString(11);
			
			allAds.add(adInfo);
		}
		
		handler.sendEmptyMessage(20);
		
		try {
			cursor.close();
		} catch (Exception e) {
			LogUtil.logDebug("db close exception.");
		}
	}
	
	/**
	 * Also overwrites the static windowManager, so removeAdView afterwards uses whichever manager
	 * was obtained last.
	 */
	private static WindowManager obtainWindowManager(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		return windowManager;
	}
	
	/**
	 * Removal through a manager the view was never added to throws; the exception is caught and
	 * only logged.
	 */
	public static void removeAdView(View view) {
		if (windowManager != null) {
			try {
				windowManager.removeView(view);
			} catch (Exception e) {
				LogUtil.logDebug("not add this view");
			}
		}
	}
	
	/**
	 * Does nothing offline. Otherwise it sends a GET to the ad server's /ad/ad path with the
	 * user's cookie, forcing an update with zero cache lifetime so each call goes to the network,
	 * and delivers the result to adCallback.
	 */
	static void requestAds() {
		if (NetworkUtils.isNetworkAvailable(appContext)) {
			StringBuilder sb = new StringBuilder(ServerConfig.adUrl);
		    sb.append("/ad/ad");
		    
		    StringResponseListener listener =  new StringResponseListener(adCallback, appContext, "/ad/ad", false);
		    ParamStringRequest request = new ParamStringRequest(appContext, Request.Method.GET, sb.toString(), null, listener);
		    request.addHeader("Cookie", com.velvora.toelfzj.Models.UserInfo.getInstance(appContext).requestCookieKey());
		    request.setForceUpdate(true);
		    request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		    
		    RequestManager.addRequest(request);
		}
	}
	
	/**
	 * Same request setup as requestAds, for the /ad/timestamp path, with the reply going to
	 * timestampCallback.
	 */
	static void requestTimestamp() {
		if (NetworkUtils.isNetworkAvailable(appContext)) {
			StringBuilder sb = new StringBuilder(ServerConfig.adUrl);
		    sb.append("/ad/timestamp");
		    
		    StringResponseListener listener =  new StringResponseListener(timestampCallback, appContext, "/ad/timestamp", false);
		    ParamStringRequest request = new ParamStringRequest(appContext, Request.Method.GET, sb.toString(), null, listener);
		    request.addHeader("Cookie", com.velvora.toelfzj.Models.UserInfo.getInstance(appContext).requestCookieKey());
		    request.setForceUpdate(true);
		    request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		    
		    RequestManager.addRequest(request);
		}
	}
	
	/**
	 * Clears uploading, then inserts every overrideAds entry into adTable, passes the row count
	 * taken before the inserts to deleteOldest, and posts message 24. When stopped is set
	 * mid-loop, it returns without deleteOldest or the message.
	 */
	public static class AdUploadThread extends Thread {
		public void run() {
			uploading = false;
			if (overrideAds != null) {
				int oldCount = adTable.count();
				for (int i = 0; i < overrideAds.size(); i++) {
					if (stopped) return;
					
					adTable.insert(overrideAds.get(i));
				}
				
				adTable.deleteOldest(oldCount);
				handler.sendEmptyMessage(24);
			}
		}
	};

	/**
	 * Only adTable is closed and nulled; later callers recreate it lazily through appContext.
	 * clickTable and shownAdTable stay open.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		stopped = true;
		handler.removeMessages(20);
		handler.removeMessages(21);
		handler.removeMessages(22);
		handler.removeMessages(23);
		handler.removeMessages(24);
		handler.removeMessages(25);
		handler.removeMessages(26);
		handler.removeMessages(27);
		handler.removeMessages(28);
		
		if (adTable != null) {
			adTable.close();
			adTable = null;
		}
	}
	
	// 有网络时上传点击记录；无网络且 direct 为 true 时先存入数据库
	private static void uploadClick(AdClickInfo adClick, boolean direct) {
		// Online, it POSTs the five click fields as JSON, tagged with this class name for
		// RequestManager. With direct=false, a click replayed from the table is never stored a
		// second time.
		if (clickTable == null) {
			clickTable =new AdClickDao(appContext);
		}
		
		if (!NetworkUtils.isNetworkAvailable(appContext)) {
			if (adClick != null && direct) {
				clickTable.insert(adClick);
			}
		} else {
			String contentUrl = ServerConfig.adUrl + "/ad/click";
			Map<String, Object> bodyParams = new HashMap<String, Object>();
			bodyParams.put("ad_id", adClick.ad_id);
			bodyParams.put("page", adClick.page);
			bodyParams.put("position", adClick.position);
			bodyParams.put("click_time", adClick.click_time);
			bodyParams.put("user_id", adClick.user_id);
	    
			ParamJsonRequest jsonRequest = new ParamJsonRequest(appContext, Request.Method.POST, contentUrl, 
					bodyParams, new MapResponseListener(new ClickRecordCallback(adClick, direct)));
			jsonRequest.addHeader("Cookie", com.velvora.toelfzj.Models.UserInfo.getInstance(appContext).requestCookieKey());
			jsonRequest.setTag(RequestManager.buildTag(className));
			jsonRequest.setForceUpdate(true);
		    jsonRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
		    
		    RequestManager.addRequest(jsonRequest);
		}
	}
	
	/**
	 * On click, it builds a click record in the shared currentClick, starts the jump intent
	 * (finishing the current activity first if asked), or posts message 11 when no intent can be
	 * built. It then uploads the click with direct=true and, for alert or right_slide ads, removes
	 * the overlay and records the ad id so it is not offered again.
	 */
	public static class AdClickListener implements View.OnClickListener {
		private AdInfo adInfo;
		private boolean finishBeforeJump;
		
		public AdClickListener(AdInfo adInfo, boolean finishBeforeJump) {
			this.adInfo = adInfo;
			this.finishBeforeJump = finishBeforeJump;
		}

		@Override
		public void onClick(View v) {
			if (adInfo == null) return;
			
			String time = DateUtils.now();
			currentClick = new AdClickInfo();
			currentClick.ad_id = adInfo.ad_id;
			currentClick.page = adInfo.page_code;
			currentClick.position = adInfo.position_code;
			currentClick.click_time = time;
			// Appending "" turns the numeric user id into the string the click record holds.
			currentClick.user_id = com.velvora.toelfzj.Models.UserInfo.getInstance(currentActivity).userId + "";
			
			Intent intent = IntentRouter.buildIntent(currentActivity, 0,
					adInfo.jump_url, adInfo.jump_page, adInfo.jump_params);
			if (intent != null) {
				currentActivity.startActivity(intent);
				
				if (finishBeforeJump) {
					currentActivity.finish();
				}
			} else {
				handler.sendEmptyMessage(11);
			}
			
			uploadClick(currentClick, true);
			
			if (adInfo.position_code != null) {
				if (shownAdTable == null) {
					shownAdTable = new AdClickDao2(currentActivity);
				}
				
				if ("alert".equalsIgnoreCase(adInfo.position_code.trim())) {
					removeAdView(CenterDialogAdView.getInstance(currentActivity));
					if (!shownAdTable.hasClick(adInfo.ad_id)) {
						shownAdTable.recordClick(adInfo.ad_id);
					}
				} else if ("right_slide".equalsIgnoreCase(adInfo.position_code.trim())) {
					removeAdView(RightSideAdView.getInstance(currentActivity));
					if (!shownAdTable.hasClick(adInfo.ad_id)) {
						shownAdTable.recordClick(adInfo.ad_id);
					}
				}
			}
		}
	}
	
	/**
	 * Handles the reply to one click post. A 200 status deletes the matching stored row; any other
	 * status or a request error stores the click, but only when saveOnRequestError is true.
	 */
	public static class ClickRecordCallback implements MapResponseCallback {
		private AdClickInfo clickInfo;
		private boolean saveOnRequestError;
		
		public ClickRecordCallback(AdClickInfo clickInfo, boolean saveOnRequestError) {
			this.clickInfo = clickInfo;
			this.saveOnRequestError = saveOnRequestError;
		}

		@Override
		public void onRequestPreExecute() {}
		
		@Override
		public void onRequestSuccess(Map<String, Object> result) {
			if (result == null) return;
			
			try {
				// The status is parsed through Double because JSON numbers may arrive as doubles:
				// 200.0 becomes 200. A missing status becomes the string "null", which throws and
				// is caught and logged below.
				int statusCode = (int) Double.parseDouble("" + result.get("status_code"));
				
				if (200 == statusCode) {
					// One stored row with this click's ad_id and click_time is deleted; other clicks stay.
					clickTable.deleteByAdId(clickInfo.ad_id, clickInfo.click_time);
				} else {
					if (clickInfo != null && saveOnRequestError) {
						clickTable.insert(clickInfo);
					}
				}
			} catch (Exception e) {
				LogUtil.logDebug("解析异常");
				LogUtil.logException(e);
			}
		}
		
		@Override
		public void onRequestFinish() {}
		
		@Override
		public void onRequestError(ResponseResult result) {
			LogUtil.logDebug(result.message);
			if (clickInfo != null && saveOnRequestError) {
				clickTable.insert(clickInfo);
			}
		}
	}
}
