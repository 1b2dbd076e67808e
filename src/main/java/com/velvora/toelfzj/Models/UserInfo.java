/*
 * Mirrors the signed-in user's profile from the base library's UserInfo into one shared object,
 * re-reading every field each time getInstance is called. getInstance stores the application
 * context, then readData fetches the base-library object again for each field, copies the value
 * and trims head_url. The login check, logout, save and cookie-key methods ignore the cached
 * fields and forward straight to the base library, so their answers can differ from fields copied
 * before the latest getInstance.
 */
package com.velvora.toelfzj.Models;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Map;

/**
 * Facade over com.velvora.baselib.model.UserInfo. Each field is a copy of the base-library value,
 * taken when getInstance last ran.
 */
public class UserInfo {

	/**
	 * Created once when the class loads; every getInstance call refreshes and returns this same
	 * object, so a reference kept from an earlier call also sees the newer values.
	 */
	private static final UserInfo instances = new UserInfo();
	/**
	 * Set by initUserData before getInstance returns; the constructor is private, so any outside
	 * caller holding the instance has already had this set.
	 */
	private Context mContext;

	private final String USER_ID = "uid";
	private final String NICK_NAME = "nick_name";
	private final String EMAIL = "email";
	private final String SEX = "sex";
	private final String HEAD_URL = "head_url";
	private final String LOGIN_KEY = "login_key";
	private final String APP_VERSION = "app_version";
	private final String SYSTEM_VERSION = "system_version";
	private final String SYSTEM = "system";
	private final String DEVICE_ID = "device_id";
	private final String DEVICE = "device";
	private final String MOBILE = "mobile";
	private final String IS_CERTIFIED = "is_certified";
	private final String READING_LEVEL = "reading_level";//自己的阅读水平
	private final String LISTENING_LEVEL = "listening_level";//自己的听力水平

	public final static String MY_MESSAGE = "my_message";
	public final static String MY_POSTS = "my_posts";
	public final static String MY_FAVORITE = "my_favorite";

	public int userId = 0;
	public String nickName;
	public String email;
	public int sex;
	public String head_url;
	public static TelephonyManager tm;

	public String login_key;
	public String app_version;
	public String system_version;
	public String system;
	public String device_id;
	public String device;
	public String mobile;

	public String is_certified;// 微名师认证

	public String reading_level;// 自己的阅读水平
	public String listening_level; // 自己的听力水平

	private UserInfo() {

	}

	public static UserInfo getInstance(Context mContext) {
		// Stores the application context rather than the caller's, so the shared instance does not
		// keep an activity alive.
		instances.initUserData(mContext.getApplicationContext());
		return instances;
	}

	private void initUserData(Context mContext) {
		this.mContext = mContext;
		readData();
	}

	private void readData() {
		userId = com.velvora.baselib.model.UserInfo.getInstance(mContext).userId;
		nickName = com.velvora.baselib.model.UserInfo.getInstance(mContext).nickName;
		
		email = com.velvora.baselib.model.UserInfo.getInstance(mContext).email;
		sex = com.velvora.baselib.model.UserInfo.getInstance(mContext).sex;
		head_url = com.velvora.baselib.model.UserInfo.getInstance(mContext).head_url;
		// TextUtils.isEmpty is true for both null and "", so trim runs only on real text; for
		// example, " a.png " becomes "a.png".
		if (!TextUtils.isEmpty(head_url)) {
			head_url = head_url.trim();
		}

		login_key = com.velvora.baselib.model.UserInfo.getInstance(mContext).login_key;
		mobile = com.velvora.baselib.model.UserInfo.getInstance(mContext).mobile;

		// If this read throws, the exception is dropped and app_version keeps its previous value,
		// which is null on the first call.
		try {
			app_version = com.velvora.baselib.model.UserInfo.getInstance(mContext).app_version;
		} catch (Exception e) {
		}

		system_version = com.velvora.baselib.model.UserInfo.getInstance(mContext).system_version;
		system = com.velvora.baselib.model.UserInfo.getInstance(mContext).system;
		device_id = com.velvora.baselib.model.UserInfo.getInstance(mContext).device_id;
		device = com.velvora.baselib.model.UserInfo.getInstance(mContext).device;
		is_certified = com.velvora.baselib.model.UserInfo.getInstance(mContext).is_certified;
	}

	/**
	 * Asks the base library on every call instead of checking the cached userId.
	 */
	public boolean isLogin() {
		return com.velvora.baselib.model.UserInfo.getInstance(mContext).isLogin();
	}

	public void logout() {
		com.velvora.baselib.model.UserInfo.getInstance(mContext).logout();
	}

	public void saveUserInfo(Map<String, Object> data, String messageCategory, 
			String talkCategory) {
		com.velvora.baselib.model.UserInfo.getInstance(mContext).saveUserInfo(data,
				messageCategory, talkCategory);
	}

	public String requestCookieKey() {
		return com.velvora.baselib.model.UserInfo.getInstance(mContext).requestCookieKey();
	}

}
