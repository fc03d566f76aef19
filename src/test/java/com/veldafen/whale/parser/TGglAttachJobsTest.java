package com.veldafen.whale.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.EsSamples;
import com.veldafen.whale.hosts.EsHost;
import com.veldafen.whale.hosts.FtpHost;
import com.veldafen.whale.hosts.KafkaHost;
import com.veldafen.whale.hosts.S3Host;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.http.HttpHost;
import org.apache.http.entity.ContentType;
import org.apache.http.nio.entity.NStringEntity;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.ResponseException;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One pass of each ES-driven attachment job (TGgl_FJ_OOS, TGds0103profilepicture_FJ_OOS, TGgl_FTPJPG,
 * TGgl_FTPJPG_Thread + TASK) over sample documents and objects: the checkpoint's own hit and older are
 * skipped, a missing object is skipped, the rest reach OOS / FTP and the checkpoint moves to the last hit;
 * after a failed upload it stays.
 */
public class TGglAttachJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String MT = "1030063";
	// ds0002im_all: a is at the checkpoint, c has no object, d is not a picture name
	static final String[] IM = { "attach_a.jpg", "attach_b.gif", "attach_c.jpg", "attach_d.txt", "attach_e.png" };
	static final String[] PP = { "attach_p1.jpg", "attach_p2.jpg", "attach_p3.jpg", "attach_p4.jpg" };
	static final String CHECKPOINT = "2020-01-01 00:00:01";
	static final String RUN = UUID.randomUUID().toString();

	@BeforeClass
	public static void sampleData() throws Exception {
		// the ES jobs' sample indices first: ds0002im_all is the alias of ds0002im
		EsSamples.rest();
		S3Host.start();
		MinIO.makeBucket("ds0103006");
		MinIO.makeBucket("ds0103007");
		MinIO.makeBucket("oos");
		try (RestClient es = RestClient.builder(new HttpHost("127.0.0.1", EsHost.PORT, "http")).build()) {
			for (String index : new String[] { "ds0002im_all", "ds0103profilepicture" }) {
				try {
					es.performRequest(json("PUT", "/" + index, "{\"mappings\":{\"dynamic_templates\":[{\"s\":{"
							+ "\"match_mapping_type\":\"string\",\"mapping\":{\"type\":\"keyword\"}}}]}}"));
				} catch (ResponseException e) {
					// already there from an earlier run
				}
			}
			for (int i = 0; i < IM.length; i++) {
				es.performRequest(json("PUT", "/ds0002im_all/_doc/" + IM[i] + "?refresh=true", "{\"main\":\"" + IM[i]
						+ "\",\"mt\":\"" + MT + "\",\"imtm\":\"2020-01-01 00:00:0" + (i + 1) + "\",\"potm\":\"2020-03-0"
						+ (i + 1) + " 10:00:00\",\"imsd\":\"" + RUN + "\",\"daso\":\"attach\"}"));
				if (i != 2) {
					MinIO.uploadFile("ds0103006", MT + "/" + IM[i], new ByteArrayInputStream(picture(IM[i])), null);
				} else {
					MinIO.removeObject("ds0103006", MT + "/" + IM[i]);
				}
			}
			for (int i = 0; i < PP.length; i++) {
				es.performRequest(json("PUT", "/ds0103profilepicture/_doc/" + PP[i] + "?refresh=true", "{\"main\":\""
						+ PP[i] + "\",\"mt\":\"photo\",\"imtm\":\"2020-01-01 00:00:0" + (i + 1) + "\",\"catm\":\"2020-01-01\"}"));
				if (i != 2) {
					MinIO.uploadFile("ds0103007", "photo/" + PP[i], new ByteArrayInputStream(picture(PP[i])), null);
				} else {
					MinIO.removeObject("ds0103007", "photo/" + PP[i]);
				}
			}
		}
	}

	@Test
	public void fjOosCopiesObjectsAfterCheckpointToOosAndKafka() throws Exception {
		KafkaHost.start();
		File cp = checkpoint();
		TGgl_FJ_OOS.record_imtm_tg_ql_oos_fj = cp.getPath();
		TGgl_FJ_OOS.record_log_file = new File(tmp.getRoot(), "oos_<optime>.txt").getPath();
		TGgl_FJ_OOS.record_log_file_allone = new File(tmp.getRoot(), "oos_all.txt").getPath();
		for (String m : IM) {
			MinIO.removeObject("oos", "ds0103006/" + MT + "/" + m);
		}
		TGgl_FJ_OOS.getClient();
		pass(TGgl_FJ_OOS.class, "domainGL", new TGgl_FJ_OOS(), TGgl_FJ_OOS.client);

		assertOos("ds0103006/" + MT + "/", IM, new boolean[] { false, true, false, true, true });
		assertEquals("2020-01-01 00:00:05", FileUtil.readFile(cp.getPath(), "UTF-8").trim());
		assertEquals(Set.of(IM[1], IM[3], IM[4]), logged("oos_all.txt"));
		Set<String> sent = new HashSet<>();
		Properties p = new Properties();
		p.put("bootstrap.servers", KafkaHost.BOOTSTRAP);
		p.put("group.id", "attach-" + RUN);
		p.put("auto.offset.reset", "earliest");
		p.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
		p.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
		try (KafkaConsumer<String, String> c = new KafkaConsumer<>(p)) {
			c.subscribe(java.util.Collections.singletonList("DS_01_03_006"));
			long end = System.currentTimeMillis() + 30000;
			while (sent.size() < 3 && System.currentTimeMillis() < end) {
				for (ConsumerRecord<String, String> r : c.poll(Duration.ofMillis(500))) {
					JSONObject o = JSONObject.parseObject(r.value());
					if (RUN.equals(o.getString("ac"))) {
						assertEquals("ds0103006/" + MT + "/" + o.getString("fimd"), o.getString("urlx"));
						assertEquals(picture(o.getString("fimd")).length + "", o.getString("misi"));
						sent.add(o.getString("fimd"));
					}
				}
			}
		}
		assertEquals(Set.of(IM[1], IM[3], IM[4]), sent);
	}

	@Test
	public void profilepictureCopiesObjectsAfterCheckpointToOos() throws Exception {
		File cp = checkpoint();
		TGds0103profilepicture_FJ_OOS.record_imtm_tg_profilepic_oos_fj = cp.getPath();
		TGds0103profilepicture_FJ_OOS.record_log_file = new File(tmp.getRoot(), "pp_<optime>.txt").getPath();
		TGds0103profilepicture_FJ_OOS.record_log_file_allone = new File(tmp.getRoot(), "pp_all.txt").getPath();
		for (String m : PP) {
			MinIO.removeObject("oos", "ds0103007/photo/" + m);
		}
		TGds0103profilepicture_FJ_OOS.getClient();
		pass(TGds0103profilepicture_FJ_OOS.class, "domainProfilepicFJ", new TGds0103profilepicture_FJ_OOS(),
				TGds0103profilepicture_FJ_OOS.client);

		assertOos("ds0103007/photo/", PP, new boolean[] { false, true, false, true });
		assertEquals("2020-01-01 00:00:04", FileUtil.readFile(cp.getPath(), "UTF-8").trim());
		assertEquals(Set.of(PP[1], PP[3]), logged("pp_all.txt"));
	}

	/** 10000 hits with a blank main at p2's imtm fill the first page: one pass scrolls on to p4 */
	@Test
	public void profilepictureScrollsPastFirstPage() throws Exception {
		StringBuilder bulk = new StringBuilder();
		for (int i = 0; i < 10000; i++) {
			bulk.append("{\"index\":{\"_index\":\"ds0103profilepicture\",\"_id\":\"filler_" + i + "\"}}\n"
					+ "{\"main\":\"\",\"mt\":\"photo\",\"imtm\":\"2020-01-01 00:00:02\",\"filler\":\"y\"}\n");
		}
		try (RestClient es = RestClient.builder(new HttpHost("127.0.0.1", EsHost.PORT, "http")).build()) {
			Request r = new Request("POST", "/_bulk?refresh=true");
			r.setEntity(new NStringEntity(bulk.toString(), ContentType.create("application/x-ndjson")));
			es.performRequest(r);
			try {
				profilepictureCopiesObjectsAfterCheckpointToOos();
			} finally {
				es.performRequest(json("POST", "/ds0103profilepicture/_delete_by_query?refresh=true",
						"{\"query\":{\"term\":{\"filler\":\"y\"}}}"));
			}
		}
	}

	@Test
	public void ftpjpgSendsDecodedPicturesAfterCheckpointToFtp() throws Exception {
		ftpHost();
		File cp = checkpoint();
		TGgl_FTPJPG.record_imtm_tg_ql_4my_pics = cp.getPath();
		TGgl_FTPJPG.bpath = tmp.newFolder("local").getPath() + "/";
		TGgl_FTPJPG.record_log_file = new File(tmp.getRoot(), "ftp_<optime>.txt").getPath();
		TGgl_FTPJPG.record_log_file_allone = new File(tmp.getRoot(), "ftp_all.txt").getPath();
		FTPClient ftp = ftp();
		TGgl_FTPJPG.getClient();
		pass(TGgl_FTPJPG.class, "domainGL", new TGgl_FTPJPG(), TGgl_FTPJPG.client);

		assertFtp(ftp);
		assertEquals("2020-01-01 00:00:05", FileUtil.readFile(cp.getPath(), "UTF-8").trim());
		assertEquals(Set.of(IM[1], IM[4]), logged("ftp_all.txt"));
		assertEquals(0, new File(TGgl_FTPJPG.bpath).list().length);
	}

	@Test
	public void ftpjpgThreadTasksSendDecodedPicturesToFtpBeforeCheckpoint() throws Exception {
		ftpHost();
		File cp = checkpoint();
		TGgl_FTPJPG_Thread.record_imtm_tg_ql_4my_pics = cp.getPath();
		TGgl_FTPJPG_TASK.bpath = tmp.newFolder("local").getPath() + "/";
		TGgl_FTPJPG_TASK.record_log_file = new File(tmp.getRoot(), "ftp_<optime>.txt").getPath();
		TGgl_FTPJPG_TASK.record_log_file_allone = new File(tmp.getRoot(), "ftp_all.txt").getPath();
		FTPClient ftp = ftp();
		TGgl_FTPJPG_Thread.getClient();
		pass(TGgl_FTPJPG_Thread.class, "domainGL", new TGgl_FTPJPG_Thread(), TGgl_FTPJPG_Thread.client);

		// the pass returns once the task is done: both pictures are there, over one reconnect
		assertFtp(ftp);
		assertEquals("2020-01-01 00:00:05", FileUtil.readFile(cp.getPath(), "UTF-8").trim());
		assertEquals(Set.of(IM[1], IM[4]), logged("ftp_all.txt"));
	}

	/** OOS rejects the uploads (no such bucket): neither OOS job moves its checkpoint, and the next pass copies the hits */
	@Test
	public void oosJobsKeepTheCheckpointWhenAnUploadFails() throws Exception {
		KafkaHost.start();
		File im = tmp.newFile("im.txt"), pp = tmp.newFile("pp.txt");
		FileUtil.write(im.getPath(), CHECKPOINT);
		FileUtil.write(pp.getPath(), CHECKPOINT);
		TGgl_FJ_OOS.record_imtm_tg_ql_oos_fj = im.getPath();
		TGgl_FJ_OOS.record_log_file = new File(tmp.getRoot(), "oos_<optime>.txt").getPath();
		TGgl_FJ_OOS.record_log_file_allone = new File(tmp.getRoot(), "oos_all.txt").getPath();
		TGds0103profilepicture_FJ_OOS.record_imtm_tg_profilepic_oos_fj = pp.getPath();
		TGgl_FJ_OOS.bucketname = TGds0103profilepicture_FJ_OOS.bucketname = "oos-none";
		try {
			TGgl_FJ_OOS.getClient();
			failedPass(TGgl_FJ_OOS.class, "domainGL", new TGgl_FJ_OOS(), TGgl_FJ_OOS.client);
			TGds0103profilepicture_FJ_OOS.getClient();
			failedPass(TGds0103profilepicture_FJ_OOS.class, "domainProfilepicFJ", new TGds0103profilepicture_FJ_OOS(),
					TGds0103profilepicture_FJ_OOS.client);
		} finally {
			TGgl_FJ_OOS.bucketname = TGds0103profilepicture_FJ_OOS.bucketname = "oos";
		}
		assertEquals(CHECKPOINT, FileUtil.readFile(im.getPath(), "UTF-8").trim());
		assertEquals(CHECKPOINT, FileUtil.readFile(pp.getPath(), "UTF-8").trim());

		pass(TGgl_FJ_OOS.class, "domainGL", new TGgl_FJ_OOS(), TGgl_FJ_OOS.client);
		assertEquals("2020-01-01 00:00:05", FileUtil.readFile(im.getPath(), "UTF-8").trim());
	}

	/** the FTP host cannot be reached: neither FTP job moves its checkpoint */
	@Test
	public void ftpJobsKeepTheCheckpointWhenTheUploadFails() throws Exception {
		File cp = checkpoint();
		TGgl_FTPJPG.record_imtm_tg_ql_4my_pics = TGgl_FTPJPG_Thread.record_imtm_tg_ql_4my_pics = cp.getPath();
		TGgl_FTPJPG.bpath = TGgl_FTPJPG_TASK.bpath = tmp.newFolder("local").getPath() + "/";
		int port = TGgl_FTPJPG.ftp_port;
		TGgl_FTPJPG.ftp_port = TGgl_FTPJPG_TASK.ftp_port = 1; // nothing listens there
		TGgl_FTPJPG.ftpc = TGgl_FTPJPG_TASK.ftpc = null;
		try {
			TGgl_FTPJPG.getClient();
			failedPass(TGgl_FTPJPG.class, "domainGL", new TGgl_FTPJPG(), TGgl_FTPJPG.client);
			TGgl_FTPJPG_Thread.getClient();
			failedPass(TGgl_FTPJPG_Thread.class, "domainGL", new TGgl_FTPJPG_Thread(), TGgl_FTPJPG_Thread.client);
		} finally {
			TGgl_FTPJPG.ftp_port = TGgl_FTPJPG_TASK.ftp_port = port;
		}
		assertEquals(CHECKPOINT, FileUtil.readFile(cp.getPath(), "UTF-8").trim());
	}

	static byte[] picture(String name) {
		return ("picture bytes of " + name).getBytes(StandardCharsets.UTF_8);
	}

	static Request json(String method, String path, String body) {
		Request r = new Request(method, path);
		r.setEntity(new NStringEntity(body, ContentType.APPLICATION_JSON));
		return r;
	}

	File checkpoint() throws Exception {
		File cp = new File(tmp.getRoot(), "imtm.txt");
		FileUtil.write(cp.getPath(), CHECKPOINT);
		return cp;
	}

	/** the sample names in an upload log (index TAB main a line) */
	Set<String> logged(String log) throws Exception {
		Set<String> s = new HashSet<>();
		for (String l : Files.readAllLines(new File(tmp.getRoot(), log).toPath())) {
			if (l.contains("\tattach_")) {
				assertTrue(l, s.add(l.substring(l.indexOf('\t') + 1)));
			}
		}
		return s;
	}

	static void pass(Class<?> c, String name, Object job, RestHighLevelClient client) throws Exception {
		Method m = c.getDeclaredMethod(name, RestHighLevelClient.class);
		m.setAccessible(true);
		m.invoke(job, client);
	}

	/** a pass with a failed hit ends with an exception, which main logs before its 30 s wait */
	static void failedPass(Class<?> c, String name, Object job, RestHighLevelClient client) throws Exception {
		try {
			pass(c, name, job, client);
			fail(c.getSimpleName() + " reported no failed hit");
		} catch (InvocationTargetException e) {
			assertEquals("a hit failed: the checkpoint stays where it was", e.getCause().getMessage());
		}
	}

	static void assertOos(String prefix, String[] names, boolean[] copied) throws Exception {
		for (int i = 0; i < names.length; i++) {
			if (copied[i]) {
				assertArrayEquals(names[i], picture(names[i]), MinIO.getByte("oos", prefix + names[i]));
			} else {
				assertFalse(names[i], exists("oos", prefix + names[i]));
			}
		}
	}

	static boolean exists(String bucket, String object) {
		try {
			MinIO.getInputStream(bucket, object).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** FtpHost, or the FTP host already serving its port (checked through FTP below, not through a home folder) */
	void ftpHost() throws Exception {
		try {
			FtpHost.start(tmp.newFolder("ftp"));
		} catch (IllegalStateException e) {
			// 127.0.0.1:2121 served by a shared host
		}
	}

	/** connects to the FTP host and removes what an earlier pass left under /qlfj/ */
	static FTPClient ftp() throws Exception {
		FTPClient ftp = new FTPClient();
		ftp.connect("127.0.0.1", FtpHost.PORT);
		assertTrue(ftp.login(FtpHost.USER, FtpHost.PASSWORD));
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		for (int i = 0; i < IM.length; i++) {
			ftp.deleteFile(remote(i));
		}
		return ftp;
	}

	static String remote(int i) {
		return "/qlfj/2020030" + (i + 1) + "/" + IM[i];
	}

	/** b and e arrive decoded (the job XORs each byte with 0x9c); a (checkpoint), c (no object), d (.txt) do not */
	static void assertFtp(FTPClient ftp) throws Exception {
		for (int i = 0; i < IM.length; i++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			boolean got = ftp.retrieveFile(remote(i), out);
			assertEquals(IM[i], i == 1 || i == 4, got);
			if (got) {
				byte[] want = picture(IM[i]);
				for (int k = 0; k < want.length; k++) {
					want[k] ^= 0x9c;
				}
				assertArrayEquals(IM[i], want, out.toByteArray());
			}
		}
		ftp.disconnect();
	}
}
