/*
 * Copies the phone-attribution fields cote, ploc, city and prov from ds0103account records into
 * ds0002im documents, in an endless loop over time windows. domain_coteinfo repeatedly calls
 * domain, which scrolls ds0103account for records with raty 1030063 and a cote field inside a catm
 * window. Each hit goes through parserHits, which records progress in a file and calls
 * updateDs0002im_Cote. That method looks up the account's earliest record, caches its fields in
 * Redis and hands them through updateEs_GLcoteinfo to updateEsDoc for an asynchronous
 * update-by-query. Failed acids gather in the shared static aciderrs list, which dealErrs and the
 * loop's finally block retry, write to an error file and clear.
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

/**
 * All state is static and shared by every instance, so the instance built in main only serves to
 * call domain_coteinfo.
 */
public class TGGrpupdatecoteByAccImpl {
	private static final Logger logger = LoggerFactory.getLogger(TGGrpupdatecoteByAccImpl.class);
	/**
	 * Loaded once at class initialisation; every setting below reads from it with the shown
	 * default.
	 */
	static PropertiesConfiguration pc =  Utilities.getClasspathProps("config.properties");	
	
	/**
	 * The record paths below are plain concatenations, so this value must end with a path
	 * separator.
	 */
	public static String record_bpath = pc.getString("tg.update.record.basepath" , "/data/record/");
	/**
	 * Minutes subtracted from the current time to cap each window's end; with the default 0 a
	 * window may reach the present moment.
	 */
	public static Integer imtm_beforeminues = pc.getInteger("tg.update.imtm.beforeminues", 0);
	
	public static String usecache = pc.getString("tg.update.usecache" , "y");
	
	/**
	 * Holds the start of the next window; parserHits writes it while a pass runs and domain
	 * overwrites it at the end of the pass.
	 */
	public static String record_tg_update_ds0103account_imtmfrom = record_bpath+"update_ds0103account_imtmfrom.r";
	public static String record_tg_update_ds0103account_imtmto = record_bpath+"update_ds0103account_imtmto.r";
	/**
	 * Receives one failed acid per line; domain_coteinfo renames it with a timestamp suffix after
	 * each pass.
	 */
	public static String record_tg_update_ds0103account_imtm_err = record_bpath+"update_ds0103account.err";
	
	static RestClientBuilder builder = RestClient.builder(
		    new HttpHost(pc.getString("es.host","203.0.113.10"),pc.getInt("es.port",9200),"http"));
	//创建客户端
	static RestHighLevelClient client = new RestHighLevelClient(builder);
	/**
	 * Iteration over this list works on a snapshot, so listener callbacks that add or remove
	 * entries while a loop runs cannot break the loop.
	 */
	static final List<String> aciderrs = new CopyOnWriteArrayList<>();
	/**
	 * Set only when the start record file exists, so a value read in an earlier pass stays in
	 * place if the file later disappears.
	 */
	static String timefrom = "";
	static String timeto = "";
	/**
	 * Redis keys are this prefix plus the acid, and values join cote, ploc, prov and city in that
	 * order with the separator below.
	 */
	static String cache_ds0103account_key_pre="ds0103account_";
	static String cache_ds0103account_val_splittag="<#>";
	/**
	 * Running total of hits across all passes; it is never reset.
	 */
	static Integer c = 0;
	public static void main(String[] args) throws Exception {
		TGGrpupdatecoteByAccImpl t = new TGGrpupdatecoteByAccImpl();
		t.domain_coteinfo();
	}

	/**
	 * Never returns: each pass runs domain, and the finally block runs even when domain throws, so
	 * leftover failures are always retried and recorded.
	 */
	public void domain_coteinfo(){

				while (true) {
					
					try {
						
						logger.info("begin!");

						//更新归属地
						domain(client);
						logger.info("run completed!");
						
					} catch (Exception e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					} finally {
						for (String acid : aciderrs) {
							logger.info("doning aciderrs[" + acid + "]");
							try {
								updateDs0002im_Cote(acid);
							} catch (Exception e) {
								logger.error(ExceptionUtils.getStackTrace(e));
							}

						}
						// Rotating first means the fresh error file holds only the acids still
						// listed after this pass's final retry.
						File f = new File(record_tg_update_ds0103account_imtm_err);
						if (f.isFile()) {
							Date d = new Date();
							String dstr = DateUtil.formatDate(d, "yyyyMMddHHmmssS");
							f.renameTo(new File(record_tg_update_ds0103account_imtm_err + "_" + dstr));
						}
						for (String acid : aciderrs) {
							try {
								FileUtil.write_append(record_tg_update_ds0103account_imtm_err, acid);
							} catch (IOException e) {
								logger.error(ExceptionUtils.getStackTrace(e));
							}
						}
						// After clearing, failed acids remain only in the file;
						// updateDs0002im_Cote_errs can reread them.
						aciderrs.clear();
					}
					
				}
			

		

	}
	

