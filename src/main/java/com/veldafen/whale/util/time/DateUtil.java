package com.veldafen.whale.util.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Kafka 收发用到的日期工具
 */
public class DateUtil {

	public static Date addDay(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** 当前时间，yyyyMMddHHmmssSSS */
	public static String getNowDate() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}
}
