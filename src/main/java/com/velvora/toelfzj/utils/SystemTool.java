/*
 * Reads the app's package name and version details from PackageManager. The one-argument overloads
 * pass the app's own package name to the two-argument ones. Those return null, 0 or null when the
 * name is null or empty, or when the package is not installed, because NameNotFoundException is
 * swallowed.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class SystemTool {
	public static final String PACKAGE_ZH = "com.velvora.toelfzj";
	public static final String PACKAGE_EN = "com.velvora.toelfzj.en";

	public static String getPackageName(Context context){
		return context.getPackageName();
	}
	
	public static String getAppVersion(Context context){
		return getAppVersion(context, context.getPackageName());
	}
	
	public static int getAppVersionCode(Context context) {
		return getAppVersionCode(context, context.getPackageName());
	}
	
	/**
	 * 获取APP的版本号
	 * @param context
	 * @return 当找不到APP时，返回null
	 */
	public static String getAppVersion(Context context, String packageName){
		String ver = null;
		// For a null or empty name the lookup is skipped and null is returned.
		if(!TextUtils.isEmpty(packageName)){
			PackageInfo packageInfo;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				ver = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return ver;
	}

	public static int getAppVersionCode(Context context, String packageName) {
		// 0 doubles as the not-found result, so callers cannot tell it apart from a real version
		// code of 0.
		int versionCode = 0;
		if (!TextUtils.isEmpty(packageName)) {
			PackageInfo packageInfo;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(
						packageName, 0);
				versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return versionCode;
	}
	
	/**
	 * 
	 * 获取应用信息（包含应用相关的权限通信、版本号）
	 * 
	 */
	public static PackageInfo getAppInfo(Context context, String packageName) {
		PackageInfo packageInfo = null;
		if(!TextUtils.isEmpty(packageName)) {
			try {
				// Flags 0 requests no optional sections, so fields such as requestedPermissions
				// are not filled in on the returned PackageInfo.
				packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return packageInfo;
	}
}
