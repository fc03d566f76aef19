package com.veldafen.whale.parser;

import static com.veldafen.whale.ImageZipSamples.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.FtpHost;
import com.veldafen.whale.hosts.KafkaHost;
import com.veldafen.whale.hosts.S3Host;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.FtpUtilApache;

import io.minio.MinioClient;

import java.io.File;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/** How the _98464 and _oos_qlfj Telegram parsers read provider, names and pictures differently. */
public class TelegramProviderZipRulesTest {

	@Rule
	public ParserFolders tmp = new ParserFolders();

	private long ts = System.currentTimeMillis();
	private String gid = String.valueOf(ts % 1000000000L);

	@BeforeClass
	public static void hosts() throws Exception {
		KafkaHost.start();
		S3Host.start();
		MinioClient s3 = s3();
		if (!s3.bucketExists("oos")) {
			s3.makeBucket("oos");
		}
	}

	private File members(String name) throws Exception {
		return zip(tmp.scan, name, "data.json", "{\"group_friend_account\":\"a1\",\"group_friend_nickname\":\"QWxpY2U=\"}\n"
				+ "{\"group_friend_account\":\"a2\",\"group_friend_nickname\":\"Qm9i\"}\n");
	}

	@Test
	public void providerIsTheEighthPartForOosQlfjAndOnlyTheNinthFor98464() throws Exception {
		String name = "6_2_" + gid + "_m_0_" + ts + "_7_02.zip";
		new ParserZipTelegram4KafkaDataImpl_98464(null).processFile(members(name));
		new ParserZipTelegram4KafkaDataImpl_oos_qlfj(null).processFile(members(name));

		JSONObject plain = find(read(SystemConfig.kafkaTopicPrefix + "WA_BASIC_0024", 2), "group_friend_account", "a1");
		assertEquals("", plain.getString("daso"));
		assertEquals("Alice", plain.getString("group_friend_nickname"));
		JSONObject oos = find(read(SystemConfig.kafkaTopicPrefix + "WA_BASIC_0024_02", 2), "group_friend_account", "a1");
		assertEquals("02", oos.getString("daso"));
	}

	@Test
	public void accountNamesAreBase64ExceptFromProvider98464() throws Exception {
		String line = "{\"user_account\":\"u1\",\"nickname\":\"QWxpY2U=\"}\n";
		zip(tmp.scan, "6_2_" + gid + "_s_0_" + ts + "_1_1_5.zip", "data.json", line);
		zip(tmp.scan, "6_2_" + gid + "_s_0_" + ts + "_1_1_98464.zip", "data.json", line);
		new ParserZipTelegram4KafkaDataImpl_98464(null).processFile(new File(tmp.scan, "6_2_" + gid + "_s_0_" + ts + "_1_1_5.zip"));
		new ParserZipTelegram4KafkaDataImpl_98464(null).processFile(new File(tmp.scan, "6_2_" + gid + "_s_0_" + ts + "_1_1_98464.zip"));

		JSONObject other = read(SystemConfig.kafkaTopicPrefix + "WA_BASIC_0009_5", 1).get(0);
		assertEquals("Alice", other.getString("nickname"));
		assertEquals("_5", other.getString("daso"));
		assertEquals("QWxpY2U=", read(SystemConfig.kafkaTopicPrefix + "WA_BASIC_0009_98464", 1).get(0).getString("nickname"));
	}

	@Test
	public void oosQlfjHeadPicturesTakeAccountUnderscoreMillisAndGoToOos() throws Exception {
		String f = "acc9_1617821379817.jpg";
		File z = zip(tmp.scan, "6_1_1_0_0_0_5553_" + ts + "_02.zip", "index.json", "{\"" + f + "\":\"1617821379817\"}\n",
				f, picture("head"));
		new ParserZipTelegram4KafkaDataImpl_oos_qlfj(null).processFile(z);

		JSONObject r = find(read(SystemConfig.kafkaTopicPrefix + "DS_01_03_007", 1), "fimd", f);
		assertEquals("acc9", r.getString("ac"));
		assertEquals(DateUtil.conversion(1617821379817L, "yyyy-MM-dd HH:mm:ss"), r.getString("catm"));
		assertEquals("02", r.getString("daso"));
		assertEquals("TELEGRAM_ACC_INFO", r.getString("MY_TNAME"));
		assertArrayEquals(picture("head"), object("oos", "ds0103007/1030063/" + f));
	}

	@Test
	public void groupPicturesNamedAccountDayTimeReachFtpUnderTheirDay() throws Exception {
		File ftpHome = tmp.newFolder("ftp");
		FtpHost.start(ftpHome);
		FTPClient ftp = FtpUtilApache.connectFTP("127.0.0.1", FtpHost.PORT, FtpHost.USER, FtpHost.PASSWORD);
		String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		String[] pics = { "acc7_2021-04-07_18-49-39.jpg", "acc8_2021-04-08_08-00-00.jpg" };
		for (int i = 0; i < 2; i++) {
			File z = zip(tmp.scan, "6_2_" + gid + "_c_1_" + ts + "_" + i + "_02.zip", pics[i], picture(pics[i]));
			(i == 0 ? new ParserZipTelegram4KafkaDataImpl(z, ftp) : new ParserZipTelegram4KafkaDataImpl_oos_qlfj(z, ftp)).processFile(z);
			assertTrue(new File(ftpHome, "qlfj/2021040" + (7 + i) + "/" + pics[i]).isFile());
			assertArrayEquals(picture(pics[i]), object("oos", "ds0103006/1030063/" + pics[i]));
			assertTrue(new File(tmp.succ, "02_TELEGRAM_GROUP_TALK/" + today + "/" + z.getName()).isFile());
		}
		assertEquals("2021-04-08 08:00:00", find(read(SystemConfig.kafkaTopicPrefix + "DS_01_03_006", 2), "fimd", pics[1]).getString("catm"));
	}
}