	/**
	 * Processes one window of at most one day, starting at the recorded start time or at midnight
	 * of the previous day.
	 */
	private static void domain (RestHighLevelClient client) throws Exception {

		
		
		
		Integer q_size = 10000;
		

		Date date_from = DateUtil.getBeforeDay(1);
		Date date_to_beforeminues = DateUtil.getBeforeMinues(imtm_beforeminues);
		
		String fromdatestr = DateUtil.formatDate(date_from, "yyyy-MM-dd")+" 00:00:00";
		String todatestr = DateUtil.formatDate(date_to_beforeminues, "yyyy-MM-dd HH:mm:ss");
		
		File f_imtmfrom = new File(record_tg_update_ds0103account_imtmfrom);
		File f_imtmto = new File(record_tg_update_ds0103account_imtmto);
		
		// A non-blank start record replaces the default start; line breaks are removed so the file
		// may end with a newline.
		if (f_imtmfrom.isFile()) {
			timefrom = FileUtil.readFile(record_tg_update_ds0103account_imtmfrom, "UTF-8");
			 timefrom = timefrom.replaceAll("\r", "").replaceAll("\n", "");
			if (StringUtils.isNotBlank(timefrom)) {
				fromdatestr = timefrom.trim();
			} 
		}
		if (f_imtmto.isFile()) {
			timeto = FileUtil.readFile(record_tg_update_ds0103account_imtmto, "UTF-8");
			 timeto = timeto.replaceAll("\r", "").replaceAll("\n", "");
			if (StringUtils.isNotBlank(timeto)) {
				todatestr = timeto.trim();
			} 
		}
		
		
		
		// The end is start plus one day, capped at now minus the offset: a start 30 hours ago
		// gives an end 6 hours ago, while a start 3 hours ago gives an end of now minus the
		// offset.
		date_from = DateUtil.convertStringToDateTime(fromdatestr);
		Date date_to = DateUtil.getAfterDay(1,date_from);
		if ( date_to_beforeminues.getTime() < date_to.getTime()) {
			date_to = date_to_beforeminues;
		}
		String fromdate = fromdatestr;
		String todate = DateUtil.formatDate(date_to, "yyyy-MM-dd HH:mm:ss");

		logger.info("fromdate=" + fromdate+" todate="+todate);
		//保持十二分钟左右连接
		Scroll scroll = new Scroll(TimeValue.timeValueMinutes(12));
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

		BoolQueryBuilder bool_queryBuilder = QueryBuilders.boolQuery();

		//查询条件，raty = '1030063'
		bool_queryBuilder.must(QueryBuilders.termQuery("raty", "1030063"));
		RangeQueryBuilder rqb = null;

		//是否存在cote字段
		bool_queryBuilder.must(QueryBuilders.existsQuery("cote"));
		
		// The range builder includes both ends by default, so records at exactly todate are read
		// again in the next pass, whose start is todate.
		rqb = QueryBuilders.rangeQuery("catm").from(fromdate).to(todate);
		bool_queryBuilder.must(rqb);
		
		// Ascending catm order lets parserHits move the recorded start forward hit by hit.
		searchSourceBuilder.sort(new FieldSortBuilder("catm").order(SortOrder.ASC));
		
		searchSourceBuilder.query(bool_queryBuilder);
		//1、设置index
		SearchRequest rq = new SearchRequest("ds0103account");
		//2、设置scroll
		rq.scroll(scroll);
		//3、设置查询条件
		searchSourceBuilder.size(q_size);
		rq.source(searchSourceBuilder);
		
		
		SearchResponse searchResponse = client.search(rq,RequestOptions.DEFAULT);
		String scrollid = searchResponse.getScrollId();
		//4、获取结果
		SearchHit[] hits = searchResponse.getHits().getHits();
		
		parserHits(hits);
		
		c+=hits.length;
		logger.info("handled count:["+c+"]["+fromdate+"~"+todate+"]");
		
		//处理错误
		dealErrs();
		
		// An empty first page skips the scroll loop below, so the pass ends soon after the sleep.
		if (hits != null && hits.length == 0) {
			logger.info("ds0103account search completed,no found records!");

			
			// The short sleep keeps an empty range from being queried in a tight loop.
			Thread.sleep(3000);

		}
		
		// Each page is processed and its failures retried before the next page is requested; the
		// loop stops at the first empty page.
		while (hits != null && hits.length > 0) {
		
		//1、创建查询scroll条件
		SearchScrollRequest sq = new SearchScrollRequest(scrollid);
		//2、设置scroll
		sq.scroll(scroll);
		//3、执行查询	
		searchResponse = client.scroll(sq,RequestOptions.DEFAULT);
		//4、获取查询结果
		
		scrollid = searchResponse.getScrollId();
		hits = searchResponse.getHits().getHits();
		
		if (hits != null && hits.length > 0) {
			parserHits(hits);
		}
		
		
		// On the final, empty page this adds zero.
		c+=hits.length;
		logger.info("handled count:["+c+"]["+fromdate+"~"+todate+"]");
		
		dealErrs();
		
		}

		// Every pass ends at its window end, which becomes the next start.
		FileUtil.write(record_tg_update_ds0103account_imtmfrom, todate);

		//清除scrollid
		ClearScrollRequest csq = new ClearScrollRequest();
		csq.addScrollId(scrollid);
		ClearScrollResponse csp = null;
		
		// If anything above throws, this call is skipped and the server frees the context once the
		// 12-minute keep-alive lapses.
		csp = client.clearScroll(csq, RequestOptions.DEFAULT);
		Boolean issucess = csp.isSucceeded();
		logger.info("issucess:["+issucess+"]");

	}


