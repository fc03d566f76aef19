package com.veldafen.whale.util;

import com.veldafen.whale.parser.huadan.ParserDSYKHuadan129;

/**
 * 手机号码的规整与运营商判断：话单解析 ParserDSYKHuadan129 的同名规则
 */
public class PhoneUtil {

	private static final ParserDSYKHuadan129 rules = new ParserDSYKHuadan129(null);

	/**
	 * 不足11位的号码加852前缀，超过11位的去掉86/+86/-86前缀：91234567 => 85291234567
	 */
	public static String getNormPhonenum(String msisdn) {
		return rules.getNormPhonenum(msisdn);
	}

	/**
	 * 运营商：852/853开头的号码和8位号码为电讯盈科，其余11位号码查 Redis telarea:前7位；不能判断时为空串
	 */
	public static String getPcarryByPhone(String phone) {
		return rules.getPcarryByPhone(phone);
	}
}
