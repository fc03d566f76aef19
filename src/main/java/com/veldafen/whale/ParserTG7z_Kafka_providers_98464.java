package com.veldafen.whale;

import com.veldafen.whale.parser.ParserImageDataImpl;
import com.veldafen.whale.parser.ParserZipTelegram4KafkaDataImpl_98464;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Same polling loop as the other providers scanners. It uses the _98464 Telegram parser and no FTP
 * client.
 */
public class ParserTG7z_Kafka_providers_98464 {
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
	public static String scan_filepath = pc.getString("scanner.scanFilePath", "/data/imdata/tg7z_kafka/");
	static Integer pool_size = pc.getInteger("thread.pool.size", 1);
	static ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(pool_size);
	private Singleton s = Singleton.getInstance();
	private static final Logger logger = LoggerFactory.getLogger(ParserTG7z_Kafka_providers_98464.class);
	
	public static void main(String[] args) throws Exception {
		// 7-Zip-JBinding is loaded once here, before the pool's threads open archives.
		SevenZip.initSevenZipFromPlatformJAR();
		ParserTG7z_Kafka_providers_98464 p = new ParserTG7z_Kafka_providers_98464();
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
						// Once more than 1000 names are remembered the list is emptied, so zips
						// still in the directory can be submitted again.
						if (this.s.list.size() > 1000) {
							this.s.list.clear();
						}
						String fname = zipFile.getName();
						if (!this.s.list.contains(fname)) {
							ParserZipTelegram4KafkaDataImpl_98464 p = new ParserZipTelegram4KafkaDataImpl_98464(zipFile);
							// wait until the executor queue has room
							long c = executor.getQueue().size();
							// Waits while the executor queue, excluding running tasks, holds
							// pool_size or more. With pool_size 1, one task runs and one is
							// queued.
							while (c >= pool_size) {
								Thread.sleep(80L);
								c = executor.getQueue().size();
							}
							executor.execute(p);
							// Added only after execute has accepted the task. A failure before
							// this leaves the name to be retried on the next pass.
							this.s.list.add(fname);
						}
					} catch (Exception e) {
						logger.error(ExceptionUtils.getMessage(e));
					}
				} else {
					// "42-1234567890.jpg" matches; "42-123.jpg" does not, since exactly ten digits
					// must follow the hyphen.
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
