/*
 * Static helpers that turn timestamps and date strings into display text. Timestamp inputs of
 * exactly 10 digits are taken as seconds and scaled to milliseconds, longer ones as milliseconds.
 * Formatting uses SimpleDateFormat with the default locale and time zone, building a new formatter
 * on each call.
 */
package com.brarenor.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	
	public static Calendar calendar = Calendar.getInstance();
	
	/**
	 * Hour on the 24-hour clock without zero padding, e.g. "9"; PullToRefreshHelper joins it with
	 * getCurrentMinute, so 9:05 shows as "9:5".
	 */
	public static String getCurrentHour() {
		return "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static String getCurrentMinute() {
		return "" + Calendar.getInstance().get(Calendar.MINUTE);
	}

	/**
	 * 将时间戳转换为友好的时间表达方式（多少分钟前,多少小时前，多少天前）
	 * @param date
	 */
	public static String formatTimeAgo(String date) throws ParseException {
		String r = "";
		if (TextUtils.isEmpty(date))
			return r;
		if (date.length() == 10)// 秒格式的时间戳
			date = date + "000";

		long time = Long.parseLong(date);

		StringBuffer sb = new StringBuffer();
		// Each unit is rounded up and the largest unit above 1 wins: 90 s gives m = 2 and h = d =
		// 1, so "2分钟前"; exactly one hour gives m = 60 and h = 1, shown as "1小时前"; 23.5 h gives h =
		// 24 and d = 1, so "1天前".
		long t = System.currentTimeMillis() - time;
		long s = (long) Math.ceil(t / 1000L);

		// 计算差几分钟
		long m = (long) Math.ceil(t / 60 / 1000.0f);

		// 计算差几小时
		long h = (long) Math.ceil(t / 60 / 60 / 1000.0f);

		// 计算差几天
		long d = (long) Math.ceil(t / 24 / 60 / 60 / 1000.0f);

		if (d - 1 > 0) {
			sb.append(d + "天");
		} else if (h - 1 > 0) {
			if (h >= 24) {
				sb.append("1" + "天");
			} else {
				sb.append(h + "小时");
			}
		} else if (m - 1 > 0) {
			if (m == 60)
				sb.append("1" + "小时");
			else
				sb.append(m + "分钟");
		} else if (s - 1 > 0) {
			if (s == 60)
				sb.append("1" + "分钟");
			else
				sb.append(s + "秒");
		} else {
			// A difference under 2 seconds, or a timestamp in the future, yields "刚刚" with no "前"
			// suffix.
			sb.append("刚刚");
		}
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}


	/**
	 * 将时间戳转换为某种格式的时间
	 * @param format
	 * @param dateTimestamp
	 * @return
	 */
	public static String formatTimestamp(String format,long dateTimestamp) {
		String from = dateTimestamp + "";
		if(from.length() == 10) {
			dateTimestamp = dateTimestamp * 1000;
		}
		if(TextUtils.isEmpty(format)) {
			format = "yyyy-MM-dd";
		}
		SimpleDateFormat sdf= new SimpleDateFormat(format);
		String dateString = sdf.format(new Date(dateTimestamp));
		return dateString;
	}

	/**
	 * 将时间戳转换为某种格式的时间
	 * @param format 格式如  yyyy-MM-dd
	 * @param dateTimestamp
	 * @return
	 */
	public static String formatTimestampString(String format,String dateTimestamp) {
		if(TextUtils.isEmpty(dateTimestamp)) {
			return "";
		}
		// The "000" suffix makes the string 13 characters, so formatTimestamp does not scale it
		// again; non-numeric text throws NumberFormatException.
		if(dateTimestamp.length() == 10) {
			dateTimestamp = dateTimestamp + "000";
		}
		long dateTimestamp2 = Long.valueOf(dateTimestamp);
		return formatTimestamp(format,dateTimestamp2);
	}

	/**
	 * 根据一个日期，返回是星期几的字符串
	 *
	 * @param sdate
	 * @return
	 */
	public static String getWeekdayName(Date sdate) {
		final String dayViews[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sdate);
		// DAY_OF_WEEK is 1 for Sunday, which maps to index 0 of dayViews.
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (day < 0)
			day = 0;
		return dayViews[day];
	}

	/**格式化日期
	 * @param time
	 * @param format
	 * @return
	 */
	public static String formatDate(String time, String format) {
		String result = "";
		if (time != null && !"".equals(time)) {
			SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			SimpleDateFormat formatOut = new SimpleDateFormat(format);

			Date date = null;
			try {
				date = formatIn.parse(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Input that does not match yyyy-MM-dd HH:mm:ss gives "" rather than an exception.
			if (date == null) {
				return "";
			}
			result =formatOut.format(date);
		}
		return result;
	}

	public static Date parseDate(String dateString, String pattern)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		Date date = null;
		try
		{
			date = dateFormat.parse(dateString);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Null when the string does not match the pattern.
		return date;
	}
}
