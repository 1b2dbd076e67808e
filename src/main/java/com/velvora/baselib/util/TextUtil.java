package com.velvora.baselib.util;

import com.velvora.baselib.constant.Colors;

import java.util.regex.Pattern;

public class TextUtil {

	/**
	 * Matches an optional sign followed by one or more digits. "+12" and "-3" match; "" and "1.5"
	 * do not. A null str throws NullPointerException.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
		return pattern.matcher(str).matches();
	}

	public static int pickColorByNumber(String str) {
		// COLOR_1 stays the result when parsing fails or the switch reaches default.
		int color = Colors.COLOR_1;
		try {
			// Java's % keeps the sign of the dividend. 17 gives 17 % 16 + 1 = 2, which is COLOR_9.
			// -3 gives -2, which hits default. Non-numeric or out-of-range text throws
			// NumberFormatException, which is swallowed.
			switch ((int) (Long.parseLong(str) % 16) + 1) {
			case 1:
				color = Colors.COLOR_1;
				break;

			case 2:
				color = Colors.COLOR_9;
				break;
			case 3:
				color = Colors.COLOR_10;
				break;
			case 4:
				color = Colors.COLOR_11;
				break;
			case 5:
				color = Colors.COLOR_12;
				break;
			case 6:
				color = Colors.COLOR_13;
				break;
			case 7:
				color = Colors.COLOR_14;
				break;
			case 8:
				color = Colors.COLOR_15;
				break;
			case 9:
				color = Colors.COLOR_16;
				break;
			case 10:
				color = Colors.COLOR_2;
				break;
			case 11:
				color = Colors.COLOR_3;
				break;
			case 12:
				color = Colors.COLOR_4;
				break;
			case 13:
				color = Colors.COLOR_5;
				break;
			case 14:
				color = Colors.COLOR_6;
				break;
			case 15:
				color = Colors.COLOR_7;
				break;
			case 16:
				color = Colors.COLOR_8;
				break;

			default:

				break;
			}

		} catch (Exception e) {

		}

		return color;
	}
}
