package com.veldafen.whale.util;

import static org.junit.Assert.*;

import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.ga.thread.ParserThreadRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Rules of the shared util classes that the jobs rest on. */
public class UtilRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dateParsingAndFormatting() throws Exception {
		// TGGrpEsSyncImpl slices its sync window by day (field 6 = DAY_OF_YEAR); the last slice ends at "to"
		Map<String, List<String>> m = DateUtil.getSplitTime("2021-01-01 00:00:00", "2021-01-03 12:00:00", 1, Calendar.DAY_OF_YEAR);
		assertEquals(Arrays.asList("2021-01-01 00:00:00", "2021-01-02 00:00:00", "2021-01-03 00:00:00"), m.get("begin"));
		assertEquals(Arrays.asList("2021-01-02 00:00:00", "2021-01-03 00:00:00", "2021-01-03 12:00:00"), m.get("end"));
		long ms = DateUtil.convertStringToDateTime("2021-03-09 14:06:40").getTime();
		assertEquals("2021-03-09 14:06:40", DateUtil.conversion(ms));
		assertEquals("20210309", DateUtil.conversion(ms, "yyyyMMdd"));
		assertEquals(ms / 1000, DateUtil.conversion(" 2021-03-09 14:06:40 "));
		assertEquals(0, DateUtil.conversion("not a date"));
		assertEquals("2021-03-09 14:06:40", DateUtil.formatDateTimeStr("20210309140640"));
		assertEquals("2021/03/09", DateUtil.formatDateTimeStr("2021/03/09"));
	}

	@Test
	public void fullWidthToHalfWidth() {
		assertEquals("{\"a\": \"B1,\"}", BCConvert.qj2bj("｛＂a＂：　＂Ｂ１，＂｝"));
		assertEquals("中文", BCConvert.qj2bj("中文"));
		assertNull(BCConvert.qj2bj(null));
	}

	@Test
	public void classpathPropertiesLoad() {
		assertEquals("127.0.0.1", Utilities.getClasspathProps("config.properties").getString("es.host"));
		try {
			Utilities.getClasspathProps("missing.properties");
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void successMoveKeepsTheSourceFolderStructure() throws Exception {
		File src = tmp.newFolder("src");
		File f = new File(src, "a/b/x.zip");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[] { 1 });
		boolean oldT = MyConfig.tranSrcDirStruct;
		String oldSrc = MyConfig.SRC_FILE_PATH, oldSucc = MyConfig.SUCCEED_BAK_PATH;
		MyConfig.tranSrcDirStruct = true;
		MyConfig.SRC_FILE_PATH = src.getPath();
		MyConfig.SUCCEED_BAK_PATH = tmp.getRoot() + "/succ";
		try {
			new ParserThreadRunner() {
				@Override
				public void processFile(File file) {
				}
			}.moveFile2SueccDir("T", f);
		} finally {
			MyConfig.tranSrcDirStruct = oldT;
			MyConfig.SRC_FILE_PATH = oldSrc;
			MyConfig.SUCCEED_BAK_PATH = oldSucc;
		}
		assertTrue(new File(tmp.getRoot(), "succ/a/b/x.zip").isFile());
		assertFalse(f.exists());
		// a parent outside fromDir keeps only its own name, under the date folder
		assertEquals(new File(tmp.getRoot(), "t/d/b/y.zip"),
				Utils.newTranferSrcDirStruct(src.getPath(), tmp.getRoot() + "/t", new File("/other/b/y.zip"), "d"));
	}

	@Test
	public void tmpAndDoneNaming() throws Exception {
		File f = tmp.newFile("x.csv");
		File t = FileUtil.getTempFile(f);
		assertEquals("x.csv.tmp", t.getName());
		File d = FileUtil.getDonefileFrmTemfile(t);
		assertEquals("x.csv.done", d.getName());
		assertTrue(d.isFile() && !t.exists());
		// a left-over .tmp is renamed back to its source name; a file without the suffix stays
		File left = tmp.newFile("y.zip.tmp");
		FileUtil.dotempfile(left);
		assertTrue(new File(tmp.getRoot(), "y.zip").isFile());
		File plain = tmp.newFile("z.zip");
		FileUtil.dotempfile(plain);
		assertTrue(plain.isFile());
	}
}
