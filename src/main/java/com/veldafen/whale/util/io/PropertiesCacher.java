/*
 * Loads properties files once and serves their values from a static cache keyed by the name the
 * caller passed. Lookups go through getProp, which loads on a miss and falls back to a default
 * when the file or value is missing or blank. The numeric, boolean and fixed-file helpers all
 * build on getProp. A file is looked for as given, then under config/, then on the classpath, and
 * is read as UTF-8. The cache is a plain HashMap with no locking.
 */
package com.veldafen.whale.util.io;

import com.veldafen.whale.util.common.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Properties缓存器，可以缓存各个属性文件
 */
public class PropertiesCacher {

	/**
	 * properties缓存
	 */
	private static Map<String, Properties> propMap = new HashMap<String, Properties>();

	/**
	 * 重新加载
	 * 
	 */
	public static void reload() {
		// Keys are copied before clear because keySet is a live view of the map; a file that can
		// no longer be found drops out of the cache.
		Set<String> keys = new HashSet<String>();
		if (!propMap.isEmpty()) {
			keys.addAll(propMap.keySet());
		}
		propMap.clear();
		for (String key : keys) {
			load(key);
		}
	}

	/**
	 * 加载一个properties文件
	 * 
	 * @param propFile
	 * @return
	 */
	public static Properties load(String propFile) {
		// The old entry is removed first, so a file that can no longer be found leaves no stale
		// copy behind.
		propMap.remove(propFile);
		Properties props = new Properties();
		try {
			File file = new File(propFile);
			if (!file.exists()) {
				file = new File("config/" + propFile);
			}
			InputStream inputStream = null;
			if (!file.exists()) {
				inputStream = PropertiesCacher.class.getClassLoader()
						.getResourceAsStream(propFile);
			} else {
				inputStream = new FileInputStream(file);
			}

			// When the file is found nowhere, null is returned and nothing is cached, so getProps
			// and getProp search again on every later call.
			if (inputStream == null) {
				return null;
			}
			props.load(new InputStreamReader(inputStream, "UTF-8"));
			propMap.put(propFile, props);
		} catch (Exception e) {
			// On a read error the exception is printed and a possibly partly filled Properties is
			// returned without being cached.
			e.printStackTrace();
		}
		return props;
	}

	/**
	 * 取出一个properties
	 * 
	 * @param propFile
	 * @return
	 */
	public static Properties getProps(String propFile) {
		// Returns null when load found the file nowhere.
		if (!propMap.containsKey(propFile)) {
			load(propFile);
		}
		return propMap.get(propFile);
	}

	/**
	 * 过滤properties中的key，支持通配符“*”，前后中都可以
	 * 
	 * @param propFile
	 * @param filterKey
	 * @param ignoreCase
	 *            是否忽略大小写
	 * @param forceReload
	 *            是否重新加载
	 * @return
	 */
	public static Map<String, String> filterProps(String propFile,
			String filterKey, boolean ignoreCase, boolean forceReload) {
		Map<String, String> result = new HashMap<String, String>();
		// load already caches the fresh copy, so getProps below reads it without loading a second
		// time.
		if (forceReload)
			load(propFile);
		Properties props = getProps(propFile);
		if (props == null) {
			return result;
		}
		for (Object propKeyObj : props.keySet()) {
			String propKey = (String) propKeyObj;
			// Where the stars sit picks the test: stars at both ends means contains, a leading
			// star means endsWith, a trailing star means startsWith, and no star means an exact
			// match. For example, "db.*" keeps db.url and db.user.
			if (StringUtils.startsWith(filterKey, "*")
					&& StringUtils.endsWith(filterKey, "*")) {
				// remove strips every asterisk, so a star in the middle is dropped rather than
				// matched: "*a*b*" becomes a contains test for "ab", and "*" alone leaves the
				// empty string, which every key contains.
				String pureFilter = StringUtils.remove(filterKey, "*");
				if (ignoreCase ? StringUtils.containsIgnoreCase(propKey,
						pureFilter) : StringUtils.contains(propKey, pureFilter)) {
					result.put(propKey, props.getProperty(propKey));
				}
			} else if (StringUtils.startsWith(filterKey, "*")) {
				String pureFilter = StringUtils.remove(filterKey, "*");
				if (ignoreCase ? StringUtils.endsWithIgnoreCase(propKey,
						pureFilter) : StringUtils.endsWith(propKey, pureFilter)) {
					result.put(propKey, props.getProperty(propKey));
				}
			} else if (StringUtils.endsWith(filterKey, "*")) {
				String pureFilter = StringUtils.remove(filterKey, "*");
				if (ignoreCase ? StringUtils.startsWithIgnoreCase(propKey,
						pureFilter) : StringUtils.startsWith(propKey, pureFilter)) {
					result.put(propKey, props.getProperty(propKey));
				}
			} else {
				if (ignoreCase ? StringUtils
						.equalsIgnoreCase(propKey, filterKey) : StringUtils
						.equals(propKey, filterKey)) {
					result.put(propKey, props.getProperty(propKey));
				}
			}
		}
		return result;
	}

