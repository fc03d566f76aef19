package com.veldafen.whale.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 日期的格式化、解析与推算
 */
public class DateUtil {

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static Date now() {
		return new Date();
	}

	/** 当前时间，yyyyMMddHHmmssSSS */
	public static String getNowDate() {
		return formatDate(now(), "yyyyMMddHHmmssSSS");
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getDateTime(String pattern, Date date) {
		return formatDate(date, pattern);
	}

	public static String convertDateToString(Date date) {
		return formatDate(date, DATE_TIME_PATTERN);
	}

	public static Date convertStringToDate(String pattern, String str) throws ParseException {
		return new SimpleDateFormat(pattern).parse(str);
	}

	public static Date convertStringToDateTime(String str) throws ParseException {
		return convertStringToDate(DATE_TIME_PATTERN, str);
	}

	/** 今天往前 days 天的此刻 */
	public static Date getBeforeDay(int days) {
		return addDay(now(), -days);
	}

	/** 今天往后 days 天的此刻 */
	public static Date getAfterDay(int days) {
		return addDay(now(), days);
	}

	public static Date getAfterDay(int days, Date date) {
		return addDay(date, days);
	}

	/** 此刻往前 minutes 分钟 */
	public static Date getBeforeMinues(int minutes) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, -minutes);
		return c.getTime();
	}

	public static Date addDay(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** 毫秒时间戳转 yyyy-MM-dd HH:mm:ss */
	public static String conversion(long millis) {
		return conversion(millis, DATE_TIME_PATTERN);
	}

	/** 毫秒时间戳按 pattern 格式化 */
	public static String conversion(long millis, String pattern) {
		return formatDate(new Date(millis), pattern);
	}

	/** yyyy-MM-dd HH:mm:ss 转秒时间戳；不能解析时为 0 */
	public static long conversion(String dateStr) {
		try {
			return convertStringToDateTime(StringUtils.trim(dateStr)).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/** yyyyMMddHHmmss 转 yyyy-MM-dd HH:mm:ss；不能解析时原样返回 */
	public static String formatDateTimeStr(String str) {
		try {
			return convertDateToString(convertStringToDate("yyyyMMddHHmmss", StringUtils.trim(str)));
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * 把 [from, to) 按 amount 个 calendarField(Calendar 的字段，如 6 为 DAY_OF_YEAR)切片，
	 * 返回 "begin"、"end" 两个等长列表，时间格式 yyyy-MM-dd HH:mm:ss；最后一片止于 to
	 */
	public static Map<String, List<String>> getSplitTime(String from, String to, int amount, int calendarField)
			throws ParseException {
		Date end = convertStringToDateTime(to);
		List<String> begins = new ArrayList<String>();
		List<String> ends = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		c.setTime(convertStringToDateTime(from));
		while (c.getTime().before(end)) {
			begins.add(convertDateToString(c.getTime()));
			c.add(calendarField, amount);
			ends.add(convertDateToString(c.getTime().before(end) ? c.getTime() : end));
		}
		Map<String, List<String>> m = new HashMap<String, List<String>>();
		m.put("begin", begins);
		m.put("end", ends);
		return m;
	}
}
