package com.veldafen.whale.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期的差值、解析与格式化
 */
public class DateUtils {

	/**
	 * to 减 from，以 calendarField(Calendar.MINUTE、HOUR 等)为单位，向零取整
	 */
	public static int diffDate(int calendarField, Date from, Date to) {
		long ms = to.getTime() - from.getTime();
		switch (calendarField) {
		case Calendar.SECOND:
			return (int) (ms / 1000L);
		case Calendar.MINUTE:
			return (int) (ms / 60000L);
		case Calendar.HOUR:
		case Calendar.HOUR_OF_DAY:
			return (int) (ms / 3600000L);
		case Calendar.DATE:
		case Calendar.DAY_OF_YEAR:
			return (int) (ms / 86400000L);
		default:
			return (int) ms;
		}
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date time2date(long millis) {
		return new Date(millis);
	}

	/** 依次按各格式解析，全部失败时抛出 ParseException */
	public static Date parseDate(String str, String[] patterns) throws ParseException {
		return org.apache.commons.lang3.time.DateUtils.parseDateStrictly(str, patterns);
	}

	/** 今天零点 */
	public static Date getToday() {
		return org.apache.commons.lang3.time.DateUtils.truncate(new Date(), Calendar.DATE);
	}

	public static Date convertToDate(String str, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(str);
	}

	public static Date addMinutes(Date date, int minutes) {
		return org.apache.commons.lang3.time.DateUtils.addMinutes(date, minutes);
	}
}
