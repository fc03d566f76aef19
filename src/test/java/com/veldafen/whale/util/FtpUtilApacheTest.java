package com.veldafen.whale.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.veldafen.whale.hosts.FtpHost;
import com.veldafen.whale.util.FtpUtilApache.DownloadStatus;
import com.veldafen.whale.util.FtpUtilApache.UploadStatus;

public class FtpUtilApacheTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File home;
	FTPClient c;
	byte[] data = new byte[5000];

	@Before
	public void connect() throws Exception {
		home = tmp.newFolder("home");
		FtpHost.start(home);
		new Random(7).nextBytes(data);
		c = FtpUtilApache.connectFTP("127.0.0.1", FtpHost.PORT, FtpHost.USER, FtpHost.PASSWORD);
	}

	@After
	public void close() {
		FtpUtilApache.closeConnetted(c);
	}

	@Test
	public void uploadCreatesFoldersThenResumesOrRefuses() throws Exception {
		File local = tmp.newFile("f.bin");
		Files.write(local.toPath(), data);
		assertEquals(UploadStatus.Upload_New_File_Success, FtpUtilApache.upload(c, local.getPath(), "/up/in/f.bin"));
		assertArrayEquals(data, Files.readAllBytes(new File(home, "up/in/f.bin").toPath()));
		assertEquals(UploadStatus.File_Exits, FtpUtilApache.upload(c, local.getPath(), "/up/in/f.bin"));

		Files.write(new File(home, "up/in/f.bin").toPath(), Arrays.copyOf(data, 1200));
		assertEquals(UploadStatus.Upload_From_Break_Success, FtpUtilApache.upload(c, local.getPath(), "/up/in/f.bin"));
		assertArrayEquals(data, Files.readAllBytes(new File(home, "up/in/f.bin").toPath()));

		Files.write(local.toPath(), Arrays.copyOf(data, 100));
		assertEquals(UploadStatus.Remote_Bigger_Local, FtpUtilApache.upload(c, local.getPath(), "/up/in/f.bin"));
	}

	@Test
	public void downloadResumesAPartialLocalCopyAndRemovesTheRemote() throws Exception {
		File local = tmp.newFolder("local");
		FtpUtilApache fu = new FtpUtilApache("127.0.0.1", FtpHost.PORT, FtpHost.USER, FtpHost.PASSWORD, true);
		Files.write(new File(home, "n.zip").toPath(), data);
		Files.write(new File(home, "p.zip").toPath(), data);
		Files.write(new File(local, "p.zip").toPath(), Arrays.copyOf(data, 1500));
		String dir = local.getPath() + "/";
		FtpUtilApache.clearRunMap();
		assertEquals(DownloadStatus.Download_New_Success, fu.downfiles2local(Arrays.asList(c.listFiles("/n.zip")), c, dir, "/", "true"));
		assertEquals(DownloadStatus.Download_From_Break_Success, fu.downfiles2local(Arrays.asList(c.listFiles("/p.zip")), c, dir, "/", "true"));
		assertArrayEquals(data, Files.readAllBytes(new File(local, "n.zip").toPath()));
		assertArrayEquals(data, Files.readAllBytes(new File(local, "p.zip").toPath()));
		assertFalse(new File(home, "n.zip").exists());
		assertFalse(new File(home, "p.zip").exists());
	}

	/** a name outside ASCII is sent back in the control encoding its listing was read with */
	@Test
	public void downloadTakesANonAsciiName() throws Exception {
		File local = tmp.newFolder("local");
		FtpUtilApache fu = new FtpUtilApache("127.0.0.1", FtpHost.PORT, FtpHost.USER, FtpHost.PASSWORD, true);
		Files.write(new File(home, "中文.zip").toPath(), data);
		FTPFile[] fs = c.listFiles("/");
		FtpUtilApache.clearRunMap();
		assertEquals(DownloadStatus.Download_New_Success, fu.downfiles2local(Arrays.asList(fs), c, local.getPath() + "/", "/", "true"));
		assertArrayEquals(data, Files.readAllBytes(new File(local, fs[0].getName()).toPath()));
		assertFalse(new File(home, "中文.zip").exists());
	}

	@Test
	public void isCanDownRefusesOnlyTinyRecentFilesWhenAsked() {
		FTPFile f = new FTPFile();
		f.setSize(5);
		f.setTimestamp(Calendar.getInstance());
		assertFalse(FtpUtilApache.isCanDown(f, "TRUE"));
		assertTrue(FtpUtilApache.isCanDown(f, "false"));
		f.getTimestamp().add(Calendar.HOUR, -30);
		assertTrue(FtpUtilApache.isCanDown(f, "true"));
		f.setSize(10);
		f.setTimestamp(Calendar.getInstance());
		assertTrue(FtpUtilApache.isCanDown(f, "true"));
	}
}
