/*
 * Finds ds0002im documents with mt 1030063 and no cote field inside an imtm window, scrolls
 * through them in ascending imtm order and hands each document's imsd value to a task on a fixed
 * thread pool. updateDs0002im_Cote resolves cote, ploc, city and prov for such a value from Redis,
 * or else from the newest ds0103account match. It then sets them by update-by-query on ds0002im
 * documents that still lack cote. The window start is kept in a record file and advanced as hits
 * arrive. Values whose update fails collect in the static aciderrs list, are retried after each
 * page and each round, and are appended to an error file.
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
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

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

public class TGGrpupdatecoteByGrptalkImpl {
	
	private final static  Logger logger = LoggerFactory.getLogger(TGGrpupdatecoteByGrptalkImpl.class);

	/**
	 * Loaded once at class initialisation; every setting below falls back to its default when its
	 * key is absent from config.properties.
	 */
	static PropertiesConfiguration pc=Utilities.getClasspathProps("config.properties");
	
	public static String record_bpath=pc.getString("tg.update.record.basepath", "/data/record/");
	/**
	 * Minutes subtracted from the current time to get the latest imtm a window may reach; the
	 * default 0 lets the window run up to now.
	 */
	public static Integer imtm_beforeminues = pc.getInteger("tg.update.imtm.beforeminues", 0);
	public static String usecache= pc.getString("tg.update.usecache","y");//y使用,n不使用
	
	/**
	 * Record files under record_bpath: the first holds the window start carried between rounds,
	 * and the third collects imsd values whose update failed, appended one line per failure.
	 */
	public static String record_tg_update_ds0002im_imtmfrom= record_bpath+"update_ds0002im_imtmfrom.r";
	public static String record_tg_update_ds0002im_imtmto= record_bpath+"update_ds0002im_imtmto.r";
	public static String record_tg_update_ds0002im_imtm_err= record_bpath+"update_ds0002im.err";
	
	/**
	 * One client shared by the scroll loop, the account lookups and the asynchronous updates,
	 * built at class load from es.host and es.port over http.
	 */
	static RestClientBuilder builder = RestClient.builder(new HttpHost[] { new HttpHost(pc.getString("es.host", "203.0.113.10"), pc.getInt("es.port", 9200), "http") });
	static RestHighLevelClient client = new RestHighLevelClient(builder);

	/**
	 * Copy-on-write so the loop can iterate it while update callbacks on other threads add or
	 * remove entries; entries are imsd values, checked with contains before each add.
	 */
	final static List<String> aciderrs = new CopyOnWriteArrayList<String>();
	
	/**
	 * timefrom mirrors the window-start record file and is compared against each hit's imtm; it is
	 * reloaded from the file at the start of each round.
	 */
	static String timefrom = "";
	static String timeto = "";
	
	/**
	 * Redis keys are this prefix plus the imsd value; values are cote, ploc, prov and city joined
	 * by the split tag, in that order.
	 */
	static String cache_ds0103account_key_pre = "ds0103account_";
	static String cache_ds0103account_val_splittag = "<#>";
	
	/**
	 * Running total of hits handled, used only in log lines and never reset between rounds.
	 */
	static Integer c=0;
	
	/**
	 * Besides sizing the pool, pool_size/2 is the queue length at which parserDs0002imHits pauses
	 * before submitting more.
	 */
	static Integer pool_size=40;
	static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(pool_size);
	
	public static void main(String[] args) throws Exception {
		TGGrpupdatecoteByGrptalkImpl t=new TGGrpupdatecoteByGrptalkImpl();
		t.domain_coteinfo();
	}
	
	
	
	/**
	 * 循环执行归属地更新，每轮结束后重试失败的acid并记录到错误文件
	 */
	public void domain_coteinfo() {
		// Runs forever: an exception from a round is logged, the failed values are retried in
		// finally, and the next round starts right away.
		while (true) {
			try {
				logger.info("begin!");
				
				domain(client);
				
				logger.info("run completed!");
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}finally {
				// Retries every value left in aciderrs and then records all of them in the error
				// file; unlike dealErrs this block does not clear the list, so the values stay
				// until the next dealErrs call.
				for (String acid : aciderrs) {
					logger.info("doning aciderrs["+acid+"]");
					try {
						updateDs0002im_Cote(acid, new ArrayList<String>());
					} catch (Exception e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					}
				}
				
				for (String acid : aciderrs) {
					try {
						FileUtil.write_append(record_tg_update_ds0002im_imtm_err, acid);
					} catch (IOException e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					}
				}
			}
		}
	}
	
	/**
	 * Processes one imtm window: works out its bounds, scrolls all matching ds0002im hits page by
	 * page, stores the window end as the next start and releases the scroll.
	 */
	private static void domain(RestHighLevelClient client) throws Exception {
		
		Integer q_size = 10000;
		
		// The default start is midnight of the previous day, kept only when the start record file
		// is missing or blank.
		Date date_from = DateUtil.getBeforeDay(1);
		Date date_to_beforeminues = DateUtil.getBeforeMinues(imtm_beforeminues);
		
		String fromdatestr = DateUtil.formatDate(date_from, "yyyy-MM-dd")+" 00:00:00";
		String todatestr = DateUtil.formatDate(date_to_beforeminues, "yyyy-MM-dd HH:mm:ss");
		
		File f_imtmfrom =new File(record_tg_update_ds0002im_imtmfrom);
		File f_imtmto =new File(record_tg_update_ds0002im_imtmto);
		
		if (f_imtmfrom.isFile()) {
			timefrom = FileUtil.readFile(record_tg_update_ds0002im_imtmfrom, "UTF-8");
			timefrom=timefrom.replaceAll("\r", "").replaceAll("\n", "");
			if (StringUtils.isNotBlank(timefrom)) {
				fromdatestr = timefrom.trim();
			}
		}
		
		if (f_imtmto.isFile()) {
			timeto = FileUtil.readFile(record_tg_update_ds0002im_imtmto, "UTF-8");
			timeto=timeto.replaceAll("\r", "").replaceAll("\n", "");
			if (StringUtils.isNotBlank(timeto)) {
				todatestr = timeto.trim();
			}
		}
		
		date_from = DateUtil.convertStringToDateTime(fromdatestr);
		
		// The window spans at most one day and never passes the cutoff: a start of 08:00 with the
		// cutoff at 14:00 the same day ends at 14:00, while a cutoff two days later ends it at
		// 08:00 the next day.
		Date date_to = DateUtil.getAfterDay(1,date_from);

		if (date_to_beforeminues.getTime()<date_to.getTime()) {
			date_to = date_to_beforeminues;
		}
		
		String fromdate = fromdatestr;
		String todate = DateUtil.formatDate(date_to, "yyyy-MM-dd HH:mm:ss");

		logger.info("fromdate="+fromdate+" todate="+todate);
		Integer timeout_scroll = 12;
		Scroll scroll = new Scroll(TimeValue.timeValueMinutes(timeout_scroll));
		SearchRequest rq = null;
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		
		// Matches type 1030063 messages that still lack cote and whose imtm lies in the window;
		// the range query includes both bounds by default.
		BoolQueryBuilder bool_queryBuilder= QueryBuilders.boolQuery();
		bool_queryBuilder.must(QueryBuilders.termQuery("mt", "1030063"));
		bool_queryBuilder.mustNot(QueryBuilders.existsQuery("cote"));//未更新归属地 
		RangeQueryBuilder rqb = QueryBuilders.rangeQuery("imtm").from(fromdate).to(todate);
		bool_queryBuilder.must(rqb);
		
		// Ascending imtm order lets the window-start record move forward steadily as hits are
		// processed.
		searchSourceBuilder.sort(new FieldSortBuilder("imtm").order(SortOrder.ASC));
		searchSourceBuilder.query(bool_queryBuilder);
		
		rq = new SearchRequest(new String[] { "ds0002im" });
		rq.scroll(TimeValue.timeValueMinutes(timeout_scroll));// 设置游标过期时间
		rq.scroll(scroll);// 游标
		searchSourceBuilder.size(q_size);// 单次游标获取数据量大小
		rq.source(searchSourceBuilder);
		
		// The first search opens the scroll context and returns up to q_size hits; later pages are
		// fetched with the returned scroll ID.
		SearchResponse searchResponse = client.search(rq, RequestOptions.DEFAULT);
		String scrollid = searchResponse.getScrollId();
		SearchHit[] hits = searchResponse.getHits().getHits();
		logger.info("prehandled count:["+c+"]["+fromdate+"~"+todate+"]");
		parserDs0002imHits(hits);
		c=c+hits.length;
		logger.info("handled count:["+c+"]["+fromdate+"~"+todate+"]");
		
		// Retries failures reported by tasks so far; tasks still queued can add more values before
		// the next call.
		dealErrs();
		
		// An empty window sleeps three seconds before the round ends, so the endless loop does not
		// query the cluster back to back while no new data exists.
		if (hits != null && hits.length == 0) {
			logger.info("ds0002im search completed,no found records!");
			Thread.sleep(3000);
		}
		
		// Continues until a scroll page comes back empty; each scroll request renews the 12 minute
		// keep-alive, which must outlast the handling of one page.
		while (hits != null && hits.length > 0) {
			SearchScrollRequest sq = new SearchScrollRequest(scrollid);
			sq.scroll(scroll);
			sq.scroll(TimeValue.timeValueMinutes(timeout_scroll));
			searchResponse = client.scroll(sq, RequestOptions.DEFAULT);
			scrollid = searchResponse.getScrollId();
			hits = searchResponse.getHits().getHits();
			
			logger.info("prehandled count:["+c+"]["+fromdate+"~"+todate+"]");
			
			if (hits != null && hits.length > 0) {
				parserDs0002imHits(hits);
			}

			c=c+hits.length;
			logger.info("handled count:["+c+"]["+fromdate+"~"+todate+"]");
			
			dealErrs();
		}
		

		// Storing the window end as the next start moves the next round forward by up to a day; if
		// the write fails, the file keeps the last imtm written during the hit loop.
		try {
			FileUtil.write(record_tg_update_ds0002im_imtmfrom,todate);
			timefrom=todate;
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		
		// Releases the scroll context on the server instead of leaving it until the keep-alive
		// lapses.
		ClearScrollRequest csq = new ClearScrollRequest();
		csq.addScrollId(scrollid);
		ClearScrollResponse csp = null;
		csp = client.clearScroll(csq, RequestOptions.DEFAULT);
		Boolean issucess = csp.isSucceeded();
		logger.info("issucess:[" + issucess + "]");
	}
	
	/**
	 * Retries each failed value, appends each to the error file and then empties the list; the
	 * file therefore gets one line per listed value per call, including values whose retry goes on
	 * to succeed.
	 */
	private static void dealErrs() {
		for (String acid : aciderrs) {
			logger.info("doning aciderrs["+acid+"]");
			try {
				updateDs0002im_Cote(acid, new ArrayList<String>());
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		
		for (String acid : aciderrs) {
			try {
				FileUtil.write_append(record_tg_update_ds0002im_imtm_err, acid);
			} catch (IOException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		
		aciderrs.clear();
	}
	
	/**
	 * 解析tg群聊会话，hits,先获取归属地信息，再按会话更新
	 * @param hits
	 * @throws Exception 
	 */
	private static void parserDs0002imHits(SearchHit[] hits) throws Exception {
		// For each hit, advances the window-start record to the hit's imtm when it is later than
		// timefrom, then submits a task for the hit's imsd value.
		if (hits.length > 0) {
			logger.info("hits.length=" + hits.length);
			// One list shared by all tasks submitted for this page and handed to each of them.
			List<String> acids = new CopyOnWriteArrayList<String>();
			for (SearchHit hit : hits) {
				String sourceAsString = hit.getSourceAsString();
				JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
				String acid = (String)jsonObject.get("imsd");
				String imtm = (String)jsonObject.get("imtm");
				
				// With no start known yet, the first hit's imtm becomes the start; otherwise the
				// record only moves forward, so a hit with an earlier imtm leaves it unchanged.
				if (StringUtils.isBlank(timefrom)) {
					try {
						FileUtil.write(record_tg_update_ds0002im_imtmfrom, imtm);
						timefrom=imtm;
					} catch (Exception e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					}
					logger.info(record_tg_update_ds0002im_imtmfrom+" imtm["+imtm+"] writed");
				}else {
					Date imtm_d = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", imtm);
					Date timer_d = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", timefrom);
					if (imtm_d.getTime()>timer_d.getTime()) {
						try {
							FileUtil.write(record_tg_update_ds0002im_imtmfrom, imtm);
							timefrom=imtm;
						} catch (Exception e) {
							logger.error(ExceptionUtils.getStackTrace(e));
						}
						logger.info(record_tg_update_ds0002im_imtmfrom+" imtm["+imtm+"] writed");
					}
				}
				
				try {
					logger.info("acid="+acid+" imtm="+imtm);
					
					UpdateEsDoc4TggrptalkTask t=new UpdateEsDoc4TggrptalkTask(acid,acids,usecache,client,aciderrs,cache_ds0103account_key_pre,cache_ds0103account_val_splittag);
					executor.execute(t);
					// Back-pressure: with pool_size 40 the caller sleeps in 20 ms steps while more
					// than 20 tasks wait in the unbounded queue, so a 10000-hit page is not queued
					// all at once.
					while (executor.getQueue().size()>pool_size/2) {
						logger.info("队列中等待执行的任务数目："+"["+executor.getQueue().size()+"] sleep~");
						Thread.sleep(20);
					}
				} catch (Exception e) {
					logger.error(ExceptionUtils.getStackTrace(e));
				}
			}

		}
	}
	
	/**
	 * 重新处理错误记录文件中的acid，处理失败的加入aciderrs
	 */
	public static void updateDs0002im_Cote_errs() {
		// Each line of the error file is one imsd value; the list is cleared first, so afterwards
		// it holds values whose retry threw here plus any that update callbacks add.
		List<String> acids = FileUtil.readFile2List(record_tg_update_ds0002im_imtm_err, "UTF-8");
		aciderrs.clear();
		for (String acid : acids) {
			try {
				logger.info("acid["+acid+"] dealing errslist acids");
				updateDs0002im_Cote(acid, new ArrayList<String>());
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
				aciderrs.add(acid);
			}
		}
	}
	
	/**
	 * 按会话更新ds0002im归属地：缓存中已有则略过查询，直接用缓存值更新，否则查ds0103account获取归属地并写入缓存
	 * @param acid
	 * @param acids
	 * @throws Exception 
	 */
	public static void updateDs0002im_Cote(String acid,List<String> acids) throws Exception {
		if (StringUtils.isNotBlank(acid)) {
			
			// acids deduplicates within one caller's list: a value already present is skipped, and
			// callers that pass a fresh list get no deduplication across calls.
			if (acids.contains(acid)) {
				logger.info("acid["+acid+"] acids exists skipped~");
			}else {
				acids.add(acid);
				// With the cache on, a non-empty cached map ends the lookup: a stored cote
				// triggers the update, while the empty marker parses to four blank fields, so the
				// value is skipped without querying ds0103account again.
				if ("y".equalsIgnoreCase(usecache)) {
					Map<String, String> v_m = getCoteinfoByAcid(acid);
					if (!v_m.isEmpty()) {
						if (StringUtils.isNotBlank(v_m.get("cote"))) {
							updateEs_GLcoteinfo(v_m,acid);
						}
						return;
					}
				}
				
				SearchRequest rq0 = null;
				SearchSourceBuilder searchSourceBuilder0 = new SearchSourceBuilder();
				BoolQueryBuilder bool_queryBuilder0= QueryBuilders.boolQuery();
				// The newest ds0103account document of type 1030063 for this acid supplies the
				// location; although size is 2, only the first hit is used.
				bool_queryBuilder0.must(QueryBuilders.termQuery("raty", "1030063"));
				bool_queryBuilder0.must(QueryBuilders.termQuery("acid", acid));
				searchSourceBuilder0.size(2);
				searchSourceBuilder0.sort(new FieldSortBuilder("imtm").order(SortOrder.DESC));
				searchSourceBuilder0.query(bool_queryBuilder0);
				
				rq0 = new SearchRequest(new String[] { "ds0103account" });
				rq0.source(searchSourceBuilder0);
				SearchResponse searchResponse0 = client.search(rq0, RequestOptions.DEFAULT);
				SearchHit[] hits0 = searchResponse0.getHits().getHits();
				logger.info("["+acid+"]hits0.length="+hits0.length+" skipped");
				if (hits0 != null && hits0.length > 0) {
					String sourceAsString0 = hits0[0].getSourceAsString();
					JSONObject jsonObject0 = JSONObject.parseObject(sourceAsString0);
					String cote = (String)jsonObject0.get("cote");
					
					String ploc = (String)jsonObject0.get("ploc");
					String city = (String)jsonObject0.get("city");
					String prov = (String)jsonObject0.get("prov");
					
					if (StringUtils.isNotBlank(cote)) {
						logger.info("dealing cote="+cote);
						
						Map<String, String> v_m = new HashMap<String, String>();
						v_m.put("cote", cote);
						v_m.put("ploc", ploc);
						v_m.put("city", city);
						v_m.put("prov", prov);
						
						// The cache is written before indexname is added, and appendCache reads
						// only the four location keys; updateEs_GLcoteinfo then replaces indexname
						// with ds0002im on its own copy.
						appendCache(acid,v_m);
						v_m.put("indexname", "ds0002im_all");
						updateEs_GLcoteinfo(v_m,acid);
					}else {
						logger.error("cote no value skipped");
					}
				} else {
					// No account document: an empty marker is cached so later calls skip the
					// search, whereas a document with blank cote caches nothing and is searched
					// again next time.
					appendCache(acid, new HashMap<String, String>());
				}
			}
		}
	}
	
	/**
	 * 更新会话归属地到ds0002im
	 * @param coteinfom
	 * @param acid
	 */
	public static void updateEs_GLcoteinfo(Map<String, String> coteinfom,String acid) {
		// Works on a copy so the caller's map keeps its own indexname; an empty map means no
		// location is known and nothing is sent.
		if (! coteinfom.isEmpty()) {
			Map<String,String> v_m=new HashMap<String,String>();
			v_m.putAll(coteinfom);
			v_m.put("indexname", "ds0002im");
			updateEsDoc(v_m, acid,true);
		}else {
			logger.info("acid["+acid+"] 手机归属地信息不存在，略过~");
		}
	}
	
	/**
	 * 更新imsd=acid,and not exists,cote字段的记录归属地为cote,ploc,city,prov信息
	 * @param v_m,indexname
	 * @param acid
	 * @param isAsyn
	 */
	public static void updateEsDoc(Map<String, String> v_m,String acid,Boolean isAsyn) {
		Map<String, Object> updateparams = new HashMap<String, Object>();
		updateparams.put("cote", v_m.get("cote"));
		updateparams.put("ploc", v_m.get("ploc"));
		updateparams.put("city", v_m.get("city"));
		updateparams.put("prov", v_m.get("prov"));
		
		// Targets only documents with this imsd that still lack cote, so repeating the update for
		// the same value leaves already filled documents untouched.
		BoolQueryBuilder query = QueryBuilders.boolQuery();
		query.must(QueryBuilders.termsQuery("imsd", acid));
		query.mustNot(QueryBuilders.existsQuery("cote"));
		
		final String indexname=v_m.get("indexname");
		
		// Both branches add the value to aciderrs on failure; only the asynchronous branch removes
		// it again, when the callback reports success.
		if (isAsyn) {
			ActionListener<BulkByScrollResponse> l = new ActionListener<BulkByScrollResponse>() {
		        @Override
		        public void onResponse(BulkByScrollResponse arg0) {
		        	// Success removes the value from aciderrs, so a value retried by dealErrs
		        	// drops out of the list once its update completes.
		        	Long status_updated = arg0.getStatus().getUpdated();
		        	if (aciderrs.contains(acid)) {
		        		aciderrs.remove(acid);
		        	}
		            logger.info("updated success ["+indexname+"][imsd="+acid+"]");
		        }

		        @Override
		        public void onFailure(Exception arg0) {
		        	// The contains check avoids adding a value that is already listed when several
		        	// updates for it fail.
		        	if (! aciderrs.contains(acid)) {
		        		aciderrs.add(acid);
		        	}
		            logger.error("updated failed ["+indexname+"][imsd="+acid+"][aciderrs.size="+aciderrs.size()+"]["+ExceptionUtils.getStackTrace(arg0)+"]");
		        }
		    };
		    try {
		    	EsUtil.updateDocAsync(indexname, query, updateparams, client,l);
		    	logger.info("updated acid="+acid+" operated");
			} catch (Exception e) {
				if (! aciderrs.contains(acid)) {
	        		aciderrs.add(acid);
	        	}
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}else {
			try {
				EsUtil.updateDoc(indexname, query, updateparams, client);
			} catch (Exception e) {
				if (! aciderrs.contains(acid)) {
	        		aciderrs.add(acid);
	        	}
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	/**
	 * 从缓存中取acid归属地信息
	 * @param acid
	 * @return
	 */
	private static Map<String, String> getCoteinfoByAcid(String acid) {
		// Returns an empty map when the key is missing or its value empty, which
		// updateDs0002im_Cote treats as a cache miss.
		Map<String, String> retm=new HashMap<String,String>();
		String key=cache_ds0103account_key_pre+acid;
		String val = RedisUtil.getV_(key);
		if (!StringUtils.isEmpty(val)) {
			// The -1 limit keeps trailing empty fields: "X<#><#><#>" yields four entries, with
			// cote "X" and blank ploc, prov and city, instead of one.
			String[] vals = val.split(cache_ds0103account_val_splittag,-1);
			if (vals.length>0) {
				retm.put("cote", vals[0]);
			}
			if (vals.length>1) {
				retm.put("ploc", vals[1]);
			}
			if (vals.length>2) {
				retm.put("prov", vals[2]);
			}
			if (vals.length>3) {
				retm.put("city", vals[3]);
			}
		}
		return retm;
	}
	
	/**
	 * 缓存中追加ds0103account数据
	 * @param acid,coteinfo
	 * @param v_m
	 */
	private static synchronized void appendCache(String acid,Map<String,String> v_m) {
		// Synchronized so concurrent pool tasks write cache entries one at a time; it does nothing
		// when the cache is off.
		if (!"y".equalsIgnoreCase(usecache)) {
			return;
		}
		logger.info("append coteinfo to cache["+acid+"]");
		String v="";
		String key=cache_ds0103account_key_pre+acid;
		if (!v_m.isEmpty()) {
			// Null fields become empty strings so the value always has four positions; cote "A"
			// with ploc null, prov "B" and city "C" is stored as "A<#><#>B<#>C".
			String cote = v_m.get("cote")==null?"":v_m.get("cote");
			String ploc = v_m.get("ploc")==null?"":v_m.get("ploc");
			String prov = v_m.get("prov")==null?"":v_m.get("prov");
			String city = v_m.get("city")==null?"":v_m.get("city");
			v=cote+cache_ds0103account_val_splittag+ploc+cache_ds0103account_val_splittag+prov+cache_ds0103account_val_splittag+city;
		}else {
			// Marker for an acid without an account record: three tags, which getCoteinfoByAcid
			// reads back as four empty fields.
			v=cache_ds0103account_val_splittag+cache_ds0103account_val_splittag+cache_ds0103account_val_splittag;
		}
		RedisUtil.insertOrUpdate(key, v);
	}
	
}
