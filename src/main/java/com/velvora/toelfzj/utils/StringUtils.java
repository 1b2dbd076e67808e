package com.velvora.toelfzj.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvora.baselib.util.TextUtil;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Text helpers of the community, speaking and task screens.
 */
public class StringUtils {

	/** The placeholder avatar of a user without a photo, picked by the user id. */
	public static int getDefaultAvatar(String userId) {
		return TextUtil.pickColorByNumber(userId);
	}

	/**
	 * Text of a post, title or share made plain: no tags, no emoji, trimmed; "" for null. Used
	 * to decide whether there is anything to show.
	 */
	public static String formatContent(Context context, String text) {
		String plain = HtmlUtils.stripHtml(text);
		StringBuilder sb = new StringBuilder(plain.length());
		for (int i = 0; i < plain.length(); i++) {
			char c = plain.charAt(i);
			if (!Character.isSurrogate(c)) {
				sb.append(c);
			}
		}
		return sb.toString().trim();
	}

	/** The page that shows a post's HTML content in a WebView. */
	public static String buildHtml(Context context, String content) {
		return "<html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
				+ "<style>img{max-width:100%;height:auto;}</style></head><body>"
				+ safeString(content) + "</body></html>";
	}

	public static String safeString(String text) {
		return text == null ? "" : text;
	}

	public static boolean isNotEmpty(String text) {
		return !TextUtils.isEmpty(text);
	}

	public static boolean isNumeric(String text) {
		return text != null && TextUtil.isNumeric(text);
	}

	/**
	 * A number read from the server as text; "0" when it is missing or not a number. An ability
	 * in the form "label#85%#level" (Models.Ablility) gives its percent, "85".
	 */
	public static String toNumberString(String text) {
		if (text == null) {
			return "0";
		}
		String[] parts = text.split("#");
		if (parts.length > 1) {
			text = parts[1].replace("%", "");
		}
		try {
			Float.parseFloat(text.trim());
			return text.trim();
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	/** A count as shown: "0" when missing. */
	public static String formatCount(String count) {
		return TextUtils.isEmpty(count) ? "0" : count;
	}

	/** Milliseconds as "mm:ss". */
	public static String formatTime(int millis) {
		int seconds = Math.max(millis, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** A word meaning ("n.text") on one line. */
	public static String formatMeaning(String meaning) {
		return safeString(meaning).replace("\n", " ").trim();
	}

	/** URL-encoded (UTF-8) query value; "" for null. */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(safeString(value), "UTF-8");
		} catch (Exception e) {
			return safeString(value);
		}
	}

	public static boolean isEnglishWord(String word) {
		return word != null && word.matches("[A-Za-z][A-Za-z'\\-]*");
	}

	/**
	 * Whether the practice of this site has been shared (and so unlocked). Shared site ids are
	 * kept, each followed by ",", in the preference_share_list file under preference_share_key.
	 */
	public static boolean isSiteShared(Context context, String siteId) {
		String list = PrefsUtil.getStringInFile(context, Constant.PREFERENCE_SHARE_LIST,
				Constant.PREFERENCE_SHARE_KEY, "");
		return ("," + list).contains("," + siteId + ",");
	}

	/**
	 * Where word first stands whole in text, bounded by whitespace or the text's ends; -1 if
	 * nowhere. In "a cat sat", "cat" is at 2.
	 */
	public static int findWord(String text, String word) {
		int from = 0;
		int idx;
		while ((idx = text.indexOf(word, from)) >= 0) {
			int after = idx + word.length();
			if ((idx == 0 || Character.isWhitespace(text.charAt(idx - 1)))
					&& (after == text.length() || Character.isWhitespace(text.charAt(after)))) {
				return idx;
			}
			from = idx + 1;
		}
		return -1;
	}

	/** The speak_type of a shared speaking question, by the list it was opened from. */
	public static String toSpeakType(int entryNum) {
		switch (entryNum) {
			case 3:
				return "tpo";
			case 6:
				return "jj";
			case 8:
				return "task";
			default:
				return "";
		}
	}
}
