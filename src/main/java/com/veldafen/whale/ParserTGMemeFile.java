/*
 * Polls a configured directory forever: every three seconds it walks the whole tree and hands each
 * file ending in .tgs, .jpg or .gif (case ignored) to TGMSGACTmemeByFileImpl, along with the root
 * scan path.
 */
package com.veldafen.whale;

import com.veldafen.whale.parser.TGMSGACTmemeByFileImpl;
import com.veldafen.whale.util.Utilities;

import java.io.File;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParserTGMemeFile{

	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");

	/**
	 * Read once at class load from config.properties on the classpath, falling back to /data/meme/
	 * when the key is absent.
	 */
	public static String scan_filepath = pc.getString("scanner.scanFilePath", "/data/meme/");
	
	private static final Logger logger = LoggerFactory.getLogger(ParserTGMemeFile.class);
	
	public static void main(String[] args) {
		File scanDir = new File(scan_filepath);
		while(true) {
			scanFiles(scanDir);
			try {
				// An interrupt is only printed and the loop goes on, so the process runs until it
				// is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	// Recursively walks the directory and parses every .tgs, .jpg and .gif file found
	public static void scanFiles(File scanDir) {
		File[] files = scanDir.listFiles();
		// listFiles gives null when the path is missing or is not a readable directory, so such a
		// root just makes an empty pass.
		if (files != null) {
			for(File f : files){
		        if(f.isFile()){	   
		        	if (f.getName().toLowerCase().endsWith(".tgs") 
		        			|| f.getName().toLowerCase().endsWith(".jpg") 
		        			|| f.getName().toLowerCase().endsWith(".gif")) {
			        	TGMSGACTmemeByFileImpl p = new TGMSGACTmemeByFileImpl(f, scan_filepath);
						try {
							p.domain_msgactmeme();
						} catch (Exception e) {
							// A failure on one file is logged and the scan continues with the next
							// file.
							logger.error(ExceptionUtils.getStackTrace(e));
						}
		        	}		
		        }else {
		        	scanFiles(f);
		        }
		    }
		}
	}
}
