package com.veldafen.whale.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 摘要(32位小写十六进制)
 */
public class MD5 {

	public static String getMd5(InputStream in) throws IOException {
		return DigestUtils.md5Hex(in);
	}

	public String getMD5ofStr(String str) {
		return DigestUtils.md5Hex(str == null ? "" : str);
	}
}
