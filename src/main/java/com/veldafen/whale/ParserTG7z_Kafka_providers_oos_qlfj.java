package com.veldafen.whale;

import com.veldafen.whale.parser.ParserImageDataImpl;
import com.veldafen.whale.parser.ParserZipTelegram4KafkaDataImpl_oos_qlfj;
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.common.Singleton;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.sevenzipjbinding.SevenZip;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Providers scanner using the _oos_qlfj Telegram parser. One FTP client is connected in main and
 * shared by all parser tasks.
 */
public class ParserTG7z_Kafka_providers_oos_qlfj {
    static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
    public static String scan_filepath = pc.getString("scanner.scanFilePath", "/data/imdata/tg7z_kafka/");
    static Integer pool_size = pc.getInteger("thread.pool.size", 1);
    static ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(pool_size);
    private Singleton s = Singleton.getInstance();
    private static final Logger logger = LoggerFactory.getLogger(ParserTG7z_Kafka_providers_oos_qlfj.class);


    /**
     * Null until getFtpClient runs. It is passed unchanged to every parser this scanner creates.
     */
    public static FTPClient ftpc = null;
    public static String ftp_ip = pc.getString("tg.4my.ftp.ip", "");
    public static Integer ftp_port = pc.getInt("tg.4my.ftp.port", 21);
    public static Integer ftp_poolsize = pc.getInt("thread.pool.size", 1);
    public static String ftp_username = pc.getString("tg.4my.ftp.username", "");
    public static String ftp_password = pc.getString("tg.4my.ftp.password", "");
    public static String ftp_rootpath = pc.getString("tg.4my.ftp.rootpath", "");
    public static Boolean passive = pc.getBoolean("tg.4my.qlfj.ftp.passive", false);
    
    
    public static void getFtpClient() {
        ftpc = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
    }
     
    
    public static void main(String[] args) throws Exception {
    	// 7-Zip-JBinding is loaded once here, before the pool's threads open archives.
    	SevenZip.initSevenZipFromPlatformJAR();
    	ParserTG7z_Kafka_providers_oos_qlfj p = new ParserTG7z_Kafka_providers_oos_qlfj();
        // Connects before the first pass so that tasks created in that pass already get a client.
        getFtpClient();
        p.domain();
    }

    public void domain() {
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
    
    public void scanFiles(File scanDir) {
        File[] files = scanDir.listFiles();
        // listFiles returns null for a missing or unreadable directory; the pass then ends with
        // nothing done.
        if (files == null) return;
        File[] arrayOfFile;
        int i = (arrayOfFile = files).length;
        for (int j = 0; j < i; j++) {
            File zipFile = arrayOfFile[j];
            if (zipFile.isFile()) {
                if (zipFile.getName().endsWith(".zip") ) {
                        try {
                            // Once more than 1000 names are remembered they are all forgotten, so
                            // zips still present can be submitted again.
                            if (this.s.list.size() > 1000) {this.s.list.clear(); }
                            String fname = zipFile.getName();

                            if (!this.s.list.contains(fname)) {
                                ParserZipTelegram4KafkaDataImpl_oos_qlfj p = new ParserZipTelegram4KafkaDataImpl_oos_qlfj(zipFile,ftpc);
                                // wait until the executor queue has room
                                long c = executor.getQueue().size();
                                // Counts queued tasks only. Up to pool_size tasks run while up to
                                // pool_size wait, and the scan sleeps in 80 ms steps until one is
                                // taken.
                                while (c >= pool_size) {
                                    Thread.sleep(80L);
                                    c = executor.getQueue().size();
                                }
                                executor.execute(p);
                                // Recorded only after execute accepts the task.
                                this.s.list.add(fname);
                            }
                        }catch (Exception e) {
                            // Any exception is logged here, including an interrupt during the
                            // wait. The scan continues with the next file and the name stays
                            // unrecorded.
                            logger.error(ExceptionUtils.getMessage(e));
                        }
                }else {
                    // Digits, hyphen, exactly ten digits, ".jpg"; for example "7-1234567890.jpg".
                    // It is parsed on the scanning thread.
                    Pattern p = Pattern.compile("\\d+-\\d{10}\\.jpg");
                    Matcher m = p.matcher(zipFile.getName());
                        if(m.matches()) {
                            new ParserImageDataImpl().processFile(zipFile);
                        }
                    }
            }
            else {
                // Subdirectories are scanned in the same pass and share the same remembered-name
                // list.
                scanFiles(zipFile); // Invoke function recursively
            } 
        }
    }
}
