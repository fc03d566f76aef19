package com.veldafen.whale.parser;

import static org.junit.Assert.*;

import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Telegram database zips (name fields: type_task_group_dataType_dbFlag_...) to CSV, then the success / error moves of ParserThreadRunner. */
public class ParserZipTelegram4CSVDataImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String oldSucc, oldErr;
	private File scan;

	@Before
	public void setUp() throws Exception {
		oldSucc = MyConfig.SUCCEED_BAK_PATH;
		oldErr = MyConfig.ERROR_BAK_PATH;
		MyConfig.SUCCEED_BAK_PATH = tmp.newFolder("succ").getPath() + "/";
		MyConfig.ERROR_BAK_PATH = tmp.newFolder("err").getPath() + "/";
		scan = tmp.newFolder("scan");
	}

	@After
	public void tearDown() {
		MyConfig.SUCCEED_BAK_PATH = oldSucc;
		MyConfig.ERROR_BAK_PATH = oldErr;
	}

	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static void zip(File f, String entry, String text) throws Exception {
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			z.putNextEntry(new ZipEntry(entry));
			z.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void databaseZipRowsGoToCsvAndTheZipToSuccess() throws Exception {
		// task 2 (group), dataType m -> @tableName.g.m of values.xml, field 4 "0" -> database file
		String name = "6_2_5551_m_0_1603462562157.zip";
		zip(new File(scan, name), "member.json",
				"{\"group_id\":\"5551\",\"user_name\":\"" + b64("Ann, A") + "\",\"group_friend_account\":\"1001\"}\n"
				+ "{\"group_id\":\"5551\",\"user_name\":\"" + b64("Bob") + "\",\"group_friend_account\":\"1002\"}\n");

		new ParserZipTelegram4CSVDataImpl(null).scanFiles(scan);

		List<String> lines = Files.readAllLines(new File(scan.getPath() + "_out/6_2_5551_m_0_1603462562157.csv").toPath());
		assertEquals(3, lines.size());
		List<String> head = Arrays.asList(lines.get(0).split(","));
		int u = head.indexOf("user_name"), a = head.indexOf("group_friend_account");
		// base64 fields decoded, commas in values turned full-width
		assertEquals("Ann， A", lines.get(1).split(",")[u]);
		assertEquals("1001", lines.get(1).split(",")[a]);
		assertEquals("Bob", lines.get(2).split(",")[u]);
		String day = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		assertTrue(new File(MyConfig.SUCCEED_BAK_PATH + "TELEGRAM_GROUP_MEMBER/" + day + "/" + name).isFile());
		assertFalse(new File(scan, name).exists());
	}

	@Test
	public void aLineBreakInAValueStaysOnItsRow() throws Exception {
		String name = "6_2_5552_m_0_1603462562157.zip";
		zip(new File(scan, name), "member.json",
				"{\"group_id\":\"5552\",\"user_name\":\"" + b64("Ann\r\nA") + "\",\"group_friend_account\":\"1001\"}\n");

		new ParserZipTelegram4CSVDataImpl(null).scanFiles(scan);

		List<String> lines = Files.readAllLines(new File(scan.getPath() + "_out/6_2_5552_m_0_1603462562157.csv").toPath());
		assertEquals(2, lines.size());
		assertEquals("Ann A", lines.get(1).split(",")[Arrays.asList(lines.get(0).split(",")).indexOf("user_name")]);
	}

	@Test
	public void aDatabaseZipWithABadLineGoesToError() throws Exception {
		String name = "6_2_5553_m_0_1603462562157.zip";
		zip(new File(scan, name), "member.json",
				"{\"group_id\":\"5553\",\"group_friend_account\":\"1001\"}\n{\"group_id\":\"5553\",\n{\"group_id\":\"5553\",\"group_friend_account\":\"1003\"}\n");

		new ParserZipTelegram4CSVDataImpl(null).scanFiles(scan);

		String day = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		assertTrue(new File(MyConfig.ERROR_BAK_PATH + "TELEGRAM_GROUP_MEMBER/" + day + "/" + name).isFile());
	}

	@Test
	public void aZipWithABrokenEntryGoesToError() throws Exception {
		// task 5 (MQ), dataType f -> TELEGRAM_ACC_FRIEND
		String name = "6_5_1012249297_f_0_1603462562157_84864.zip";
		File f = new File(scan, name);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			sb.append("{\"account\":\"").append(i).append("\",\"nickname\":\"").append(b64("n" + i)).append("\"}\n");
		}
		zip(f, "friend.json", sb.toString());
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			for (int i = 60; i < 80; i++) { // inside the compressed data
				r.seek(i);
				r.write(0xFF);
			}
		}

		new ParserZipTelegram4CSVDataImpl(null).scanFiles(scan);

		String day = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		assertTrue(new File(MyConfig.ERROR_BAK_PATH + "MQ_TELEGRAM_ACC_FRIEND/" + day + "/" + name).isFile());
		assertFalse(f.exists());
	}
}
