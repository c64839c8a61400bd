/*
 * Turns second-based timestamps into short Chinese date labels whose detail depends on how close
 * the time is to now, and tests whether two times are far enough apart. Each formatter reads the
 * current date from Calendar and computes millisecond bounds for this year and for today. It then
 * picks a SimpleDateFormat pattern by checking those bounds in order, and the today check, applied
 * last, wins. The three formatters differ only in the patterns they choose and, for new messages,
 * an extra yesterday range.
 */
package com.cytenor.anterroom.common.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间合格式化
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateHelper {

	/**
	 * Five minutes expressed in seconds, matching the second-based inputs of LongInterval.
	 */
	public static final long DIS_INTERVAL = 5 * 60;

	public static String GetStringFormat(long value) {
		return GetStringFormat(value, true);
	}
	
	public static String GetStringFormat(long value,boolean  islongFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// The input is in seconds since the epoch, and converting it to milliseconds lets it be
		// compared with Calendar times.
		value = value *1000;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Months are zero-based, so 0 is January, and these two marks bound the current calendar
		// year.
		calendar.set(year, 0, 1, 0, 0, 0);
		long curryear = calendar.getTimeInMillis();
		calendar.set(year + 1, 0, 1, 0, 0, 0);
		long nextyear = calendar.getTimeInMillis();

		// Times in the current year drop the year. Anything outside it, past or future, prints
		// only the four-digit year followed by 年.
		if (value < nextyear && value >= curryear) {
			if (islongFormat)
				sdf = new SimpleDateFormat("MM月dd日 HH:mm");
			else
				sdf = new SimpleDateFormat("MM月dd日");
		}else
			sdf = new SimpleDateFormat("yyyy年");
		
		// On the last day of a month, day + 1 rolls into the next month because Calendar is
		// lenient by default, so tomorrow is always the next midnight.
		calendar.set(year, month, day + 1, 0, 0, 0);
		long tomorrow = calendar.getTimeInMillis();
		calendar.set(year, month, day, 0, 0, 0);
		long today = calendar.getTimeInMillis();
		
		// This is checked after the year rule, so a time from today overrides it and shows only
		// hours and minutes.
		if (value < tomorrow && value >= today) {
			sdf = new SimpleDateFormat("HH:mm");
		} 

		java.sql.Date dt = new java.sql.Date(value);
		return sdf.format(dt);
	}



	/**
	 * Same decision order as GetStringFormat, but with dash-separated patterns.
	 */
	public static String GetProjectStringFormat(long value,boolean  islongFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		value = value *1000;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.set(year, 0, 1, 0, 0, 0);
		long curryear = calendar.getTimeInMillis();
		calendar.set(year + 1, 0, 1, 0, 0, 0);
		long nextyear = calendar.getTimeInMillis();

		if (value < nextyear && value >= curryear) {
			if (islongFormat)
				sdf = new SimpleDateFormat("MM-dd HH:mm");
			else
				sdf = new SimpleDateFormat("MM-dd ");
		}else
			sdf = new SimpleDateFormat("yyyy");
		calendar.set(year, month, day + 1, 0, 0, 0);
		long tomorrow = calendar.getTimeInMillis();
		calendar.set(year, month, day, 0, 0, 0);
		long today = calendar.getTimeInMillis();

		if (value < tomorrow && value >= today) {
			sdf = new SimpleDateFormat("HH:mm");
		}

		java.sql.Date dt = new java.sql.Date(value);
		return sdf.format(dt);
	}

	public static String GetNewMsgDateStringFormat(long value,boolean islongFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		value = value *1000;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.set(year, 0, 1, 0, 0, 0);
		long curryear = calendar.getTimeInMillis();
		calendar.set(year + 1, 0, 1, 0, 0, 0);
		long nextyear = calendar.getTimeInMillis();

		if (value < nextyear && value >= curryear) {
			if (islongFormat)
				sdf = new SimpleDateFormat("MM-dd HH:mm");
			else
				sdf = new SimpleDateFormat("MM-dd HH:mm");
		}else
			sdf = new SimpleDateFormat("yyyy MM-dd");
		calendar.set(year, month, day + 1, 0, 0, 0);
		long tomorrow = calendar.getTimeInMillis();

		// On the first of a month, day - 1 likewise rolls back to the last day of the previous
		// month.
		calendar.set(year, month, day - 1, 0, 0, 0);
		long yesterday = calendar.getTimeInMillis();

		calendar.set(year, month, day, 0, 0, 0);
		long today = calendar.getTimeInMillis();

		if (value < tomorrow && value >= today) {
			sdf = new SimpleDateFormat("今天 HH:mm");
		}

		// The today and yesterday ranges don't overlap, so at most one of these two overrides
		// applies.
		if (value < today && value >= yesterday) {
			sdf = new SimpleDateFormat("昨天 HH:mm");
		}


		java.sql.Date dt = new java.sql.Date(value);
		return sdf.format(dt);
	}


	//动态判断 时间显示格式
	public static boolean LongInterval(long currenttime,long lasttime)
	{
		// Both arguments must be in seconds, the unit of DIS_INTERVAL. For example, 400 and 0 give
		// 400 > 300, which is true.
		return  (currenttime - lasttime) > DIS_INTERVAL;
	}
}
