package com.veldafen.whale;

import com.veldafen.whale.parser.ParserImageDataImpl;
import com.veldafen.whale.parser.ParserZipTelegram4KafkaDataImpl;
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
 * Every zip goes to the Telegram parser, which also receives the shared FTP client.
 */
public class ParserTG7z_Kafka_providers {
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
	public static String scan_filepath = pc.getString("scanner.scanFilePath", "/data/imdata/tg7z_kafka/");
	static Integer pool_size = pc.getInteger("thread.pool.size", 1);
	static ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(pool_size);
	private Singleton s = Singleton.getInstance();
	private static final Logger logger = LoggerFactory.getLogger(ParserTG7z_Kafka_providers.class);


	/**
	 * Connected once in main before scanning starts. Every parser task is given this same client.
	 */
	public static FTPClient ftpc=null;
	public static String ftp_ip       =  pc.getString("tg.4my.ftp.ip", "");
	public static Integer ftp_port    =  pc.getInt("tg.4my.ftp.port", 21);
	/**
	 * Reads the same key and default as pool_size, so both hold the same value.
	 */
	public static Integer ftp_poolsize=  pc.getInt("thread.pool.size", 1);
	public static String ftp_username =  pc.getString("tg.4my.ftp.username", "");
	public static String ftp_password =  pc.getString("tg.4my.ftp.password", "");
	public static String ftp_rootpath =  pc.getString("tg.4my.ftp.rootpath", "");
	public static Boolean passive  	  =  pc.getBoolean("tg.4my.qlfj.ftp.passive", false);
	
	
	public static void getFtpClient() {
		ftpc = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
	}
	 
	
	public static void main(String[] args) throws Exception {
		// 7-Zip-JBinding is loaded once here, before the pool's threads open archives.
		SevenZip.initSevenZipFromPlatformJAR();
		ParserTG7z_Kafka_providers p = new ParserTG7z_Kafka_providers();
		// Must run before domain(), because each parser is constructed with ftpc.
		getFtpClient();
		p.domain();
	}

	public void domain() {
		File scanDir = new File(scan_filepath);
		while (true) {
			scanFiles(scanDir);
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void scanFiles(File scanDir) {
		File[] files = scanDir.listFiles();
		if (files == null) {
			return;
		}
		File[] arrayOfFile;
		int i = (arrayOfFile = files).length;
		for (int j = 0; j < i; j++) {
			File zipFile = arrayOfFile[j];
			if (zipFile.isFile()) {
				if (zipFile.getName().endsWith(".zip")) {
					try {
						// Limit is 1000 names. After clearing, zips still present can be submitted
						// again.
						if (this.s.list.size() > 1000) {
							this.s.list.clear();
						}
						String fname = zipFile.getName();
						if (!this.s.list.contains(fname)) {
							ParserZipTelegram4KafkaDataImpl p = new ParserZipTelegram4KafkaDataImpl(zipFile,ftpc);
							// wait until the executor queue has room
							long c = executor.getQueue().size();
							// Counts only queued tasks, not running ones. With pool_size 1, one
							// task runs and one waits before the scan blocks.
							while (c >= pool_size) {
								Thread.sleep(80L);
								c = executor.getQueue().size();
							}
							executor.execute(p);
							// Recorded after execute, so a name whose submission failed is retried
							// on the next pass.
							this.s.list.add(fname);
						}
					} catch (Exception e) {
						logger.error(ExceptionUtils.getMessage(e));
					}
				} else {
					// The jpg parse runs on the scanning thread and holds up the pass until it
					// returns.
					Pattern p = Pattern.compile("\\d+-\\d{10}\\.jpg");
					Matcher  m = p.matcher(zipFile.getName());
					if (m.matches()) {
						new ParserImageDataImpl().processFile(zipFile);
					}
				}
			} else {
				scanFiles(zipFile); // Invoke function recursively
			}
		}
	}
}
