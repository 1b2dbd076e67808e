/*
 * Date and countdown formatting helpers built on SimpleDateFormat and Calendar in the default time
 * zone and locale. The three countdown methods take a count of seconds and each returns two or
 * more digits for one field. Together they give HH, MM and SS parts, with "00" for negative input.
 */
package com.velvora.framework.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/**
	 * Re-parses text from fromPattern into toPattern. Empty input or a parse failure gives "".
	 */
	public static String formatDate(String text, String fromPattern, String toPattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(fromPattern);
		SimpleDateFormat sdf2 = null;
		String time = "";
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		try {
			Date d = sdf.parse(text);

			sdf2 = new SimpleDateFormat(toPattern);

			time = sdf2.format(d);
		} catch (ParseException e) {
		}
		return time;

	}

	public static int currentSecond() {
		// Gives only the seconds field of the current time, from 0 to 59.
		return Calendar.getInstance().get(Calendar.SECOND);
	}

	public static String currentDateTime() {
		// Local time, e.g. "2000-01-31 08:05:09" in form, with a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date());
	}

	public static String formatHours(long leftTime) {
		if (leftTime < 0) {
			return "00";
		}
		// 45296 seconds gives 12 hours and "12"; 100 hours or more is capped at "99".
		long hours = leftTime / 3600;
		if (hours < 10) {
			return "0" + hours;
		} else if (hours >= 10 && hours < 100) {
			return "" + hours;
		}
		return "99";
	}

	public static String formatMinutes(long leftTime) {
		if (leftTime < 0) {
			return "00";
		}

		// The remainder after whole hours: 45296 % 3600 = 2096, and 2096 / 60 = 34, giving "34".
		long minutes = (leftTime % 3600) / 60;

		if (minutes < 10) {
			return "0" + minutes;
		} else if (minutes >= 10 && minutes < 60) {
			return "" + minutes;
		}
		return "59";
	}

	public static String formatSeconds(long leftTime) {
		if (leftTime < 0) {
			return  "00";
		}
		// 45296 % 60 = 56, giving "56".
		long seconds = leftTime % 60;

		if (seconds < 10) {
			return "0" + seconds;
		} else if (seconds >= 10 && seconds < 60) {
			return "" + seconds;
		}
		return "59";
	}

    /**
     * 格式化时间
     * @param timeMills : 毫秒(AM/PM 24小时制)
     * @return 带 AM/PM 前缀的 HH:mm 字符串，负数或出错时为空串
     */
    public static String formatAmPm(long timeMills){
        String strDate = "";
        if (timeMills < 0) {
            return  strDate;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String formatted = sdf.format(new Date(timeMills));
            String startTime = formatted.substring(0, 2);
            // Only hours above 12 get "PM", and the 24-hour digits stay: 15:05 gives "PM15:05",
            // while 12:30 gives "AM12:30".
            if (Integer.parseInt(startTime) > 12) {
                strDate = "PM" + formatted;
            } else {
                strDate = "AM" + formatted;
            }
        }catch (Exception e){}

        return strDate;
    }
}
