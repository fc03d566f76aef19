/*
 * Looks up location fields (cote, ploc, city, prov) for one account id, acid, and writes them into
 * ds0002im documents whose imsd equals that acid and that have no cote yet. The lookup takes the
 * newest ds0103account document with raty 1030063. The acids list passed in records acids already
 * taken, and a task whose acid is already in it does nothing. aciderrs collects acids whose lookup
 * or update failed; the asynchronous update listener adds or removes them. When usecache is "y",
 * results are read from and written to Redis under the key prefix plus acid as four
 * separator-joined values, and an all-empty entry records a lookup without a result.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.redis.RedisUtil;
import com.veldafen.whale.util.EsUtil;
import com.veldafen.whale.util.ExceptionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.ActionListener;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.reindex.BulkByScrollResponse;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateEsDoc4TggrptalkTask  implements Runnable{
	private final static Logger logger = LoggerFactory.getLogger(UpdateEsDoc4TggrptalkTask.class);
    public String acid;
    public List<String> acids;
    public String usecache;
	public RestHighLevelClient client;
	public List<String> aciderrs;
	public String cache_ds0103account_key_pre ;
	public String cache_ds0103account_val_splittag ;
	
	/**
	 * Keeps the lists as given, so additions to acids and aciderrs, including those from the
	 * asynchronous listener, are seen by the caller.
	 */
	public UpdateEsDoc4TggrptalkTask(String acid,List<String> acids,String usecache,RestHighLevelClient client,List<String> aciderrs,String cache_ds0103account_key_pre,String cache_ds0103account_val_splittag) {
		this.acid=acid;
		this.acids=acids;
		this.usecache=usecache;
		this.client=client;
		this.aciderrs=aciderrs;
		this.cache_ds0103account_key_pre = cache_ds0103account_key_pre;
		this.cache_ds0103account_val_splittag = cache_ds0103account_val_splittag;
	}
	
	@Override
	public void run() {
        try {
        	// Names the running thread after the acid, so log lines that print the thread name
        	// show the account.
        	Thread.currentThread().setName(acid);
        	updateDs0002im_Cote(acid,acids);
		}catch (Exception e) { 
        	e.printStackTrace();
        	if(!aciderrs.contains(acid))
        		aciderrs.add(acid);
        }
	}
	public  void updateDs0002im_Cote(String acid,List<String> acids) throws Exception {
	      if(StringUtils.isNotBlank(acid)){
	    	  // The acid is added before any lookup, so it stays in acids even when the lookup
	    	  // later fails, and later tasks with the same acid skip it.
	    	  if(acids.contains(acid)) {
	    		logger.info("acid["+acid+"] acids exists skipped~"); 
	    	  }else{
		    	  acids.add(acid);
		    	  if("y".equalsIgnoreCase(usecache)) {
			    	  Map<String,String> v_m= getCoteinfoByAcid(acid);
				    	// Any cache hit returns without a new lookup, after applying a cached cote to
				    	// Elasticsearch. The no-result marker splits into four empty values and updates nothing.
				    	if(!v_m.isEmpty()) {
				    		if(StringUtils.isNotBlank(v_m.get("cote")))
				    			updateEs_GLcoteinfo(v_m,acid);
				    		return ;
				    	}
		    	  }
				   SearchSourceBuilder searchSourceBuilder0 = new SearchSourceBuilder();
					BoolQueryBuilder bool_queryBuilder0 = QueryBuilders.boolQuery();
					bool_queryBuilder0.must(QueryBuilders.termQuery("raty", "1030063"));
					bool_queryBuilder0.must(QueryBuilders.termQuery("acid", acid));
					// Two hits are fetched but only the first is used, which with imtm sorted
					// descending is the newest account document.
					searchSourceBuilder0.size(2);
					searchSourceBuilder0.sort(new FieldSortBuilder("imtm").order(SortOrder.DESC));
					searchSourceBuilder0.query(bool_queryBuilder0);
					SearchRequest rq0 = new SearchRequest(new String[] { "ds0103account" });
					rq0.source(searchSourceBuilder0);
					SearchResponse searchResponse0 = client.search(rq0, RequestOptions.DEFAULT);
					SearchHit[] hits0 = searchResponse0.getHits().getHits();
						logger.info("["+acid+"]hits0.length="+hits0.length +" skipped");
					if(hits0!=null && hits0.length>0){
						 String sourceAsString0 = hits0[0].getSourceAsString();
						 JSONObject jsonObject0 = JSONObject.parseObject(sourceAsString0);
						 // A non-string value in any of these fields throws ClassCastException,
						 // which run catches and records in aciderrs.
						 String cote  = (String) jsonObject0.get("cote");
						 String ploc  = (String) jsonObject0.get("ploc");
						 String city  = (String) jsonObject0.get("city");
						 String prov  = (String) jsonObject0.get("prov");
						 if(StringUtils.isNotBlank(cote)) {
							logger.info("dealing cote="+cote); 
							Map<String,String> v_m = new HashMap<String,String>();
							v_m.put("cote", cote);
					    	v_m.put("ploc", ploc);
					    	v_m.put("city", city);
					    	v_m.put("prov", prov);
					    	// Only a non-blank cote is cached and applied; a blank one writes
					    	// nothing, so a later call searches again.
					    	appendCache(acid,v_m);
					    	v_m.put("indexname", "ds0002im");
					    	updateEs_GLcoteinfo(v_m,acid);
						 }else {
								logger.error("cote no value skipped"); 
						 }
					}else{
						// No matching account: the empty marker is cached so that later cached
						// calls return without searching.
						appendCache(acid,new HashMap<String,String>());
					}
	    	  }
	    }
	}
	/**
	 * Copies the map so that adding indexname leaves the caller's map unchanged, and the update
	 * always runs asynchronously.
	 */
	public void updateEs_GLcoteinfo(Map<String,String> coteinfom,String acid){
		if(!coteinfom.isEmpty()){
			Map<String,String> v_m =new HashMap<String,String>();
			v_m.putAll(coteinfom);
			v_m.put("indexname", "ds0002im");
			updateEsDoc(v_m,acid,true);
		}else{
			logger.info("acid["+acid+"] 手机归属地信息不存在，略过~");
		}
	}
	public void updateEsDoc(Map<String,String> v_m,String acid,Boolean isAsyn){
		
		Map<String, Object> updateparams = new HashMap<String, Object>();
		// Keys missing from v_m are put as null values.
		updateparams.put("cote",v_m.get("cote"));
		updateparams.put("ploc",v_m.get("ploc"));
		updateparams.put("city",v_m.get("city"));
		updateparams.put("prov",v_m.get("prov"));
		BoolQueryBuilder query = QueryBuilders.boolQuery();
		// Matches images whose imsd is the acid and that lack cote, so documents already filled
		// are not touched again.
		query.must(QueryBuilders.termsQuery("imsd", new String[] { acid }));
		query.mustNot(QueryBuilders.existsQuery("cote"));
		final String indexname =v_m.get("indexname");
		if(isAsyn) {
			// Runs later on a client thread: a successful update removes the acid from aciderrs
			// and a failed one adds it, so the latest outcome per acid decides.
			ActionListener<BulkByScrollResponse> l =new ActionListener<BulkByScrollResponse>() {
	            @Override
	            public void onFailure(Exception e) {
	            	if(!aciderrs.contains(acid))
	            		aciderrs.add(acid);
	            	logger.error("updated failed ["+indexname+"][imsd="+acid+"][aciderrs.size="+aciderrs.size()+"]["+ExceptionUtils.getStackTrace(e)+"]");
	            }
				@Override
				public void onResponse(BulkByScrollResponse response) {
					if(aciderrs.contains(acid))
						aciderrs.remove(acid);
					logger.info("updated success ["+indexname+"][imsd="+acid+"]");
				}
	        };
			try {
				EsUtil.updateDocAsync(indexname, query, updateparams, client,l);
				logger.info("updated acid="+acid+" operated");
			}catch (Exception e) {
				if(!aciderrs.contains(acid))
					aciderrs.add(acid);
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}else {
			try {
				EsUtil.updateDoc(indexname, query, updateparams,client);
			}catch (Exception e) {
				if(!aciderrs.contains(acid))
					aciderrs.add(acid);
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	
	
	private Map<String,String> getCoteinfoByAcid(String acid) {
		Map<String,String> retm = new HashMap<String,String>();
		String key = cache_ds0103account_key_pre+acid;
		String val = RedisUtil.getV_(key);
		// A null or empty value is a cache miss and yields an empty map, which makes the caller
		// search Elasticsearch.
		if (!StringUtils.isEmpty(val)) {
			// The separator is used as a regular expression, and the -1 limit keeps trailing empty
			// strings. With "#", "1#2#3#4" gives cote 1, ploc 2, prov 3 and city 4, and the marker
			// "###" gives four empty strings.
			String[] vals = val.split(this.cache_ds0103account_val_splittag, -1);
			if(vals.length>0)
				retm.put("cote", vals[0]);
			if(vals.length>1)
				retm.put("ploc", vals[1]);
			if(vals.length>2)
				retm.put("prov", vals[2]);
			if(vals.length>3)
				retm.put("city", vals[3]);
		}
		return retm;
	}
	
	private synchronized void appendCache(String acid,Map<String,String> v_m) {
		// Does nothing unless usecache is "y", the same switch that enables the cache read in
		// updateDs0002im_Cote.
		if("y".equalsIgnoreCase(usecache)) {
			logger.info("append coteinfo to cache["+acid+"]");
			String v ="";
			String key = cache_ds0103account_key_pre+acid;
			if(!v_m.isEmpty()) {
				// Nulls become empty strings, so the stored value always has four fields in the
				// order cote, ploc, prov, city that getCoteinfoByAcid reads back.
				String cote =v_m.get("cote")==null?"":v_m.get("cote");
				String ploc =v_m.get("ploc")==null?"":v_m.get("ploc");
				String prov =v_m.get("prov")==null?"":v_m.get("prov");
				String city =v_m.get("city")==null?"":v_m.get("city");
				v = cote+this.cache_ds0103account_val_splittag+ploc+this.cache_ds0103account_val_splittag+prov+this.cache_ds0103account_val_splittag+city;
			}else {
				// empty entry marks the acid as looked up without result
				v = this.cache_ds0103account_val_splittag+this.cache_ds0103account_val_splittag+this.cache_ds0103account_val_splittag;
			}
			RedisUtil.insertOrUpdate(key, v);
		}
	}
}
