package com.veldafen.whale.util.time;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 日期字符串转 joda DateTime
 */
public class JodaTimeUtil {

	/** yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd */
	public static DateTime time(String str) {
		String s = str.trim();
		String pattern = s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		return DateTimeFormat.forPattern(pattern).parseDateTime(s);
	}
}
