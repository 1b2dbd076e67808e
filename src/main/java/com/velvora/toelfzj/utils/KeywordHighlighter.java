/*
 * Turns text into a SpannableString in which the first case-insensitive occurrence of a keyword is
 * colored with main_theme_color and made bold, over exactly the keyword's length. The Html
 * variants first parse the string with Html.fromHtml, treating null as "". The WordBound pair
 * prefers an occurrence that stands alone as a word and falls back to a plain substring match.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.velvora.toelfzj.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordHighlighter {

	/**
	 * 关键词高亮，usHtml默认无格式
	 * 
	 * @param content Html格式文本
	 */
	public static SpannableString highlightKeywordHtml(Context context, String keyword, String content) {
		if (content == null)
			content = "";
		Spanned spanned = Html.fromHtml(content);
		return highlightKeyword(context, keyword, spanned);
	}
	
	/**
	 * 关键词高亮
	 */
	public static SpannableString highlightKeyword(Context context, String keyword, Spanned spanned) {
		int start = -1;
		if (!TextUtils.isEmpty(keyword)) {
			// Both sides are uppercased, so "cat" finds "Cat"; an empty or null keyword leaves
			// start at -1 and no span is added.
			start = spanned.toString().toUpperCase().indexOf(keyword.toUpperCase());
		}
		
		SpannableString string = new SpannableString(spanned);
		if (start != -1) {
			string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_theme_color)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new StyleSpan(Typeface.BOLD), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}
	
	/**
	 * 关键词高亮(处理单词情况)，usHtml默认无格式
	 * 
	 * @param content Html格式文本
	 */
	public static SpannableString highlightKeywordWordBoundHtml(Context context, String keyword, String content) {
		if (content == null)
			content = "";
		Spanned spanned = Html.fromHtml(content);
		return highlightKeywordWordBound(context, keyword, spanned);
	}
	
	/**
	 * 关键词高亮(处理单词情况)
	 */
	public static SpannableString highlightKeywordWordBound(Context context, String keyword, Spanned spanned) {
		int start = -1;
		if (!TextUtils.isEmpty(keyword)) {
			String content = spanned.toString();
			// Each bracket is a character class that excludes letters, parentheses and '|', so a
			// match needs one such neighbor character on each side. A keyword at the very start or
			// end of the text, or wrapped in parentheses, is not found here.
			Pattern pattern = Pattern.compile("[^((a-z)|(A-Z))](" + Pattern.quote(keyword.toUpperCase()) + ")[^((a-z)|(A-Z))]");
			Matcher matcher = pattern.matcher(spanned.toString().toUpperCase());
			if (matcher.find()) {
				start = matcher.start() + 1;
			}
			if (start == -1) { //作为词组没有找到关键词，则单个的获取
				// The fallback is a plain substring search, so the highlight may land inside a
				// longer word.
				start = content.toUpperCase().indexOf(keyword.toUpperCase());
			}
		}
		
		SpannableString string = new SpannableString(spanned);
		if (start != -1) {
			string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_theme_color)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new StyleSpan(Typeface.BOLD), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}
}
