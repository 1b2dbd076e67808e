/*
 * String helpers: one checks for an optionally signed integer, the other maps a numeric string to
 * one of sixteen avatar color drawables.
 */
package com.velvora.baselib.util;

import com.velvora.toelfzj.R;

import java.util.regex.Pattern;

public class TextUtil {

	/**
	 * Accepts an optional + or - followed by one or more digits; for example "-42" passes while
	 * "4.2" and "" fail. The pattern is compiled on each call.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
		return pattern.matcher(str).matches();
	}

	/**
	 * Chooses by the number modulo 16, plus one; for example "17" gives 1+1=2, which maps to
	 * avatar_color_9. Cases 2 to 9 use colors 9 to 16, and cases 10 to 16 use colors 2 to 8.
	 */
	public static int pickColorByNumber(String str) {
		int color = R.drawable.avatar_color_1;
		try {
			// Java keeps the sign of the remainder, so negative numbers give 1 or less; for
			// example "-3" gives -2, hits default and keeps avatar_color_1. Non-numeric or
			// overflowing input makes parseLong throw, and the same initial color is returned.
			switch ((int) (Long.parseLong(str) % 16) + 1) {
			case 1:
				color = R.drawable.avatar_color_1;
				break;

			case 2:
				color = R.drawable.avatar_color_9;
				break;
			case 3:
				color = R.drawable.avatar_color_10;
				break;
			case 4:
				color = R.drawable.avatar_color_11;
				break;
			case 5:
				color = R.drawable.avatar_color_12;
				break;
			case 6:
				color = R.drawable.avatar_color_13;
				break;
			case 7:
				color = R.drawable.avatar_color_14;
				break;
			case 8:
				color = R.drawable.avatar_color_15;
				break;
			case 9:
				color = R.drawable.avatar_color_16;
				break;
			case 10:
				color = R.drawable.avatar_color_2;
				break;
			case 11:
				color = R.drawable.avatar_color_3;
				break;
			case 12:
				color = R.drawable.avatar_color_4;
				break;
			case 13:
				color = R.drawable.avatar_color_5;
				break;
			case 14:
				color = R.drawable.avatar_color_6;
				break;
			case 15:
				color = R.drawable.avatar_color_7;
				break;
			case 16:
				color = R.drawable.avatar_color_8;
				break;

			default:

				break;
			}

		} catch (Exception e) {

		}

		return color;
	}
}
