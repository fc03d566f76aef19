package com.veldafen.whale.util;

/**
 * 全角(SBC)与半角(DBC)字符转换
 */
public class BCConvert {

	/** 全角空格 */
	static final char SBC_SPACE = 12288;
	/** 半角空格 */
	static final char DBC_SPACE = 32;
	/** 全角！到～ */
	static final char SBC_START = 65281;
	static final char SBC_END = 65374;
	/** 全角与半角的偏移量 */
	static final int OFFSET = 65248;

	/**
	 * 全角转半角；null 原样返回
	 */
	public static String qj2bj(String src) {
		if (src == null) {
			return null;
		}
		char[] chars = src.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == SBC_SPACE) {
				chars[i] = DBC_SPACE;
			} else if (chars[i] >= SBC_START && chars[i] <= SBC_END) {
				chars[i] = (char) (chars[i] - OFFSET);
			}
		}
		return new String(chars);
	}
}
