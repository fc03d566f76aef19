package com.veldafen.whale.util;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * 类路径资源的读取
 */
public class Utilities {

	/**
	 * 从类路径加载属性文件
	 */
	public static PropertiesConfiguration getClasspathProps(String fileName) {
		try {
			PropertiesConfiguration props = new PropertiesConfiguration();
			props.setEncoding("UTF-8");
			props.load(Utilities.class.getClassLoader().getResource(fileName));
			return props;
		} catch (ConfigurationException e) {
			throw new IllegalStateException("cannot load " + fileName, e);
		}
	}

	/**
	 * 类路径上的文件
	 */
	public static File getClasspathFile(String fileName) {
		URL url = Utilities.class.getClassLoader().getResource(fileName);
		if (url == null) {
			return new File(fileName);
		}
		try {
			return new File(url.toURI());
		} catch (URISyntaxException e) {
			return new File(url.getPath());
		}
	}
}
