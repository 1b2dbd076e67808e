/*
 * Converts and compares date strings and supplies the current date and time as text, each method
 * building its own SimpleDateFormat in the device's default time zone. Parse failures never
 * escape: each method falls back to an empty string, zero, false, a computed default or the local
 * current value. Two methods decide whether a course is live, counting from 30 minutes before its
 * start through its end. Month labels come from getEnMonthSimpleStr, which the month-and-year
 * methods share.
 */
package com.velvora.toelfzj.utils;

import android.text.TextUtils;

import com.velvora.toelfzj.Models.PullCourseMsgCourse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    
    /**
     * Pattern expected for course start and end strings and returned by getCurrentTime.
     */
    public static final String defaultFormat = "yyyy-MM-dd HH:mm:ss";
    
    /**
	 * 把日期字符串从一种格式转换成另一种格式
	 * @param dateStr 日期字符串
	 * @param oldPattern 原格式
	 * @param newPattern 新格式
	 * @return 转换后的字符串，为空或解析失败时返回""
	 */
	public static String formatDate(String dateStr, String oldPattern,
			String newPattern) {
		// The old formatter is built before the empty check, so an invalid oldPattern throws even
		// when dateStr is empty. A ParseException is swallowed and leaves the result "".
		SimpleDateFormat oldDf = new SimpleDateFormat(oldPattern);
		String newStr = "";
		if (TextUtils.isEmpty(dateStr)) {
			return newStr;
		}
		try {
			Date date = oldDf.parse(dateStr);
			SimpleDateFormat newDf = new SimpleDateFormat(newPattern);
			newStr = newDf.format(date);
		} catch (ParseException e) {

		}

		return newStr;
	}
	
	/**
	 * Uses the device's current time and default zone, as does getCurrentTime below.
	 */
	public static String getCurrentTimeYYYYMMDD() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}
	
	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(defaultFormat);
		return sdf.format(new Date());
	}
	
	/**
	 * Formats only hour and minute on a 24-hour clock, so times on different days with the same
	 * clock reading give the same text.
	 */
	public static String getTimeByMillis(long time){
		
		SimpleDateFormat sdf=null;
		  sdf = new SimpleDateFormat("HH:mm");
		Date dt =  new Date(time);
		  
		 return sdf.format(dt);
	}
	
	/**
	 * Returns the whole-hour part of the local UTC offset, defaulting to 8 only if the "Z" text is
	 * shorter than three characters. "+0800" gives sign "+" and "08", parsed to 8, returned as
	 * "8"; "-0530" keeps the sign as "-05", giving "-5", and the minutes are dropped.
	 */
	public static String getLocalTimeZone(){
		
		   int timeZone=8;
	        	
	            SimpleDateFormat dateFormat = new SimpleDateFormat("Z");
	            String strTimeZone = dateFormat.format(new Date());
	            if(strTimeZone.length()>=3){
	            	
	            	String sign = strTimeZone.substring(0, 1);
	            	String symbol = strTimeZone.substring(1, 3);
	            	
	            	if("-".equals(sign)){
	            		strTimeZone = sign+symbol;
	            	}else{
	            		strTimeZone = symbol;
	            	}
	            	
	            
	            	timeZone = Integer.parseInt(strTimeZone);
	            }

	        return timeZone+"";
		
	}
	
	/**
	 * The window opens 30 minutes before start and includes both ends: a course from 10:00 to
	 * 11:00 counts as playing from 09:30 through 11:00. A null course or an unparsable time gives
	 * false.
	 */
	public static boolean isCoursePlayingBefore30(PullCourseMsgCourse course){
		
		boolean isPlaying = false;
		
		if(course != null){
			try {
	            
				String start_time = course.getStart_time();
				String end_time = course.getEnd_time();
				
				SimpleDateFormat sdf = new SimpleDateFormat(defaultFormat); 
			    Date startdDate=sdf.parse(start_time);
			    Date endDate=sdf.parse(end_time);
			    
	            long startTime = startdDate.getTime() - 30*60*1000; 
	            long endTime = endDate.getTime();
	            long nowTime = System.currentTimeMillis();
	            
	            if (nowTime >= startTime && nowTime <= endTime) { 
	                   return true;
	            }
	            
	        } catch (ParseException e) { 
	        	
	        }
		}
		
		return isPlaying;
	}
	
	/**
	 * Same 30-minute-early inclusive window as isCoursePlayingBefore30, taking the two strings
	 * directly; an empty string gives false without parsing.
	 */
	public static boolean isCoursePlaying(String start_time,String end_time){
		
		boolean isPlaying = false;
		
		if(!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)){
		
			try {
	            
				SimpleDateFormat sdf = new SimpleDateFormat(defaultFormat); 
			    Date startdDate=sdf.parse(start_time);
			    Date endDate=sdf.parse(end_time);
			    
	            long startTime = startdDate.getTime() - 30*60*1000; 
	            long endTime = endDate.getTime();
	            long nowTime = System.currentTimeMillis();
	            
	            if (nowTime >= startTime && nowTime <= endTime) { 
	                return true;
	            }
	            
	        } catch (ParseException e) { 
	        	
	        }
		}
		
		return isPlaying;
	}
	
	/**
	 * Returns 1 if date1 is later, -1 if earlier and 0 if equal. A parse failure also returns 0,
	 * so it cannot be told apart from equal dates.
	 */
	public static int compareDate(String date1, String date2) {
        int result = 0;
       
        try {
            // format String to date
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dt1=sdf.parse(date1);
            Date dt2=sdf.parse(date2);

            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            }
        } catch (ParseException e) {
        	
        }

        return result;
    }
	
	/**
	 * 
	 * @return 当前几号
	 */
	public static String getCurrentDay() {

		// Day of month from the local clock, zero-padded to two digits, so the 5th gives "05".
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DATE);

		String dayStr;
		if (day < 10) {
			dayStr = "0" + day;
		} else {
			dayStr = day + "";
		}

		return dayStr;
	}

    /**
     * 
     * @param time 服务器时间，格式yyyy-MM-dd
     * @return 该时间是几号，解析失败时返回本地的当前几号
     */
    public static String getCurrentDayByHttp(String time) {
        
        // Parses a yyyy-MM-dd string and returns its zero-padded day. Any exception, including one
        // from a null argument, falls back to the local current day.
        String dayStr;
        
        try {
            
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(time);
            cal.setTime(date);
            
            int day = cal.get(Calendar.DATE);
            
            if (day < 10) {
                dayStr = "0" + day;
            } else {
                dayStr = day + "";
            }
            
        } catch (Exception e) {
            LogUtil.logException(e);
            dayStr = DateTimeUtil.getCurrentDay();
        }

        return dayStr;
    }
    
	/**
	 * 
	 * @param time 单词首页传过来的时间一般指服务器时间这样子跟数据库里面的时间匹配上去
	 */
	
	public static String getCurrentMonthAndYearEnByHttp(String time) {
		
		// Produces the English month abbreviation followed directly by the year with no space,
		// such as "Mar." then the four-digit year. It falls back to the local current month and
		// year on any failure.
		String result = "";
		
		try{
			
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(time);
			cal.setTime(date);
	
			int month = (cal.get(Calendar.MONTH) + 1);
			int year = cal.get(Calendar.YEAR);
			
	        result = DateTimeUtil.getEnMonthSimpleStr(month)+year;
	        
		}catch(Exception e){
		    LogUtil.logException(e);
		    result = DateTimeUtil.getCurrentMonthAndYearEn();
		}
        
		return result;
	}

	public static String getCurrentMonthAndYearEn() {

		Calendar cal = Calendar.getInstance();
		// Calendar months count from 0, so one is added before the 1-based lookup.
		int month = (cal.get(Calendar.MONTH) + 1);
		int year = cal.get(Calendar.YEAR);

		return DateTimeUtil.getEnMonthSimpleStr(month)+year;
	}

	// 格式化返回值月份
	public static int getSeatMonth(String yyyyMM) {
		// Starts at -1 so that a parse failure returns 0 after the final +1; success returns 1 to
		// 12.
		int monthInt = -1;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		try {
			Date date = format.parse(yyyyMM);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			monthInt = c.get(Calendar.MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return monthInt + 1;
	}

	/**
	 * "MMM." gives the locale's short month name followed by a literal dot. It returns "" if the
	 * input fails to parse.
	 */
	public static String getSeatMonth(String yyyyMM, Locale loc) {
		String montStr = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		try {
			Date date = format.parse(yyyyMM);
			SimpleDateFormat format2 = new SimpleDateFormat("MMM.", loc);
			montStr = format2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return montStr;
	}

	/**
	 * The pattern comes from the caller, so an invalid pattern throws IllegalArgumentException
	 * here.
	 */
	public static String getCurrentDateWittFormat(String format){
	    
	    SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d= new Date();
		return sdf.format(d);
	}
	
	// 月份的英文缩写
	public static String getEnMonthSimpleStr(int month) {

		// Accepts 1 to 12 and returns "" for anything else. Not every result is three letters:
		// June, July and Sept are written out longer.
		String mStr = "";
		if (1 == month) {
			mStr = "Jan.";
		} else if (2 == month) {
			mStr = "Feb.";
		} else if (3 == month) {
			mStr = "Mar.";
		} else if (4 == month) {
			mStr = "Apr.";
		} else if (5 == month) {
			mStr = "May.";
		} else if (6 == month) {
			mStr = "June.";
		} else if (7 == month) {
			mStr = "July.";
		} else if (8 == month) {
			mStr = "Aug.";
		} else if (9 == month) {
			mStr = "Sept.";
		} else if (10 == month) {
			mStr = "Oct.";
		} else if (11 == month) {
			mStr = "Nov.";
		} else if (12 == month) {
			mStr = "Dec.";
		}
		return mStr;
	}
	
	
}
