package com.veldafen.whale.util;

import org.apache.commons.lang.StringUtils;

/**
 * 手机号码的规整与运营商判断
 */
public class PhoneUtil {

	/**
	 * 去掉非数字字符和 86/0086 国家码：+86 138-0013-8000 => 13800138000
	 */
	public static String getNormPhonenum(String phone) {
		if (phone == null) {
			return null;
		}
		String digits = phone.replaceAll("[^0-9]", "");
		if (digits.startsWith("0086")) {
			digits = digits.substring(4);
		} else if (digits.startsWith("86") && digits.length() == 13) {
			digits = digits.substring(2);
		}
		return digits;
	}

	/**
	 * 按号段判断大陆手机号的运营商：移动、联通、电信；不能判断时为空串
	 */
	public static String getPcarryByPhone(String phone) {
		String p = getNormPhonenum(phone);
		if (p == null || p.length() != 11 || !p.startsWith("1")) {
			return "";
		}
		String prefix = p.substring(0, 3);
		if (StringUtils.indexOf(MOBILE, prefix) >= 0) {
			return "移动";
		}
		if (StringUtils.indexOf(UNICOM, prefix) >= 0) {
			return "联通";
		}
		if (StringUtils.indexOf(TELECOM, prefix) >= 0) {
			return "电信";
		}
		return "";
	}

	private static final String MOBILE = "134,135,136,137,138,139,147,150,151,152,157,158,159,172,178,182,183,184,187,188,195,197,198";
	private static final String UNICOM = "130,131,132,145,155,156,166,167,171,175,176,185,186,196";
	private static final String TELECOM = "133,149,153,173,174,177,180,181,189,190,191,193,199";
}
