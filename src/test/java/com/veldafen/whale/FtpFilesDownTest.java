package com.veldafen.whale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.veldafen.whale.hosts.FtpHost;

/** FtpFilesDown / FtpFilesDownMutiThreads: one pass of FtpUtil.download (sun.net.ftp) against FtpHost. */
public class FtpFilesDownTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A file of size random bytes, last modified minutesAgo minutes ago. */
	static File put(File dir, String name, int size, int minutesAgo) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		byte[] b = new byte[size];
		new Random(name.hashCode()).nextBytes(b);
		Files.write(f.toPath(), b);
		f.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
		return f;
	}

	static byte[] bytes(File dir, String name) throws IOException {
		return Files.readAllBytes(new File(dir, name).toPath());
	}

	@Test
	public void passDownloadsOldFilesOfTheTypeThenCleansTheServer() throws Exception {
		File home = tmp.newFolder("home"), local = tmp.newFolder("local");
		FtpHost.start(home);
		byte[] a = Files.readAllBytes(put(home, "a.zip", 3000, 10).toPath());
		byte[] b = Files.readAllBytes(put(home, "sub/b.zip", 50, 10).toPath());
		byte[] e = Files.readAllBytes(put(home, "e.zip.tmp", 70, 10).toPath()); // left by a broken pass
		byte[] d = Files.readAllBytes(put(home, "d.zip.transfer", 80, 100).toPath());
		put(home, "new.zip", 60, 0);
		put(home, "c.txt", 60, 10);
		// the task FtpFilesDownMutiThreads submits; FtpFilesDown calls the same FtpUtil.download
		Runnable pass = new FtpFilesDownRunnable(".zip", local.getPath(), "/", 0, "", "127.0.0.1", FtpHost.PORT,
				FtpHost.USER, FtpHost.PASSWORD, true, "all");
		pass.run();
		assertArrayEquals(a, bytes(local, "a.zip"));
		assertArrayEquals(b, bytes(local, "sub/b.zip"));
		assertArrayEquals(e, bytes(local, "e.zip"));
		assertTrue(new File(home, "a.zip.downed").isFile());
		assertTrue(new File(home, "d.zip").isFile()); // .transfer older than 90 minutes renamed back
		assertFalse(new File(local, "new.zip").exists()); // not older than ftp.delete.minutesBefore
		assertFalse(new File(local, "c.txt").exists());
		assertTrue(new File(home, "new.zip").isFile());

		pass.run();
		assertArrayEquals(d, bytes(local, "d.zip"));
		assertFalse(new File(home, "a.zip.downed").exists()); // .downed older than 2 minutes deleted
		assertFalse(new File(home, "sub/b.zip.downed").exists());
	}

	@Test
	public void deliveryModeLeavesTheServersFile() throws Exception {
		File home = tmp.newFolder("home"), local = tmp.newFolder("local");
		FtpHost.start(home);
		put(home, "a.zip", 100, 10);
		new FtpFilesDownRunnable(".zip", local.getPath(), "/", 0, "", "127.0.0.1", FtpHost.PORT, FtpHost.USER,
				FtpHost.PASSWORD, true, "delivery").run();
		assertTrue(new File(home, "a.zip").isFile());
		assertFalse(new File(local, "a.zip").exists());
	}

	@Test(timeout = 30000)
	public void blankFtpIpEndsEachDaemonBeforeItsLoop() throws Exception {
		for (Class<?> k : new Class<?>[] { FtpFilesDown.class, FtpFilesDownMutiThreads.class, FtpFilesDownApache.class,
				FtpFilesDownApacheMutiThreads.class, FtpFilesDownApacheMutiThreadsB.class }) {
			Field ip = k.getField("ftp_ip");
			Object old = ip.get(null);
			ip.set(null, " ");
			try {
				k.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			} finally {
				ip.set(null, old);
			}
		}
	}
}
