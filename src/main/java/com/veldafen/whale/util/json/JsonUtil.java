/*
 * Converts between JSON forms (org.json, fastjson, Gson, Jackson nodes, Solr documents) and plain
 * Maps. toMap(String) runs fastjson output through jsonObjToMap, which turns scalar values into
 * strings and re-parses string fields starting with "{". jsonStrToMap does the same recursively
 * and nests each result under its key. read pairs a node with a JsonNodeReader to fetch one field
 * with a fallback. No state is kept between calls.
 */
package com.veldafen.whale.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.veldafen.whale.util.BCConvert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.solr.common.SolrDocument;
import org.codehaus.jackson.JsonNode;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	/** 
     * JSONObject转换为Map 
     *  
     * @param json 
     * @return Map 
     */  
    public static Map toMap(JSONObject json) {  
        // Makes a shallow copy: nested JSONObject or JSONArray values are stored as they are, and
        // a key whose get throws is printed and left out.
        if (json == null)  
            return null;  
        Map map = new HashMap();  
        Iterator<String> keys = json.keys();  
        while (keys.hasNext()) {  
            String key = keys.next();  
            try {  
                map.put(key, json.get(key));  
            } catch (JSONException e) {  
                e.printStackTrace();  
            }  
        }  
        return map;  
    }  
   /**
     * 简单json字符串转换为Map
     * @param jsonstr
     * @return
     */
    public static Map toMap(String jsonstr) {

        // ConcurrentHashMap rejects null values, hence the filter below. JSON nulls, which
        // jsonObjToMap maps to null, are dropped, so {"a":null,"b":2} gives {b:"2"}.
        Map retm=new ConcurrentHashMap();
        // The text is passed through BCConvert.qj2bj before fastjson parses it.
        jsonstr= BCConvert.qj2bj(jsonstr);
        com.alibaba.fastjson.JSONObject jsonObject=com.alibaba.fastjson.JSONObject.parseObject(jsonstr);
        Map<String,Object> m0=jsonObjToMap(jsonObject);

        if(m0!=null && m0.size()>0){
            for(Map.Entry<String,Object> e:m0.entrySet()){
                if(e.getValue()!=null){
                    retm.put(e.getKey(),e.getValue());
                }
            }
        }
        return retm;
    }  
  
    /** 
     * 简单json转换为List<Map> 
     *  
     * @param jsonList 
     *            json集合 
     * @return List<Map> 
     */  
    public static List<Map> toMap(List<JSONObject> jsonList) {  
        // A null list returns null. Each element converts on its own, and a null element gives a
        // null entry.
        if (jsonList == null)  
            return null;  
        List<Map> list = new ArrayList();  
        for (int i = 0; i < jsonList.size(); i++) {  
            list.add(toMap(jsonList.get(i)));  
        }  
        return list;  
    }  
  
    /** 
     * List<Map>转换成JSONArray 
     *  
     * @param list 
     * @return JSONArray 
     */  
    public static JSONArray toJSONArray(List<Map> list) {  
        // Null or empty input gives an empty array, never null.
        JSONArray jsonArray = new JSONArray();  
        if (list == null || list.size() == 0)  
            return jsonArray;  
        for (int i = 0; i < list.size(); i++) {  
            jsonArray.put(new JSONObject(list.get(i)));  
        }  
        return jsonArray;  
    }  
  
    /**
     * 将SolrDocument对象转化为JsonObject对象
     * @param solrDoc
     * @return
     */
    public static JSONObject toJson(final SolrDocument solrDoc) {  
        JSONObject json = new JSONObject();
        if (solrDoc == null)  
            return json;  
        Collection<String> fieldNames = solrDoc.getFieldNames(); 
        for (String fieldName : fieldNames) {  
            try {  
            	Object timeObj = solrDoc.get(fieldName);
            	if(timeObj==null){
            		continue;
            	}
            	if(timeObj instanceof Date){
            		// getTimezoneOffset is in minutes and is negative east of UTC, so with a UTC+8
            		// default zone it is -480. The instant then moves back 28,800,000 ms, and the
            		// formatted text shows the UTC clock reading rather than local time.
            		DateTime time = new DateTime(((Date)timeObj).getTime() + ((Date)timeObj).getTimezoneOffset()*60*1000);
            		String timeDisplay = time.toString("yyyy-MM-dd HH:mm:ss");
            		json.put(fieldName, timeDisplay);
            	}else{
            		json.put(fieldName, solrDoc.getFieldValue(fieldName));
            	}
            } catch (JSONException e) {  
                e.printStackTrace();  
            }  
        }  
        return json;  
    }  
	 
	 /**
	  * The default applies only when the field is absent. A present field always goes through the
	  * reader, so read(node, "age", IntegerReader, -1) on {"age":"x"} returns 0, because
	  * getIntValue gives 0 for non-numeric nodes.
	  */
	 public static <T> T read(JsonNode data, String field, JsonNodeReader reader, T defaultValue) {
		 JsonNode fieldNode = data.get(field);
		 T result = null;
		 if (fieldNode != null) {
			 result = (T) reader.readValue(fieldNode);
		 } else {
			 result = defaultValue;
		 }
		 return result;
	 }
     public static Map<String,Object> jsonObjToMap(com.alibaba.fastjson.JSONObject obj){
              Map<String, Object> rowDataMap = new HashMap<String, Object>();

           for(String key:obj.keySet()){
               Object v=obj.get(key);
               // A string starting with "{" is stored as a parsed fastjson object. If parsing
               // throws, the key falls through to the plain branch below.
               if(v instanceof String  && ((String)v).startsWith("{")){
                   try{
                       com.alibaba.fastjson.JSONObject j=com.alibaba.fastjson.JSONObject.parseObject(((String)v));
                       rowDataMap.put(key,j);
                   }catch (Exception e){
                       e.printStackTrace();
                   }
               }
               //非嵌套json类型，直接以键值对形式放入map
               if(!rowDataMap.containsKey(key)){
                   // getString turns numbers, booleans and real nested objects into text, so 2
                   // becomes "2" and a nested object becomes its JSON text. A JSON null stays
                   // null.
                   rowDataMap.put(key, obj.getString(key));
               }
           }
       return rowDataMap;
     }

    /**
     * 专门把json形式的字符串转为Map
     * @param jsonstr
     * @return
     */
    public static Map<String,Object> jsonStrToMap(String jsonstr,Map<String, Object> rowDataMap0,String base_key){
        com.alibaba.fastjson.JSONObject obj=com.alibaba.fastjson.JSONObject.parseObject(jsonstr);
        Map<String, Object> rowDataMap = new HashMap<String, Object>();

       // When rowDataMap0 is supplied, results are written into it, which is how a recursive call
       // adds entries to its caller's map.
       if(rowDataMap0!=null){
           rowDataMap=rowDataMap0;
       }
       Map<String, Object> rowDataMap_0 = new HashMap<String, Object>();
        for(String key:obj.keySet()){
            Object v=obj.get(key);
            if(v instanceof String ){
            	String vstr=v==null?"":(String)v;
            	if( vstr.startsWith("{")){
                    try{
                        // The recursive call gets this level's map as its target and key as
                        // base_key. It therefore stores the nested map under key itself and
                        // returns this level's map, and the containsKey check keeps that entry. If
                        // the nested text fails to parse, the key falls back to its raw string.
                        Map<String, Object> m=jsonStrToMap(vstr,rowDataMap_0,key); //递归调用中已放到键为key的字段中
                        if(!rowDataMap_0.containsKey(key)){
                            rowDataMap_0.put(key,m);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            //非嵌套json类型，直接以键值对形式放入map
            if(!rowDataMap_0.containsKey(key)){
                rowDataMap_0.put(key, obj.getString(key));
            }
        }
       // Trace of {"a":"{\"b\":1}","c":2} with no target and no base_key: the call for "a" yields
       // a→{b:"1"}, c gives "2", and everything is merged flat into a new map.
       if(StringUtils.isBlank(base_key)){
           rowDataMap.putAll(rowDataMap_0);
       }else{
            // An existing entry under base_key is never overwritten, so the first nested map
            // stored there wins.
            if(!rowDataMap.containsKey(base_key)){
                rowDataMap.put(base_key, rowDataMap_0);
            }
        }
      return rowDataMap;
    }
    public static String getJsonstrFrmMap(Map map){
        String dateFormat="yyyy-MM-dd HH:mm:ss";
        Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
        // Date values are written with the yyyy-MM-dd HH:mm:ss pattern. getAsJsonObject requires
        // the map to serialise to a JSON object.
        JsonObject d = gson.toJsonTree(map).getAsJsonObject();
        return gson.toJson(d);

    }
	/**
	 * Prints a marker only; none of the converters run.
	 */
	public static void main(String[] args) {
		System.out.println("test");
	}
}
