/*
 * Copies image records from an Elasticsearch index to an FTP server in an endless loop. main calls
 * domainGL repeatedly, and domainGL scrolls through records with mt 1030063 whose main path ends
 * in an image extension and whose imtm is later than the checkpoint file, in ascending imtm order.
 * parserHits_GL hands each page to do_hit. do_hit fetches the file from MinIO ("ds0103006",
 * "1030063/"+main) to a local path, uploads it with upfilesFtp under a folder built from potm, and
 * deletes the local copy; write_log_ftpuppic records each upload. Static fields hold the
 * configuration, the shared FTP connection and the hitFailed flag that decides whether the
 * checkpoint is written; getClient must run before main builds its client from builder.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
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

/**
 * 从 ds0002im_all 查询图片记录, 由 MinIO 下载后上传到 FTP
 */
public class TGgl_FTPJPG { 
	private static final Logger logger = LoggerFactory.getLogger(TGgl_FTPJPG.class);
	/**
	 * Loaded once when the class initializes; the configuration fields below read from it and use
	 * the second argument when a key is missing.
	 */
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
	public static String ftp_ip=c.getString("tg.4my.ftp.ip", "");
	public static Integer ftp_port=c.getInt("tg.4my.ftp.port", 21);
	public static Integer ftp_poolsize=c.getInt("thread.pool.size", 1);
	public static String ftp_username=c.getString("tg.4my.ftp.username", "");
	public static String ftp_password=c.getString("tg.4my.ftp.password", "");
	public static String ftp_rootpath=c.getString("tg.4my.ftp.rootpath", "");
	public static Boolean passive=c.getBoolean("tg.4my.qlfj.ftp.passive", false);
	public static FtpUtilApache fu=null; 
	public static FTPClient ftpc=null;
	public static String bpath=c.getString("tg.4my.qlfj.local", "");
	public static String record_log_file=c.getString("tg.4my.qlfj.record_log_file", "");
	/**
	 * Replacing the <optime> placeholder with "all" gives the cumulative log path, e.g.
	 * "up_<optime>.log" becomes "up_all.log"; write_log_ftpuppic puts the current day there for
	 * the daily log.
	 */
	public static String record_log_file_allone=record_log_file.replaceAll(Pattern.quote("<optime>"), "all");
	public static String ftp_remotePath=c.getString("tg.4my.qlfj.ftproot","");
	static String es_host=c.getString("es.host","203.0.113.10");
	static Integer es_port=Integer.parseInt(c.getString("es.port", "0"));
	static	MinIO m=new MinIO();
	static RestClientBuilder builder = null;
	static RestHighLevelClient client = null;
	static BulkRequest  bulkRequest = null;
	
	/**
	 * Path of the checkpoint file: domainGL reads the last stored imtm from it and parserHits_GL
	 * overwrites it after each page.
	 */
	static String record_imtm_tg_ql_4my_pics=c.getString("tg.4my.qlfj.record_imtm","");
	/**
	 * Set when a picture fails to download or upload. The pass then writes no checkpoint, so the
	 * next pass starts again before that picture.
	 */
	static boolean hitFailed=false;
	/**
	 * Each extension becomes a "*.ext" should clause on main, so a record matching any one of them
	 * is selected.
	 */
	static String[] file_appendtags="bmp,dip,wmf,gif,jpg,tif,png,psd".split(Pattern.quote(","));

