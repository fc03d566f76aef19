package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.veldafen.whale.ga.thread.ParserThreadRunner;
import com.veldafen.whale.util.FileUtils;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParserTgChatExportImp extends ParserThreadRunner implements Runnable{



    public File f;
    public ParserTgChatExportImp(File f) {
        this.f = f;

    }

    @Override
    @SuppressWarnings({ "unused" })
    public void processFile(File file) {

        String content = FileUtils.readFile(file.getAbsolutePath());
        // The two-argument jsonObjToMap copies only top-level keys, so "messages" keeps its
        // JSONArray value. A file without "messages" throws at the size() call.
        JSONObject jsonObject= JSONObject.parseObject(content);
        Map<String,Object> rowDataMap=jsonObjToMap(jsonObject, "");

        // 顶层字段：id、type、name、messages
        String grpid=rowDataMap.get("id")==null?"":rowDataMap.get("id").toString();
        String grp_type=(String) rowDataMap.get("type");
        String grp_name=(String) rowDataMap.get("name");

        JSONArray messages=(JSONArray) rowDataMap.get("messages");

        for(int i=0;i<messages.size();i++) {
            JSONObject j=messages.getJSONObject(i);

            Map<String,Object> r_m =new HashMap<String, Object>();
            // Flattens each message into r_m. Nested keys carry only their direct parent key as
            // prefix, e.g. {"a":{"b":{"c":1}}} yields "b_c".
            Map<String,Object> message=jsonObjToMap(j, "",r_m);


            String messageType=(String) message.get("type");
            String messageDate=(String) message.get("date");

            // Turns "2021-06-23T10:15:00" into "2021-06-23 10:15:00". Every "T" is replaced, and a
            // message without a date throws here.
            messageDate=messageDate.replaceAll("T", " ");
        } 			
    }

    /**
     * Merges objects inside arrays into the same map, so later elements overwrite equal keys of
     * earlier ones. Scalar elements go to predix+key, and the last one wins. Arrays nested inside
     * a nested array are stored whole.
     */
    private Map<String, Object> jsonObjToMap(JSONObject obj,String predix,Map<String,Object> rowDataMap) {

        for(String key:obj.keySet()) {

            Object v=obj.get(key);

            if(v instanceof JSONObject) {

                jsonObjToMap((JSONObject) v,key+"_",rowDataMap);

            }else if (v instanceof JSONArray) {

                JSONArray vs=(JSONArray)v;

                for(int i=0;i<vs.size();i++) {

                    Object v0=vs.get(i);

                    if(v0 instanceof JSONObject) {

                        jsonObjToMap((JSONObject) v0,key+"_",rowDataMap);

                    }else {

                        if(v0 instanceof JSONArray) {


                            JSONArray v0s=(JSONArray) v0;

                            for(int ii=0;ii<v0s.size();ii++) {

                                Object v00=v0s.get(ii);

                                if(v00 instanceof JSONObject) {

                                    jsonObjToMap((JSONObject) v00,key+"_",rowDataMap);

                                }else {

                                    rowDataMap.put(predix+key, v00);
                                }
                            }

                            continue;
                        }

                        rowDataMap.put(predix+key, v0);
                    }

                }

            }else{
                rowDataMap.put(predix+key, obj.get(key));
            }
            
        }
        
        
        return rowDataMap;        
    }
    
    /**
     * Copies top-level keys with predix prepended. Nested objects and arrays are kept as they are.
     */
    private Map<String, Object> jsonObjToMap(JSONObject obj,String predix) {

        Map<String,Object> rowDataMap =new HashMap<String, Object>();

        for(String key:obj.keySet()) {
            
            rowDataMap.put(predix+key, obj.get(key));
        }

        return rowDataMap;
    }

    @SuppressWarnings("unused")
    private List<Map<String,Object>> parserF(File file) {

        List<Map<String,Object>> rets=new ArrayList<Map<String,Object>>();

        FileInputStream fs = null;
        JsonReader r = null;

        try {

            fs = new FileInputStream(file.getAbsolutePath());
            r = new JsonReader(new InputStreamReader(fs, "UTF-8"));
            Gson gson = new GsonBuilder().create();

            r.beginArray();

            while (r.hasNext()) {
                Map<String,Object> m=gson.fromJson(r, Map.class);

                rets.add(m);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {


            if(r!=null) {

                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(fs!=null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return rets;
    }

    public static void main(String[] args) {

        String fstr=PropertyLoadUtil.load("config.properties").getProperty("tg.chatexport.file","D:/data/yy2/2021/0623/result.json");

        File f0=new File(fstr);

        ParserTgChatExportImp p=new ParserTgChatExportImp(f0);

        p.processFile(f0);
    }

    @Override
    public void run() {

    }
}
