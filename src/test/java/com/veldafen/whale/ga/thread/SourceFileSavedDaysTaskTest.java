package com.veldafen.whale.ga.thread;

import static org.junit.Assert.*;

import com.veldafen.whale.util.DateUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourceFileSavedDaysTaskTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** One hourly pass over succeedBakPath/<table>/<yyyyMMdd>: day folders older than parser.sourceFileSavedDays (7) go. */
	@Test
	public void dayFoldersOlderThanTheSavedDaysAreRemoved() throws Exception {
		File table = tmp.newFolder("succ", "TELEGRAM_ACC_INFO");
		String today = DateUtil.formatDate(DateUtil.now(), "yyyyMMdd");
		String day6 = DateUtil.formatDate(DateUtil.getBeforeDay(6), "yyyyMMdd");
		String day7 = DateUtil.formatDate(DateUtil.getBeforeDay(7), "yyyyMMdd");
		for (String d : new String[] { today, day6, day7, "20200101", "keep" }) {
			new File(table, d + "/x").mkdirs();
		}
		Field f = SourceFileSavedDaysTask.class.getDeclaredField("sucessBakDir");
		f.setAccessible(true);
		Object old = f.get(null);
		f.set(null, table.getParentFile());
		try {
			assertEquals(7, SourceFileSavedDaysTask.getFileSavedDays());
			new SourceFileSavedDaysTask().run();
		} finally {
			f.set(null, old);
		}
		assertTrue(new File(table, today).isDirectory());
		assertTrue(new File(table, day6).isDirectory());
		assertFalse(new File(table, day7).exists());
		assertFalse(new File(table, "20200101").exists());
		assertTrue(new File(table, "keep").isDirectory());
	}
}
