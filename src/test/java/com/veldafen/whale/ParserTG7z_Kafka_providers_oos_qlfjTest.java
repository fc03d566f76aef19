package com.veldafen.whale;

import static com.veldafen.whale.ImageZipSamples.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.FtpHost;
import com.veldafen.whale.hosts.KafkaHost;
import com.veldafen.whale.hosts.S3Host;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.common.Singleton;

import io.minio.MinioClient;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class ParserTG7z_Kafka_providers_oos_qlfjTest {

	@Rule
	public ParserFolders tmp = new ParserFolders();

	@BeforeClass
	public static void hosts() throws Exception {
		KafkaHost.start();
		S3Host.start();
		MinioClient s3 = s3();
		if (!s3.bucketExists("oos")) {
			s3.makeBucket("oos");
		}
	}

	@Test
	public void scanSendsRecordsAndStoresPicturesInOosAndFtp() throws Exception {
		File scan = tmp.scan, succ = tmp.succ, ftpHome = tmp.newFolder("ftp");
		FtpHost.start(ftpHome);

		long ts = System.currentTimeMillis();
		String gid = String.valueOf(ts % 1000000000L);
		// group-member database zip of provider 02 (task 2 names carry the provider as 8th part)
		String db = "6_2_" + gid + "_m_0_" + ts + "_7_02.zip";
		zip(scan, db, "data.json",
				"{\"group_friend_account\":\"a1\",\"group_friend_nickname\":\"QWxpY2U=\",\"role_in_group\":\"creator\"}\n"
						+ "{\"group_friend_account\":\"a2\",\"group_friend_nickname\":\"Qm9i\"}\n");
		// group-talk attachment zip
		String f1 = "acc1_1617821379817.jpg", f2 = "acc2_1617821379818.jpg";
		String talk = "6_2_" + gid + "_c_1_" + ts + "_7_02.zip";
		zip(scan, talk, "index.json", "{\"" + f1 + "\":\"1617821379817\"}\n", f1, picture("one"), f2, picture("two"));
		zip(scan, "6_9_" + gid + "_c_1.zip", "data.json", "{}\n");

		ParserTG7z_Kafka_providers_oos_qlfj.getFtpClient();
		long before = ParserTG7z_Kafka_providers_oos_qlfj.executor.getCompletedTaskCount();
		new ParserTG7z_Kafka_providers_oos_qlfj().scanFiles(scan);
		awaitTasks(ParserTG7z_Kafka_providers_oos_qlfj.executor, before, 3);

		List<JSONObject> members = read(SystemConfig.kafkaTopicPrefix + "WA_BASIC_0024_02", 2);
		assertEquals(2, members.size());
		JSONObject a1 = find(members, "group_friend_account", "a1");
		assertEquals("Alice", a1.getString("group_friend_nickname"));
		assertEquals("a1", a1.getString("orcr"));
		assertEquals("02", a1.getString("daso"));

		List<JSONObject> pics = read(SystemConfig.kafkaTopicPrefix + "DS_01_03_006", 3);
		JSONObject p1 = find(pics, "fimd", f1);
		assertEquals("acc1", p1.getString("ac"));
		assertEquals(DateUtil.conversion(1617821379817L, "yyyy-MM-dd HH:mm:ss"), p1.getString("catm"));
		assertEquals("02", p1.getString("daso"));
		assertEquals("ds0103006/1030063/" + f1, p1.getString("urlx"));
		find(pics, "fimd", f2);
		assertArrayEquals(picture("two"), object("oos", "ds0103006/1030063/" + f2));
		// FTP copy: under tg.4my.qlfj.ftproot/<day of the name's time>/, each byte XORed with 0x9c
		File onFtp = new File(ftpHome, "qlfj/" + DateUtil.conversion(1617821379817L, "yyyyMMdd") + "/" + f1);
		byte[] sent = FileUtils.readFileToByteArray(onFtp), pic = picture("one");
		assertEquals(pic.length, sent.length);
		for (int i = 0; i < pic.length; i++) {
			assertEquals((byte) (pic[i] ^ 0x9c), sent[i]);
		}

		String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		assertTrue(new File(succ, "02_TELEGRAM_GROUP_TALK/" + today + "/" + talk).isFile());
		assertTrue(new File(succ, "02_TELEGRAM_GROUP_MEMBER/" + today + "/" + db).isFile());
		// task 9 names no table: the zip stays and stays remembered
		assertTrue(new File(scan, "6_9_" + gid + "_c_1.zip").isFile());
		assertTrue(Singleton.getInstance().list.contains("6_9_" + gid + "_c_1.zip"));
	}
}
