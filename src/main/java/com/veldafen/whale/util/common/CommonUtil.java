package com.veldafen.whale.util.common;

/**
 * 字符串到数值、布尔值的转换；不能转换时返回 null(布尔值为 false)
 */
public class CommonUtil {

	public static Integer toInteger(String value) {
		try {
			return value == null ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Double toDouble(String value) {
		try {
			return value == null ? null : Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static boolean toBool(Boolean value) {
		return value != null && value;
	}
}
