/*
 * Repeatedly fills in the missing lada field of ds0103account documents. Each pass scrolls
 * ds0103account for documents with mt 1030063 and no lada inside an imtm window, taking each hit's
 * imsd as the account id. It finds the newest potm for that id in ds0002im, or in a Redis cache,
 * and writes it as lada through an asynchronous update-by-query. The highest processed imtm goes
 * to a record file that seeds the next window's start. Ids whose update fails collect in the
 * shared aciderrs list, are retried after every page and pass, and those still listed are appended
 * to an error file.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.redis.RedisUtil;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.EsUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.elasticsearch.action.ActionListener;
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
import org.elasticsearch.index.reindex.BulkByScrollResponse;
import org.elasticsearch.search.Scroll;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TGUpdatefieldAcc4ladaImpl {

	private static final Logger logger = LoggerFactory.getLogger(TGUpdatefieldAcc4ladaImpl.class);

	/**
	 * Loaded once when the class initialises; every static setting below reads from it, so changed
	 * values need a restart.
	 */
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
	
	//注入变量
	public static String record_bpath = pc.getString("tg.update.record.basepath", "/data/record/");
	/**
	 * Minutes subtracted from the current time to cap the window's upper bound; the default 0 lets
	 * the window reach the present.
	 */
	public static Integer imtm_beforeminues = pc.getInteger("tg.update.imtm.beforeminues", 0);
	/**
	 * Only "y", in any case, enables the Redis lookup in updateDs0103account_lada and the writes
	 * in appendCache; any other value searches ds0002im for every id.
	 */
	public static String usecache = pc.getString("tg.update.usecache", "y");
	//注入变量end
	
	public static String record_updateladaAcc_imtmfrom = record_bpath+"updatelada_ds0103accout_imtmfrom.r";
	public static String record_updateladaAcc_imtmto = record_bpath+"updatelada_ds0103account_imtmto.r";
	/**
	 * Ids still failing are appended here; domain_updatelada moves the file aside once per pass,
	 * so each file covers roughly one pass.
	 */
	public static String record_updateladaAcc_imtm_err = record_bpath+"updatelada_ds0103account.err";
	
	static RestClientBuilder builder = RestClient.builder(new HttpHost(pc.getString("es.host", "203.0.113.10"), pc.getInt("es.port", 9200), "http"));
	/**
	 * One client shared by the scroll, the ds0002im lookups and the async updates; it is never
	 * closed because main loops forever.
	 */
	static RestHighLevelClient client = new RestHighLevelClient(builder);
	
	/**
	 * Copy-on-write because the async listener in updateEsDoc adds and removes ids from client
	 * callback threads while other loops iterate; each loop walks a snapshot, so it never throws
	 * ConcurrentModificationException and ids added mid-loop wait for a later pass.
	 */
	final static List<String> aciderrs = new CopyOnWriteArrayList<String>();//更新失败的id
	/**
	 * Set from the record file at the start of each domain call; parserDs0103accountHits compares
	 * every hit of the pass against this same value, not the last one written.
	 */
	static String timefrom="";
	static String timeto="";
	
	static String cache_updateladaAcc_key_pre="updateladaAcc_";
	/**
	 * Cached values have the form lada followed by this tag; a bare tag marks an id that had no
	 * ds0002im hit.
	 */
	static String cache_updateladaAcc_val_splittag="<#>";
	
	/**
	 * Running total of scanned hits across all passes; it is never reset.
	 */
	static Integer c = 0;

	public static void main(String[] args) throws Exception {
		TGUpdatefieldAcc4ladaImpl t = new TGUpdatefieldAcc4ladaImpl();
		t.domain_updatelada();
	}

	/**
	 * The finally block runs even when domain throws, so retries and error-file handling follow
	 * every pass.
	 */
	public void domain_updatelada() {//循环更新ds0103account中的lada
        while(true) {
        	try {
        		logger.info("begin!");
        		domain(client);
        		logger.info("run completed!");
        	}catch (Exception e){
        		logger.error(ExceptionUtils.getStackTrace(e));
        	}finally {
	        	//处理子项
	        	for(String acid:aciderrs) {
	        		logger.info(new StringBuilder().append("doning aciderrs[").append(acid).append("]").toString());
	        		try {
	        			// A fresh list is passed so the per-page duplicate check cannot skip the
	        			// retry.
	        			updateDs0103account_lada(acid,new ArrayList<String>());
	        		}catch (Exception e){
	        			logger.error(ExceptionUtils.getStackTrace(e));
	        		}
	        	}
	        	
	        	//处理重命名错误记录
        		File f = new File(record_updateladaAcc_imtm_err);
        		if(f.isFile()) {
        			Date d = new Date();
        			String dstr = DateUtil.formatDate(d, "yyyyMMddHHmmssS");
        			// The error file appended by dealErrs during this pass is moved to a name with
        			// a timestamp suffix, so the new file starts with only the ids written just
        			// below.
        			f.renameTo(new File(record_updateladaAcc_imtm_err+"_"+dstr));
        		}
        		
        		//处理随机写入错误log,用于ds0103account直接处理
	        	for(String acid:aciderrs) {
		        	try {
						FileUtil.write_append(record_updateladaAcc_imtm_err, acid);
					} catch (IOException e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					}
	        	}
	        	
	        	// Cleared after writing so the next pass starts empty; async callbacks finishing
	        	// later can still add ids.
	        	aciderrs.clear();
        	}
        }
	}

	/**
	 * Builds an inclusive imtm window and scrolls it in pages of 10000. With no record file,
	 * fromdate is the getBeforeDay(1) date plus " 00:00:00". If the file holds "2016-03-23
	 * 13:30:01", that string becomes fromdate.
	 */
	private static void domain(RestHighLevelClient client) throws Exception {
		
		Integer q_size=10000;
		Date date_from = DateUtil.getBeforeDay(1);
		Date date_to_beforeminues = DateUtil.getBeforeMinues(imtm_beforeminues);
		
		String fromdatestr = DateUtil.formatDate(date_from, "yyyy-MM-dd")+" 00:00:00";
		
		String todatestr  = DateUtil.formatDate(date_to_beforeminues, "yyyy-MM-dd HH:mm:ss");
		
		File f_imtmfrom = new File(record_updateladaAcc_imtmfrom);
		File f_imtmto = new File(record_updateladaAcc_imtmto);
		if(f_imtmfrom.isFile()) {
			//加载上一次文件结束时间点最后一条记录的时间点,数据源时间格式:2016-03-23 13:30:01
			timefrom = FileUtil.readFile(record_updateladaAcc_imtmfrom, "UTF-8");
			// Line breaks are stripped so a trailing newline in the file does not end up in the
			// range value.
			timefrom = timefrom.replaceAll("\r", "").replaceAll("\n", "");
			if(StringUtils.isNotBlank(timefrom)) {
				fromdatestr = timefrom.trim();
			}
		}
		if(f_imtmto.isFile()) {
			timeto = FileUtil.readFile(record_updateladaAcc_imtmto, "UTF-8");
			timeto = timeto.replaceAll("\r", "").replaceAll("\n", "");
			if(StringUtils.isNotBlank(timeto)) {
				todatestr = timeto.trim();
			}
		}
		
		date_from = DateUtil.convertStringToDateTime(fromdatestr);
		Date date_to = DateUtil.convertStringToDateTime(todatestr);
		
		// The query's upper bound is the earlier of getAfterDay(1) and date_to_beforeminues; it
		// replaces the date parsed from todatestr.
		date_to = DateUtil.getAfterDay(1);
		if(date_to_beforeminues.getTime() < date_to.getTime()) {
			
			date_to = date_to_beforeminues;
		}
		String fromdate = fromdatestr;
		String todate = DateUtil.convertDateToString(date_to);
		
		logger.info(new StringBuilder().append("fromdate=").append(fromdate).append(" todate=").append(todate).toString());
		
		// The one-minute keep-alive is renewed by each scroll call, so a page's lookups and
		// updates must finish within it or the next scroll call fails out to domain_updatelada.
		final Scroll scroll = new Scroll(TimeValue.timeValueMinutes(1L));
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		BoolQueryBuilder bool_queryBuilder = QueryBuilders.boolQuery();
		bool_queryBuilder.must(QueryBuilders.termQuery("mt", "1030063"));
		// Updated documents drop out of later searches, so restarting the inclusive range at the
		// last recorded imtm does not repeat finished accounts.
		bool_queryBuilder.mustNot(QueryBuilders.existsQuery("lada"));
		RangeQueryBuilder rqb = QueryBuilders.rangeQuery("imtm").from(fromdate).to(todate);
		bool_queryBuilder.must(rqb);//imtm查询范围:from~to
		
		// Ascending order lets the last imtm written to the record file be the highest one seen.
		searchSourceBuilder.sort(new FieldSortBuilder("imtm").order(SortOrder.ASC));//时间正序-> imtm方式 asc:正序 desc:倒序
		
		searchSourceBuilder.query(bool_queryBuilder);
		
		SearchRequest rq = new SearchRequest(new String[] { "ds0103account" });
		rq.scroll(scroll);
		searchSourceBuilder.size(q_size);
		
		rq.source(searchSourceBuilder);
		
		SearchResponse searchResponse = client.search(rq, RequestOptions.DEFAULT);
		
		String scrollid = searchResponse.getScrollId();
		SearchHit[] hits = searchResponse.getHits().getHits();
		parserDs0103accountHits(hits);
		
		c+=hits.length;
		logger.info(new StringBuilder().append("handled count:[").append(c).append("]").toString());
		
		//处理子项
		dealErrs();
		
		// The pause keeps an empty window from turning the outer loop into a busy spin.
		if (hits != null && hits.length == 0) {
			logger.info("ds0103account search completed,no found records!");
			Thread.sleep(3000L);
		}
		
		// Pages are fetched until one comes back empty, and failed ids are retried after each
		// page.
		while (hits != null && hits.length > 0) {
			SearchScrollRequest sq = new SearchScrollRequest(scrollid);
			sq.scroll(scroll);
			searchResponse = client.scroll(sq, RequestOptions.DEFAULT);
			scrollid = searchResponse.getScrollId();
			hits = searchResponse.getHits().getHits();
			
			if (hits != null && hits.length > 0) {
				parserDs0103accountHits(hits);
			}
			c+=hits.length;
			logger.info(new StringBuilder().append("handled count:[").append(c).append("]").toString());
			
			//处理子项
			dealErrs();
		}
		
		// Clearing with the last scroll id frees the server-side context now instead of after the
		// keep-alive expires.
		ClearScrollRequest csq = new ClearScrollRequest();
		csq.addScrollId(scrollid);
		
		ClearScrollResponse csp = null;
		csp = client.clearScroll(csq, RequestOptions.DEFAULT);
		Boolean issucess = csp.isSucceeded();
		
		logger.info(new StringBuilder().append("issucess:[").append(issucess).append("]").toString());
	}


	/**
	 * Retries every listed id, then appends every id still listed to the error file, then clears
	 * the list. Because the retry goes through the async update, a renewed failure usually arrives
	 * after the clear and waits for the next call.
	 */
	private static void dealErrs() {
		//处理子项
    	for(String acid:aciderrs) {
    		logger.info(new StringBuilder().append("doning aciderrs[").append(acid).append("]").toString());
    		try {
    			// A thrown exception is only logged here; the id is still in the list, so the loop
    			// below writes it to the error file.
    			updateDs0103account_lada(acid,new ArrayList<String>());
    		}catch (Exception e){
    			logger.error(ExceptionUtils.getStackTrace(e));
    		}
    	}
    	
    	/**
    	 * 最后处理随机写入错误log,用于ds0103account直接处理
    	 */
    	for(String acid:aciderrs) {
        	try {
				FileUtil.write_append(record_updateladaAcc_imtm_err, acid);
			} catch (IOException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
    	}
    	
    	aciderrs.clear();
		
	}
	/**
	 * The acids list lives for one page, so an id repeated within a page is updated once, but ids
	 * repeated across pages are looked up again.
	 */
	private static void parserDs0103accountHits(SearchHit[] hits) throws Exception {
		if( hits.length > 0) {
			logger.info(new StringBuilder().append("hits.length=").append(hits.length).toString());
			List<String> acids = new CopyOnWriteArrayList<String>();
			for (SearchHit sh:hits) {
				String sourceAsString = sh.getSourceAsString();
				JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
				// imsd is taken as the account id passed to the ds0002im lookup.
				String acid = (String) jsonObject.get("imsd");
				String imtm = (String) jsonObject.get("imtm");//用于批量记录最后时间点
				
				// With no stored start time every hit overwrites the file, which therefore ends up
				// holding the last, highest imtm of the pass.
				if(StringUtils.isBlank(timefrom)) {
					try {
						FileUtil.write(record_updateladaAcc_imtmfrom, imtm);
					} catch (Exception e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					}
					logger.info(new StringBuilder().append(record_updateladaAcc_imtmfrom).append(" imtm[").append(imtm).append("] writed").toString());
				}else {
					//时间点比较,当前记录比上次记录的时间点大时才写入
					Date imtm_d = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", imtm);
					Date timer_d = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", timefrom);
					// Only a strictly later time is written; a hit equal to the stored start is
					// already recorded.
					if(imtm_d.getTime() > timer_d.getTime()) {
						try {
							FileUtil.write(record_updateladaAcc_imtmfrom, imtm);
						} catch (Exception e) {
							logger.error(ExceptionUtils.getStackTrace(e));
						}
						logger.info(new StringBuilder().append(record_updateladaAcc_imtmfrom).append(" imtm[").append(imtm).append("] writed").toString());
					}
				}
				
				try {
					updateDs0103account_lada(acid,acids); //更新ds0103account中lada
				}catch (Exception e){
					logger.error(ExceptionUtils.getStackTrace(e));
					// Only failures thrown synchronously land here; asynchronous update failures
					// are added by the listener in updateEsDoc.
					if(!aciderrs.contains(acid)) {
						aciderrs.add(acid);
					}
				}
			}
		}
	}
	
	/**
	 * Replays every id in the error file with a fresh duplicate list; main never calls it. The
	 * list is cleared first, so afterwards it holds only ids that failed during this replay.
	 */
	public static void updateDs0002im_Cote_errs() {//处理错误记录文件中的acid
		List<String> acids = FileUtil.readFile2List(record_updateladaAcc_imtm_err,"UTF-8");
		aciderrs.clear();
		for(String acid:acids) {
			try {
				logger.info(new StringBuilder().append("acid[").append(acid).append("] dealing errslist acids").toString());
				updateDs0103account_lada(acid,new ArrayList<String>());//更新ds0103account中lada
			}catch (Exception e){
				logger.error(ExceptionUtils.getStackTrace(e));
				aciderrs.add(acid);//如果有异常添加异常错误list
			}
		}
	}
	
	/**
	 * Skips blank ids and ids already in acids, so each id is handled at most once per list.
	 */
	public static void updateDs0103account_lada(String acid,List<String> acids) throws Exception {
		if(StringUtils.isNotBlank(acid)) {
			if(acids.contains(acid)) {
				logger.info(new StringBuilder().append("acid[").append(acid).append("] acids exists skipped~").toString());
				return;//已经加入过,直接返回
			}
			acids.add(acid);
			
			// A non-empty cache entry, hit or miss, skips the search; a cached lada is written again.
			if("y".equalsIgnoreCase(usecache)) {
				Map<String,String> v_m = getLadaByAcid(acid);
				if(!v_m.isEmpty()) {//已缓存,直接返回
					if(StringUtils.isNotBlank(v_m.get("lada"))) {
						updateEs_Lada_ACC(v_m, acid);
					}
					return;
				}
			}
			
			SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
			BoolQueryBuilder bool_queryBuilder = QueryBuilders.boolQuery();
			// The lookup matches raty, not mt, plus the account id in imsd.
			bool_queryBuilder.must(QueryBuilders.termQuery("raty", "1030063"));
			bool_queryBuilder.must(QueryBuilders.termQuery("imsd", acid));
			searchSourceBuilder.size(2);
			// Sorting potm descending puts the newest potm in hits[0], the only hit read.
			searchSourceBuilder.sort(new FieldSortBuilder("potm").order(SortOrder.DESC));//potm方式 asc:正序 desc:倒序
			searchSourceBuilder.query(bool_queryBuilder);
			SearchRequest rq = new SearchRequest(new String[] { "ds0002im" });
			rq.source(searchSourceBuilder);
			SearchResponse searchResponse = client.search(rq, RequestOptions.DEFAULT);
			
			SearchHit[] hits = searchResponse.getHits().getHits();
			logger.info(new StringBuilder().append("[").append(acid).append("]hits0.length=").append(hits.length).append(" skipped").toString());
			if(hits != null && hits.length > 0 ) {
				SearchHit sh = hits[0];
				String sourceAsString = sh.getSourceAsString();
				JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
				String potm = (String) jsonObject.get("potm");
				if(StringUtils.isNotBlank(potm)) {
					logger.info(new StringBuilder().append("dealing[").append(acid).append("] lada=").append(potm).toString());
					Map<String,String> v_m = new HashMap<String,String>();
					v_m.put("lada",potm);
					// Cached before indexname is added, so the cache holds only the lada value.
					appendCache(acid,v_m);
					v_m.put("indexname", "ds0103account");
					updateEs_Lada_ACC(v_m, acid);
				}else {
					// Nothing is cached for a blank potm, so this id is searched again when it
					// next appears.
					logger.error("cote no value skipped");
				}
			}else {
				// Caching the empty map stores the bare tag, so later encounters skip both the
				// search and the update.
				appendCache(acid,new HashMap<String,String>());
			}
		}
	}
	
	/**
	 * Copies the map so adding indexname leaves the caller's map untouched, and always takes the
	 * async path; an empty map is only logged.
	 */
	public static void updateEs_Lada_ACC(Map<String,String> ladam,String acid) {
		
		if(!ladam.isEmpty()) {
			Map<String,String> v_m = new HashMap<String,String>();
			v_m.putAll(ladam);
			v_m.put("indexname", "ds0103account");
			updateEsDoc(v_m,acid,true);
		}else {
			logger.info(new StringBuilder().append("acid[").append(acid).append("] 最后活动时间不存在，略过~").toString());
		}
	}

	/**
	 * Runs an update-by-query setting lada on documents whose acid matches and that still lack
	 * lada. Failure adds the id to aciderrs and success removes it, even when nothing was updated.
	 */
	public static void updateEsDoc(final Map<String,String> v_m,final String acid,Boolean isAsyn) {
		final Map<String, Object> updateparams = new HashMap<String, Object>();
		updateparams.put("lada", v_m.get("lada"));
		BoolQueryBuilder query = QueryBuilders.boolQuery();
		query.must(QueryBuilders.termsQuery("acid", new String[] { acid }));
		query.mustNot(QueryBuilders.existsQuery("lada"));
		final String indexname = v_m.get("indexname");
		
		if(isAsyn) {
			ActionListener<BulkByScrollResponse> l = 
					new ActionListener<BulkByScrollResponse>() {
					 
					     @Override
					     public void onFailure(Exception e) {
					    	 if(!aciderrs.contains(acid)) {
					    		 aciderrs.add(acid);
					    	 }
					    	 logger.error(new StringBuilder().append("updated failed [").append(indexname).append("][acid=").append(acid).append("][aciderrs.size=").append(aciderrs.size()).append("][").append(ExceptionUtils.getStackTrace(e)).append("]").toString());
					     }
					     @Override
					     public void onResponse(BulkByScrollResponse response) {
					    	 Long u_counts= response.getStatus().getUpdated();
					    	 if(aciderrs.contains(acid)) {
					    		 aciderrs.remove(acid);
					    	 }
					    	 logger.info(new StringBuilder().append("updated success [").append(indexname).append("][acid=").append(acid).append("]").toString());
					     }
					 };
			
			try {
				EsUtil.updateDocAsync(indexname, query, updateparams, client,l);//async
				// The async call returns before the update finishes; this logs the submission, not
				// the outcome.
				logger.info(new StringBuilder().append("updated acid=").append(acid).append(" operated").toString());
			}catch (Exception e){
				// Reached when the update cannot be submitted at all, so no listener callback will
				// follow.
				if(!aciderrs.contains(acid)) {
		    		 aciderrs.add(acid);
		    	}
				logger.error(ExceptionUtils.getStackTrace(e));
			}
			
		}else {
			try {
				EsUtil.updateDoc(indexname, query, updateparams, client);//sync
			}catch (Exception e){
				if(!aciderrs.contains(acid)) {
		    		 aciderrs.add(acid);
		    	}
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	/**
	 * Returns an empty map when the key is absent or its value is empty, otherwise a map whose
	 * lada is the text before the first tag.
	 */
	private static Map<String,String> getLadaByAcid(String acid){
		Map<String,String> retm = new HashMap<String,String>();
		String key = new StringBuilder().append(cache_updateladaAcc_key_pre).append(acid).toString();
		String val = RedisUtil.getV_(key);
		if(!StringUtils.isEmpty(val)) {
			// With limit -1, "<#>" splits to two empty strings, so lada becomes "" and the miss
			// marker is honoured. With the default limit it splits to an empty array, which would
			// leave the map empty and trigger a search again.
			String[] vals = val.split(cache_updateladaAcc_val_splittag, -1);//注意-1意味着匹配字符为最后要保留的是空字符
			if(vals.length > 0) {
				retm.put("lada", vals[0]);
			}
		}
		return retm;
	}
	
	private static void appendCache(String acid,Map<String,String> v_m){
		// When caching is off nothing is written, so getLadaByAcid finds no entry and every id is
		// searched.
		if("y".equalsIgnoreCase(usecache)) {
			logger.info(new StringBuilder().append("append lada to cache[").append(acid).append("]").toString());
			String v = "";
			String key = new StringBuilder().append(cache_updateladaAcc_key_pre).append(acid).toString();
			if(!v_m.isEmpty()) {
				// A null lada becomes "", giving the same value "<#>" as a cached miss.
				String lada = v_m.get("lada")==null?"":v_m.get("lada");
				v=new StringBuilder().append(lada).append(cache_updateladaAcc_val_splittag).toString();
			}else {
				v=cache_updateladaAcc_val_splittag;
			}
			RedisUtil.insertOrUpdate(key, v);
		}
	}
}
