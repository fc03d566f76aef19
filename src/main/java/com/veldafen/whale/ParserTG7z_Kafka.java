package com.veldafen.whale;

import com.veldafen.whale.parser.ParserZipTelegram4KafkaDataImpl;
import com.veldafen.whale.util.Utilities;

import java.io.File;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single-threaded scanner: each zip is parsed synchronously during the pass. Processed names are
 * not recorded, so a zip left in place is parsed again every 3 seconds.
 */
public class ParserTG7z_Kafka {
    static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
    public static String scan_filepath = pc.getString("scanner.scanFilePath", "/data/imdata/tg7z_kafka/");
    private static final Logger logger = LoggerFactory.getLogger(ParserTG7z_Kafka.class);
    
    public static void main(String[] args) {
        File scanDir = new File(scan_filepath);
        while (true) {
            scanFiles(scanDir);
            
            try {
                Thread.sleep(3000L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        } 
    }
    
    public static void scanFiles(File scanDir) {
        File[] files = scanDir.listFiles();
        // listFiles returns null when the path is not a readable directory; the pass then does
        // nothing.
        if (files == null) return;
        File[] arrayOfFile;
        int i = (arrayOfFile = files).length;
        for (int j = 0; j < i; j++) {
            File zipFile = arrayOfFile[j];
            if (zipFile.isFile()) {
                if (zipFile.getName().endsWith(".zip") ) {
                        ParserZipTelegram4KafkaDataImpl p = new ParserZipTelegram4KafkaDataImpl(zipFile);
                        try {
                            p.processFile(zipFile);
                        }
                        catch (Exception e) {
                            // Only the message is logged and the scan moves on to the next file.
                            logger.error(ExceptionUtils.getMessage(e));
                        }
                }
            }
            else {
                scanFiles(zipFile); // Invoke function recursively
            } 
        }
    }
 
}
