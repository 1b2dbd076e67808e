/*
 * Keeps one shared in-memory copy of the signed-in user's profile and device details, loaded from
 * SharedPreferences through PrefsUtil and DeviceIdHelper. Every getInstance call rebinds the
 * context and re-reads all fields, so a context must be supplied before the instance is used.
 * saveUserInfo writes a server profile map to the user preferences file and then reloads the
 * fields. logout clears the fields and removes stored keys. requestCookieKey builds a
 * semicolon-separated cookie string from the login state and live device values.
 */
package com.velvora.baselib.model;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velvora.baselib.util.AppInfoUtil;
import com.velvora.baselib.util.DeviceIdHelper;
import com.velvora.baselib.util.Logger;
import com.velvora.baselib.util.PrefsUtil;

import java.util.Map;
import java.util.Set;

public class UserInfo {


	/**
	 * Static and overwritten by every readData call, so it holds the telephony service of the last
	 * context passed to getInstance.
	 */
	public static TelephonyManager tm;
	public static final String MY_POSTS = "my_posts";
	public static final String MY_FAVORITE = "my_favorite";
	public static final String MY_MESSAGE = "my_message";

	/**
	 * Zero means no user id; isLogin treats any nonzero value as signed in.
	 */
	public int userId;
	public String nickName;
	public String email;
	public int sex;
	public String head_url;
	public String login_key;
	public String mobile;
	public String system;
	public String system_version;
	public String app_version;
	public String device;
	public String device_id;
	/**
	 * Kept as a string; readData defaults it to "0" when nothing is stored, and logout sets it to
	 * null.
	 */
	public String is_certified;
	public String contact_mobile;

	/**
	 * Replaced on each getInstance call and kept by the singleton for later saveUserInfo, logout
	 * and requestCookieKey calls.
	 */
	private Context mContext;

	/**
	 * Created when the class loads; its fields stay at Java defaults until the first getInstance
	 * call.
	 */
	private static final UserInfo instance = new UserInfo();
	/**
	 * These preference keys are also the map keys that saveUserInfo matches against.
	 */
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
	private final String MOBILE = "mobile";// 用户手机号
	private final String IS_CERTIFIED = "is_certified";// 是否通过实名认证
	private final String CONTACT_MOBILE = "contact_mobile";// 填写的手机号

	private UserInfo() {

	}

	/**
	 * Re-reads every field on each call, so values written elsewhere become visible and any
	 * unsaved changes to the public fields are overwritten.
	 */
	public static UserInfo getInstance(Context context) {
		instance.initUserData(context);
		return instance;
	}

	private void initUserData(Context context) {
		mContext = context;
		readData();
	}

	private void readData() {
		tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Profile values come from the named user preferences file; ints default to 0 and strings
		// to null when missing.
		userId = PrefsUtil.getInt(mContext, "user_info_preferences_file", USER_ID, 0);
		nickName = PrefsUtil.getString(mContext, "user_info_preferences_file", NICK_NAME, null);
		email = PrefsUtil.getString(mContext, "user_info_preferences_file", EMAIL, null);
		sex = PrefsUtil.getInt(mContext, "user_info_preferences_file", SEX, 0);
		head_url = PrefsUtil.getString(mContext, "user_info_preferences_file", HEAD_URL, null);
		// Trims only non-empty values, because calling trim on null would throw.
		if (!TextUtils.isEmpty(head_url)) {
			head_url = head_url.trim();
		}
		login_key = PrefsUtil.getString(mContext, "user_info_preferences_file", LOGIN_KEY, null);

		mobile = PrefsUtil.getString(mContext, "user_info_preferences_file", MOBILE, null);

		// If the version lookup throws, the empty catch leaves app_version at its previous value.
		try {
			// The two-argument PrefsUtil overloads read the default preferences, not the user
			// file; the DeviceIdHelper fallback is evaluated before the lookup on every call, even
			// when a stored value exists.
			app_version = PrefsUtil.getString(mContext, APP_VERSION, DeviceIdHelper.getAppVersion(mContext));
		} catch (Exception e) {

		}

		system_version = PrefsUtil.getString(mContext,
                SYSTEM_VERSION,
                DeviceIdHelper.getSystemVersion(mContext));

		// Falls back to the literal "Android" when no value is stored.
		system = PrefsUtil.getString(mContext, SYSTEM, "Android");

		device_id = PrefsUtil.getString(mContext,
                DEVICE_ID,
                DeviceIdHelper.getDeviceId(mContext));

		device = PrefsUtil.getString(mContext,
                DEVICE,
                DeviceIdHelper.getDeviceModel(mContext));

		// Defaults differ here: "0" for certification and an empty string for the contact mobile,
		// rather than null.
		is_certified = PrefsUtil.getString(mContext, "user_info_preferences_file", IS_CERTIFIED, "0");
		contact_mobile = PrefsUtil.getString(mContext, "user_info_preferences_file", CONTACT_MOBILE, "");

	}

