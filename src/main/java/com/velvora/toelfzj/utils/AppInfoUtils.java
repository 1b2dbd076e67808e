/*
 * Reads facts about installed packages through PackageManager: the package name, version name and
 * version code, either for this app or for any named package, plus a signing check.
 * isSignatureValid hashes the first signing certificate with MD5, formats the digest through
 * bytesToHex and appendHexByte as colon-separated uppercase hex, and compares the result with a
 * fixed fingerprint string.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppInfoUtils {
	
	/**
	 * 获取应用程序包名
	 */
	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}
	
	/**
	 * 获取应用程序版本名称
	 */
	public static String getAppVersionName(Context context) {
		return getVersionName(context, getAppPackageName(context));
	}

	/**
	 * 获取应用程序版本号
	 */
	public static int getAppVersionCode(Context context) {
		return getVersionCode(context, getAppPackageName(context));
	}
	
	/**
	 * 获取版本名称
	 * @param packageName 包名
	 */
	public static String getVersionName(Context context, String packageName) {
		// Stays null when packageName is null or empty or when the package is not installed,
		// because NameNotFoundException is swallowed, so callers must handle a null result.
		String version = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
				version = packageInfo.versionName;
			} catch (NameNotFoundException e) {
			}
		}
		return version;
	}
	
	/**
	 * 获取版本号
	 * @param packageName 包名
	 */
	public static int getVersionCode(Context context, String packageName) {
		// Falls back to 0 on an empty name or an unknown package, so a result of 0 cannot be told
		// apart from a real version code of 0.
		int version = 0;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
				version = packageInfo.versionCode;
			} catch (NameNotFoundException e) {
			}
		}
		return version;
	}
	
	
	/**
	 * 验证应用程序签名是否正确
	 */
	public static boolean isSignatureValid(Context context) {
		// When LogUtil reports debug enabled, the check passes without reading any signature.
		if (LogUtil.isDebugEnabled()) { //调试版本
			return true;
		}
		
		try {
			String signatureInfo = "7A:B8:A1:02:3E:BC:E0:74:78:C1:E2:78:66:3F:C6:37";
			// GET_SIGNATURES makes PackageManager fill packageInfo.signatures, and only the first
			// entry is hashed.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature signature = packageInfo.signatures[0];
			
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(signature.toByteArray());
			// The match depends on exact formatting: both sides must be uppercase hex pairs joined
			// by colons, which is the form bytesToHex produces.
			return signatureInfo.equals(bytesToHex(messageDigest.digest()));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (NoSuchAlgorithmException e) {
			return false;
		}
	}
	
	public static String bytesToHex(byte[] bytes) {
		StringBuffer hexString = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			appendHexByte(bytes[i], hexString);

			// Colons go only between bytes, never after the last one, so {0x0A, (byte)0xFF} gives
			// "0A:FF" and an empty array gives "".
			if (i < bytes.length - 1) {
				hexString.append(":");
			}
		}
		return hexString.toString();
	}

	public static void appendHexByte(byte value, StringBuffer sb) {
		char[] chars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	    // Masking with 0xF0 before the shift keeps negative bytes inside the table: (byte)0xFF is
	    // -1, yet (-1 & 0xF0) >> 4 is 15, giving 'F', and -1 & 0xF is also 15.
	    sb.append(chars[(value & 0xF0) >> 4]);
	    sb.append(chars[value & 0xF]);
	}
	
}
