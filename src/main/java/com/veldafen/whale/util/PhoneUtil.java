package com.veldafen.whale.util;

import com.veldafen.whale.redis.RedisUtil;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 手机号码的规整与运营商判断，与话单解析 ParserDSYKHuadan129 的同名方法规则一致
 */
public class PhoneUtil {

	/**
	 * 不足11位的号码加852前缀，超过11位的去掉86/+86/-86前缀：91234567 => 85291234567
	 */
	public static String getNormPhonenum(String msisdn) {
		String rets = msisdn;
		if (StringUtils.isNotBlank(msisdn)) {
			if (msisdn.length() < 11) {
				rets = "852" + msisdn;
			}
			if (msisdn.length() > 11) {
				if (msisdn.startsWith("86")) {
					rets = msisdn.substring(2);
				}
				if (msisdn.startsWith("+86") || msisdn.startsWith("-86")) {
					rets = msisdn.substring(3);
				}
			}
		}
		return rets;
	}

	/**
	 * 运营商：852/853开头的11位号码和8位号码为电讯盈科，其余11位号码查 Redis telarea:前7位（运营商|归属地）；不能判断时为空串
	 */
	public static String getPcarryByPhone(String phone) {
		if (StringUtils.isBlank(phone)) {
			return "";
		}
		String prep = phone;
		if (prep.length() > 11) {
			if (prep.startsWith("86")) {
				prep = prep.substring(2);
			}
			if (prep.startsWith("+86") || prep.startsWith("-86")) {
				prep = prep.substring(3);
			}
		}
		if (prep.length() == 8 || (prep.length() == 11 && (prep.startsWith("852") || prep.startsWith("853")))) {
			return "电讯盈科";
		}
		if (prep.length() == 11) {
			String v = RedisUtil.getV("telarea:" + prep.substring(0, 7));
			if (v != null && v.contains("|")) {
				return "中国" + v.split(Pattern.quote("|"))[0];
			}
		}
		return "";
	}
}
