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
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class ParserFacebook7z_Kafka_providersTest {

	@Rule
	public ParserFolders tmp = new ParserFolders();

	@BeforeClass
	public static void hosts() throws Exception {
		KafkaHost.start();
		S3Host.start();
	}

	@Test
	public void scanDispatchesByNameAndSendsRecordsAndPictures() throws Exception {
		File scan = tmp.scan, succ = tmp.succ;
		long ts = System.currentTimeMillis();
		String acid = String.valueOf(ts % 1000000000L);
		String pic = acid + "\\pic\\p1$1$2$0$.jpg";
		// Facebook posts (cont_source 71) with one picture, paths as the collector writes them; the
		// picture comes first in the archive, and its bucket and datatype still follow the posts
		String base = "Base_610100_" + acid + "_20210909115019_" + ts + ".zip";
		zip(scan, base, pic, picture("fb"), acid + "\\Base.json",
				"[{\"post_id\":\"p1\",\"cont_source\":\"71\",\"publish_time\":\"20210909115019\",\"sexcode\":\"2\"},\n"
						+ "{\"post_id\":\"p2\",\"cont_source\":\"71\"}]\n");
		// Twitter favourites (cont_source 31) get the account id of the name
		String fav = "UserFavorite_610100_" + acid + "_20210909115018_" + ts + ".zip";
		zip(scan, fav, acid + "\\Favorite.json",
				"[{\"favorite_id\":\"f1\",\"cont_source\":\"31\"},{\"favorite_id\":\"f2\",\"cont_source\":\"31\"}]\n");
		// a Telegram zip goes to the Telegram parser
		String tg = "6_2_" + acid + "_m_0_" + ts + "_7.zip";
		zip(scan, tg, "data.json", "{\"group_friend_account\":\"a1\"}\n{\"group_friend_account\":\"a2\"}\n");
		// other prefixes are left alone; a known prefix with too few parts is the checked mistake
		zip(scan, "Other_610100_" + acid + "_1_2.zip", "x.json", "[]");
		zip(scan, "Base_610100_bad.zip", "x.json", "[]");

		long before = ParserFacebook7z_Kafka_providers.executor.getCompletedTaskCount();
		new ParserFacebook7z_Kafka_providers().scanFiles(scan);
		awaitTasks(ParserFacebook7z_Kafka_providers.executor, before, 4);

		List<JSONObject> posts = read(SystemConfig.kafkaTopicPrefix + "facebook_postlog", 2);
		assertEquals(2, posts.size());
		JSONObject p1 = find(posts, "post_id", "p1");
		assertEquals("1330012", p1.getString("mt"));
		assertEquals("2021-09-09 11:50:19", p1.getString("publish_time"));
		assertEquals("男", p1.getString("sexcode_chn"));
		assertEquals("as", p1.getString("daso"));

		JSONObject file = read(SystemConfig.kafkaTopicPrefix + "log_files", 1).get(0);
		assertEquals("pic/p1$1$2$0$.jpg", file.getString("filename"));
		assertEquals("正文", file.getString("pic_y_cn"));
		assertEquals("facebook_postlog", file.getString("datatype"));
		assertEquals("files-facebook/" + acid + "/pic/p1$1$2$0$.jpg", file.getString("miniourl"));
		assertArrayEquals(picture("fb"), object("files-facebook", acid + "/pic/p1$1$2$0$.jpg"));

		List<JSONObject> favs = read(SystemConfig.kafkaTopicPrefix + "twitter_favoritelog", 2);
		assertEquals(2, favs.size());
		assertEquals(acid, find(favs, "favorite_id", "f1").getString("acid"));
		assertEquals("1330005", find(favs, "favorite_id", "f2").getString("mt"));

		assertEquals(2, read(SystemConfig.kafkaTopicPrefix + "WA_BASIC_0024", 2).size());

		String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		assertTrue(new File(succ, "_postlog/" + today + "/" + base).isFile());
		assertTrue(new File(succ, "_favoritelog/" + today + "/" + fav).isFile());
		assertTrue(new File(scan, "Other_610100_" + acid + "_1_2.zip").isFile());
		assertFalse(Singleton.getInstance().list.contains("Other_610100_" + acid + "_1_2.zip"));
		assertTrue(new File(scan, "Base_610100_bad.zip").isFile());
		assertTrue(Singleton.getInstance().list.contains("Base_610100_bad.zip"));
	}
}