	/**
	 * Retries each listed acid once, then appends every acid still listed to the error file and
	 * empties the list; an asynchronous retry may succeed only after the append, so the file can
	 * hold acids that later succeeded.
	 */
	private static void dealErrs() {
		for (String acid : aciderrs) {
			logger.info("doning aciderrs[" + acid + "]");
			try {
				updateDs0002im_Cote(acid);
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		
		for (String acid : aciderrs) {
			try {
				FileUtil.write_append(record_tg_update_ds0103account_imtm_err, acid);
			} catch (IOException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		aciderrs.clear();
	}

	/**
	 * Each hit must carry string acid and catm fields; catm must parse with the pattern yyyy-MM-dd
	 * HH:mm:ss in the branch that compares it.
	 */
	private static void parserHits(SearchHit[] hits) throws Exception {
		if (hits.length > 0 ) {
			logger.info("hits.length="+hits.length);
			for (SearchHit hit : hits) {
				String sourceAsString = hit.getSourceAsString();
				
				JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
				

				
				String acid = (String)jsonObject.get("acid");
				String catm = (String)jsonObject.get("catm");
				

				if (StringUtils.isBlank(timefrom)) {
					
					try {
						// When no start time was read from the record file, every hit overwrites
						// it. Because hits are sorted by catm ascending, the file holds the latest
						// catm processed until the pass writes its window end.
						FileUtil.write(record_tg_update_ds0103account_imtmfrom, catm);	
					} catch (Exception e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					}
					logger.info(record_tg_update_ds0103account_imtmfrom+" imtm["+catm+"] writed");
					
				} else {
					// timefrom itself is not advanced, so every hit later than the pass start
					// rewrites the file, while a hit exactly at the start leaves it unchanged.
					Date imtm_d = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", catm);
					Date timer_d = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", timefrom);
					if (imtm_d.getTime() > timer_d.getTime()) {
						try {
							FileUtil.write(record_tg_update_ds0103account_imtmfrom, catm);	
						} catch (Exception e) {
							logger.error(ExceptionUtils.getStackTrace(e));
						}
						logger.info(record_tg_update_ds0103account_imtmfrom+" imtm["+catm+"] writed");
					}
					
				}
				
				
				// A failing update adds the acid once, because of the contains check; the next
				// dealErrs call retries it.
				try {
					logger.info("acid="+acid+" imtm="+catm);
					updateDs0002im_Cote(acid);	
				} catch (Exception e) {
					logger.error(ExceptionUtils.getStackTrace(e));
					if (!aciderrs.contains(acid)) {
						aciderrs.add(acid);
					}
				}

			}

		} else {
			return;
		}
	}
	

	/**
	 * Rebuilds aciderrs from the error file: the list is cleared, each line retried, and only
	 * acids whose call throws are added back.
	 */
	public static void updateDs0002im_Cote_errs() {
		
		List<String> acids = FileUtil.readFile2List(record_tg_update_ds0103account_imtm_err,"UTF-8");
		aciderrs.clear();
		for (String acid : acids) {
			try {
				logger.info("acid["+acid+"] dealing errslist acids");
				updateDs0002im_Cote(acid);
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
				aciderrs.add(acid);
			}
		}
		
	}
	/**
	 * 
	 * @param acid
	 * @throws Exception
	 */
	public static void updateDs0002im_Cote(String acid) throws Exception {
		//1.获取数据
		//2.获取对应ds0002im中的归属地信息
		//3.更新ds0002im表中
		
		if (StringUtils.isNotBlank(acid) ) {
			List<String> acids = new ArrayList<>();
			if (acids.contains(acid)) {
				logger.info("acid["+acid+"] acids exists skipped~");
			} else {

			
				
				SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

				BoolQueryBuilder bool_queryBuilder = QueryBuilders.boolQuery();

				//查询条件，raty = '1030063'
				bool_queryBuilder.must(QueryBuilders.termQuery("raty", "1030063"));
				// Finds every record of this account with the same raty value, whether or not it
				// has cote.
				bool_queryBuilder.must(QueryBuilders.termQuery("acid", acid));
				
				// Sorting by imtm ascending puts the account's earliest record first, and only
				// hits[0] is read.
				searchSourceBuilder.size(2);
				searchSourceBuilder.sort(new FieldSortBuilder("imtm").order(SortOrder.ASC));
				
				searchSourceBuilder.query(bool_queryBuilder);
				//1、设置index
				SearchRequest rq = new SearchRequest("ds0103account");
				//2、设置查询条件
				rq.source(searchSourceBuilder);
				
				SearchResponse searchResponse = client.search(rq, RequestOptions.DEFAULT);
				
				SearchHit[] hits = searchResponse.getHits().getHits();
				
				
				logger.info("["+acid+"]"+"hits0.length="+hits.length+" skipped");
				
				if (hits != null && hits.length > 0) {
					String sourceAsString = hits[0].getSourceAsString();
					
					JSONObject jsonObject = JSONObject.parseObject(sourceAsString);

					String cote = (String)jsonObject.get("cote");
					String ploc = (String)jsonObject.get("ploc");
					String city = (String)jsonObject.get("city");
					String prov = (String)jsonObject.get("prov");
					
					// With a blank cote, nothing is cached and ds0002im is left unchanged.
					if (StringUtils.isNotBlank(cote)) {
						logger.info("dealing cote="+cote);
						Map<String, String> v_m = new HashMap<>();
						v_m.put("cote", cote);
						v_m.put("ploc", ploc);
						v_m.put("city", city);
						v_m.put("prov", prov);
						//cote添加到缓存中
						appendCache(acid, v_m);
						//ds0002im表归属地更新
						v_m.put("indexname", "ds0002im");
						// updateEs_GLcoteinfo copies this map and sets indexname again, so the
						// value put here has no further effect.
						updateEs_GLcoteinfo(v_m, acid);
					} else {
						logger.error("cote no value skipped");
					}
					
					
					
					
				} else {
					//如果没有则在cache中添加无归因地信息
					appendCache(acid, new HashMap<>());
				}
				
				
				
				
			}

		}
	}
	

	/**
	 * 将coteinfo归属地信息更新到ES
	 * @param coteinfom
	 * @param acid
	 */
	public static void updateEs_GLcoteinfo(Map<String,String> coteinfom, String acid) {

		// An empty map means there is nothing to write, so no update is sent.
		if (!coteinfom.isEmpty()) {
		
			Map<String, String> v_m = new HashMap<>();
			v_m.putAll(coteinfom);
			v_m.put("indexname", "ds0002im");
			
			// Passing true selects the asynchronous path, so success or failure is reported later
			// by the listener.
			updateEsDoc(v_m, acid, true);
			
			
		} else {
			logger.info("acid["+acid+"] 手机归属地信息不存在，略过~");
		}

	}
	
	

	/**
	 * Sets the four fields on every document in the named index whose imsd equals acid; fields
	 * absent from v_m are sent as null.
	 */
	public static void updateEsDoc(Map<String,String> v_m, String acid, Boolean isAsyn) {
		Map<String, Object> updateparams = new HashMap<>();
		updateparams.put("cote", v_m.get("cote"));
		updateparams.put("ploc", v_m.get("ploc"));
		updateparams.put("city", v_m.get("city"));
		updateparams.put("prov", v_m.get("prov"));

		
		BoolQueryBuilder query = QueryBuilders.boolQuery();

		query.must(QueryBuilders.termsQuery("imsd", acid));
		
		//更新的表名
		String indexname = v_m.get("indexname");
		if (isAsyn) {
				
			// Runs on a client callback thread: a failure adds the acid to aciderrs, and a success
			// removes it, even if it was added by an earlier attempt.
			ActionListener<BulkByScrollResponse> l = new ActionListener<BulkByScrollResponse>() {

				public void onFailure(Exception e) {
					if (!aciderrs.contains(acid)) {
						aciderrs.add(acid);
					}
					
					logger.error("updated failed ["+indexname+"][imsd="+acid+"][aciderrs.size="+aciderrs.size()+"]["+ExceptionUtils.getStackTrace(e)+"]");
				}
				
				public void onResponse(BulkByScrollResponse response) {
					Long total = response.getStatus().getUpdated();
					if (aciderrs.contains(acid)) {
						aciderrs.remove(acid);
					}
					logger.info("updated success ["+indexname+"][imsd="+acid+"]");
				}
			};
			
			try {
				EsUtil.updateDocAsync(indexname, query, updateparams, client, l);
				logger.info("updated acid="+acid+" operated");
			} catch (Exception e) {
				// Covers failures raised while submitting the request, before any listener
				// callback can run.
				if (!aciderrs.contains(acid)) {
					aciderrs.add(acid);
				}
				logger.error(ExceptionUtils.getStackTrace(e));
			}
			
		
		} else {
			// The synchronous path records failures the same way, but a success does not remove an
			// earlier entry.
			try {
				EsUtil.updateDoc(indexname, query, updateparams, client);
			} catch (Exception e) {
				if (!aciderrs.contains(acid)) {
					aciderrs.add(acid);
				}
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		
	}
	
	
	/**
	 * Reverses appendCache. The -1 limit keeps empty fields, so the no-info marker of three
	 * separators yields four empty strings and a map with four empty values, not an empty map.
	 */
	private static Map<String, String> getCoteinfoByAcid(String acid) {
		Map<String,String> retm = new HashMap<>();
		String key = cache_ds0103account_key_pre+acid;
		String val = RedisUtil.getV_(key);
		if(!StringUtils.isEmpty(val)) {
			String[] vals = val.split(cache_ds0103account_val_splittag, -1);
			if(vals.length>0) {
				retm.put("cote",vals[0]);
			}
			if(vals.length>1) {
				retm.put("ploc",vals[1]);
			}
			if(vals.length>2) {
				retm.put("prov",vals[2]);
			}
			if(vals.length>3) {
				retm.put("city",vals[3]);
			}
		}
		return retm;
	}
	
	/**
	 * Stores the four fields with nulls written as empty strings; an empty map stores three bare
	 * separators, marking an account already looked up that has no record.
	 */
	private static void appendCache(String acid,Map<String,String> v_m) {
		logger.info("append coteinfo to cache["+acid+"]");
		String v = "";
		String key = cache_ds0103account_key_pre+acid;
		if(!v_m.isEmpty()) {
			String cote = v_m.get("cote")==null?"":v_m.get("cote");
			String ploc = v_m.get("ploc")==null?"":v_m.get("ploc");
			String prov = v_m.get("prov")==null?"":v_m.get("prov");
			String city = v_m.get("city")==null?"":v_m.get("city");
			v = cote+cache_ds0103account_val_splittag+ploc+cache_ds0103account_val_splittag+prov+cache_ds0103account_val_splittag+city;
		} else {
			 
			v = cache_ds0103account_val_splittag+cache_ds0103account_val_splittag+cache_ds0103account_val_splittag;
		}
		RedisUtil.insertOrUpdate(key, v);
		
	}

}
