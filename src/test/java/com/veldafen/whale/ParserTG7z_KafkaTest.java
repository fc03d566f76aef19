package com.veldafen.whale;

import static com.veldafen.whale.ImageZipSamples.find;
import static com.veldafen.whale.ImageZipSamples.object;
import static com.veldafen.whale.ImageZipSamples.read;
import static com.veldafen.whale.ImageZipSamples.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.FtpHost;
import com.veldafen.whale.hosts.KafkaHost;
import com.veldafen.whale.hosts.S3Host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * The Telegram zip daemons against a real Kafka broker, s3proxy and the FTP server: a pass of ParserTG7z_Kafka
 * (_daso scans the same way), of ParserTG7z_Kafka_providers, and ParserTG7z_KafkaW started by WrapperManager.
 */
public class ParserTG7z_KafkaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	static final long TS = 1675869322418L;

	String succeedBak;
	String errorBak;
	File scan;
	String prefix;
	String providor = "p" + new Random().nextInt(1000000);

	@BeforeClass
	public static void hosts() throws Exception {
		KafkaHost.start();
		S3Host.start();
		if (!ImageZipSamples.s3().bucketExists("oos")) {
			ImageZipSamples.s3().makeBucket("oos");
		}
	}

	@Before
	public void folders() throws Exception {
		succeedBak = MyConfig.SUCCEED_BAK_PATH;
		errorBak = MyConfig.ERROR_BAK_PATH;
		MyConfig.SUCCEED_BAK_PATH = tmp.newFolder("succeed").getPath() + File.separator;
		MyConfig.ERROR_BAK_PATH = tmp.newFolder("error").getPath() + File.separator;
		scan = tmp.newFolder("scan");
		prefix = ImageZipSamples.topicPrefix();
		SystemConfig.kafkaTopicPrefix = prefix;
	}

	@After
	public void restore() {
		MyConfig.SUCCEED_BAK_PATH = succeedBak;
		MyConfig.ERROR_BAK_PATH = errorBak;
		SystemConfig.kafkaTopicPrefix = "";
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static String rows() {
		return "{\"_id\":\"m1\",\"content\":\"" + b64("hello group") + "\",\"from_nickname\":\"" + b64("alice")
				+ "\",\"talk_flag\":\"1\",\"to_id\":\"77\",\"media_type\":\"1\",\"group_id\":\"ＡＢＣ１２３\"}\n"
				+ "{\"_id\":\"m2\",\"content\":\"" + b64("second") + "\",\"talk_flag\":\"0\",\"media_type\":\"0\"}\n";
	}

	File succeeded(String table, File zip) {
		return new File(MyConfig.SUCCEED_BAK_PATH + table + File.separator + TODAY + File.separator + zip.getName());
	}

	@Test
	public void databaseZipRowsGoToTheProviderTopic() throws Exception {
		// a sub folder: the pass descends into it
		File z = zip(new File(scan, "sub"), "4_2_g1_c_0_" + TS + "_2_" + providor + ".zip", "TELEGRAM_GROUP_TALK_0.txt", rows());
		ParserTG7z_Kafka.scanFiles(scan);
		KafkaProducerUtils.getProductInstance().flush();

		List<JSONObject> rs = read(prefix + "WA_SOURCE_0005_" + providor, 2);
		assertEquals(2, rs.size());
		JSONObject r = find(rs, "id", "m1");
		assertEquals("hello group", r.getString("content"));
		assertEquals("alice", r.getString("from_nickname"));
		assertEquals("ABC123", r.getString("group_id"));
		assertEquals("图片_回复的消息ID[77]", r.getString("media_type_chn"));
		assertEquals("13", r.getString("atty"));
		assertEquals("1030038", r.getString("mt"));
		assertEquals(providor, r.getString("daso"));
		assertEquals("WA_SOURCE_0005_" + providor, r.getString("dtc"));
		assertEquals("01", find(rs, "id", "m2").getString("atty"));
		assertFalse(z.exists());
		assertTrue(succeeded(providor + "_TELEGRAM_GROUP_TALK", z).isFile());
	}

	@Test
	public void providersStorePicturesInMinioOosAndFtp() throws Exception {
		File ftpHome = tmp.newFolder("ftp");
		FtpHost.start(ftpHome);
		ParserTG7z_Kafka_providers.getFtpClient();
		String pic = new Random().nextInt(1000000) + "_" + TS + ".jpg";
		byte[] img = ImageZipSamples.picture(pic);
		File z = zip(scan, "4_2_g1_c_1_" + TS + "_1_" + providor + ".zip",
				"index.json", "{\"" + pic + "\":\"2023-02-09 10:00:00\"}\n", pic, img);
		String jpg = new Random().nextInt(1000000) + "-1675869322.jpg";
		File head = new File(scan, jpg);
		Files.write(head.toPath(), img);

		long done = ParserTG7z_Kafka_providers.executor.getCompletedTaskCount();
		new ParserTG7z_Kafka_providers().scanFiles(scan);
		ImageZipSamples.awaitTasks(ParserTG7z_Kafka_providers.executor, done, 1);
		KafkaProducerUtils.getProductInstance().flush();

		// one record for index.json, one for the picture
		JSONObject r = find(read(prefix + "DS_01_03_006", 2), "fimd", pic);
		assertEquals(pic.substring(0, pic.indexOf('_')), r.getString("ac"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(TS)), r.getString("catm"));
		assertEquals(DigestUtils.md5Hex(img), r.getString("fmd5"));
		assertEquals(providor, r.getString("daso"));
		assertArrayEquals(img, object("ds0103006", "1030038/" + pic));
		assertArrayEquals(img, object("oos", "ds0103006/1030038/" + pic));
		byte[] ftp = Files.readAllBytes(new File(ftpHome, "qlfj/" + new SimpleDateFormat("yyyyMMdd").format(new Date(TS)) + "/" + pic).toPath());
		for (int i = 0; i < img.length; i++) {
			assertEquals((byte) (img[i] ^ 0x4949C), ftp[i]);
		}
		assertTrue(succeeded(providor + "_TELEGRAM_GROUP_TALK", z).isFile());
		// a lone head picture is handed to ParserImageDataImpl
		assertArrayEquals(img, object("ds0103007", "1030063/" + jpg));
		assertTrue(succeeded("TELEGRAM_IMAGE", head).isFile());
	}

	@Test
	public void wrapperServiceParses202003Zips() throws Exception {
		byte[] img = new byte[300];
		new Random().nextBytes(img);
		File db = zip(scan, "a_2_g1_c_0_" + TS + "_2.zip", "TELEGRAM_GROUP_TALK_0.txt", rows());
		File att = zip(scan, "a_2_g1_c_1_" + TS + "_1.zip", "index.json", "{\"p1.jpg\":\"2023-02-09 10:00:00\"}\n", "p1.jpg", img);
		ParserTG7z_KafkaW.scan_filepath = scan.getPath();
		WrapperManager.start(new ParserTG7z_KafkaW(), new String[0]);
		long end = System.currentTimeMillis() + 30000L;
		while ((db.exists() || att.exists()) && System.currentTimeMillis() < end) {
			Thread.sleep(100L);
		}
		KafkaProducerUtils.getProductInstance().flush();

		List<JSONObject> rs = read(prefix + "6.8", 2);
		assertEquals(2, rs.size());
		assertEquals("hello group", find(rs, "id", "m1").getString("content"));
		JSONObject a = find(read(prefix + "attachment", 1), "filename", "p1.jpg");
		assertEquals("2023-02-09 10:00:00", a.getString("catm"));
		assertArrayEquals(img, Base64.getMimeDecoder().decode(a.getString("mfc")));
		assertTrue(succeeded("TELEGRAM_GROUP_TALK", db).isFile());
		assertTrue(succeeded("TELEGRAM_GROUP_TALK", att).isFile());
	}
}
