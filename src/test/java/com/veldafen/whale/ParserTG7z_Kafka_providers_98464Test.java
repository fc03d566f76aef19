package com.veldafen.whale;

import static com.veldafen.whale.ImageZipSamples.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.KafkaHost;
import com.veldafen.whale.hosts.S3Host;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.common.Singleton;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class ParserTG7z_Kafka_providers_98464Test {

	@Rule
	public ParserFolders tmp = new ParserFolders();

	@BeforeClass
	public static void hosts() throws Exception {
		KafkaHost.start();
		S3Host.start();
		// on a fresh store two pool threads would both try to make the bucket; that first-run race is not under test
		com.veldafen.whale.minio.MinIO.makeBucket("ds0103007");
	}

	@Test
	public void scanTurnsZipsAndPicturesIntoRecordsAndObjects() throws Exception {
		long ts = System.currentTimeMillis();
		String ac = String.valueOf(ts % 100000000L);
		// account-info database zip of provider 98464: its names are not base64 for this provider
		String db = "6_2_" + ac + "_s_0_" + ts + "_1_1_98464.zip";
		zip(tmp.scan, db, "data.json",
				"{\"user_account\":\"u1\",\"user_name\":\"alice\",\"nickname\":\"QWxpY2U=\"}\n"
						+ "{\"user_account\":\"u2\",\"user_name\":\"bob\",\"nickname\":\"Qm9i\"}\n");
		// head-picture zip (task 1, not a database zip)
		String p1 = ac + "-1622100255.jpg", p2 = ac + "-1622100256.jpg";
		String pics = "6_1_1_0_0_0_5553_" + ts + "_98464.zip";
		zip(tmp.scan, pics, "index.json", "{\"" + p1 + "\":\"1622100255\",\"" + p2 + "\":\"1622100256\"}\n",
				p1, picture("one"), p2, picture("two"));
		// a loose picture in a sub folder goes to ParserImageDataImpl
		String loose = ac + "-1622100299.jpg";
		File sub = new File(tmp.scan, "sub");
		sub.mkdirs();
		org.apache.commons.io.FileUtils.writeByteArrayToFile(new File(sub, loose), picture("loose"));
		// the checked mistake: a name with too few parts
		zip(tmp.scan, "6_2_bad.zip", "data.json", "{}\n");

		long before = ParserTG7z_Kafka_providers_98464.executor.getCompletedTaskCount();
		new ParserTG7z_Kafka_providers_98464().scanFiles(tmp.scan);
		awaitTasks(ParserTG7z_Kafka_providers_98464.executor, before, 3);

		List<JSONObject> accs = read(SystemConfig.kafkaTopicPrefix + "WA_BASIC_0009_98464", 2);
		assertEquals(2, accs.size());
		JSONObject alice = find(accs, "user_name", "alice");
		assertEquals("QWxpY2U=", alice.getString("nickname"));
		assertEquals("_98464", alice.getString("daso"));
		assertEquals("1030063", alice.getString("mt"));
		assertEquals(db, alice.getString("srcfilename"));

		List<JSONObject> heads = read(SystemConfig.kafkaTopicPrefix + "DS_01_03_007", 3);
		assertEquals(3, heads.size());
		JSONObject h1 = find(heads, "fimd", p1);
		assertEquals(ac, h1.getString("ac"));
		assertEquals("1622100255", h1.getString("catm"));
		assertEquals("1030063", h1.getString("mt"));
		assertEquals("TELEGRAM_IMAGE", find(heads, "fimd", loose).getString("MY_TNAME"));
		assertArrayEquals(picture("two"), object("ds0103007", "1030063/" + p2));
		assertArrayEquals(picture("loose"), object("ds0103007", "1030063/" + loose));

		String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		assertTrue(new File(tmp.succ, "98464_TELEGRAM_ACC_INFO/" + today + "/" + db).isFile());
		assertTrue(new File(tmp.succ, "98464_TELEGRAM_ACC_INFO/" + today + "/" + pics).isFile());
		assertTrue(new File(tmp.succ, "TELEGRAM_IMAGE/" + today + "/" + loose).isFile());
		// the bad name stays where it was and stays remembered, so it is not submitted again
		assertTrue(new File(tmp.scan, "6_2_bad.zip").isFile());
		assertTrue(Singleton.getInstance().list.contains("6_2_bad.zip"));
	}

	@Test
	public void rememberedNamesAreEmptiedOnlyPastThousand() throws Exception {
		zip(tmp.scan, "6_2_bad.zip", "data.json", "{}\n");
		List<String> list = Singleton.getInstance().list;
		for (int i = 0; i < 999; i++) {
			list.add("old" + i);
		}
		list.add("6_2_bad.zip");
		ParserTG7z_Kafka_providers_98464 p = new ParserTG7z_Kafka_providers_98464();
		p.scanFiles(tmp.scan);
		// 1000 names: kept, and the remembered zip is not submitted again
		assertEquals(1000, list.size());
		list.add("old999");
		long before = ParserTG7z_Kafka_providers_98464.executor.getCompletedTaskCount();
		p.scanFiles(tmp.scan);
		awaitTasks(ParserTG7z_Kafka_providers_98464.executor, before, 1);
		// 1001 names: all forgotten, so the zip still there is submitted and remembered anew
		assertEquals(Arrays.asList("6_2_bad.zip"), list);
	}
}
