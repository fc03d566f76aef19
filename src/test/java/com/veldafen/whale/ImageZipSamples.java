package com.veldafen.whale;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.util.common.Singleton;

import io.minio.MinioClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IOutCreateArchiveZip;
import net.sf.sevenzipjbinding.IOutCreateCallback;
import net.sf.sevenzipjbinding.IOutItemZip;
import net.sf.sevenzipjbinding.ISequentialInStream;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.impl.OutItemFactory;
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream;
import net.sf.sevenzipjbinding.util.ByteArrayStream;

import org.apache.commons.io.IOUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.junit.rules.TemporaryFolder;

/**
 * Sample zips for the picture-carrying parsers, and read-back of what they sent to Kafka and S3.
 */
public class ImageZipSamples {

	/**
	 * A temporary folder whose scan, succ and err folders the parsers use for the test, with its own
	 * Kafka topic prefix and an empty remembered-name list; the settings are put back after.
	 */
	public static class ParserFolders extends TemporaryFolder {
		private String oldPrefix, oldSucc, oldErr;
		public File scan, succ;

		@Override
		protected void before() throws Throwable {
			super.before();
			SevenZip.initSevenZipFromPlatformJAR(); // as the daemons' mains do before their pools open archives
			oldPrefix = SystemConfig.kafkaTopicPrefix;
			oldSucc = MyConfig.SUCCEED_BAK_PATH;
			oldErr = MyConfig.ERROR_BAK_PATH;
			SystemConfig.kafkaTopicPrefix = topicPrefix();
			scan = newFolder("scan");
			succ = newFolder("succ");
			MyConfig.SUCCEED_BAK_PATH = succ.getPath() + "/";
			MyConfig.ERROR_BAK_PATH = newFolder("err").getPath() + "/";
			Singleton.getInstance().list.clear();
		}

		@Override
		protected void after() {
			SystemConfig.kafkaTopicPrefix = oldPrefix;
			MyConfig.SUCCEED_BAK_PATH = oldSucc;
			MyConfig.ERROR_BAK_PATH = oldErr;
			Singleton.getInstance().list.clear();
			super.after();
		}
	}

	/** A few bytes that start like a JPEG. */
	public static byte[] picture(String tag) {
		byte[] t = tag.getBytes(StandardCharsets.UTF_8);
		byte[] b = new byte[t.length + 4];
		b[0] = (byte) 0xFF; b[1] = (byte) 0xD8; b[2] = (byte) 0xFF; b[3] = (byte) 0xE0;
		System.arraycopy(t, 0, b, 4, t.length);
		return b;
	}

	/** Writes a zip; entries are given as name, content (String or byte[]) pairs. */
	public static File zip(File dir, String name, Object... entries) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < entries.length; i += 2) {
				z.putNextEntry(new ZipEntry((String) entries[i]));
				Object c = entries[i + 1];
				z.write(c instanceof byte[] ? (byte[]) c : ((String) c).getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
			}
		}
		return f;
	}

	/** Writes a zip of one text entry encrypted with the password (7-Zip-JBinding, ZipCrypto). */
	public static File encryptedZip(File dir, String name, String password, String entry, String text) throws Exception {
		interface Callback extends IOutCreateCallback<IOutItemZip>, ICryptoGetTextPassword {
		}
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		File f = new File(dir, name);
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			IOutCreateArchiveZip zip = SevenZip.openOutArchiveZip();
			zip.createArchive(new RandomAccessFileOutStream(out), 1, new Callback() {
				public String cryptoGetTextPassword() { return password; }
				public void setOperationResult(boolean ok) { }
				public void setTotal(long total) { }
				public void setCompleted(long done) { }
				public IOutItemZip getItemInformation(int i, OutItemFactory<IOutItemZip> items) {
					IOutItemZip item = items.createOutItem();
					item.setDataSize((long) data.length);
					item.setPropertyPath(entry);
					return item;
				}
				public ISequentialInStream getStream(int i) { return new ByteArrayStream(data, true); }
			});
			zip.close();
		}
		return f;
	}

	/** A topic prefix no other run has used, so each test reads only its own records. */
	public static String topicPrefix() {
		return "img" + UUID.randomUUID().toString().substring(0, 8) + "_";
	}

	/** Reads the topic from its start until n records came or 30 s passed. */
	public static List<JSONObject> read(String topic, int n) {
		Properties p = new Properties();
		p.put("bootstrap.servers", "127.0.0.1:9092");
		p.put("group.id", "images-" + UUID.randomUUID());
		p.put("auto.offset.reset", "earliest");
		p.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
		p.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
		List<JSONObject> out = new ArrayList<JSONObject>();
		try (KafkaConsumer<String, String> c = new KafkaConsumer<String, String>(p)) {
			c.subscribe(Collections.singletonList(topic));
			long end = System.currentTimeMillis() + 30000L;
			while (out.size() < n && System.currentTimeMillis() < end) {
				for (ConsumerRecord<String, String> r : c.poll(Duration.ofMillis(300))) {
					out.add(JSONObject.parseObject(r.value()));
				}
			}
		}
		return out;
	}

	public static JSONObject find(List<JSONObject> records, String key, String value) {
		for (JSONObject r : records) {
			if (value.equals(r.getString(key))) {
				return r;
			}
		}
		throw new AssertionError("no record with " + key + "=" + value + " in " + records);
	}

	public static MinioClient s3() throws Exception {
		return new MinioClient("http://127.0.0.1:9000", "minioadmin", "minioadmin");
	}

	public static byte[] object(String bucket, String key) throws Exception {
		return IOUtils.toByteArray(s3().getObject(bucket, key));
	}

	/** Waits until the executor has finished n more tasks than before. */
	public static void awaitTasks(ThreadPoolExecutor executor, long completedBefore, int n) throws Exception {
		long end = System.currentTimeMillis() + 60000L;
		while (executor.getCompletedTaskCount() < completedBefore + n && System.currentTimeMillis() < end) {
			Thread.sleep(50L);
		}
		if (executor.getCompletedTaskCount() < completedBefore + n) {
			throw new AssertionError("parser tasks did not finish");
		}
	}
}
