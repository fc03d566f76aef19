package com.veldafen.whale.parser;

import static com.veldafen.whale.ImageZipSamples.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.KafkaHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/**
 * What ParserZipTelegram4KafkaDataImpl does with zips it cannot parse: a name it cannot split is left where it is,
 * a well named file 7-Zip cannot open goes to the _Skipped folder beside scanner.scanFilePath; then what it and
 * _202003 do with zips they can.
 */
public class ParserZipTelegram4KafkaDataImplTest {

	@Rule
	public ParserFolders tmp = new ParserFolders();

	private String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

	@BeforeClass
	public static void kafka() throws Exception {
		KafkaHost.start();
	}

	File file(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void namesItCannotSplitStayInPlace() throws Exception {
		// fewer than 5 parts; task type 9; data type x
		for (String name : new String[] { "4_2_g1_c.zip", "4_9_g1_c_0_1_1.zip", "4_2_g1_x_0_1_1.zip" }) {
			File f = file(name, "not read");
			new ParserZipTelegram4KafkaDataImpl(f).processFile(f);
			assertTrue(name, f.isFile());
		}
	}

	@Test
	public void aFileThatIsNoArchiveIsSkipped() throws Exception {
		String name = "4_2_g1_c_0_" + UUID.randomUUID().toString().substring(0, 8) + "_1.zip";
		File f = file(name, "not a zip");
		new ParserZipTelegram4KafkaDataImpl(f).processFile(f);
		String scan = ParserZipTelegram4KafkaDataImpl.scanner_scanFilePath.replaceAll("/$", "");
		File skipped = new File(scan.substring(0, scan.lastIndexOf('/')) + "/_Skipped/"
				+ new SimpleDateFormat("yyyyMMdd").format(new Date()), name);
		try {
			assertFalse(f.exists());
			assertTrue(skipped.isFile());
		} finally {
			skipped.delete();
		}
	}

	@Test
	public void theDefaultPasswordOpensDatabaseZipsAndAZipThatThrowsGoesToError() throws Exception {
		File db = encryptedZip(tmp.scan, "6_2_g1_m_0_" + today + "_7.zip", ParserZipTelegram4KafkaDataImpl.ZIP_FILE_PWD_default,
				"data.json", "{\"group_friend_account\":\"a1\"}\n{\"group_friend_account\":\"a2\"}\n");
		new ParserZipTelegram4KafkaDataImpl(db).processFile(db);
		assertEquals(2, read(SystemConfig.kafkaTopicPrefix + "WA_BASIC_0024", 2).size());
		assertTrue(new File(tmp.succ, "TELEGRAM_GROUP_MEMBER/" + today + "/" + db.getName()).isFile());
		// a head picture name without "." makes putHeadImageInfo throw
		File bad = zip(tmp.scan, "6_1_1_0_0_0_" + today + "_1.zip", "acc_123", picture("x"));
		new ParserZipTelegram4KafkaDataImpl(bad).processFile(bad);
		assertTrue(new File(MyConfig.ERROR_BAK_PATH + "TELEGRAM_ACC_INFO/" + today + "/" + bad.getName()).isFile());
	}

	@Test
	public void friendZipsOf202003GoToTopic78Decoded() throws Exception {
		File z = zip(tmp.scan, "a_2_g1_f_0_" + today + "_1.zip", "data.json", "{\"_id\":\"f1\",\"friend_nickname\":\"Qm9i\"}\n");
		new ParserZipTelegram4KafkaDataImpl_202003().processFile(z);
		assertEquals("Bob", read(SystemConfig.kafkaTopicPrefix + "7.8", 1).get(0).getString("friend_nickname"));
		assertTrue(new File(tmp.succ, "TELEGRAM_ACC_FRIEND/" + today + "/" + z.getName()).isFile());
	}
}
