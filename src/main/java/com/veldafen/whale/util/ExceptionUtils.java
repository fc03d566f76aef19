package com.veldafen.whale.util;

/**
 * 异常信息转为字符串，便于写日志
 */
public class ExceptionUtils {

	public static String getStackTrace(Throwable e) {
		return org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e);
	}

	public static String getExceptionStackTrace(Throwable e) {
		return getStackTrace(e);
	}

	public static String getMessage(Throwable e) {
		return org.apache.commons.lang3.exception.ExceptionUtils.getMessage(e);
	}
}
