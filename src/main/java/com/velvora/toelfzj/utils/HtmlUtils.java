package com.velvora.toelfzj.utils;

import android.text.Html;

/**
 * Plain text out of the HTML that posts and titles are written in.
 */
public class HtmlUtils {

	/**
	 * The text without tags, with entities decoded and surrounding blanks trimmed; "" for null.
	 */
	public static String stripHtml(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}
}
