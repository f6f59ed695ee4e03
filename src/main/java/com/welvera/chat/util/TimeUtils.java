/*
 * Converts between date-time strings, epoch values and short display labels for the chat screens.
 * Most methods read the language code from BaseApplication and pick a year-first pattern when it
 * equals 1 and a month-first pattern otherwise, so strings must be produced and parsed under the
 * same language setting. The long overloads near the end format a millisecond value into a string
 * with getCurrentTime and pass it to the matching String overload. Each call builds its own
 * SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.welvera.chat.util;

import com.evsarex.base.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 对时间的便捷的操作
 */
public class TimeUtils {
		/**
		 * Reparses a full timestamp string that includes seconds and reformats it with a two-digit
		 * year and no seconds, so a time part of 14:30:15 comes out as 14:30; an unparsable input
		 * returns an empty string.
		 */
		public static String getSimpleTime(String time){
			SimpleDateFormat f = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}else{
				f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			}
			SimpleDateFormat formater = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				formater = new SimpleDateFormat("yy/MM/dd HH:mm");
			}else{
				formater = new SimpleDateFormat("MM/dd/yy HH:mm");
			}
			try {
				Date date = f.parse(time);
				return formater.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "";
		}
		
		/**
		 * Uses the same parse and output patterns as getSimpleTime(String); the long overload
		 * further down routes chat message times through here.
		 */
		public static String getChatSimpleTime(String time){
			SimpleDateFormat f = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}else{
				f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			}
			SimpleDateFormat formater = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				formater = new SimpleDateFormat("yy/MM/dd HH:mm");
			}else{
				formater = new SimpleDateFormat("MM/dd/yy HH:mm");
			}
			try {
				Date date = f.parse(time);
				return formater.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "";
		}
		
		/**
		 * Keeps only the hour and minute of a full timestamp string, so 09:05:59 yields 09:05,
		 * with seconds dropped rather than rounded; a parse failure gives an empty string.
		 */
		public static String getTimeHM(String time){
			SimpleDateFormat formater = new SimpleDateFormat("HH:mm");
			SimpleDateFormat f = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}else{
				f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			}
			try {
				Date date = f.parse(time);
				return formater.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "";
		}
		
		
		/**
		 * Takes seconds, not milliseconds: the value is multiplied by 1000 in long arithmetic
		 * before the Date is built, so 90 formats the instant 90000 ms after the epoch.
		 */
		public static String getCurrentTime(long timestamp){
			SimpleDateFormat f = null; 
			if(BaseApplication.getInstance().getmLanguage()==1){
				f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}else{
				f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			}
			return f.format(new Date(1000*timestamp)); 
		}
		
		/**
		 * Date-only form of getCurrentTime(long) and likewise expects seconds.
		 */
		public static String getYYMMDDTime(long timestamp){
			SimpleDateFormat f = null; 
			if(BaseApplication.getInstance().getmLanguage()==1){
				f = new SimpleDateFormat("yyyy/MM/dd");
			}else{
				f = new SimpleDateFormat("MM/dd/yyyy");
			}
			return f.format(new Date(1000*timestamp)); 
		}
		
		/**
		 * Current wall-clock time in the same full pattern that parseTime and the String overloads
		 * accept.
		 */
		public static String getCurrentTime(){
			SimpleDateFormat f = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}else{
				f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			}
			return f.format(new Date(System.currentTimeMillis()));
		}
		
		public static String getCurrentDateTime(){
			SimpleDateFormat f = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				f = new SimpleDateFormat("yyyy/MM/dd");
			}else{
				f = new SimpleDateFormat("MM/dd/yyyy");
			}
			return f.format(new Date(System.currentTimeMillis()));
		}
		
		/**
		 * Unlike the two seconds-based methods above, this takes milliseconds directly;
		 * getLastUpdateTimeDesc passes a parsed Date's getTime() here.
		 */
		public static String changeDateTime(long timeMillis){
			SimpleDateFormat f = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				f = new SimpleDateFormat("yyyy/MM/dd");
			}else{
				f = new SimpleDateFormat("MM/dd/yyyy");
			}
			return f.format(new Date(timeMillis));
		}
		
		/**
		 * Parses a date-only string in the language's field order; a string that also carries a
		 * time still parses, because parsing stops after the day field and ignores the trailing
		 * text.
		 */
		public static int getYear(String dateString){
			SimpleDateFormat formart = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				formart = new SimpleDateFormat("yyyy/MM/dd");
			}else{
				formart = new SimpleDateFormat("MM/dd/yyyy");
			}
			
			try {
				Date d = formart.parse(dateString);
				// Date.getYear() counts from 1900; a failed parse returns 0.
				return d.getYear() + 1900;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		public static int getMonth(String dateString){
			SimpleDateFormat formart = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				formart = new SimpleDateFormat("yyyy/MM/dd");
			}else{
				formart = new SimpleDateFormat("MM/dd/yyyy");
			}
			
			try {
				Date d = formart.parse(dateString);
				// Date.getMonth() is zero-based, so a string with month 05 returns 4, and callers
				// needing the calendar month must add 1; the 0 returned on parse failure cannot be
				// told apart from January.
				return d.getMonth();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		public static int getDayOfMonth(String dateString){
			SimpleDateFormat formart = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				formart = new SimpleDateFormat("yyyy/MM/dd");
			}else{
				formart = new SimpleDateFormat("MM/dd/yyyy");
			}
			try {
				Date d = formart.parse(dateString);
				// Returns the day of month, 1 to 31, so here a 0 only comes from a parse failure.
				return d.getDate();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		/**
		 * Expects an hour-minute string such as 18:45, which returns 18; the language setting
		 * plays no part here.
		 */
		public static int getHours(String timeString){
			SimpleDateFormat formart = new SimpleDateFormat("HH:mm");
			try {
				Date date = formart.parse(timeString);
				return date.getHours();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		/**
		 * Returns the minute field, e.g. 45 for 18:45; the 0 returned on failure looks the same as
		 * a real :00.
		 */
		public static int getMinutes(String timeString){
			SimpleDateFormat formart = new SimpleDateFormat("HH:mm");
			try {
				Date date = formart.parse(timeString);
				return date.getMinutes();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		
		/**
		 * yyyy/MM/dd HH:mm:ss   ---date
		 * @param time
		 * @return
		 */
		public static Date parseTime(String time){
			SimpleDateFormat formart = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				formart = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}else{
				formart = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			}
			// Any exception, not only ParseException, yields null, so callers must check the
			// result for null.
			try {
				Date date = formart.parse(time);
				return date;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Returns 1 when date1's year or month exceeds date2's, or, failing that, when its day of
		 * month does; otherwise it returns 0, which also covers a parse failure. Hours, minutes
		 * and seconds never affect the result, and no negative value is returned.
		 */
		public static int compareTimeDate(String date1,String date2){
			SimpleDateFormat formart = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				formart = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}else{
				formart = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			}
			
			try {
				Date d1 = formart.parse(date1);
				Date d2 = formart.parse(date2);
				if(d1.getYear()>d2.getYear()||d1.getMonth()>d2.getMonth()){
					return 1;
				}else{
					if(d1.getDate()>d2.getDate()){
						return 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
		
		
		
		
		/**
		 * yyyy/MM/dd HH:mm
		 * @param time
		 * @return
		 */
		public static Date parseTaskTime(String time){
			// Like parseTime but without seconds; a string that includes seconds still parses,
			// because the text after the minutes is ignored.
			SimpleDateFormat formart = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				formart = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			}else{
				formart = new SimpleDateFormat("MM/dd/yyyy HH:mm");
			}
			try {
				Date date = formart.parse(time);
				return date;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/** 获取最后一次更新时间
		 * @param time
		 * @return
		 */
		public static String getLastUpdateTimeDesc(String time){
			SimpleDateFormat simpleDateFormat = null;
			if(BaseApplication.getInstance().getmLanguage()==1){
				simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}else{
				simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			}
			try {
				Date d = simpleDateFormat.parse(time);
				Date n = new Date();
				// Elapsed milliseconds since the parsed time; a time in the future gives a
				// negative delay, which falls into the first branch.
				long delay = n.getTime()-d.getTime();
				String temp = "";
				// Thresholds are in seconds to match delaySeconds: 3600, 86400, 172800 and 259200.
				long secondsOfHour = 1*60*60;
				long secondsOfDay = secondsOfHour*24;
				long secondsOfTwoDay = secondsOfDay*2;
				long secondsOfThreeDay = secondsOfDay*3;
				long delaySeconds = delay/1000;
				// Buckets the delay: 7500 s is past an hour but under a day, so 7500/60/60 = 2
				// gives the hours label with 2. Integer division truncates, so 119 s reports 1
				// minute. At three days or more the absolute date from changeDateTime is shown
				// instead.
				if(delaySeconds<10){
					temp = "刚刚";
				}else{
					if(delaySeconds<=60){
						temp = delaySeconds+"秒前";
					}else if(delaySeconds<secondsOfHour){
						temp = delaySeconds/60+"分前";
					}else if(delaySeconds<secondsOfDay){
						temp = delaySeconds/60/60+"小时前";
					}else if(delaySeconds<secondsOfTwoDay){
						temp = "一天前";
					}else if(delaySeconds<secondsOfThreeDay){
						temp = "两天前";
					}else{
						temp = changeDateTime(d.getTime());
					}
				}
				return temp;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// On a parse failure the original string is returned unchanged rather than empty.
			return time;
		}
		
		/** 格式化聊天时间：一天内显示时分，两天内显示昨天，更早显示日期
		 * @param time
		 * @param needTime
		 * @return
		 */
		public static String moToakTime(long time,boolean needTime){
			// time is in milliseconds, and the one-day test counts 24 elapsed hours rather than
			// the calendar day; 30 hours ago (108000 s) lands in the yesterday branch.
			Date n = new Date();
			long delay = n.getTime()-time;
			String temp = "";
			long secondsOfHour = 1*60*60;
			long secondsOfDay = secondsOfHour*24;
			long secondsOfTwoDay = secondsOfDay*2;
			long delaySeconds = delay/1000;
			if(delaySeconds<secondsOfDay){
				SimpleDateFormat f = new SimpleDateFormat("HH:mm");
				temp = f.format(new Date(time));
			}else if(delaySeconds<secondsOfTwoDay){
				if(BaseApplication.getInstance().getmLanguage()==1){
					temp = "昨天 ";
				}else{
					temp = "yesterday ";
				}
				// Without needTime the yesterday label keeps its trailing space and shows no clock
				// time.
				if(needTime){
					SimpleDateFormat f = new SimpleDateFormat("HH:mm");
					temp += f.format(new Date(time));
				}
			}else{
				if(needTime){
					SimpleDateFormat f = null;
					if(BaseApplication.getInstance().getmLanguage()==1){
						f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					}else{
						f = new SimpleDateFormat("MM/dd/yyyy HH:mm");
					}
					temp = f.format(new Date(time));
				}else{
					SimpleDateFormat simpleDateFormat = null;
					if(BaseApplication.getInstance().getmLanguage()==1){
						simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
					}else{
						simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
					}
					temp = simpleDateFormat.format(new Date(time));
				}
			}
			return temp;
		}
		
		
		/**
		 * Dividing by 1000 turns milliseconds into the seconds that getCurrentTime expects; the
		 * sub-second part is lost, and the minute-level output never shows it.
		 */
		public static String getChatSimpleTime(long time){
			// The string produced here uses the same pattern that getChatSimpleTime(String) parses.
			String timeStr = getCurrentTime(time/1000);
			return getChatSimpleTime(timeStr);
		}
		
		public static String getTimeHM(long time){
			String timeStr = getCurrentTime(time/1000);
			return getTimeHM(timeStr);
		}
		
		/**
		 * Both millisecond values pass through the formatted string, so the same calendar-field
		 * rules as the String overload apply.
		 */
		public static int compareTimeDate(long date1,long date2){
			String dateStr1 = getCurrentTime(date1/1000);
			String dateStr2 = getCurrentTime(date2/1000);
			return compareTimeDate(dateStr1,dateStr2);
		}
		
		public static String getSimpleTime(long time){
			String timeStr = getCurrentTime(time/1000);
			return getSimpleTime(timeStr);
		}
		
		/**
		 * Takes milliseconds and uses a fixed dash-separated, year-first pattern whatever the
		 * language setting.
		 */
		public static String getCurrentMillTime(long timestamp){
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			return f.format(new Date(timestamp)); 
		}
		
}
