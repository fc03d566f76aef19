/*
 * Consumes CDR records from Kafka and turns PCCW_PGWCDR records into documents for a per-day
 * mobiletrack index in Elasticsearch. handler calls parseM for each record of a polled batch and
 * flags the last one. parseM builds the document, buffers it in mms under its index name, writes
 * that buffer whenever it holds a multiple of 200 documents, and writes every non-empty buffer at
 * batch end. mms is touched only through addMap2List, getListFrmMap and clearMap2List.
 */
package com.veldafen.whale.parser;

import com.veldafen.whale.client.kafka.KafkaBaseConsumer;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.EsUtil;
import com.veldafen.whale.util.ExceptionUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.common.geo.GeoPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParserCDR4Kafka extends KafkaBaseConsumer {
	
	private static final Logger logger = LoggerFactory.getLogger(ParserCDR4Kafka.class);


    public static String pccwpgwcdr_indexfields="opne;imsi;cety;ceco;aist;bist;crti;msis;loc;lat;lac;cid;isco;clar;imsi";
    
    
    String dtc_pccw_pgwcdr="pccw_pgwcdr";
    
    String ex_subtype="ex_subtype";
    String tagetDatastr="pccw_pgwcdr";
    
    /**
     * Maps an index name to its buffered documents. It lives on the instance, so a buffer survives
     * across handler calls until it is written.
     */
    Map<String,List<Map>> mms=new ConcurrentHashMap<String,List<Map>>();
  
    public ParserCDR4Kafka(Properties consumerProps,List<String> topics) {
        super(consumerProps, topics);
    }

    @Override
    public void handler(List<Map<String, String>> records) throws Exception {
    	// The counter equals records.size() only on the last record, which marks the batch end. An
    	// empty batch does nothing.
    	Integer c=0;
        for (Map<String, String> r : records) {
        	c++;
            parseM(r,c.intValue()== records.size());
        }
    }
    
    /**
     * PCCW_PGWCDR
     * @param m
     * @param isend 当前拉取的批次最后一条数据
     */
    private void parseM(Map<String, String> m,Boolean isend) {
    	String indexname="";
    	String dtc=m.get("dtc");
    	String ex_subtype=m.get("ex_subtype");
		String sd=m.get("sd");
		if(StringUtils.isNotBlank(sd)){
			sd=sd.replaceAll(Pattern.quote("-"), "");
		}
    	

    			
	    	Map<String,Object> doc=new HashMap<String,Object>(); 
	        // Any other dtc leaves indexname and doc empty, and that empty doc is still buffered
	        // under "".
	        if("PCCW_PGWCDR".equals(dtc)){
//	 				 mobiletrack_yyyyMMdd 
	        	String starttime=m.get("start_time");
	        	String starttime_d="";
	        	String starttime_t="";
	        	String endtime=m.get("end_time");
	        	String endtime_d="";
	        	String endtime_t="";
	        	String topic_d="";
	        	if(StringUtils.isNotBlank(endtime)){
	        		// Times split as "yyyy-MM-dd HH:mm:ss": the first 10 characters are the date
	        		// and the text from index 11 is the time. A non-blank value shorter than 10
	        		// characters throws.
	        		endtime_d=endtime.substring(0,10).trim();
	        		endtime_t=endtime.substring(11).trim();
	        	}
	        	if(StringUtils.isNotBlank(starttime)){
	        		 starttime_d=starttime.substring(0,10).trim();
	        		 starttime_t=starttime.substring(11).trim();
	        		 // The index day is start_time's date without hyphens. Without start_time,
	        		 // stat_date is used as given, and a missing one yields "mobiletrack_null".
	        		 topic_d=starttime_d.replaceAll(Pattern.quote("-"), "");
	        	}else{
	        		topic_d=m.get("stat_date");
	        	}
	        		
	        	indexname="mobiletrack_"+topic_d;
	        	
	        	doc.put("msis", m.get("msis"));
				doc.put("msisB", m.get("msisB"));
				
	        	doc.put("isco", m.get("isco"));
	        	doc.put("crti_s", m.get("crti"));
				doc.put("crti_d", starttime_d);
				doc.put("crti_t", starttime_t);
				doc.put("crti", m.get("crti"));
				doc.put("crti_e", m.get("end_time"));
				doc.put("crti_e_d", endtime_d);
				doc.put("crti_e_t", endtime_t);

				doc.put("apn", m.get("apn"));
				doc.put("imsi", m.get("imsi"));

				doc.put("oip",m.get("oip"));
				doc.put("iip", m.get("iip"));
				
				doc.put("imei", m.get("imei"));
				doc.put("imeis", m.get("imeis"));
				doc.put("clar", m.get("tower_code"));
				doc.put("mnc", m.get("mnc"));
				doc.put("mcc", m.get("mcc"));
				
				Long lac_d=null;
				String lac=m.get("lac");
				if(StringUtils.isNotBlank(lac)){
					// A non-numeric lac throws NumberFormatException, which leaves handler
					// uncaught; cid below behaves the same way.
					lac_d=Long.parseLong(lac);
				}
				doc.put("lac", lac_d);
				doc.put("lacs", m.get("lac_str"));
				
				doc.put("loc", m.get("loc"));
				// doc keeps the raw lat text; the cleaned value below goes back only into m.
				doc.put("lat", m.get("lat"));
				Double lat_d=null;
				String lat=m.get("lat");
				if(StringUtils.isNotBlank(lat)){
					try {
						if(lat.contains("\n")){
							// Keeps the text from the last newline on, so "x\n22.3" becomes
							// "\n22.3", which parseDouble accepts because it trims whitespace. A
							// parse failure leaves lat_d null.
							lat=lat.substring(lat.lastIndexOf("\n"));
							m.put("lat", lat);
						}
						lat_d=Double.parseDouble(lat);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Double lon_d=null;
				String loc=m.get("loc");
				if(StringUtils.isNotBlank(loc)){
					try{
						// loc is read as the longitude. An unparsable value is ignored and leaves
						// lon_d null.
						lon_d=Double.parseDouble(loc);
					}catch(Exception e){
						
					}
					
				}
				if(lon_d!=null && lat_d!=null){
					GeoPoint g=new GeoPoint(lat_d, lon_d);
					doc.put("location", g);
				}
				
			
				doc.put("sspo", getStringV(m.get("sspo")));
				
				Long cid_d=null;
				String cid=m.get("cid");
				if(StringUtils.isNotBlank(cid)){
					cid_d=Long.parseLong(cid);
				}
				doc.put("cid", cid_d);
				doc.put("cids", m.get("ci_str"));
				
				
				
				common(m, doc);
	   	 }
        List<Map> ms=addMap2List(indexname,doc);
        
                if(ms.size()>0){
					   // A written buffer is cleared, so this fires about every 200 documents.
					   // After an IOException the buffer is kept, and the next attempt comes at
					   // 400 documents.
					   if(ms.size()%200==0){
					        	try {
									logger.info("准备推送ES ["+indexname+"]");
									if(StringUtils.isBlank(indexname))
										logger.info("indexname="+indexname);
									if(ms.size()>0){
										EsUtil.bulkAddRequest(ms,
												 SystemConfig.kafkaTopicPrefix+indexname,getMustfieldsFromIndexname(indexname));
										clearMap2List(indexname);
									}
								} catch (IOException e) {
									logger.error("["+indexname+"] "+ExceptionUtils.getStackTrace(e));
								}
					   }
						   // At batch end every non-empty buffer is written, also after the write
						   // above.
						   if(isend){
					        	try {
					        		for(Map.Entry<String, List<Map>> e:mms.entrySet()){
					        			String k=e.getKey();
					        			List<Map> v=e.getValue();
					        			if(v.size()>0){
					        				logger.info("准备推送ES ["+indexname+"]");
											if(StringUtils.isBlank(indexname))
												logger.info("indexname="+indexname);
											if(v.size()>0){
												EsUtil.bulkAddRequest(v,
														 SystemConfig.kafkaTopicPrefix+k,getMustfieldsFromIndexname(indexname));
												// The list is cleared in place, so the same instance
												// stays in mms.
												clearMap2List(k);
											}
					        			}
					        		}
								} catch (IOException e) {
									logger.error("["+indexname+"] "+ExceptionUtils.getStackTrace(e));
								}
						   }
						
					
				}
       
    }

	/**
	 * Turns null into an empty string. A non-null value must be a String or the cast throws.
	 */
	private String getStringV(Object o_v) {
		String rets="";
		if(o_v!=null){
			rets=(String)o_v;
		}
		return rets;
	}

    /**
     * Space beats underscore, and underscore beats hyphen, as the split point. The second piece
     * gives its first six characters only if it is longer than six: "src_1234567" gives "123456"
     * but "src_123456" gives "".
     */
    private static String getYYYYMMbySource(String source){
    	String rets="";
    	if(StringUtils.isNotBlank(source)){
    		String[] ss=null;
    		if(source.contains("-"))
    			ss=source.split(Pattern.quote("-"));
    		if(source.contains("_"))
    			ss=source.split(Pattern.quote("_"));
    		if(source.contains(" "))
    			ss=source.split(Pattern.quote(" "));
    		if(ss!=null && ss.length>1){
    			if(ss[1].length()>6){
    				rets=ss[1].substring(0,6);
    			}
    			
    		}
    	}
    	
    	return rets;
    }
    

	
	public static String getMustfieldsFromIndexname(String indexname){
		String rets="";
		if(indexname.contains("mobiletrack_"))
			rets=pccwpgwcdr_indexfields;
		return rets;
	}
	
	/**
	 * Returns the live buffer, so the caller's size check includes the document just added.
	 */
	public List<Map> addMap2List(String key,Map m){
		List<Map> ms=getListFrmMap(key);
		ms.add(m);
		mms.put(key, ms);
		return ms;
	}
	
	public List<Map> getListFrmMap(String key){
		// An unknown key gets a fresh empty list, which is stored only when a caller puts it back.
		List<Map> rets=new CopyOnWriteArrayList<Map>();
		List<Map> ms0=mms.get(key);
		if(ms0!=null){
			rets=ms0;
		}
		return rets;
	}
	
	public void clearMap2List(String key){
		List<Map> ms=getListFrmMap(key);
		ms.clear();
		mms.put(key, ms);
	}
	
	/**
	 * Copies the shared fields from the record. daso is fixed to "118", imtm is the import time,
	 * and sdid is set only when ex_sid exists.
	 */
	public void common(Map srcm,Map t_m){
		t_m.put("isco", srcm.get("isco"));
		t_m.put("datatype",srcm.get("datatype"));
		t_m.put("source",srcm.get("source"));
		t_m.put("daso","118");
		
		t_m.put("dtc",srcm.get("dtc"));
		t_m.put("rema", srcm.get("rema"));
		t_m.put("imtm", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss",new Date()));
		if(srcm.containsKey("ex_sid")){
			t_m.put("sdid", srcm.get("ex_sid")); 
		}
		
	}
	 

    public static void main(String[] args) {
    }
}
