/*
 * Converts between JSON text, Maps and XML, and reports failures through return values instead of
 * exceptions. Each JSON parser catches its own failure, logs the input and stack trace through the
 * shared logger, and returns a map holding "status" and "msg" (or an "exception" entry for the
 * list variant). Three JSON-to-Map methods differ in engine and output shape: Jackson for
 * jason2Map, the MongoDB driver's JSON.parse for json2Map and _json2Map. json2xml and xml2json
 * form a pair around an optional <xml> wrapper. getMap_str reads flat {k=v, ...} text without any
 * JSON library.
 */
package com.veldafen.whale.util.json;

import com.veldafen.whale.util.ExceptionUtils;
import com.mongodb.BasicDBObject;
import com.mongodb.util.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class JasonUtil {
	
	/**
	 * The converters use this logger to record the offending input together with the stack trace
	 * when a conversion fails.
	 */
	public static Logger logger=Logger.getLogger(JasonUtil.class);
	
	/**
	 * Parses with Jackson into a Map. Blank input returns an empty map. Null input fails at the
	 * "status" check and, like any other failure, returns {status:-1, msg: input plus stack
	 * trace}. When Jackson throws a JsonParseException and the raw text contained "status" in
	 * quotes, status is reset to 200, while msg still carries the error text.
	 */
	public static Map<String, Object> jason2Map(String jasonstr) {
		Map<String, Object> retm=new HashMap<String, Object>(); 
		ObjectMapper m= new ObjectMapper();
		
		Boolean isException=false;
		Boolean isParseException=false;
		Boolean containStatus=false;
		String exceptionstr="";
		try{
			
		try {
			if(jasonstr.contains("\"status\"")){
				containStatus=true;
			}
			if(StringUtils.isNotBlank(jasonstr)){
				retm = m.readValue(jasonstr, new TypeReference<Map<String, Object>>() {});
			}		
		} catch (Exception e) {
			exceptionstr="["+jasonstr+"]"+"\n\r";
			if(e instanceof JsonParseException){
				if(containStatus){
					isParseException=true;
					exceptionstr+="JSON解析异常:["+jasonstr+"]";
				}
			}
			isException=true;
			e.printStackTrace();
			exceptionstr+=ExceptionUtils.getStackTrace(e);
			logger.error(exceptionstr);
		}
		
		}catch(Throwable t){
			
		}
		
		// On failure retm is still the fresh empty map, because the readValue assignment never
		// completed, so the result holds only status and msg.
		if(isException){
			retm.put("status", -1);	
			retm.put("msg", exceptionstr);	
			if(isParseException){//解析异常时状态仍置为200
				retm.put("status", 200);
			}
		}
		return retm;
	}

	/**
	 * Has the same status/msg contract as jason2Map, but parses with the MongoDB driver's
	 * JSON.parse and returns the parsed object itself on success. Blank text is not skipped, and a
	 * top-level array fails the Map cast and comes back as status -1.
	 */
	public static Map<String, Object> json2Map(String jasonstr) {
		Map<String, Object> retm=new HashMap<String, Object>();
		
		Boolean isException=false;
		Boolean isParseException=false;
		Boolean containStatus=false;
		String exceptionstr="";
		
		try{
		
		try {
			if(jasonstr.contains("\"status\"")){
				containStatus=true;
			}
			retm=(Map<String, Object>) JSON.parse(jasonstr);
		} catch (Exception e) {
			exceptionstr=jasonstr+"\n\r";
			if(e instanceof JsonParseException){
				if(containStatus){
					isParseException=true;
					exceptionstr+="JSON解析异常:";
				}
			}
			isException=true;
			e.printStackTrace();
			exceptionstr+=ExceptionUtils.getStackTrace(e);
			logger.error(exceptionstr);
		}
		
		}catch(Throwable t){
			
		}
		
		if(isException){
			retm.put("status", -1);	
			retm.put("msg", exceptionstr);	
			if(isParseException){//解析异常时状态仍置为200
				retm.put("status", 200);
			}
		}
		return retm;
	}
	/**
	 * 使用mongodb的JSON转换json到Map
	 * @param jasonstr
	 * @return
	 */
	public static Map<String, Object> _json2Map(String jasonstr) {
		Map<String, Object> retm=new HashMap<String, Object>();
		
		Boolean isException=false;
		Boolean isParseException=false;
		String exceptionstr="";
		
		try{
		
		try {
			// Every successful parse ends up as {data:[...]}. An object with a "data" key
			// contributes that value and drops its other keys, so {"total":1,"data":[x]} gives
			// {data:[x]}. An object without it becomes a one-element list, so {"a":1} gives
			// {data:[{"a":1}]}. Anything else is cast to a list and used as it is.
			Object o=JSON.parse(jasonstr);
			List<Map> jm=new ArrayList<Map>();
			if(o instanceof BasicDBObject){
				Map m=(Map<String, Object>) JSON.parse(jasonstr);
				if(m.containsKey("data")){
					jm=(List<Map>) m.get("data");
				}else{
					jm.add(m);
				}				
				retm.put("data", jm);				
			}else{
				jm=(List<Map>) JSON.parse(jasonstr);
				retm.put("data", jm);
			}
						
		} catch (Exception e) {
			exceptionstr=jasonstr+"\n\r";
			// Unlike the two methods above, a JsonParseException here resets status to 200 whether
			// or not the text mentioned "status".
			if(e instanceof JsonParseException){
					isParseException=true;
					exceptionstr+="JSON解析异常:";
			}
			isException=true;
			e.printStackTrace();
			exceptionstr+=ExceptionUtils.getStackTrace(e);
			logger.error(exceptionstr);
		}
		
		}catch(Throwable t){
			
		}
		
		// A failed call yields status and msg but no "data" key, so callers must check status
		// before reading data.
		if(isException){
			retm.put("status", -1);	
			retm.put("msg", exceptionstr);	
			if(isParseException){//解析异常时状态仍置为200
				retm.put("status", 200);
			}
		}
		return retm;
	}
	/**
	 * 将MAP转化为JSON格式字符串
	 * @param m
	 * @return
	 */
	public static String getJStr(Map m){
		// Copies entries one by one into an org.json object. JSONObject.put removes the key when
		// the value is null, so null entries are missing from the output. A JSONException is
		// logged, and the entries copied before it are still serialised.
		JSONObject json = new JSONObject();
		try {
			Set<String> keys=m.keySet();
			for (String key : keys) {
				Object v=m.get(key);
				json.put(key, v);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		return json.toString();
	}
	
	public static String getJStr(List<Map> ms){
		JSONObject json = new JSONObject();
		try {
			// The list is always nested under "result", so [{"a":1}] becomes {"result":[{"a":1}]}.
			json.put("result", ms);
		} catch (JSONException e) {
			e.printStackTrace();
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		return json.toString();
	}
	
	public static String json2xml(String jsonstr,Boolean xmlhead){
		String rets="";		
		JSONObject json = null;
		try {
			json = new JSONObject(jsonstr);
			// XML.toString without a tag name writes each key as its own element with no single
			// root, so {"a":1} gives "<a>1</a>", which xmlhead turns into "<xml><a>1</a></xml>".
			// Any failure returns the empty string.
			rets=XML.toString(json);
			if(xmlhead){
				rets="<xml>"+ rets + "</xml>";
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		return rets;
	}
	
	public static String xml2json(String xml){
		String rets="";	
		JSONObject j=null;
		try {
			// Every "<xml>" and "</xml>" occurrence is removed, not only the outer pair, which
			// undoes json2xml's wrapper. Only JSONException is caught; it is printed but not
			// logged, and the empty string is returned.
			j = XML.toJSONObject(xml.replace("<xml>", "").replace("</xml>", ""));//去掉xml外层标签
			rets=j.toString();
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		return rets;
	}
	
	/**
	 * 用于导入天问台数据
	 * @param jasonstr
	 * @return
	 */
	public static List<Map> jason2Map_sx_tianwentai(String jasonstr) {
		// Failure is reported as a list holding one map {exception: message}, not as a status
		// entry. Blank or null input returns an empty list with no error.
		List<Map> rets=new ArrayList<Map>();
		
		Map<String, Object> retm=new HashMap<String, Object>(); 
		ObjectMapper m= new ObjectMapper();
		//忽略不能识别的字段
		m.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		//数字不允许映射为枚举
		m.configure(DeserializationConfig.Feature.FAIL_ON_NUMBERS_FOR_ENUMS, true);
		
		// The target type is ArrayList of LinkedHashMap, so each element keeps the key order of
		// its source object.
		JavaType jtype = m.getTypeFactory().constructParametricType(ArrayList.class,LinkedHashMap.class);
		
		Boolean isException=false;
		Boolean isParseException=false;
		String exceptionstr="";
		
		try{
		
		try {
			if(StringUtils.isNotBlank(jasonstr)){
				// Input not already starting with "[" is trimmed and wrapped, so {"a":1} is
				// read as [{"a":1}]; the wrapped text is also what appears in the exception
				// message.
				if(!jasonstr.trim().startsWith("[")){
					jasonstr="["+jasonstr.trim()+"]";
				}
				rets = (List<Map>) m.readValue(jasonstr, jtype);
			}
		} catch (Exception e) {
			exceptionstr="["+jasonstr+"]"+"\n\r";
			if(e instanceof JsonParseException){			
				isParseException=true;
				exceptionstr+="JSON解析异常:["+jasonstr+"]";
			}
			isException=true;
			e.printStackTrace();
			exceptionstr+=ExceptionUtils.getStackTrace(e);
			logger.error(exceptionstr);
		}
	
		}catch(Throwable t){
		
		}
	
		if(isException){
			retm.put("exception", exceptionstr);	
			rets.add(retm);
		}
	
		return rets;
	}
	
	/**
	 * Reads text such as "{a=1, b=2}" into a String-to-String map. Because the method is
	 * synchronized on the class, concurrent callers run one at a time.
	 */
	public synchronized static Map getMap_str(String str){
		Map retm=new HashMap();
		
		//去掉花括号
		str=str.replaceAll(Pattern.quote("{"), "");
		str=str.replaceAll(Pattern.quote("}"), "");
		
		String plit_tag_0="=";
		String plit_tag=",";		
		
		// Pieces are split on every comma, then on "=". "{a=1, b=2}" gives keys "a" and " b" (the
		// leading space is kept) with values "1" and "2". A value containing "=" or "," is cut
		// short, so "k=x=y" stores only "x".
		for (String str_0 : str.split(Pattern.quote(plit_tag))) {
			String[] str_0_Array=str_0.split(Pattern.quote(plit_tag_0));
			String oldstr="";
			String newstr="";
			if(str_0_Array.length>0){
				oldstr=str_0_Array[0];
			}
			if(str_0_Array.length>1){
				newstr=str_0_Array[1];
			}
			// A piece with an empty key, such as "=v" or the lone empty piece from "{}", is
			// skipped. "k=" stores "k" with an empty value because split drops trailing empty
			// strings.
			if(StringUtils.isEmpty(oldstr)) continue;
			retm.put(oldstr, newstr);
		}
		
		return retm;
	}
	
	/**
	 * Only the last assignment is parsed. Since that text has a "data" array, _json2Map returns
	 * {data:[one record]}.
	 */
	public static void main(String[] args) {		
		
        String jasonstr="{\"name\": \"someone\", \"age\": \"26\"}";
        jasonstr="{\"datas\":[{\"B050012\":1529137572000,\"H010001\":\"1019999\",\"B040001\":\"1019999\",\"Z005223\":\"1\",\"B050017\":\"0200\",\"B060002\":\"user1@mail.example\",\"B060001\":\"102\",\"B040002\":\"user2@mail.example\",\"B050014\":1529137572000},{\"B060003\":\"sampleuser\",\"B040001\":\"1019999\",\"B050012\":1385487417000,\"B060002\":\"user1@mail.example\",\"G010001\":\"company.example\",\"H010001\":\"1019999\",\"B060001\":\"102\",\"B050014\":1385841368000,\"B040002\":\"support@company.example\",\"B050017\":\"9999\",\"Z005222\":\"sampleuser\"}],\"msg\":\"接口请求成功!\",\"status\":200}";
        jasonstr="{\"msg\":\"查询成功\",\"total\":1,\"code\":0,\"data\":[{\"bzkfq\":\"99991231\",\"jlyxx_pdbz\":\"1\",\"dzmc\":null,\"jdchpzldm\":\"02\",\"jdccllx\":\"小型普通客车\",\"jdczqyzzl\":null,\"jdcztdm\":null,\"xxrsksj\":\"2019-05-31 02:05:42.0\",\"jdccllxdm\":null,\"jdchdzkrs\":null,\"bz\":null,\"bzk_xxrksj\":\"2019-06-01 02:19:04.0\",\"fzrq\":null,\"jdchdzzl\":null,\"zwppmc\":\"奔驰\",\"jdczbzl\":null,\"jdczt\":null,\"jdcsyxzdm\":null,\"clsbdh\":\"LVSAMPLE000000000\",\"jdchphm\":\"粤A00000\",\"bzk_xxgxsj\":\"2019-06-01 02:19:04.0\",\"jdcsyrmc\":null,\"jdczzl\":null,\"jdcsyxz\":null,\"bzk_sjycsm\":\"gxsj:000001;ccdjrq:000001\",\"ccdjrq\":null,\"jdcwkkd\":null,\"jdcdabh\":null,\"gxsj\":null,\"jdcwkgd\":null,\"jdcfdjddjh\":\"00000000000000\",\"jdcwkcd\":null,\"jdchpzl\":\"小型汽车号牌\"}],\"success\":true}";
        JasonUtil j=new JasonUtil();
        Map m=j._json2Map(jasonstr);
        int size=m.size();
	}
}
