package com.veldafen.whale.minio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veldafen.whale.hosts.S3Host;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MinIOTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void s3() throws Exception {
		S3Host.start();
	}

	@Test
	public void mainUploadsTheSetFileToBucketTest1() throws Exception {
		File f = tmp.newFile("minio-7.0.2.jar");
		byte[] b = new byte[70000];
		new java.util.Random(7).nextBytes(b);
		Files.write(f.toPath(), b);
		MinIO.g_mainFile = f.getPath();
		MinIO.main(new String[0]);
		assertArrayEquals(b, MinIO.getByte("test1", "1030063/minio-7.0.2.jar.upload01"));
	}

	/** uploadFile keeps the name behind a fresh prefix and hands back its address; deleteFile removes it */
	@Test
	public void serviceUploadsReadsAndDeletes() throws Exception {
		MinIO.makeBucket("attachsvc");
		MinIOService s = new MinIOServiceImpl();
		byte[] b = "a picture of sorts".getBytes(StandardCharsets.UTF_8);
		Map<String, Object> r = s.uploadFile("attachsvc", "m.jpg", new ByteArrayInputStream(b), "image/jpeg");
		String name = (String) r.get("remoteFileName");
		assertTrue(name, name.endsWith("_m.jpg"));
		assertEquals("http://127.0.0.1:9000/attachsvc/" + name, r.get("remoteUrl"));
		assertArrayEquals(b, s.getFileByte("attachsvc", name));
		s.deleteFile("attachsvc", name);
		try {
			s.getInputStream("attachsvc", name);
			fail("deleted object still there");
		} catch (Exception e) {
			assertEquals("Object does not exist", e.getMessage());
		}
	}
}
