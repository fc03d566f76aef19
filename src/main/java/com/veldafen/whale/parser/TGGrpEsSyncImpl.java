/*
 * Copies documents of one message type from the Elasticsearch index ds0002im into monthly
 * tg_ds0002im_ indices, resuming from a potm checkpoint kept in a file. domain_sync loops forever
 * over sub-ranges from DateUtil.getSplitTime and calls domain for each one. domain builds its
 * query window from the checkpoint file, scrolls through matching hits sorted by potm, and hands
 * each page to parserDs0002imHits. That method groups hits by month into batches for
 * EsUtil.bulkAddRequest and advances the checkpoint through savePotm after each flush, with the
 * static timefrom and counter c shared across all these calls.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.EsUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.common.DateUtils;
import com.veldafen.whale.util.json.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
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

public class TGGrpEsSyncImpl {
	private static final Logger logger = LoggerFactory.getLogger(TGGrpEsSyncImpl.class);
	/**
	 * Settings come from config.properties on the classpath; each key read below has a default
	 * that applies when the key is absent.
	 */
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
	
	public static String record_bpath = pc.getString("tg.sync.record.basepath","/data/record/");
	public static String usecache = pc.getString("tg.sync.usecache","y");

	/**
	 * Checkpoint file holding a potm as yyyy-MM-dd HH:mm:ss; domain reads it as the start of its
	 * window, and both savePotm and the end of each domain run rewrite it.
	 */
	public static String record_tg_sync_ds0002im_potmfrom=record_bpath+"sync_ds0002im_potmfrom.r";
	public static String record_tg_sync_ds0002im_potmto=record_bpath+"sync_ds0002im_potmto.r";
	public static String record_tg_sync_ds0002im_potm_err=record_bpath+"sync_ds0002im.err";
	
	
	static RestClientBuilder builder = RestClient.builder(
			new HttpHost(pc.getString("es.host", "203.0.113.98"), pc.getInt("es.port", 9200), "http"));
	static RestHighLevelClient client = new RestHighLevelClient(builder);
	
	static final List<String>  aciderrs = new CopyOnWriteArrayList<String>();
	/**
	 * Last checkpoint read from or written to the from file; savePotm compares new potm values
	 * against it, so domain loads it before any batch is saved.
	 */
	static String timefrom="";
	static String timeto="";
	
	/**
	 * Running total of hits, used only in log lines; it is never reset, so it accumulates across
	 * every window and every pass of domain_sync.
	 */
	static Integer c=0;
	
	static Integer pool_size = 40;
	static ThreadPoolExecutor executor=(ThreadPoolExecutor) Executors.newFixedThreadPool(pool_size);

	public static void main(String[] args) throws Exception {
		TGGrpEsSyncImpl t=new TGGrpEsSyncImpl();
		String fromdate = "2021-07-01 00:00:00";
		String todate = "2021-08-01 00:00:00"; 
		t.domain_sync(fromdate,todate);
	}

	/**
	 * Runs forever: each pass splits the fromdate–todate range and syncs the pieces in order, and
	 * any exception ends the pass, is logged, and the next pass restarts from the first piece.
	 */
	public void domain_sync(String fromdate,String todate) {
		Date app_f_d ;
		String app_f_d_s; 
		while(true) {
			try {
				logger.info("begin!");
    			// The begin and end lists are read pairwise by index, so they must have equal
    			// length.
    			Map<String, List<String>> ms = DateUtil.getSplitTime(fromdate, todate, 1, 6);
        	    List<String> begins = ms.get("begin");
        	    List<String> ends = ms.get("end");
        	    for (int i = 0; i < begins.size(); i++) {
        	      String bstr = begins.get(i);
                  String estr = ends.get(i);
            	  logger.info("[" + bstr + "~" + estr + "]");
        	    }
        	    for (int i = 0; i < begins.size(); i++) {
          	      String bstr = begins.get(i); 
                  String estr = ends.get(i); 

        	      app_f_d = DateUtils.convertToDate(bstr,"yyyy-MM-dd HH:mm:ss");
        	      app_f_d_s = DateUtils.formatDate(app_f_d, "yyyyMMdd");
        		  domain(client,bstr,estr);
        	    }    	    
    			logger.info("run completed!!");
			}catch(Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}

	}

	/**
	 * The fromdate and todate arguments only serve as defaults and in log lines, because a
	 * non-blank checkpoint file replaces the start and the query end is computed from that start.
	 */
	private static void  domain(RestHighLevelClient client,String fromdate,String todate) throws Exception{
		Integer q_size = 10000;
		Date date_from = DateUtil.getBeforeDay(1);
        String fromdatestr =  fromdate;
        String todatestr =  todate;
        
        // Blank arguments fall back to yesterday at 00:00:00 and today at 23:59:59.
        if(StringUtils.isBlank(fromdatestr)) {
	        fromdatestr = DateUtil.formatDate(date_from,"yyyy-MM-dd")+" 00:00:00";
        }
        if(StringUtils.isBlank(todatestr)) {
        	todatestr = DateUtil.formatDate(new Date(),"yyyy-MM-dd")+" 23:59:59";
        }

        File f_potmfrom =new File(record_tg_sync_ds0002im_potmfrom);
        File f_potmto =new File(record_tg_sync_ds0002im_potmto);

		// Line breaks are stripped so a checkpoint file ending in a newline still parses; a blank
		// file keeps the value from the argument.
		if(f_potmfrom.isFile()) {
			timefrom = FileUtil.readFile(record_tg_sync_ds0002im_potmfrom,"UTF-8");	
		    timefrom = timefrom.replaceAll("\r","").replaceAll("\n","");
			if(StringUtils.isNotBlank(timefrom)) {
				fromdatestr = timefrom.trim();
			}
		}
		
		if(f_potmto.isFile()) {
			timeto = FileUtil.readFile(record_tg_sync_ds0002im_potmto,"UTF-8");	
		    timeto = timeto.replaceAll("\r","").replaceAll("\n","");
			if(StringUtils.isNotBlank(timeto)) {
				todatestr = timeto.trim();
			}
		}
		    
		date_from = DateUtil.convertStringToDateTime(fromdatestr);
		// The query end comes from DateUtil.getAfterDay(1, ...) applied to the start, not from
		// todatestr, so each window is anchored at the checkpoint.
		Date date_to = DateUtil.getAfterDay(1, date_from);
        
        
        final String fromdate0 = fromdatestr;
        final String todate0 = DateUtil.formatDate(date_to, "yyyy-MM-dd HH:mm:ss");		
		 
		 
       logger.info("fromdate="+fromdate0+" todate="+todate0); 
       
       Integer timeout_scroll = 12;
       Scroll scroll = new Scroll(TimeValue.timeValueMinutes(timeout_scroll));

       SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

       BoolQueryBuilder bool_queryBuilder = QueryBuilders.boolQuery();
    	          
	   bool_queryBuilder.must(QueryBuilders.termQuery("mt", "1030063"));        
	   // Range from and to are both inclusive by default, so a document whose potm equals the
	   // checkpoint is matched again by the next window.
	   RangeQueryBuilder rqb = QueryBuilders.rangeQuery("potm")
        					.from(fromdate0)
  							.to(todate0);
	   bool_queryBuilder.must(rqb);               
       // Ascending potm order means the last potm of each flushed batch is the newest written so
       // far, which is what lets the checkpoint move forward.
       searchSourceBuilder.sort(new FieldSortBuilder("potm").order(SortOrder.ASC));
       searchSourceBuilder.query(bool_queryBuilder);
       SearchRequest rq = new SearchRequest("ds0002im");
       rq.scroll(TimeValue.timeValueMinutes(timeout_scroll));
       rq.scroll(scroll);
       searchSourceBuilder.size(q_size);
       rq.source(searchSourceBuilder); 
                   
       // The first page returns up to 10000 hits plus a scroll id kept alive for 12 minutes; both
       // scroll settings above give that same keepalive.
       SearchResponse searchResponse = client.search(rq, RequestOptions.DEFAULT);
       String scrollid = searchResponse.getScrollId();   

      	SearchHit[] hits = searchResponse.getHits().getHits();

	    logger.info("prehandled count:["+c+"]["+fromdate+"~"+todate+"]");
        parserDs0002imHits(hits);
        
	   c=c+hits.length;
	   logger.info("handled count:["+c+"]["+fromdate+"~"+todate+"]");
       // An empty first page skips the scroll loop, and the 3-second pause keeps the endless loop
       // in domain_sync from querying nonstop when nothing matches.
       if(hits!=null && hits.length==0) {
	       logger.info("ds0002im search completed,no found records!");
	       Thread.sleep(3000);        	 
       }

           /*
           二次查询
        */

       while(hits!=null && hits.length>0) {               
           // Pages are fetched until one comes back empty, and the scroll id is taken from every
           // response because it may change between pages.
           SearchScrollRequest sq = new SearchScrollRequest(scrollid);
           sq.scroll(scroll);
           sq.scroll(TimeValue.timeValueMinutes(timeout_scroll));
           searchResponse = client.scroll(sq, RequestOptions.DEFAULT);
           scrollid = searchResponse.getScrollId();
           hits = searchResponse.getHits().getHits();
		   logger.info("prehandled count:["+c+"]["+fromdate+"~"+todate+"]");
		   if(hits!=null && hits.length>0) {
	           parserDs0002imHits(hits);
	       }
		   
		   c=c+hits.length;
		   logger.info("handled count:["+c+"]["+fromdate+"~"+todate+"]");
           
           
       }
       try {
			// After a full scroll the checkpoint is set to the todate argument directly, without
			// the forward-only comparison in savePotm; a write failure is only logged.
			FileUtil.write(record_tg_sync_ds0002im_potmfrom, todate);
			timefrom = todate;
       } catch(Exception e) {
           logger.error(ExceptionUtils.getStackTrace(e));
       }       

       // Releases the server-side scroll context using the id returned with the final, empty page.
       ClearScrollRequest csq = new ClearScrollRequest();
       csq.addScrollId(scrollid);
       ClearScrollResponse csp = null;
		csp = client.clearScroll(csq, RequestOptions.DEFAULT);
	   Boolean issucess = csp.isSucceeded();
       logger.info("issucess:["+issucess+"]");		       

	}

	

	// The checkpoint only moves forward. The first written batch seeds it when it is empty, and
	// later batches replace it only with a strictly later potm.
	private static void savePotm(String potm) throws Exception {
		// A potm equal to timefrom is not written, while one a second later is; if the write
		// fails, timefrom keeps its old value so the next comparison uses it.
		if(StringUtils.isBlank(timefrom)
				|| DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", potm).getTime()
				> DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", timefrom).getTime()) {
			try {
				FileUtil.write(record_tg_sync_ds0002im_potmfrom, potm);
				timefrom = potm;
			} catch(Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
			logger.info(record_tg_sync_ds0002im_potmfrom+" potm["+potm+"] writed");
		}
	}

	/**
	 * Parses each hit's JSON source, adds the parsed msgact and the hit id, and bulk-writes the
	 * documents into per-month indices in batches of at most 4000, saving the checkpoint after
	 * each flush. An IOException aborts the page, while any other per-hit exception is logged and
	 * that hit is skipped.
	 */
	private static void parserDs0002imHits(SearchHit[] hits) throws Exception{
		
		if(hits.length>0) {
        logger.info("hits.length="+hits.length);
        List<Map> ms = new CopyOnWriteArrayList();
       	JSONObject jsonObject;
       	JSONObject object;
       	String indexstr = "";
       	String lastpotm = "";
        for(SearchHit hit :hits){  
        	String _id = hit.getId();
        	String sourceAsString = hit.getSourceAsString();
        	jsonObject = JSONObject.parseObject(sourceAsString);
        	object  = jsonObject;
    	    String potm = (String)jsonObject.get("potm");
    	    
    	    try {
        	    logger.info("potm="+potm);
        	    String potm_mm = "";
        	    // A potm of the form yyyy-MM-dd HH:mm:ss splits into yyyy, MM and the rest, giving
        	    // potm_mm yyyyMM and index tg_ds0002im_yyyyMM; a potm without a dash gives an
        	    // empty suffix, and a null potm throws here, so that hit is skipped.
        	    String[] potms = potm.split("-");
        	    if(potms.length>1) {
        	        potm_mm = potms[0]+potms[1];
        	    }
        	    // A batch only holds documents of one month, so a change of index flushes it first.
        	    if(!ms.isEmpty() && !indexstr.equals("tg_ds0002im_"+potm_mm)) {
        	        EsUtil.bulkAddRequest(ms,indexstr,"");
        	        // The saved value is the potm of the last document in the flushed batch,
        	        // because the current document belongs to the next batch.
        	        savePotm(lastpotm);
        	        ms.clear();
        	    }
        	    indexstr = "tg_ds0002im_"+potm_mm;
           	    
        	    
        	    // msgact holds a JSON string; it is parsed into a map stored under ex_msgact, and
        	    // the original string is kept alongside it.
        	    if(object.containsKey("msgact")) {
        	    	String msgactstr = (String) jsonObject.get("msgact");
        	    	if(StringUtils.isNotBlank(msgactstr)) {
            	    	Map<String, Object> m = JsonUtil.jsonStrToMap(msgactstr, null, null);
            	    	object.put("ex_msgact", m);
        	    	}
        	    }
        	    
        	    // The hit id travels inside the document into EsUtil.bulkAddRequest.
        	    object.put("_id",_id);
        	    ms.add(object);
        	    lastpotm = potm;
        	    // The batch is cleared after every flush, so its size can only reach a multiple of
        	    // 4000 at exactly 4000.
        	    if(ms.size()%4000==0) {
       		        EsUtil.bulkAddRequest(ms,indexstr,"");
       		        savePotm(potm);
       		        ms.clear();        	    	
        	    }
		    } catch(Exception e) {
		        logger.error(ExceptionUtils.getStackTrace(e));
		        // Rethrowing IOException aborts domain and the current pass of domain_sync; other
		        // failures affect only one hit.
		        if(e instanceof IOException) {
		            throw e;
		        }
		    }  
        }

  	    // Flushes what remains for the last month seen, then records its last potm.
  	    if (!ms.isEmpty() && StringUtils.isNotBlank(indexstr)) {
  	    	EsUtil.bulkAddRequest(ms, indexstr, "");
  	    	savePotm(lastpotm);
  	    	ms.clear();
  	    }   
    } 
	}

}
