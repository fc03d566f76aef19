/*
 * Reads account records from a directory tree of JSON dump files, writes them to a tab-separated
 * table and sends each one to Kafka. main runs scanFiles, which hands every file without a dot in
 * its name to parserfile. parserfile flattens each record into a map, appends it to the shared
 * list lms and adds its inner keys to the shared set fields. main then writes a header from fields
 * and one row per map, derives an MD5 id for each map, passes it to addMap2Kafka and finally
 * flushes the producer.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.veldafen.whale.ParserTG7z_KafkaW;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.util.BCConvert;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.FileUtils;
import com.veldafen.whale.util.MD5;
import com.veldafen.whale.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParserBiyonTGAccinfoXuzouDataImpl{
	

	private  static final Logger logger = LoggerFactory.getLogger(ParserTG7z_KafkaW.class);
	
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
	
	static String scandir=c.getString("biyong.accinfo.scandir","D:/work/yy2/0309/币用电报账号信息增量数据/数据");
	
	/**
	 * The output file sits inside the scanned directory, but its name has a dot, so scanFiles
	 * never reads it back.
	 */
	static String outfile=scandir+"/out.txt";
	
	static File of=new File(outfile);
	
	static List<Map<String,String>> lms=new ArrayList<Map<String,String>>();
	
	static String split_field_tag="\t";
	
	/**
	 * Holds every column name seen. It is a HashSet, so the column order is whatever its iteration
	 * yields; header and rows match because the set does not change between the two loops.
	 */
	static Set<String> fields=new HashSet<String>();
	
	static MD5 md5=new MD5();
	
	public static void main(String[] args){
		scanFiles(new File(scandir));
		
		String fieldstr="";
		for(String field:fields){
			fieldstr+=field+split_field_tag;
		}
		// Drops the trailing tab. With no fields collected the string is empty and substring
		// throws.
		fieldstr=fieldstr.substring(0,fieldstr.length()-split_field_tag.length());
		
		try {
			FileUtil.write_append(outfile, fieldstr);
			for(Map<String,String> m:lms){
				StringBuffer sb=new StringBuffer();
				for(String field:fields){
					String v=m.get(field);
					// Missing values and the literal text "null" both become an empty cell.
					if("null".equals(v) || v==null){
						v="";
					}
					sb.append(v+split_field_tag);
					// Writing the value back means each map holds every column before its id is
					// derived.
					m.put(field, v);
				}
				String content=sb.toString();
				if(content.endsWith(split_field_tag)){
					content=content.substring(0,content.length()-split_field_tag.length());
				}
				FileUtil.write_append(outfile, content);
				
				// The id is an MD5 hex of a string form of all the map's values, metadata
				// included, and it replaces any "id" the record carried.
				m.put("id",DigestUtils.md5Hex(ArrayUtils.toString(m.values())));
				addMap2Kafka(m);
				
			}
			lms.size();
		} catch (IOException e) {
			e.printStackTrace();
		}
		KafkaProducerUtils.flush();
		
		
	}
	
	 public static synchronized String gen32UUID() {
		    String uuid = UUID.randomUUID().toString().trim().replaceAll(Pattern.quote("-"), "");
		    return uuid;
		  }

	
	public static void scanFiles(File scanDir){
		// listFiles returns null for a non-directory or on an I/O error, so such entries are
		// skipped.
		File[] files=scanDir.listFiles();
		if(files!=null){
			for (File f : files) {
				if(f.isFile()){
					if(!f.getName().contains(".")){
						try {
							parserfile(f);
						} catch (Exception e) {
							logger.error(ExceptionUtils.getMessage(e));
						}
					}
				}else{
					scanFiles(f);
				}
			}
		
		}
	}
	

	private static void parserfile(File f) {
		String content=FileUtils.readFile(f.getAbsolutePath());
		// Drops anything before the first brace. With no brace, indexOf gives -1 and substring
		// throws; scanFiles logs this and moves on.
		content=content.substring(content.indexOf("{"));
		content=BCConvert.qj2bj(content);
		logger.debug("ParserBiyonTGAccinfoXuzouDataImpl - parserDatabaseFile debug dataString={},File={}",content,f.getName());
		
		JSONObject jsonObject = JSONObject.parseObject(content); 
		Map<String, String> rowDataMap = jsonObjToMap(jsonObject, false);
		String rspData = rowDataMap.get("rspData");
		
		// rspData holds JSON text that is parsed again, and its DATA entry is in turn the text of
		// a JSON array.
		jsonObject = JSONObject.parseObject(rspData); 
		Map<String, String> rspDataMap = jsonObjToMap(jsonObject, false);
		String data = rspDataMap.get("DATA");
		
		JSONArray jarray=JSONObject.parseArray(data);
		for (int i=0;i<jarray.size();i++){
			JSONObject jsonO=(JSONObject)jarray.get(i);
			Map<String,String> m=jsonObjToMap(jsonO,true);
			data = m.get("data");
			jsonObject = JSONObject.parseObject(data); 
			Map<String, String> data_m=jsonObjToMap(jsonObject,true);
			for(String key:data_m.keySet()){
				String keystr=key;
				// An inner key that clashes with an outer key gets a prefix: an inner "id" next to
				// an outer "id" is stored as "data_id". Only inner keys become output columns.
				if(m.containsKey(key)){
					keystr="data_"+key;
				}
				m.put(keystr, data_m.get(key));
				
				fields.add(keystr);
			}
			
			String timestr=m.get("uploadtime");
			if(timestr!=null && StringUtils.isNotBlank(timestr)){
				// uploadtime must be a number; a non-numeric value throws and ends this file.
				timestr=DateUtil.conversion(Long.parseLong(timestr));
			}
			m.put("ex_uploadtime", timestr);
			String sid=md5.getMD5ofStr(jsonO.toJSONString()).toLowerCase();
			m.put("srcfilename", f.getName());
			m.put("zipFilePath",f.getAbsolutePath());
			m.put("dtc", "WA_BASIC_0009");
			m.put("mt", "1030063");
			m.put("daso", "biyong");
			m.put("ex_ln", m.get("ln")==null?"":m.get("ln"));
			m.put("isMq", "false");
			m.put("MY_TNAME", "TELEGRAM_ACC_INFO");
			m.put("category", "6");
			m.put("sid", sid);
			lms.add(m);
		}
		logger.info(fields.toString());
		lms.size();
		
	}
	
	/**
	 * If two keys lowercase to the same text, the later one overwrites the earlier.
	 */
	private static Map<String, String> jsonObjToMap(JSONObject obj,Boolean key2lower) {
		Map<String, String> rowDataMap = new HashMap<>();
		for(String key : obj.keySet()){
			String keystr=key;
			if(key2lower){
				keystr=key.toLowerCase();
			}
			rowDataMap.put(keystr, obj.getString(key));
		}
		return rowDataMap;
	}
	
	public static void addMap2Kafka(Map map) {
        String dtc = null;
        String id = null;
        try {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
            JsonObject d = gson.toJsonTree(map).getAsJsonObject();
            // A missing dtc or id is only logged below, and nothing is sent.
            if (!map.containsKey("dtc")) {
                throw new Exception("map缺少'dtc'");
            }
            if (!map.containsKey("id")) {
                throw new Exception("map缺少'id'");
            }
            dtc = (String) map.get("dtc");
            id = (String) map.get("id");
            String messageKey = StringUtils.isNotBlank(id) ? id : dtc;
            // For dtc "WA_BASIC_0009" the topic is the configured prefix plus
            // "biyong_WA_BASIC_0009", keyed by id, or by dtc when id is blank.
            KafkaProducerUtils.sendMessage(SystemConfig.kafkaTopicPrefix + "biyong_" + dtc, messageKey, gson.toJson(d));
            
            logger.info("--->协议{}数据推送到Kafka", dtc);
        } catch (Exception exception) {
        	logger.error("--->协议{}数据推送到Kafka异常{}", dtc, exception);
        }
        
    }

}
