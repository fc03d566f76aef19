/*
 * Takes one file, stores its bytes in the MinIO bucket "tgmeme" and indexes one metadata record
 * for it in Elasticsearch. Each instance handles the file given to its constructor, through either
 * run() or main. domain_msgactmeme wraps the work: domain uploads the file and then indexes it
 * through the client and executor built once per class. Afterwards the file goes to
 * moveFile2SueccDir on success, or to moveFile2ErrorDir if anything throws.
 */
package com.veldafen.whale.parser;

import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.ga.thread.ParserThreadRunner;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.EsUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpHost;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TGMSGACTmemeByFileImpl extends ParserThreadRunner implements Runnable {
	private static final Logger logger = LoggerFactory.getLogger(TGMSGACTmemeByFileImpl.class);
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
	public static File f=null;
	private final File file;
	public static String tableName = "tgmeme";
	
	public TGMSGACTmemeByFileImpl(File f,String basedir){
		// Each instance processes its own file; the static field only holds the file of the most
		// recently constructed instance.
		this.file=f;
		TGMSGACTmemeByFileImpl.f=f;
	}
	
	public static void main(String[] args) throws Exception {
	    String fstr="D:/data/TG/meme/246003507.tgs";
	    // The tg.meme.file property replaces the path assigned on the line above, and the second
	    // path is used only when that property is absent.
	    fstr=com.veldafen.whale.util.io.PropertyLoadUtil.load("config.properties").getProperty("tg.meme.file", "D:/data/TG/meme/765673509304140560.gif");
		File f=new File(fstr);
		String basedir=f.getParent();
		TGMSGACTmemeByFileImpl t = new TGMSGACTmemeByFileImpl(f,basedir);
		t.domain_msgactmeme();
		System.exit(0);
	}

	/**
	 * The Elasticsearch host and port come from config.properties when the class loads, so every
	 * instance shares one client.
	 */
	static RestClientBuilder builder = RestClient.builder(
			new HttpHost[]{new HttpHost(pc.getString("es.host", "203.0.113.10"), pc.getInt("es.port", 9200), "http")});
	static RestHighLevelClient client = new RestHighLevelClient(builder);

	static final List<String> aciderrs = new CopyOnWriteArrayList<>();
	static Integer c = 0;
	static Integer pool_size = 1;
	static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(pool_size.intValue());
	
	
	/**
	 * The move happens only after upload and indexing finish, so any exception in either step
	 * sends the file to the error directory instead.
	 */
	public void domain_msgactmeme(){
		try {
			domain(client, file);
			moveFile2SueccDir(tableName, file);
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			moveFile2ErrorDir(tableName, file);
		}
	}
	
	
	private static void domain(RestHighLevelClient client, File f) throws Exception {
		String filename = f.getName();
		String bucketName="tgmeme";
		String indexname="tg_msgact_meme";
		if (f != null) {
			byte[] bytes;
			try (FileInputStream in = new FileInputStream(f)) {
				bytes = IOUtils.toByteArray(in);
			}
			// The bucket is made before the upload, and the object is stored under the plain file
			// name.
			MinIO.makeBucket(bucketName);
			MinIO.uploadFile(bucketName, filename,  new ByteArrayInputStream(bytes), null);
			CopyOnWriteArrayList<Map> ms0 = new CopyOnWriteArrayList<>();
			Map<String, String> m = new HashMap<>();
			m.put("size", f.length() + "");
			String mime_type = "";
			// the id is the file name up to its first dot
			String id=filename;
			// For example, "246003507.tgs" gives id "246003507" and the sticker mime type, and
			// "a.b.gif" gives id "a" with an empty mime type. A name that has no dot, or starts
			// with one, keeps the whole name as its id.
			if (filename.indexOf(".") > 0) {
				id = filename.substring(0, filename.indexOf("."));
				if (filename.toLowerCase().endsWith(".tgs")) {
					mime_type = "application/x-tgsticker";
				}
			}
			m.put("id", id);
			m.put("mime_type", mime_type);
			m.put("file_name", filename);
			String imtm = DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", new Date());
			m.put("imtm", imtm);
			ms0.add(m);
			// The record goes to the index SystemConfig.kafkaTopicPrefix plus "tg_msgact_meme"
			// under that id, so two files whose names share the same part before the first dot get
			// the same document id.
			EsUtil.bulkAddRequestById(ms0, (SystemConfig.kafkaTopicPrefix+indexname), id);
		}
	}
	@Override
	public void processFile(File file) {
		
	}
	
	@Override
	public void run() {
		domain_msgactmeme();
	}

}
