/*
 * Polls an Elasticsearch index in an endless loop for documents with mt 1030063 whose "main" value
 * ends in one of the listed image extensions and whose imtm is later than a checkpoint read from a
 * file. It scrolls through them in ascending imtm order in pages of 10,000. Each page is split
 * into sublists, and each sublist goes to a TGgl_FTPJPG_TASK worker on a fixed pool, together with
 * the shared MinIO instance m and a latch. Once all workers have counted down, the page's last
 * imtm is written back as the checkpoint, unless TGgl_FTPJPG_TASK.hitFailed was set. getClient
 * must run first: it builds the builder that main reuses and opens the FTP connection held in
 * ftpc.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.ListUtil;
import com.veldafen.whale.util.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.search.ClearScrollRequest;
import org.elasticsearch.action.search.ClearScrollResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchScrollRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.search.Scroll;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TGgl_FTPJPG_Thread {
	private static final Logger logger = LoggerFactory.getLogger(TGgl_FTPJPG_Thread.class);
	/**
	 * Loaded once at class initialization; every static setting below reads its key from it and
	 * falls back to the given default when the key is absent.
	 */
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
	
	public static String ftp_ip = c.getString("tg.4my.ftp.ip", "");
	public static Integer ftp_port = c.getInt("tg.4my.ftp.port", 21);
	/**
	 * Sets both the thread count of each page's pool and the number of sublists a page is split
	 * into, so the default of 1 gives one worker per page.
	 */
	public static Integer ftp_poolsize= c.getInt("tg.4my.thread.pool.size", 1);
	public static String ftp_username = c.getString("tg.4my.ftp.username", "");
	public static String ftp_password = c.getString("tg.4my.ftp.password", "");
	public static String ftp_rootpath = c.getString("tg.4my.ftp.rootpath", "");
	public static Boolean passive = c.getBoolean("tg.4my.qlfj.ftp.passive",false);
	
	public static FtpUtilApache fu = null;
	public static FTPClient ftpc =null;
	public static String bpath = c.getString("tg.4my.qlfj.local", "");
	public static String record_log_file = c.getString("tg.4my.qlfj.record_log_file", "");
	/**
	 * Pattern.quote makes the placeholder match literally, so a value such as "log_<optime>.txt"
	 * becomes "log_all.txt", and a value without the placeholder stays unchanged.
	 */
	public static String record_log_file_allone = record_log_file.replaceAll(Pattern.quote("<optime>"), "all");
	public static String ftp_remotePath = c.getString("tg.4my.qlfj.ftproot", "");
	
	static String es_host =c.getString("es.host", "203.0.113.10");
	/**
	 * Parsed at class load, so a non-numeric es.port makes initialization of the whole class fail
	 * with NumberFormatException.
	 */
	static Integer es_port =Integer.parseInt(c.getString("es.port", "0"));
	static MinIO m =new MinIO();
	static RestClientBuilder builder=null;
	static RestHighLevelClient client=null;
	static BulkRequest bulkRequest = null;
	/**
	 * Path of the checkpoint file that holds the last processed imtm; domainGL reads it at the
	 * start of each pass and parserHits_GL overwrites it after each page.
	 */
	static String record_imtm_tg_ql_4my_pics = c.getString("tg.4my.qlfj.record_imtm", "");
	
	// image file extensions matched against the "main" field
	static String[] file_appendtags ="bmp,dip,wmf,gif,jpg,tif,png,psd,BMP,DIP,WMF,GIF,JPG,TIF,PNG,PSD".split(Pattern.quote(","));
	/**
	 * Closes any previous client before replacing it, keeps the builder in a static field so main
	 * can build its own client from it, and reconnects FTP on every call, replacing ftpc.
	 */
	public static void getClient(){
    	if(client!=null) {
    		try {
				client.close();
			} catch (IOException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
    	}
    	builder=RestClient.builder(new HttpHost(es_host, es_port, "http"));
		builder.setRequestConfigCallback(new RestClientBuilder.RequestConfigCallback() {
            @Override
            public RequestConfig.Builder customizeRequestConfig(RequestConfig.Builder requestConfigBuilder) {
            	requestConfigBuilder.setConnectTimeout(33800000); 
            	requestConfigBuilder.setSocketTimeout(34200000); 
            	requestConfigBuilder.setConnectionRequestTimeout(5600000);
                return requestConfigBuilder;
            }
        });
		client=new RestHighLevelClient(builder);
		getFtpClient();
	}
    public static void main(String[] args) throws Exception {
    	getClient();
    	TGgl_FTPJPG_Thread t =new TGgl_FTPJPG_Thread();
    	// domainGL is given this client, built from the same builder, rather than the static one.
    	RestHighLevelClient client=new RestHighLevelClient(builder);
    	// Never returns, and each pass resumes after the stored checkpoint. An exception from the
    	// initial search is logged and the next pass starts 30 s later.
    	while(true) {
    		try {
    			t.domainGL(client);
    		} catch (Exception e) {
    			logger.error(ExceptionUtils.getStackTrace(e));
    			Thread.sleep(30000L);
    		}
    	}
     }
    public static void getFtpClient() {
		ftpc = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
    }
    private void domainGL(RestHighLevelClient client) throws Exception{
    	int size = 10000;
    	// Cleared at the start of every pass, so only failures in this pass hold back the
    	// checkpoint, both in parserHits_GL and in the check at the end.
    	TGgl_FTPJPG_TASK.hitFailed = false;
    	String imtmstr=FileUtil.readFile(record_imtm_tg_ql_4my_pics, "UTF-8");
    	// Only CRLF pairs are removed, so a checkpoint written with a bare line feed keeps it in
    	// the range bound.
    	imtmstr = imtmstr.replaceAll("\r\n", "");
		SearchResponse searchResponse4 = null;
		SearchRequest rq4=new SearchRequest(new String[] { "ds0002im_all"});
		// A keep-alive of 1440 minutes is one day, the most search.max_keep_alive allows by default.
		Scroll scroll = new Scroll(TimeValue.timeValueMinutes(1440L));
		SearchSourceBuilder searchSourceBuilder4 = new SearchSourceBuilder();
		searchSourceBuilder4.size(size);
		BoolQueryBuilder bool_queryBuilder4 = QueryBuilders.boolQuery();
		BoolQueryBuilder bool_queryBuilder4_should = QueryBuilders.boolQuery();
		// Mandatory type filter. The should-only bool added below as a must means at least one
		// extension wildcard has to match, so "x/a.png" passes but "x/a.txt" does not.
		bool_queryBuilder4.must(QueryBuilders.termQuery("mt", "1030063"));
		for(String ftg: file_appendtags) {
			bool_queryBuilder4_should.should(QueryBuilders.wildcardQuery("main", "*."+ftg));
		}
		bool_queryBuilder4.must(bool_queryBuilder4_should);
		// A blank checkpoint file leaves out the range filter, so the pass starts from the oldest
		// matching document; gt is strict, so documents whose imtm equals the checkpoint are not
		// fetched.
		if(StringUtils.isNotBlank(imtmstr)){
			RangeQueryBuilder rqb = QueryBuilders.rangeQuery("imtm").gt(imtmstr);
			bool_queryBuilder4.must(rqb); 
		}
		searchSourceBuilder4.query(bool_queryBuilder4);
		// Ascending imtm order makes the last hit of each page the newest one seen so far, which
		// parserHits_GL stores as the checkpoint.
		searchSourceBuilder4.sort(new FieldSortBuilder("imtm").order(SortOrder.ASC));
		searchSourceBuilder4.fetchSource(new String[] { "main","_id","id","imtm","potm"}, new String[] {});
		rq4.source(searchSourceBuilder4);
		rq4.scroll(scroll);
		searchResponse4 = client.search(rq4, RequestOptions.DEFAULT);
		SearchHit[] hits4 =searchResponse4.getHits().getHits();
		String scrollid =searchResponse4.getScrollId();
		try {	
			parserHits_GL(hits4,client);
			// Each scroll call returns the next page of up to 10,000 hits; the loop ends on the
			// first empty page or when the scroll id is missing.
			while(hits4!=null && hits4.length>0 && StringUtils.isNotBlank(scrollid)) {
				SearchScrollRequest sq =new SearchScrollRequest(scrollid);
				sq.scroll(scroll);
				searchResponse4 = client.scroll(sq, RequestOptions.DEFAULT);
				scrollid = searchResponse4.getScrollId();
				hits4 = searchResponse4.getHits().getHits();
				if(hits4!=null && hits4.length>0)
						parserHits_GL(hits4,client);
			}
			// Releases the scroll context on the server instead of leaving it open for the rest of
			// the one-day keep-alive.
			if(StringUtils.isNotBlank(scrollid)) {
				ClearScrollRequest csq= new ClearScrollRequest();
				csq.addScrollId(scrollid);
				ClearScrollResponse csp=client.clearScroll(csq, RequestOptions.DEFAULT);
				Boolean issucess = csp.isSucceeded();
				System.out.println("issucess:["+issucess+"]");
			}
		}catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		logger.info("completed!");
		// main logs this and waits 30 s before the pass that tries the failed hits again
		if (TGgl_FTPJPG_TASK.hitFailed) throw new Exception("a hit failed: the checkpoint stays where it was");
    	
    }
	
	/**
	 * Uses a new pool per page and writes the page's last imtm as the checkpoint once every
	 * sublist's task has counted c_down down.
	 */
	private static void parserHits_GL(SearchHit[] hits,RestHighLevelClient client) throws Exception {
		// Overwritten for every hit, so after the loop it holds the page's last imtm, and it stays
		// empty for an empty page; a non-string imtm throws ClassCastException.
		String imtm="";
		ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(ftp_poolsize);
		List<Object> hitls = new ArrayList<Object>();
		for (SearchHit hit : hits) {
				String sourceAsString = hit.getSourceAsString();
				JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
				imtm = (String) jsonObject.get("imtm");
				hitls.add(hit);
		}
		List<List<Object>> oss = ListUtil.getSplitLists4Object(hitls, ftp_poolsize);
		// Sized to the number of sublists, so await returns only after each task has counted down
		// once; each TGgl_FTPJPG_TASK is given the latch for that.
		CountDownLatch c_down =new CountDownLatch(oss.size());
		for (List<Object>	os :oss) {
			TGgl_FTPJPG_TASK t =new TGgl_FTPJPG_TASK(m,os,c_down);
			executor.execute(t);
			logger.info("线程池中线程数目：" + executor.getPoolSize() + "，队列中等待执行的任务数目：" + executor.getQueue().size() + "，已执行完别的任务数目：" + executor.getCompletedTaskCount());
		}
		// Accepts no further tasks but lets the submitted ones finish, after which this page's
		// pool threads end.
		executor.shutdown();
		c_down.await();
		// An empty page, or a picture that failed in this pass, leaves the checkpoint file unchanged.
		if(StringUtils.isNotBlank(imtm) && !TGgl_FTPJPG_TASK.hitFailed)
			FileUtil.write(record_imtm_tg_ql_4my_pics, imtm);
	}
}
