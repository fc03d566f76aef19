/*
 * Runs an endless loop that calls CompressUtil.extractpath with a source and a target path read
 * from config.properties, pausing five seconds between passes.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.CompressUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.Utilities;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解压服务
 *
 */
public class ZipExtract {
	private final static Logger logger = LoggerFactory.getLogger(ZipExtract.class);
	
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
	public static String srcpath = c.getString("zip.file.srcpath", "");
	public static String tagetpath = c.getString("zip.file.tagetpath", "");
	
	public static void main(String[] args) {
		// When either path is blank, it logs an error and waits three seconds, then main returns
		// without extracting anything.
		if(StringUtils.isBlank(srcpath)||StringUtils.isBlank(tagetpath)){
			logger.error("config.properties[zip.file.srcpath|zip.file.tagetpath]值不能为空");
			try {Thread.sleep(3000);} catch (InterruptedException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}else{
			while (true) {
				CompressUtil.extractpath(srcpath, tagetpath);
				// An interrupt is only logged and the loop carries on, so the process runs until
				// it is killed.
				try {Thread.sleep(5000);} catch (InterruptedException e) {
					logger.error(ExceptionUtils.getStackTrace(e));
				}
			}	
		}
	}
}
