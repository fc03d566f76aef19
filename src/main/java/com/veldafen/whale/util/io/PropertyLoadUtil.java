package com.veldafen.whale.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 从类路径加载属性文件(UTF-8)
 */
public class PropertyLoadUtil {

	public static Properties load(String fileName) {
		Properties props = new Properties();
		try (InputStream in = PropertyLoadUtil.class.getClassLoader().getResourceAsStream(fileName)) {
			if (in == null) {
				throw new IllegalStateException(fileName + " is not on the classpath");
			}
			props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("cannot load " + fileName, e);
		}
		return props;
	}
}
