/*
 * Month calendar helpers taking months as 1 to 12; each also stores its last result in a field.
 */
package com.brarenor.utils;

import java.util.Calendar;

public class CalendarUtils {
	private int maxDays = 0;
	private int firstWeekday = 0;
	
	/**
	 * 获取一年中某一月，第一天为星期几
	 * @param date  1-12月
	 * @return  0-6    0代表周日
	 */
	public int getFirstDayOfWeek(int year,int date)
	{
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based and DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives 0
		// for Sunday through 6 for Saturday.
		cal.set(year,date-1, 1);
		firstWeekday = cal.get(Calendar.DAY_OF_WEEK)-1;
		return firstWeekday;
	}
	
	/**
	 * 获取月份天数
	 * @param isLeepYear 是否为闰年
	 * @param date   月份 1-12
	 */
	public int getDaysInMonth(boolean isLeepYear,int date)
	{
		switch (date) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			maxDays = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			maxDays = 30;
			break;
		case 2:
			if (isLeepYear) {
				maxDays = 29;
			} else {
				maxDays = 28;
			}
			break;
		// A month outside 1 to 12 returns the previous result, 0 on a new instance.
		default:
			break;
		}
		return maxDays;
	}

	/**
	 * 是否是闰年
	 * @param year
	 *            年份
	 */
	public boolean isLeapYear(int year) {
		// For example 2000 is leap, 1900 is not, 2024 is.
		if ((year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0))
			return true;
		else
			return false;
	}
}