	/**
	 * Closes any previous client, then rebuilds the static builder and client, and opens a new FTP
	 * connection through getFtpClient.
	 */
	public static void getClient()
	{
		if(client != null)
		{
			try {
				client.close();
			} catch (IOException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		 builder = RestClient.builder(new HttpHost(es_host, es_port, "http"));
	        builder.setRequestConfigCallback(new RestClientBuilder.RequestConfigCallback() {
	            @Override
	            public RequestConfig.Builder customizeRequestConfig(RequestConfig.Builder b) {
	                // RequestConfig takes these values in milliseconds; the 70 * 80000 product
	                // below is 5,600,000.
	                b.setConnectTimeout(33800000);
	                b.setSocketTimeout(34200000);
	                b.setConnectionRequestTimeout(70 * 80000);
	                return b;
	            }
	        });
		client = new RestHighLevelClient(builder);
		getFtpClient();
	}
	    		
	
	/**
	 * Assigns a new connection to ftpc without closing the one it replaces.
	 */
	public static void getFtpClient()
	{
		ftpc=FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
	}
	
	public static void main(String[] args) throws Exception {
		getClient(); 
		TGgl_FTPJPG t=new TGgl_FTPJPG();
		// Built from the builder that getClient configured, so getClient must run first; the loop
		// passes this client, not the static one, to domainGL.
		RestHighLevelClient client = new RestHighLevelClient(builder);
		// A clean pass is followed at once by the next one; an exception from a pass, including
		// the one thrown when hitFailed is set, is logged and followed by a 30 s pause.
		while(true)
		{
			try {
				t.domainGL(client);
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
				Thread.sleep(30000L);
			}
		}
	}
	
	
    private void domainGL(RestHighLevelClient client) throws Exception
    {
		int size=10000;
		hitFailed=false;
		// Checkpoint from earlier passes; only "\r\n" pairs are stripped, so a lone "\n" would
		// stay in the range value.
		String imtmstr=FileUtil.readFile(record_imtm_tg_ql_4my_pics, "UTF-8"); 
		imtmstr=imtmstr.replaceAll("\r\n", "");
		SearchRequest rq4 = new SearchRequest("ds0002im_all");
		// The scroll context on the server is kept alive for 1440 minutes between page requests.
		Scroll scroll = new Scroll(TimeValue.timeValueMinutes(1440));
		rq4.scroll(scroll);
		
		SearchSourceBuilder searchSourceBuilder4 = new SearchSourceBuilder();
		 searchSourceBuilder4.size(size);
		 BoolQueryBuilder bool_queryBuilder4 = QueryBuilders.boolQuery(); 
		 BoolQueryBuilder bool_queryBuilder4_should = QueryBuilders.boolQuery(); 
		 
		 // All must clauses apply together: mt is 1030063, at least one extension clause matches,
		 // and imtm is past the checkpoint when one exists; a blank checkpoint selects every
		 // matching record.
		 bool_queryBuilder4.must(QueryBuilders.termQuery("mt", "1030063")); 
		 for(String ftg:file_appendtags)
		 {
			 bool_queryBuilder4_should.should(QueryBuilders.wildcardQuery("main", "*."+ftg)); 
		 }
		 bool_queryBuilder4.must(bool_queryBuilder4_should);
		  
		 if(StringUtils.isNotBlank(imtmstr))
		 {
			 // Strictly greater, so records whose imtm equals the stored checkpoint are not
			 // returned by the next pass.
			 RangeQueryBuilder rqb=QueryBuilders.rangeQuery("imtm").gt(imtmstr);
			 bool_queryBuilder4.must(rqb);
		 }
		 searchSourceBuilder4.query(bool_queryBuilder4);
		 // Ascending order makes the last hit of each page carry the largest imtm so far, which
		 // parserHits_GL stores as the checkpoint.
		 searchSourceBuilder4.sort(new FieldSortBuilder("imtm").order(SortOrder.ASC)); //按 imtm 升序
		 searchSourceBuilder4.fetchSource(new String[] {"main","_id","id","imtm","potm"}, new String[]{});
		 rq4.source(searchSourceBuilder4);
		 SearchResponse searchResponse4 = client.search(rq4, RequestOptions.DEFAULT); 
		 SearchHit[] hits4 =searchResponse4.getHits().getHits(); 
		 String scrollid=searchResponse4.getScrollId();
			try {
				parserHits_GL(hits4,client);
				// Keeps scrolling while the previous page had hits and a scroll id exists; the
				// first empty page ends the loop.
				while(hits4!=null && hits4.length>0 && StringUtils.isNotBlank(scrollid))
				{
					SearchScrollRequest sq=new SearchScrollRequest(scrollid);
					sq.scroll(scroll);
					searchResponse4 = client.scroll(sq, RequestOptions.DEFAULT); 
					scrollid=searchResponse4.getScrollId();
					hits4 = searchResponse4.getHits().getHits();
					if(hits4!=null && hits4.length>0)//scroll
					{
						parserHits_GL(hits4,client);
					}
				}
				// Releases the scroll context right away rather than leaving it until the
				// keep-alive runs out.
				if(StringUtils.isNotBlank(scrollid))
				{
					ClearScrollRequest csq=new ClearScrollRequest();
					csq.addScrollId(scrollid);
					ClearScrollResponse csp=client.clearScroll(csq, RequestOptions.DEFAULT);
					Boolean issucess=csp.isSucceeded();
					System.out.println("issucess:["+issucess+"]");
				}
			} catch (Exception e) {
				// Search and parse errors are logged, not rethrown, so the pass still reaches the
				// hitFailed check below.
				logger.error(ExceptionUtils.getStackTrace(e));//失败
			} 
			logger.info("completed!");
			// main logs this and waits 30 s before the pass that tries the failed hits again
			if (hitFailed) throw new Exception("a hit failed: the checkpoint stays where it was");
    	
    }

	/**
	 * Connects if ftpc is null and uploads; on SocketException it closes the connection,
	 * reconnects and tries once more. An IOException from either attempt sets hitFailed.
	 */
	private static void upfilesFtp(String locatfpath,String remotefpath,String indexname,String main) 
	{
		
		try
	    {
			if(ftpc==null)
			{
				ftpc=FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
			}
			FtpUtilApache.UploadStatus s=null;
		  
				try {
					s = FtpUtilApache.upload(ftpc, locatfpath, remotefpath);
				} catch (SocketException e ) {
					FtpUtilApache.closeConnetted(ftpc);
					getFtpClient();
					s = FtpUtilApache.upload(ftpc, locatfpath, remotefpath);
				}
		   
		        
		        String sv=s.name();//Upload_New_File_Success:上传新文件成功,File_Exits:文件已存在
		        if(sv.contains("File_Exits"))
		        {
		        	write_log_ftpuppic(indexname, main);
		        }
		        // A File_Exits status fails this test and reaches the else branch, so it is
		        // recorded in the logs and also logged as "ftp [path]File_Exits".
		        if(sv.contains("Upload_New_File_Success"))
		         {
		        	write_log_ftpuppic(indexname, main);
		        	logger.info("["+remotefpath+"]Upload New File Success!!!");
		         }
		        else
        		{
        			logger.info("ftp ["+remotefpath+"]"+sv);
        		}
		 }
			catch (IOException e) {
					logger.error(ExceptionUtils.getStackTrace(e));
					hitFailed=true;
				} 
	   }
	
	/**
	 * Appends "index<TAB>main" to the daily log, whose <optime> becomes the yyyyMMdd date, and to
	 * the cumulative log; a write error is only logged and leaves hitFailed unchanged.
	 */
	private static void write_log_ftpuppic(String indexname,String main)
	{
		try{
			String now=DateUtil.formatDate(new Date(), "yyyyMMdd");
			String record_log_file_now=record_log_file.replaceAll(Pattern.quote("<optime>"), now);
			String content=indexname+"\t"+main; 
			FileUtil.write_append(record_log_file_now, content,"utf-8"); 
			FileUtil.write_append(record_log_file_allone, content,"utf-8"); 
		}
		catch(Exception e)
		{
			logger.error(ExceptionUtils.getStackTrace(e));
		}
	}
	
	
	/**
	 * The checkpoint is written once, after every hit in the page has been handled, so a parse
	 * failure mid-page, or a picture that failed in this pass, leaves it unchanged.
	 */
	private static void parserHits_GL(SearchHit[] hits,RestHighLevelClient client) throws Exception 
	{ 
		// After the loop this holds the imtm of the last hit; if that hit has no imtm, nothing is
		// written.
		String imtm="";
		for (SearchHit hit : hits) 
		{
			String sourceAsString = hit.getSourceAsString();
			// A parse error here propagates to domainGL and stops the page before the checkpoint
			// write.
			JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
			imtm=(String)jsonObject.get("imtm"); 
			do_hit(hit);
		}
		if(StringUtils.isNotBlank(imtm) && !hitFailed)
		{
			FileUtil.write(record_imtm_tg_ql_4my_pics, imtm);
		}
	}
	/**
	 * A blank main skips the download and upload and only logs; an "Object does not exist" error
	 * from MinIO skips the picture without setting hitFailed.
	 */
	private static void do_hit(SearchHit hit) throws Exception
	{
		String lfpath="";
		String rpath=""; 
		String indexname=hit.getIndex();
		String sourceAsString = hit.getSourceAsString();
		JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
		String main=(String)jsonObject.get("main");
		String imtm=(String)jsonObject.get("imtm");
		String potm=(String)jsonObject.get("potm");
		InputStream is=null;
		try{
			logger.info(main + " begin"); 
			if(StringUtils.isNotBlank(main))
			{
				lfpath=bpath+main;
				m.downLoadSaveLocalEncode("ds0103006", "1030063/"+main, lfpath);
				// The first 10 characters of potm, with hyphens removed, name the folder:
				// "YYYY-MM-DD hh:mm" gives "YYYYMMDD/"+main. A potm of 10 characters or fewer
				// leaves rpath empty.
				if(potm.length()>10)
				{
					rpath=ftp_remotePath+potm.substring(0,10).replaceAll(Pattern.quote("-"), "")+"/"+main;
				}
				upfilesFtp(lfpath, rpath, indexname, main);
				// upfilesFtp catches its own IOExceptions, so the local copy is deleted even after
				// a failed upload.
				FileUtils.forceDelete(new File(lfpath)); 
			}
			logger.info(main + " down to ["+bpath+main+"]");
			
		}catch (Exception e) 
		{
			if(e.getMessage()!=null && e.getMessage().contains("Object does not exist"))
			{
				logger.info("minio file [ds0103006][1030063/"+main+"] not existed skipped~");
				return;
			}
			logger.error(ExceptionUtils.getStackTrace(e));
			// A picture without potm has no FTP folder and is skipped; any other failure is retried.
			if(potm!=null) hitFailed=true;
		} finally{
		      if (is != null) {
		          is.close();
		        }
		}
	}


}