	/**
	 * 取出properties文件中的key值
	 * 
	 * @param propFile
	 * @return
	 */
	public static String getProp(String propFile, String propKey) {
		return getProp(propFile, propKey, null);
	}

	/**
	 * 取出properties文件中的key值
	 * 
	 * @param propFile
	 * @return
	 */
	public static String getProp(String propFile, String propKey,
			String defaultValue) {
		if (!propMap.containsKey(propFile)) {
			load(propFile);
		}
		Properties properties = propMap.get(propFile);
		if (properties == null) {
			return defaultValue;
		}
		// A blank default is not passed to getProperty. Either way, a blank stored value such as "
		// " is replaced by defaultValue, as is a missing file or key.
		String propVal = StringUtils.isBlank(defaultValue) ? properties
				.getProperty(propKey) : properties.getProperty(propKey,
				defaultValue);
		return StringUtils.isBlank(propVal) ? defaultValue : propVal;
	}

	/**
	 * 取出properties文件中的key值
	 * 
	 * @param propFile
	 * @return
	 */
	public static Integer getPropInt(String propFile, String propKey) {
		return CommonUtil.toInteger(getProp(propFile, propKey));
	}

	/**
	 * 取出properties文件中的key值
	 * 
	 * @param propFile
	 * @return
	 */
	public static Integer getPropInt(String propFile, String propKey,
			String defaultValue) {
		return CommonUtil.toInteger(getProp(propFile, propKey, defaultValue));
	}

	/**
	 * 取出properties文件中的key值
	 * 
	 * @param propFile
	 * @return
	 */
	public static Double getPropDouble(String propFile, String propKey) {
		return CommonUtil.toDouble(getProp(propFile, propKey));
	}

	/**
	 * 取出properties文件中的key值
	 * 
	 * @param propFile
	 * @return
	 */
	public static Double getPropDouble(String propFile, String propKey,
			String defaultValue) {
		return CommonUtil.toDouble(getProp(propFile, propKey, defaultValue));
	}

	/**
	 * 取出properties文件中的key值
	 * 
	 * @param propFile
	 * @return
	 */
	public static boolean getPropBool(String propFile, String propKey) {
		// Boolean.valueOf gives true only for "true" in any case, so a missing value is already
		// false before toBool sees it.
		return CommonUtil.toBool(Boolean.valueOf(getProp(propFile, propKey)));
	}

	/**
	 * 取出properties文件中的key值
	 * 
	 * @param propFile
	 * @return
	 */
	public static boolean getPropBool(String propFile, String propKey,
			String defaultValue) {
		return CommonUtil.toBool(Boolean.valueOf(getProp(propFile, propKey,
				defaultValue)));
	}
	
	public static boolean isWhaleProp(String propKey,boolean defaultValue){
		return isProp("whale.properties", propKey, defaultValue);
	}
	
	public static boolean isProp(String propFile,String propKey,boolean defaultValue){
		// The default is passed as "true" or "false" and is used only for a missing or blank
		// value; a stored "yes" or "1" gives false.
		String prop = getProp(propFile, propKey, Boolean.valueOf(defaultValue).toString());
		return Boolean.valueOf(prop);
	}
	
	public static String getWhaleProp(String propKey, String defaultValue) {
		return PropertiesCacher.getProp("whale.properties",
				propKey, defaultValue);
	}

	public static String getWhalePropNotNull(String defaultValue,
			String... propKeys) {
		// Keys are tried in order and the first non-blank value wins; with no keys given, the
		// default is returned.
		for (String propKey : propKeys) {
			String val = getProp("whale.properties", propKey);
			if (StringUtils.isNotBlank(val)) {
				return val;
			}
		}
		return defaultValue;
	}

	public static String getFaceRecosProp(String propKey) {
		return getFaceRecosProp(propKey, null);
	}

	public static String getFaceRecosProp(String propKey, String defaultValue) {
		return PropertiesCacher.getProp("faceRecognitionRepos.properties",
				propKey, defaultValue);
	}

	public static String getXqProp(String propKey, String defaultValue) {
		return PropertiesCacher.getProp("xq.properties", propKey,
				defaultValue);
	}

	public static void main(String[] args) {
		// Prints the cached es.properties, or null when the file is found nowhere.
		Properties props = getProps("es.properties");
		System.out.println(props);
	}

}
