package com.veldafen.whale;

import com.veldafen.whale.parser.ParserImageDataImpl;
import com.veldafen.whale.parser.ParserZipFacebook4KafkaDataImpl;
import com.veldafen.whale.parser.ParserZipTelegram4KafkaDataImpl;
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
 * Polls the scan directory tree every 3 seconds. Zip files are handed to parser tasks on a fixed
 * thread pool. Matching jpg files are parsed on the scanning thread itself.
 */
public class ParserFacebook7z_Kafka_providers {
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
	public static String scan_filepath = pc.getString("scanner.scanFilePath", "/data/imdata/tg7z_kafka/");
	static Integer pool_size = pc.getInteger("thread.pool.size", 1);
	static ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(pool_size);
	private Singleton s = Singleton.getInstance();
	private static final Logger logger = LoggerFactory.getLogger(ParserFacebook7z_Kafka_providers.class);

	public static void main(String[] args) throws Exception {
		// 7-Zip-JBinding is loaded once here, before the pool's threads open archives.
		SevenZip.initSevenZipFromPlatformJAR();
		ParserFacebook7z_Kafka_providers p = new ParserFacebook7z_Kafka_providers();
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
			return ;
		}
		File[] arrayOfFile;
		int i = (arrayOfFile = files).length;
		for (int j = 0; j < i; j++) {
			File zipFile = arrayOfFile[j];
			if (zipFile.isFile()) {
				if (zipFile.getName().endsWith(".zip")) {
					try {
						// Submitted names are kept in the shared Singleton list. Past 10000
						// entries the list is emptied, so a zip still in the directory can be
						// submitted again.
						if (this.s.list.size() > 10000) {
							this.s.list.clear();
						}
						String fname = zipFile.getName();
						if (!this.s.list.contains(fname)) {
							Runnable p = null;
							if (fname.startsWith("6_")) {//Telegram
								p = new ParserZipTelegram4KafkaDataImpl(zipFile);
	                        }
							if (fname.startsWith("UserRealtime_") || fname.startsWith("Base_")
									|| fname.startsWith("PostLike_") || fname.startsWith("UserRelation_")
									|| fname.startsWith("UserFavorite_")
									) {
								p = new ParserZipFacebook4KafkaDataImpl(zipFile);
							}
							// Names matching neither prefix get no task and are not recorded, so
							// they are looked at again on every pass.
							if (p!=null) {
								// wait until the executor queue has room
								long c = executor.getQueue().size();
								// Only queued tasks are counted, not running ones. With pool_size
								// 2, up to 2 tasks run and up to 2 wait before the scan blocks.
								while (c >= pool_size) {
									Thread.sleep(80L);
									c = executor.getQueue().size();
								}
								executor.execute(p);
								// The name is recorded only after execute accepts the task. If
								// anything before this throws, the name stays unrecorded and is
								// retried on the next pass.
								this.s.list.add(fname);
							}
						}
					} catch (Exception e) {
						logger.error(ExceptionUtils.getMessage(e));
					}
				} else {
					// Matches names such as "123-4567890123.jpg": digits, a hyphen, exactly ten
					// digits, ".jpg".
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
