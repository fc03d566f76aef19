/*
 * Repeatedly passes the configured source and target folders to GzUtil.extractpath, pausing 5
 * seconds between passes, forever.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.GzUtil;
import com.veldafen.whale.util.Utilities;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GzExtract
{


    private static final Logger logger = LoggerFactory.getLogger(GzExtract.class) ;
    


    /**
     * Read once at class load; both keys default to empty, which the check in main rejects.
     */
    static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
    public static String srcpath = c.getString("gz.file.srcpath","");//源文件夹
    public static String tagetpath = c.getString("gz.file.tagetpath","");

    public static void main(String[] args)
    {

    	// With either path blank, logs the error, waits 3 seconds and lets main return, so nothing
    	// is processed.
    	if(StringUtils.isBlank(srcpath) || StringUtils.isBlank(tagetpath)) {
    		logger.error("config.properties[gz.file.srcpath|gz.file.tagetpath]值不能为空");
    		try {
    			Thread.sleep(3000);
    		} catch (InterruptedException e) {
    			logger.error(ExceptionUtils.getStackTrace(e));
    		}
    	}else
    		while(true) {
    			GzUtil.extractpath(srcpath, tagetpath);
    			// An interrupted pause is only logged; the loop keeps running.
    			try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					logger.error(ExceptionUtils.getStackTrace(e));
				}
    		}
    
}
}
