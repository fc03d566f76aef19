package com.veldafen.whale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.hosts.EsHost;
import com.veldafen.whale.hosts.S3Host;
import com.veldafen.whale.minio.MinIO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.http.HttpHost;
import org.apache.http.util.EntityUtils;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.RestClient;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTGMemeFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** .tgs/.gif/.jpg (any case, any depth) go to bucket tgmeme and index tg_msgact_meme, then to the success folder; others stay */
	@Test
	public void scanUploadsIndexesAndMovesOnlyMemeFiles() throws Exception {
		EsHost.start();
		S3Host.start();
		String succeed = MyConfig.SUCCEED_BAK_PATH, error = MyConfig.ERROR_BAK_PATH;
		MyConfig.SUCCEED_BAK_PATH = tmp.newFolder("succeed").getPath();
		MyConfig.ERROR_BAK_PATH = tmp.newFolder("error").getPath();
		try {
			scanAndCheck();
		} finally {
			MyConfig.SUCCEED_BAK_PATH = succeed;
			MyConfig.ERROR_BAK_PATH = error;
		}
	}

	void scanAndCheck() throws Exception {
		File scan = tmp.newFolder("scan");
		String[] memes = { "246003507.tgs", "sub/765673509304140560.GIF", "sub/deeper/attach_m3.jpg" };
		String[] others = { "attach_m4.png", "sub/attach_m5.txt" };
		for (String n : memes) {
			write(new File(scan, n));
		}
		for (String n : others) {
			write(new File(scan, n));
		}

		ParserTGMemeFile.scanFiles(scan);

		String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		try (RestClient es = RestClient.builder(new HttpHost("127.0.0.1", EsHost.PORT, "http")).build()) {
			for (String n : memes) {
				String name = new File(n).getName();
				assertFalse(n, new File(scan, n).exists());
				assertArrayEquals(n, bytes(name), Files.readAllBytes(new File(MyConfig.SUCCEED_BAK_PATH, "tgmeme/" + day + "/" + name).toPath()));
				assertArrayEquals(n, bytes(name), MinIO.getByte("tgmeme", name));
				String id = name.substring(0, name.indexOf('.'));
				JSONObject doc = JSONObject.parseObject(EntityUtils.toString(es.performRequest(new Request("GET", "/tg_msgact_meme/_doc/" + id)).getEntity()))
						.getJSONObject("_source");
				assertEquals(name, doc.getString("file_name"));
				assertEquals(bytes(name).length + "", doc.getString("size"));
				assertEquals(name.endsWith(".tgs") ? "application/x-tgsticker" : "", doc.getString("mime_type"));
			}
		}
		for (String n : others) {
			assertTrue(n, new File(scan, n).exists());
		}
		assertEquals(0, new File(MyConfig.ERROR_BAK_PATH).list().length);
	}

	static byte[] bytes(String name) {
		return ("meme " + name).getBytes(StandardCharsets.UTF_8);
	}

	static void write(File f) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes(f.getName()));
	}
}
