/*
 * Copies profile-picture objects named by Elasticsearch documents from a MinIO bucket to an OOS
 * bucket, in an endless loop of incremental passes. Each pass reads the last handled imtm from a
 * checkpoint file and scrolls the ds0103profilepicture index for documents that have a main field,
 * an imtm after that checkpoint and a catm inside the configured window, sorted by imtm. Each page
 * is split across worker threads that fetch the object from MinIO, upload it to OOS and append the
 * index and main name to daily and cumulative log files. Once every thread of a page has finished,
 * the page's last imtm becomes the new checkpoint, unless the shared volatile flag hitFailed was
 * set by a worker. A pass that ends with the flag set throws, and main then waits 30 seconds
 * before the next pass.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.ListUtil;
import com.veldafen.whale.util.OOSUtil;
import com.veldafen.whale.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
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

public class TGds0103profilepicture_FJ_OOS {

	private static final Logger logger = LoggerFactory.getLogger(TGds0103profilepicture_FJ_OOS.class);
	
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
	public static String endpoint = c.getString("tg.oos.endpoint", "");
	public static String accessKeyId = c.getString("tg.oos.accessKeyId", "");
	public static String accessKeySecret = c.getString("tg.oos.accessKeySecret", "");
	
	/**
	 * Split count handed to ListUtil for each page's hits; one thread is started per sublist it
	 * returns.
	 */
	static Integer threadnum = Integer.parseInt(c.getString("tg.oos.threadnum", "1"));	
	
	public static String record_log_file = c.getString("tg.oos.profilepicture.record_log_file", "");		
	/**
	 * Pattern.quote makes "<optime>" match literally; this cumulative log gets every line that the
	 * dated logs get.
	 */
	public static String record_log_file_allone = record_log_file.replaceAll(Pattern.quote("<optime>"), "all");
	
	/**
	 * Path of the checkpoint file holding the imtm of the last page that was stored; blank content
	 * means no lower bound.
	 */
	static String record_imtm_tg_profilepic_oos_fj = c.getString("tg.oos.profilepicture.record_imtm", "");
	/**
	 * Set when a hit fails other than by a missing object. The pass then writes no checkpoint, so
	 * the next pass starts again before that hit.
	 */
	static volatile boolean hitFailed = false;

	/**
	 * Inclusive catm bounds (catmlt is the upper one, catmgt the lower); a blank value drops that
	 * bound from the query.
	 */
	static String catmlt = c.getString("tg.oos.es.catmlt", "");
	static String catmgt = c.getString("tg.oos.es.catmgt", "");
	static String bucketname = c.getString("tg.oos.bucketname", "");
	static String dtc = "DS_01_03_007";
	
	static String es_host = c.getString("es.host", "203.0.113.10");	
	static Integer es_port = Integer.parseInt(c.getString("es.port", "0"));
	static MinIO m = new MinIO();//minio
	/**
	 * Shared by all worker threads for uploads, built once from the configured endpoint and keys.
	 */
	static OOSUtil oos = new OOSUtil(endpoint, accessKeyId, accessKeySecret);
	
	static RestClientBuilder builder = null;;
	static RestHighLevelClient client = null;
	static BulkRequest bulkRequest = null;
	
	/**
	 * Closes any earlier client before building a new one, so repeated calls do not leave the
	 * previous one open.
	 */
	public static void getClient(){
		
		if(client != null){
			try {
				client.close();
			} catch (IOException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}			
		}
		
		builder = RestClient.builder(new HttpHost(es_host,es_port,"http"));
		builder.setRequestConfigCallback(new RestClientBuilder.RequestConfigCallback() {
			@Override
			public RequestConfig.Builder customizeRequestConfig(RequestConfig.Builder b) {
				 // Timeouts are in milliseconds: about 9.4 hours to connect, 9.5 hours of socket
				 // inactivity and about 1.6 hours to lease a pooled connection.
				 b.setConnectTimeout(33800000);
				 b.setSocketTimeout(34200000);			     
			     b.setConnectionRequestTimeout(5600000);	
			     return b;					
			}
		});
		client = new RestHighLevelClient(builder);		
	}
	
	
	public static void main(String[] args) throws Exception {
		getClient();
		
		
		TGds0103profilepicture_FJ_OOS t = new TGds0103profilepicture_FJ_OOS();
		
		// The loop runs on this second client made from the same builder, created once and reused
		// for every pass; the static client is not passed on.
		RestHighLevelClient client = new RestHighLevelClient(builder);
		
		// A pass that returns normally is followed at once by the next; the 30-second pause only
		// follows a thrown exception.
		while(true){
			try {
				t.domainProfilepicFJ(client);
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
				Thread.sleep(30000L);
			}
		}

	}
	
	
	//从记录文件中的imtm之后继续检索 记录为空则不限imtm
	
	private void domainProfilepicFJ(RestHighLevelClient client) throws Exception{
		// Each search or scroll page brings back at most this many hits.
		int size = 10000;
		hitFailed = false;
		String imtmstr = FileUtil.readFile(record_imtm_tg_profilepic_oos_fj, "UTF-8");
		// Only the exact "\r\n" pair is removed, so the stored value can be used directly as the
		// range bound.
		imtmstr = imtmstr.replaceAll("\r\n", "");		
		SearchRequest rq4 = new SearchRequest(new String[]{"ds0103profilepicture"});
		// Keeps the scroll context alive for 1440 minutes (24 hours) between page requests.
		Scroll scroll = new Scroll(TimeValue.timeValueMinutes(1440));
		
		SearchSourceBuilder searchSourceBuilder4 = new SearchSourceBuilder();
		searchSourceBuilder4.size(size);
		BoolQueryBuilder bool_queryBuilder4 = QueryBuilders.boolQuery();
	    //只select main不为null的记录 其他的不要
		bool_queryBuilder4.must(QueryBuilders.existsQuery("main"));
		
		if(StringUtils.isNotBlank(imtmstr)){
			// Strictly greater than, so the hit whose imtm was stored as the checkpoint is not
			// fetched again.
			RangeQueryBuilder rqb = QueryBuilders.rangeQuery("imtm").gt(imtmstr);
	    	bool_queryBuilder4.must(rqb);			
		}	
		if(StringUtils.isNotBlank(catmgt)){
			RangeQueryBuilder rqb = QueryBuilders.rangeQuery("catm").gte(catmgt);
	    	bool_queryBuilder4.must(rqb);	
		}
		if(StringUtils.isNotBlank(catmlt)){
			RangeQueryBuilder rqb = QueryBuilders.rangeQuery("catm").lte(catmlt);
	    	bool_queryBuilder4.must(rqb);	
		}
		
		searchSourceBuilder4.query(bool_queryBuilder4);
		// Ascending order puts the largest imtm of a page in its last hit, which parserHits_GL
		// stores as the checkpoint.
		searchSourceBuilder4.sort(new FieldSortBuilder("imtm").order(SortOrder.ASC));
		searchSourceBuilder4.fetchSource(new String[] {"main","_id","id","imtm","catm","mt"}, new String[] {});
		
		
		rq4.source(searchSourceBuilder4);
		rq4.scroll(scroll);
		SearchResponse searchResponse4 = client.search(rq4, RequestOptions.DEFAULT);
		SearchHit[] hits4 = searchResponse4.getHits().getHits();	
		String scrollid = searchResponse4.getScrollId();
		
		try{
			parserHits_GL(hits4,client);
			
			// Stops when a page comes back empty or the scroll id is blank.
			while (hits4 != null && hits4.length > 0 && StringUtils.isNotBlank(scrollid)) { 
				
			 
				SearchScrollRequest sq = new SearchScrollRequest(scrollid); 
				sq.scroll(scroll); 
				searchResponse4 = client.scroll(sq, RequestOptions.DEFAULT);
				scrollid = searchResponse4.getScrollId();
				hits4 = searchResponse4.getHits().getHits();	
				
				//解析hits 并上传到oos
				if(hits4 != null && hits4.length > 0){
					parserHits_GL(hits4,client);
				}
			}
			
			//清除滚动 便于下次重开
			if (StringUtils.isNotBlank(scrollid)) { 
			 
				ClearScrollRequest csq = new ClearScrollRequest(); 
				csq.addScrollId(scrollid); 				
				ClearScrollResponse csp = client.clearScroll(csq, RequestOptions.DEFAULT); 
				Boolean issucess = csp.isSucceeded();
				System.out.println("issucess:[" + issucess + "]");
			} 
		}catch(Exception e){
			logger.error(ExceptionUtils.getStackTrace(e));
			
		}		
		logger.info("completed!");
		// main logs this and waits 30 s before the pass that tries the failed hits again
		if (hitFailed) throw new Exception("a hit failed: the checkpoint stays where it was");
	}
	
	
	
	
	private static void write_log_ftpuppic(String indexname,String main) {
        try {
        	String now = DateUtil.formatDate(new Date(), "yyyyMMdd");
    	    String record_log_file_now = record_log_file.replaceAll(Pattern.quote("<optime>"), now);
        	
        	String content = indexname + "\t" + main;	
        	FileUtil.write_append(record_log_file_now, content, "utf-8");   
        	FileUtil.write_append(record_log_file_allone, content, "utf-8");   
        } catch (Exception e) {
        	logger.error(ExceptionUtils.getStackTrace(e));            
        }
    }	
	
	/**
	 * Handles one page and advances the checkpoint, so pages earlier in a pass have already moved
	 * it by the time a later page fails.
	 */
	private static void parserHits_GL(SearchHit[] hits,RestHighLevelClient client) throws Exception{
		
		String imtm = "";
		
		List hit_list = new ArrayList(Arrays.asList(hits));
		
		List<List<Object>> splitls = ListUtil.getSplitLists4Object(hit_list, threadnum);		
		// Counted down once by each worker thread when its sublist is done.
		CountDownLatch c_down = new CountDownLatch(splitls.size());//用户控制所有线程运行完毕		

		for(int i=0;i<splitls.size();i++){
			final List<Object> hits_split = splitls.get(i);
			String imtm_ = "";
			Thread t = new Thread(new Runnable(){//多多线程放入
				public void run() {
					for(int ii=0;ii<hits_split.size();ii++){
						SearchHit hit = (SearchHit)hits_split.get(ii);
							// Each hit has its own try, so one failing hit does not stop the rest
							// of the sublist.
							try {
								do_hit(hit);
							} catch (Exception e) {
								logger.error(ExceptionUtils.getStackTrace(e));
							}
					}
					c_down.countDown();
				}
			});
			t.start();
		}
		// Blocks until all workers finish, so the checkpoint is written only after the whole page
		// was tried.
		c_down.await();	
		
		if(hits.length>0){
			SearchHit hit = hits[hits.length-1];//最后的imtm
			String sourceAsString = hit.getSourceAsString();  
			JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
			// If the page's hits carry imtm values A, B, C in that order, C is what gets written.
			imtm = (String) jsonObject.get("imtm");
		}
			

		// Checks the flag after the await, so a failure in any thread of this page, or of an
		// earlier page in the pass, keeps the checkpoint file unchanged.
		if(StringUtils.isNotBlank(imtm) && !hitFailed){
			FileUtil.write(record_imtm_tg_profilepic_oos_fj, imtm);
		}	
	}
	    
	/**
	 * A blank main does nothing, and a null stream uploads nothing; both still return normally
	 * without setting the flag.
	 */
	private static void do_hit(SearchHit hit) throws Exception{
		String indexname = hit.getIndex();
		String sourceAsString = hit.getSourceAsString();  
		JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
        // Missing fields become empty strings, so an absent mt gives an object name that starts
        // with "/".
        String main = jsonObject.get("main") == null ? "" : (String) jsonObject.get("main");
        String catm = jsonObject.get("catm") == null ? "" : (String) jsonObject.get("catm");
        String mt = jsonObject.get("mt") == null ? "" : (String) jsonObject.get("mt");
		
		InputStream is = null;
		try{
			logger.info(main + " begin");
			if(StringUtils.isNotBlank(main)){
				
				// With mt "m1" and main "p.jpg", MinIO object "m1/p.jpg" in bucket ds0103007 is
				// uploaded to the configured OOS bucket as "ds0103007/m1/p.jpg".
				String obejctName = mt + "/" + main;
				
				String minio_bucketName = "ds0103007";
				
				String oos_bucketName = bucketname;
				
				String oos_obejctName = minio_bucketName + "/" + obejctName;

				String oos_filename = minio_bucketName + "/" + obejctName;

				is = MinIO.getInputStream(minio_bucketName, obejctName);

				String md5 = "";
				String misi = "";
				if(is != null){
					// Reads the whole object into memory before uploading, so its size is known up
					// front.
					byte[] is_bs = IOUtils.toByteArray(is);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					baos.write(is_bs);
					baos.flush();//刷新此输出流并强制写出所有缓冲的输出字节
					misi = baos.size() + "";
					baos.close();
					// Objects of 10 bytes or less are neither uploaded nor logged, and they do not
					// count as failures.
					if(baos.size() > 10){//这个值不能太小
						oos.uploadStream(oos_bucketName, oos_obejctName, new ByteArrayInputStream(baos.toByteArray()));// oos upload
						// Written only after the upload call returns, so a logged name marks an
						// object that has been uploaded.
						write_log_ftpuppic(indexname,main);	
					}
				}			
				
				logger.info(main +  " upload to  oos [" + minio_bucketName +  "][" + obejctName + "] completed!");
		

			}
		}catch(Exception e){
			// A missing source object is expected and only logged at info; every other failure is
			// logged and keeps this pass from moving the checkpoint.
			if(e.getMessage() != null && e.getMessage().contains("Object does not exist")){
				logger.info("minio file [ds0103007][1030063/" + main + "] not existed skipped~");
				return;
			}
			logger.error(ExceptionUtils.getStackTrace(e));
			hitFailed = true;
			return;
		}finally{
			
			// Runs on every path, including the early returns in the catch above.
			if(is != null){
				is.close();
				is = null;
			}
		}
		
	}
	

}