	/**
	 * Either condition is enough; for example, uid 0 with a non-empty login key still counts as
	 * signed in.
	 */
	public boolean isLogin() {
		if (userId != 0 || !TextUtils.isEmpty(login_key)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when either the account mobile or the contact mobile is non-empty.
	 */
	public boolean isBundlePhone() {
		if (!TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(contact_mobile)) {
			return true;
		} else {
			return false;
		}
	}

	/** 退出登录时，清空用户数据 */
	public void logout() {
		// In-memory fields are cleared first; the stored keys are then removed from the user file
		// in one commit.
		userId = 0;
		nickName = null;
		email = null;
		sex = 0;
		head_url = null;
		login_key = null;
		system = null;
		system_version = null;
		app_version = null;
		device = null;
		device_id = null;
		mobile = null;
		is_certified = null;
		contact_mobile = null;

		// Removal applies only to the named user file; the next readData still loads the device
		// fields from the default preferences or from DeviceIdHelper.
		PrefsUtil.removeKeys(mContext, "user_info_preferences_file",
				new String[] { USER_ID, NICK_NAME, EMAIL, SEX, HEAD_URL, LOGIN_KEY, MOBILE, SYSTEM, SYSTEM_VERSION,
                        APP_VERSION, SYSTEM, SYSTEM_VERSION, IS_CERTIFIED, CONTACT_MOBILE });
	}

	/**
	 * 保存用户个人信息
	 */
	public void saveUserInfo(Map<String, Object> userInfo, String loginKey, String isCertified) {
		// The login key and certification flag are written before the map entries. Each put
		// commits on its own, so a cast failure partway through leaves the earlier values stored
		// and skips the final reload.
		Set<String> keys = userInfo.keySet();
		PrefsUtil.putString(mContext, "user_info_preferences_file", LOGIN_KEY, loginKey);
		PrefsUtil.putString(mContext, "user_info_preferences_file", IS_CERTIFIED, isCertified);
		for (String key : keys) {
			Object object = userInfo.get(key);
			// Only recognised keys are stored and others are ignored. uid and sex must be Integer
			// values, or the cast throws ClassCastException; a null Integer throws on unboxing.
			if (USER_ID.equals(key)) {
				PrefsUtil.putInt(mContext, "user_info_preferences_file", USER_ID, (Integer) object);
			} else if (NICK_NAME.equals(key)) {
				PrefsUtil.putString(mContext, "user_info_preferences_file", NICK_NAME, (String) object);
			} else if (EMAIL.equals(key)) {
				PrefsUtil.putString(mContext, "user_info_preferences_file", EMAIL, (String) object);
			} else if (SEX.equals(key)) {
				PrefsUtil.putInt(mContext, "user_info_preferences_file", SEX, (Integer) object);
			} else if (HEAD_URL.equals(key)) {
				String url = (String) object;
				// Non-empty URLs are trimmed; null or empty values are stored as an empty string.
				if (!TextUtils.isEmpty(url)) {
					PrefsUtil.putString(mContext, "user_info_preferences_file", HEAD_URL, url.trim());
				} else {
					PrefsUtil.putString(mContext, "user_info_preferences_file", HEAD_URL, "");
				}
			} else if (MOBILE.equals(key)) {
				PrefsUtil.putString(mContext, "user_info_preferences_file", MOBILE, (String) object);
			} else if (CONTACT_MOBILE.equals(key)) {
				PrefsUtil.putString(mContext, "user_info_preferences_file", CONTACT_MOBILE, (String) object);
			}
		}
		// Reloads the fields so the in-memory copy matches what was just written.
		readData();

	}

	/**
	 * 服务器接口Cookie数据
	 */
	public String requestCookieKey() {
		String appName;
		// The package name decides which app_name value goes into the cookie.
		if ("com.velvora.toelfzj.en".equals(AppInfoUtil.getPackageName(mContext))) {// 英语app
			appName = "velvora.android.toelfzj.en";
		} else {
			appName = "velvora.android.toelfzj";
		}
		StringBuilder sb = new StringBuilder();
		try {
			// Signed-in users get uid, login_key and mobile first. Both branches then add the same
			// device fields, computed live rather than taken from the stored fields.
			if (isLogin()) {
				sb.append("uid=").append(userId).append(";login_key=").append(login_key).append(";mobile=")
						.append(mobile).append(";app_version=").append(DeviceIdHelper.getAppVersion(mContext))
						.append(";version_code=").append(AppInfoUtil.getVersionCode(mContext))
						.append(";system_version=").append(DeviceIdHelper.getSystemVersion(mContext))
						.append(";system=").append("Android").append(";device=")
						.append(DeviceIdHelper.getDeviceModel(mContext)).append(";device_id=")
						.append(DeviceIdHelper.getDeviceId(mContext)).append(";nationality=")
						.append(mContext.getResources().getConfiguration().locale.getCountry()).append(";app_name=")
						.append(appName).append(";Accept-Language=").append(DeviceIdHelper.getAcceptLanguage())
						.append(";package_name=").append(mContext.getPackageName());
			} else {
				sb.append("app_version=").append(DeviceIdHelper.getAppVersion(mContext)).append(";version_code=")
						.append(AppInfoUtil.getVersionCode(mContext)).append(";system_version=")
						.append(DeviceIdHelper.getSystemVersion(mContext)).append(";system=").append("Android")
						.append(";device=").append(DeviceIdHelper.getDeviceModel(mContext)).append(";device_id=")
						.append(DeviceIdHelper.getDeviceId(mContext)).append(";nationality=")
						.append(mContext.getResources().getConfiguration().locale.getCountry()).append(";app_name=")
						.append(appName).append(";Accept-Language=").append(DeviceIdHelper.getAcceptLanguage())
						.append(";package_name=").append(mContext.getPackageName());
			}
			// mask the login key before logging
			String cookie = sb.toString();
			// Only the logged copy has the key replaced with stars; the returned string still
			// holds the full key.
			if (!TextUtils.isEmpty(login_key)) {
				cookie = cookie.replace(";login_key=" + login_key, ";login_key=***");
			}
			Logger.log("cookie:" + cookie);
		} catch (Exception e) {
			// If a helper throws partway through, the method still returns whatever had been
			// appended before the failure.
			e.printStackTrace();
		}

		return sb.toString();
	}
}
