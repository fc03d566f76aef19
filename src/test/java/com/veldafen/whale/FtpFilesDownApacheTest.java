package com.veldafen.whale;

import static com.veldafen.whale.FtpFilesDownTest.bytes;
import static com.veldafen.whale.FtpFilesDownTest.put;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.veldafen.whale.hosts.FtpHost;
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.ListUtil;

/** The commons-net daemons: FtpFilesDownApache, FtpFilesDownApacheMutiThreads and ...MutiThreadsB, one pass each. */
public class FtpFilesDownApacheTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File home, local;
	String ip = "127.0.0.1", user = FtpHost.USER, pwd = FtpHost.PASSWORD;
	int port = FtpHost.PORT;

	void start() throws Exception {
		home = tmp.newFolder("home");
		local = tmp.newFolder("local");
		FtpHost.start(home);
	}

	@Test
	public void singlePassDownloadsAndRemovesOldFilesOfTheType() throws Exception {
		start();
		byte[] a = Files.readAllBytes(put(home, "a.zip", 3000, 10).toPath());
		byte[] b = Files.readAllBytes(put(home, "in/b.zip", 40, 10).toPath());
		put(home, "new.zip", 60, 0);
		put(home, "c.txt", 60, 10);
		put(home, "old.zip.downed", 60, 10);
		put(home, "e.zip.tmp", 60, 10);
		FtpUtilApache fu = new FtpUtilApache(ip, port, user, pwd, true);
		FTPClient c = FtpUtilApache.connectFTP(ip, port, user, pwd);
		try {
			fu.download(".zip", local.getPath(), "/", c, 0, "", "false");
		} finally {
			FtpUtilApache.closeConnetted(c);
		}
		assertArrayEquals(a, bytes(local, "a.zip"));
		assertArrayEquals(b, bytes(local, "in/b.zip"));
		assertFalse(new File(home, "a.zip").exists());
		assertFalse(new File(home, "in/b.zip").exists());
		assertTrue(new File(home, "new.zip").isFile());
		assertTrue(new File(home, "c.txt").isFile());
		assertFalse(new File(local, "new.zip").exists());
		assertFalse(new File(home, "old.zip.downed").exists());
		assertTrue(new File(home, "e.zip").isFile()); // .tmp renamed back for a later pass
	}

	@Test
	public void multiThreadPassFindsTheFirstFolderWithFilesAndSplitsItOverTasks() throws Exception {
		start();
		put(home, "top.txt", 60, 10);
		byte[] a = Files.readAllBytes(put(home, "in/a.zip", 3000, 10).toPath());
		byte[] b = Files.readAllBytes(put(home, "in/b.zip", 500, 10).toPath());
		byte[] c = Files.readAllBytes(put(home, "in/c.zip", 700, 10).toPath());
		Map m = FtpFilesDownApacheRunnable.getFiles("/", ".zip", ip, port, user, pwd, 200000, 0, "true");
		assertEquals("/in/", m.get("ftppath"));
		List<Object> files = (List) m.get("files");
		assertEquals(3, files.size());
		FtpUtilApache.clearRunMap();
		for (List<Object> os : ListUtil.getSplitLists4Object(files, 2)) {
			new FtpFilesDownApacheRunnable(".zip", local.getPath() + "/", "/in/", 0, "", ip, port, user, pwd, true, "all", 2, 0,
					10000, os, "true").run();
		}
		assertArrayEquals(a, bytes(local, "a.zip"));
		assertArrayEquals(b, bytes(local, "b.zip"));
		assertArrayEquals(c, bytes(local, "c.zip"));
		assertEquals(0, new File(home, "in").list().length);
	}

	@Test
	public void multiThreadBTakesOnlyTheKnownNamePrefixes() throws Exception {
		start();
		byte[] a = Files.readAllBytes(put(home, "1_a.zip", 3000, 10).toPath());
		byte[] b = Files.readAllBytes(put(home, "Base_b.zip", 900, 10).toPath());
		put(home, "2_x.zip", 60, 10);
		put(home, "1_new.zip", 60, 0);
		Map m = FtpFilesDownApacheRunnableB.getFiles("/", ".zip", ip, port, user, pwd, 200000, 0, "true");
		List<Object> files = (List) m.get("files");
		assertEquals(2, files.size());
		FtpUtilApache.clearRunMap();
		List<List<Object>> parts = ListUtil.getSplitLists4Object(files, 2);
		CountDownLatch done = new CountDownLatch(parts.size());
		for (List<Object> os : parts) {
			new Thread(new FtpFilesDownApacheRunnableB(".zip", local.getPath() + "/", "/", 0, "", ip, port, user, pwd, true, "all",
					2, 0, 10000, os, "true", done)).start();
		}
		done.await();
		assertArrayEquals(a, bytes(local, "1_a.zip"));
		assertArrayEquals(b, bytes(local, "Base_b.zip"));
		assertFalse(new File(local, "2_x.zip").exists());
		assertTrue(new File(home, "2_x.zip").isFile());
		assertTrue(new File(home, "1_new.zip").isFile());
	}

	/** a task built without a file list downloads the whole tree under its root */
	@Test
	public void tasksWithoutAFileListDownloadTheTree() throws Exception {
		start();
		byte[] a = Files.readAllBytes(put(home, "in/1_a.zip", 3000, 10).toPath());
		byte[] b = Files.readAllBytes(put(home, "b.zip", 900, 10).toPath());
		CountDownLatch done = new CountDownLatch(1);
		new FtpFilesDownApacheRunnableB(".zip", local.getPath() + "/", "/in/", 0, "", ip, port, user, pwd, true, "all", done).run();
		assertEquals(0, done.getCount());
		assertArrayEquals(a, bytes(local, "1_a.zip"));
		new FtpFilesDownApacheRunnable(".zip", local.getPath() + "/", "/", 0, "", ip, port, user, pwd, true, "all").run();
		assertArrayEquals(b, bytes(local, "b.zip"));
		assertFalse(new File(home, "in/1_a.zip").exists());
		assertFalse(new File(home, "b.zip").exists());
	}

	@Test
	public void oldTmpIsTakenOnALaterPass() throws Exception {
		start();
		byte[] e = Files.readAllBytes(put(home, "1_e.zip.tmp", 70, 10).toPath());
		// pass 1 (B) renames it back, pass 2 (A) takes it
		assertTrue(((List) FtpFilesDownApacheRunnableB.getFiles("/", ".zip", ip, port, user, pwd, 10, 0, "true").get("files")).isEmpty());
		List<Object> files = (List) FtpFilesDownApacheRunnable.getFiles("/", ".zip", ip, port, user, pwd, 10, 0, "true").get("files");
		FtpUtilApache.clearRunMap();
		new FtpFilesDownApacheRunnable(".zip", local.getPath() + "/", "/", 0, "", ip, port, user, pwd, true, "all", 1, 0, 10000, files,
				"true").run();
		assertArrayEquals(e, bytes(local, "1_e.zip"));
	}
}
