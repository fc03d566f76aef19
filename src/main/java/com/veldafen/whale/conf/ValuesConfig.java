/*
 * Loads key/value pairs from a city-specific values.xml on the classpath into a shared map during
 * class initialization and serves lookups by a key written with a leading marker character. Each
 * value element's key attribute and text are trimmed, and the text first passes through
 * BCConvert.qj2bj.
 */
package com.veldafen.whale.conf;

import com.veldafen.whale.util.BCConvert;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.Utils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 各被控系统的/资源/values.xml 对应的配置
 */
public class ValuesConfig {

	public static final String ATTR_READ_PROP_FLAG = "@";

	public static final String valuesCfg = "values.xml";

	private static Map<String, String> valuesMap = new ConcurrentHashMap<String, String>();

	static
	{
		load2Map();
	}

	public static void main(String[] args) {
		System.out.println(find("@field.common.gmsfzhTypeN"));
	}

	public static String find(String propKey) {
		return valuesMap.get(propKey.substring(1));
	}

	private synchronized static void load2Map() {
		InputStream in = null;

		SAXReader reader = new SAXReader();
		Document doc = null;
		try {
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			in = FileUtils.openInputStream(Utilities.getClasspathFile(Utils.getRelatPathByCity(valuesCfg)));
			doc = reader.read(in);
			List datas = doc.selectNodes("/values/value");
			Element nValElmt = null;
			String nKey, nVal;
			nKey=nVal=null;
			for (Object data : datas) {
				nValElmt = (Element) data;
				nKey = StringUtils.trim(nValElmt.attributeValue("key"));
				nVal = StringUtils.trim(BCConvert.qj2bj(nValElmt.getText()));
				// A missing key attribute gives a null key, which ConcurrentHashMap rejects; the
				// catch then stops the load, leaving later elements out.
				valuesMap.put(nKey, nVal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	public static Map<String, String> getValuesMap() {
		// Retries the load when the map is empty, for example after the file failed to open at
		// startup.
		if(valuesMap == null ||valuesMap.isEmpty()) load2Map();
		return valuesMap;
	}


}
