/*
 * Helpers shared across the app for formatting a seconds count as a clock string, reading asset
 * text, checking and generating strings, rewriting URLs and HTML image paths, debouncing clicks
 * and checking device or payment state. Each method is static and independent of the others,
 * except readAssetScaled, which builds on readAssetText. The only mutable state is lastClickTime,
 * which only isRapidClick reads and writes.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.velvora.baselib.util.PrefsUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Time of the last click that isRapidClick accepted; a rejected click leaves it unchanged.
	 */
	private static long lastClickTime;

	/**
	 * 倒计时时间格式显示
	 * 
	 * @param progress
	 * @return
	 */
	public static String formatDuration(int progress) {
		// The value is given in seconds, for example 3725 becomes "01:02:05".
		String result = "00:00:00";

		// Zero and negative counts both show as an all-zero clock.
		if (progress <= 0) {
			result = "00:00:00";
		} else if (progress / 60 < 60) {
			int hour = 0;
			int min = (progress / 60);
			int sec = (progress - min * 60 - hour * 3600);
			result =  "00:"+padTwoDigits(min) + ":"+padTwoDigits(sec);
		} else if (progress / 3600 > 99) {
			result = "99:59:59";
		} else {
			int hour = progress / 3600;
			// Minutes are taken from the total minutes minus the whole hours: for 3725, 62 - 60 =
			// 2, and sec = 3725 - 3600 - 120 = 5.
			int min = (progress / 60 - hour * 60);
			int sec = (progress - hour * 3600 - min * 60);
			result = padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);
		}

		return result;
	}

	/**
	 * 0-9之间的数字前面补0，显示为两位
	 * 
	 * @param n
	 * @return
	 */
	public static String padTwoDigits(int n) {
		// Only 0 to 9 gain a leading zero; negative numbers and numbers of two or more digits are
		// returned unchanged, so -5 stays "-5".
		return n >= 0 && n < 10 ? "0" + Integer.toString(n) : "" + n;
	}

	/**
	 * 读取asset资源文件的全部内容
	 * @param context
	 * @param filename
	 * @return
	 */
	public static String readAssetText(Context context, String filename) {
		String content = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(filename));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			// Lines are joined without their line breaks, so a two-line asset "a" and "b" comes
			// back as "ab".
			do {
				line = bufReader.readLine();
				if (line != null)
					content += line;
			} while (line != null);
		} catch (Exception e) {
			// Any failure, such as a missing asset, yields an empty string rather than an
			// exception.
			content = "";
		}
		return content;
	}

	/**
	 * 读取asset中文件并将其中$(window).width()和$(window).height()
	 * 字符串用width和height来替换
	 * 
	 * @param context
	 * @param filename
	 * @param width
	 * @param height
	 * @return
	 */
	public static String readAssetScaled(Context context, String filename, int width, int height) {
		String content = readAssetText(context, filename);
		// The placeholders are replaced as literal text, not as patterns, and every occurrence is
		// replaced; an empty or unreadable asset gives "".
		return TextUtils.isEmpty(content) ? "" : content.replace("$(window).width()", "" + width).replace("$(window).height()", "" + height);
	}
	
	/**
	 * 判断一个字符串是否是有效的数字（不支持小数）
	 * @param numberStr
	 * @return
	 */
	public static boolean isIntegerString(String numberStr) {
		// Accepts an optional leading + or - followed by at least one digit, so "+12" and "-7"
		// match but "", "1.5" and "1e3" do not.
		String pattern = "^[-\\+]?[\\d]+$";
		return Pattern.compile(pattern).matcher(numberStr).matches();
	}
	
	/**
	 * 获取Url的基地址: protocol://host/path
	 * @param urlPath
	 * @return
	 */
	public static String getUrlBase(String urlPath) {
		String urlBase = "";
		try {
			URL url = new URL(urlPath);
			StringBuffer sb = new StringBuffer();
			// Port, query string and fragment are dropped, leaving scheme, host and path; a
			// malformed URL returns "".
			sb.append(url.getProtocol()).append("://").append(url.getHost()).append(url.getPath());
			urlBase = sb.toString();
		}catch(MalformedURLException e) {
		}
		return urlBase;
	}
	
	public synchronized static boolean isRapidClick() {
		long curTime = System.currentTimeMillis();
		// A call less than 100 ms after the last accepted click counts as rapid; the method is
		// synchronized on the class so two threads cannot both pass the check at once.
		if (curTime - lastClickTime < 100) {
			return true;
		}
		lastClickTime = curTime;

		return false;
	}

	/**
	 * 生成指定长度的任意数字串
	 * @param length
	 * @return
	 */
	public static String randomDigits(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<length;i++) {
			if (i == 0) {
				// The first digit is drawn from 1 to 9, so a result never has a leading zero; a
				// length of 0 or less gives "".
				sb.append("" + ((int)(Math.random()*9+1)));
			}else {
				sb.append("" + ((int)(Math.random()*10)));
			}
		}
		return sb.toString();
	}

	/**
	 * 生成由特定字母、数字、下划线组成的字符串，此字符串长度为指定长度
	 * @param length
	 * @return
	 */
	public static String randomString(int length) {
		String letters = "abcdefghijklmnopqrstuvwxyz0123456789_";
		String result = "";
		// Characters that are already in the result are rejected and drawn again, so each of the
		// 37 letters, digits and the underscore appears at most once, and only lengths from 0 to
		// 37 let the loop reach its exit.
		while (true) {
			if (result.length() == length) break;

			char dig = letters.charAt((int)(Math.random()*letters.length()));
			if (result.contains("" + dig)) continue;
			result += dig;
		}
		return result;
	}

	/**
	 * 是否是三星手机且android版本为4.3
	 * @return 三星4.3返回true, 否则返回false
	 */
	public static boolean isSamsungAndroid18() {
		String brand = Build.BRAND;
		brand = TextUtils.isEmpty(brand) ? "" : brand;
		// True only when the brand contains "samsung" in any letter case and the API level is 18;
		// an empty or null brand is treated as "".
		return brand.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	/**
	 * 将全角字符串转为半角字符串
	 * @param s
	 * @return
     */
	public static String toHalfWidth(String s) {
		char[] c = s.toCharArray();
		for (int i=0;i<c.length;i++) {
			// 12288 is the ideographic space, and 65281 to 65374 are the full-width forms of the
			// printable ASCII characters; subtracting 65248 maps them to 33 to 126, so full-width
			// 'A' (65313) becomes 65.
			if (c[i] == 12288) {//全角空格
				c[i] = ' ';
			}else if (c[i] > 65280 && c[i] < 65375) {
				c[i] -= 65248;
			}
		}
		return new String(c);
	}

	/**
	 * 将html中的图片绝对路径替换为file:///android_asset/下的路径
	 * @param html
     * @return
     */
	public static String fixImagePaths(String html) {
		// All three animation images are mapped to animation2.png in the assets.
		return TextUtils.isEmpty(html) ? "" :
				html.replace("/admintpl-dist/js/animation2.png", "file:///android_asset/js/animation2.png")
						.replace("/admintpl-dist/js/animation0.png", "file:///android_asset/js/animation2.png")
						.replace("/admintpl-dist/js/animation1.png", "file:///android_asset/js/animation2.png").
						replaceAll("http:\\/\\/.+?\\/.+?\\/.+?\\/", "");//除去第一段的绝对路径
	}

	/**
	 * 判断我是否在此种支付方式的(此支付方式指参数支付渠道)支付中
	 * @param payFrom
	 * @return
     */
	public static boolean matchesPayFrom(Context context, String payFrom) {
		// payFrom must be non-null, because equals is called on it; the stored value defaults to
		// "" when nothing has been saved.
		return payFrom.equals(PrefsUtil.getString(context, "pay_from_key", ""));
	}

	/**
	 * Built from the external storage root when the class loads; ResourceDownloader keeps its
	 * bundle and ppt_resource folders under a folder of the same name.
	 */
	public final static String easyjieDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyjie";

	/** The app's data folder, where the dictionary easy_dic.db is copied (as DictionaryManager.easyDirPath). */
	public final static String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/studyapp";

}
