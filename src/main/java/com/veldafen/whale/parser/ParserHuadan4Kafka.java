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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParserHuadan4Kafka extends KafkaBaseConsumer {
    
    private static final Logger logger = LoggerFactory.getLogger(ParserHuadan4Kafka.class);
    
    public static String mobilecall_indexfields="aist;bist;stti;duti;rena;st;entm;capo;fiph;mold;bola;isco;lon;lat;mnc;lac;cid;cbty;aety";
    public static String mobilesms_indexfields="aist;bist;csta;rena;cofr;inco;fiph;bola;hlda;isco;lon;lat;csta;lac;cid;dety;stat";
    public static String mobilereg_indexfields="imsi;msis;nm;trad;isco";
    public static String mobilemeals_indexfields="msis;stat;csta;ftyp;pupr;name;fee;hoda;hlda;labe";
    public static String mobileconsume_indexfields="msis;bitc;csta";

    public static String pccw_call_detail_indexfields="aist;bist;stti;duti;rena;st;entm;capo;fiph;mold;bola;isco;lon;lat;mnc;lac;cid;cbty;aety;csta;cofr;inco;hlda;cid;dety;stat";
    public static String pccw_contact_info_indexfields="imsi;msis;nm;sexc;age;ar;nati;orpl;educ;cole;poaf;emp;cety;ceco;unit;ofad;trad;otph;reti;exti;isco;st;pass;pmst;rgci;msrn";
    public static String pccw_summary_fee_indexfields="msis;stat;csta;ftyp;pupr;name;fee;hoda;hlda;labe";
    public static String pccw_usage_summary_indexfields="msis;bitc;csta";

    
    String dtc_pccw_call_detail="pccw_call_detail";
    String ex_subtype="ex_subtype";

    String tagetDatastr="pccw_call_detail_called:";
    Map<String, CopyOnWriteArrayList<Map>> mms=new HashMap<String, CopyOnWriteArrayList<Map>>();

    public ParserHuadan4Kafka(Properties consumerProps, List<String> topics) {
        super(consumerProps, topics);
    }

    @Override
    public void handler(List<Map<String,String>> records) throws Exception {

        // Counts records so that only the last record of the batch gets isend=true, which flushes
        // every partly filled buffer. An empty batch calls parseM zero times and flushes nothing.
        Integer c=0;
        
        for(Map<String,String> r:records) {
        
            c=c+1;
            parseM(r,c==records.size()?true:false);
        }
    }

    private void parseM(Map<String, String> m,Boolean isend) {
        
        String indexname="";
        String dtc=m.get("dtc");
        String ex_subtype=m.get("ex_subtype");
        String sd=m.get("sd");

        if(StringUtils.isNotBlank(sd)) {
            
            // Strips dashes, so "2021-06-23" becomes "20210623". The called and sms branches take
            // its first six characters, "202106", as the index suffix.
            sd=sd.replaceAll(Pattern.quote("-"), "");
        }
        
        Map<String,Object> m0=new HashMap<String, Object>();

        // The dtc branches are mutually exclusive. If none matches, indexname stays empty and the
        // document is still buffered under that key.
        if("pccw_contact_info".equals(dtc)) {

            indexname="mobilereg_"+ getYYYYMMbySource(m.get("source"));
            m0.put("msis", m.get("ex_msis"));
            m0.put("msisB", m.get("ex_msisB"));

            m0.put("nm", m.get("ex_nm"));
            m0.put("trad", m.get("ex_trad"));

            commonContactinfo(m,m0);
        }

        if("pccw_summary_fee".equals(dtc)) {

            indexname="mobilemeals_"+ getYYYYMMbySource(m.get("source"));
            m0.put("msis", m.get("ex_msis"));
            m0.put("msisB", m.get("ex_msisB"));

            m0.put("stat", m.get("ex_stat"));
            m0.put("csta", m.get("ex_csta"));
            m0.put("ftyp", m.get("ex_ftyp"));
            m0.put("pupr", m.get("ex_pupr"));
            m0.put("name", m.get("ex_name"));
            m0.put("fee", m.get("ex_fee"));
            m0.put("hoda", m.get("ex_hoda"));
            m0.put("hlda", m.get("ex_hlda"));
            m0.put("labe", m.get("ex_labe"));
            
            commonMobilemeals(m,m0);
        }

        if("pccw_usage_summary".equals(dtc)) {

            indexname="mobileconsume_"+ getYYYYMMbySource(m.get("source"));
            m0.put("msis", m.get("ex_msis"));
            m0.put("msisB", m.get("ex_msisB"));

            m0.put("bitc", m.get("ex_bitc"));
            m0.put("csta", m.get("ex_csta"));
            
            commonMobileconsume(m,m0);
            
        }
        
        
        if("pccw_call_detail".equals(dtc)
                || "pccw_call_detail_01".equals(dtc) 
                || "pccw_call_detail_2020".equals(dtc)) {

            // This name has no month suffix and matches no prefix in getMustfieldsFromIndexname,
            // so its required-field list is empty.
            indexname="pccw_call_detail";

            commonCall(m, m0);
        }

        if("pccw_call_detail_called".equals(dtc)
                || "pccw_call_detail_called_01".equals(dtc)
                || "pccw_call_detail_called_2020".equals(dtc)) {

            // The month is the first six characters of sd after dash removal; a missing or
            // shorter sd gives what it has, as getYYYYMMbySource gives "" for a bad source.
            indexname="mobilecall_"+StringUtils.left(StringUtils.defaultString(sd), 6);

            m0.put("cbty", m.get("servicetype"));
            m0.put("cbtycn", m.get("l3"));
            m0.put("cbty2", m.get("cdrt"));

            commonCall(m, m0);
        }
        
        if("pccw_call_detail_sms".equals(dtc)
                || "pccw_call_detail_sms_01".equals(dtc)
                || "pccw_call_detail_sms_2020".equals(dtc)) {

            indexname="mobilesms_"+StringUtils.left(StringUtils.defaultString(sd), 6);

            m0.put("dety", m.get("servicetype"));
            m0.put("detycn", m.get("l3"));
            m0.put("dety2", m.get("cdrt"));
            
            commonCall(m, m0);
        }
        
        List<Map> ms=addMap2List(indexname,m0);
        
        if(ms.size()>0) {
            
            // Sends when this index's buffer reaches a multiple of 200. A successful send empties
            // the buffer, so this normally fires at exactly 200. If the send throws IOException
            // the buffer is kept, and the next attempt comes at 400.
            if(ms.size() % 200 ==0 ) {
                
                try {

                    logger.info(new StringBuilder("准备推送ES [").append(indexname).append("]").toString());
                    
                    if(StringUtils.isBlank(indexname)) {
                        
                        logger.info(new StringBuilder("indexname=").append(indexname).toString());
                    }
                    
                    if(ms.size()>0) {
                        
                        // Copies the buffer so the list handed to bulkAddRequest is a separate
                        // object from the one cleared next.
                        CopyOnWriteArrayList<Map> ms0=new CopyOnWriteArrayList<Map>();
                        
                        ms0.addAll(ms);

                        // The target is the configured topic prefix plus indexname. The buffer is
                        // cleared only if bulkAddRequest returns without throwing.
                        EsUtil.bulkAddRequest(ms0,SystemConfig.kafkaTopicPrefix+indexname,getMustfieldsFromIndexname(indexname));

                        clearMap2List(indexname);
                        
                    }
                } catch (IOException e) {
                    
                    logger.error(new StringBuilder("[").append(indexname).append("] ").append(ExceptionUtils.getStackTrace(e)).toString());
                }
                
            }

                // 最后一条记录时推送所有未满批次的缓存
                if(isend) {

                    try {

                        // Flushes every index's buffer, not only the current one, since other
                        // indexes may still hold fewer than 200 documents from this batch. An
                        // IOException stops the loop and leaves the buffers not yet reached
                        // intact.
                        for(Map.Entry<String, CopyOnWriteArrayList<Map>> e:mms.entrySet()) {

                            String k=e.getKey();
                            List<Map> v=e.getValue();

                            if(v.size()>0) {

                                logger.info(new StringBuilder("准备推送ES [").append(indexname).append("]").toString());

                                if(StringUtils.isBlank(indexname)) {

                                    logger.info(new StringBuilder("indexname=").append(indexname).toString());
                                }

                                if(v.size()>0) {

                                    CopyOnWriteArrayList<Map> ms0=new CopyOnWriteArrayList<Map>();

                                    ms0.addAll(v);

                                    EsUtil.bulkAddRequest(ms0,SystemConfig.kafkaTopicPrefix+k,getMustfieldsFromIndexname(k));
                                    clearMap2List(k);
                                }
                            }
                            
                        }
                        
                    } catch (IOException e) {
                        logger.error(new StringBuilder("[").append(indexname).append("] ").append(ExceptionUtils.getStackTrace(e)).toString());
                    }
                }
        }       
    }

    /**
     * Returns the first six characters of the second token of source, e.g. "x_20210623" gives
     * "202106". Separators are checked as "-", "_", then " ", and the last one present decides the
     * split. Returns "" when source is blank, has no separator, or the second token has six or
     * fewer characters.
     */
    private static String getYYYYMMbySource(String source) {
        
        String rets="";
        
        if(StringUtils.isNotBlank(source)) {

            String[] ss=null;

            if(source.contains("-")) {

                ss=source.split(Pattern.quote("-"));
            }

            if(source.contains("_")) {

                ss=source.split(Pattern.quote("_"));
            }

            if(source.contains(" ")) {

                ss=source.split(Pattern.quote(" "));
            }

            if(ss!=null && ss.length>1) {

                if(ss[1].length()>6) {

                    rets=ss[1].substring(0, 6);
                }
            }
        }
        
        return rets;
    
    }
    
    /**
     * Picks the semicolon-separated required-field list by index name prefix. Unmatched names get
     * "", and indexname must not be null.
     */
    public static String getMustfieldsFromIndexname(String indexname) {
        
        String rets="";
        
        if(indexname.startsWith("mobilereg_")) {
            
            rets=mobilereg_indexfields;
        }

        if(indexname.startsWith("mobilemeals_")) {

            rets=mobilemeals_indexfields;
        }
        
        if(indexname.startsWith("mobileconsume_")) {

            rets=mobileconsume_indexfields;
        }   
        
        if(indexname.startsWith("mobilecall_")) {

            rets=mobilecall_indexfields;
        }   
        
        if(indexname.startsWith("mobilesms_")) {

            rets=mobilesms_indexfields;
        }   

        return rets;
    }
    
    /**
     * Returns the live buffer after appending m. The put registers a newly created list for a key
     * seen for the first time.
     */
    public CopyOnWriteArrayList<Map> addMap2List(String key,Map m) {
        
        CopyOnWriteArrayList<Map> ms=getListFrmMap(key);
                
        ms.add(m);
        
        mms.put(key, ms);
        
        return ms;
    }

    /**
     * For an unknown key this returns a fresh list that is not stored in mms, so additions to it
     * stay only if the caller puts it back.
     */
    public CopyOnWriteArrayList<Map> getListFrmMap(String key){
        
        CopyOnWriteArrayList<Map> rets=new CopyOnWriteArrayList<Map>();
        
        CopyOnWriteArrayList<Map> ms0=mms.get(key);
        
        if(ms0!=null) {
            
            rets=ms0;
        }
         
        return rets;
    }

    /**
     * Empties the list in place so the key stays registered. An unknown key gets an empty list
     * registered.
     */
    public void clearMap2List(String key) {

        CopyOnWriteArrayList<Map> ms=getListFrmMap(key);

        ms.clear();

        mms.put(key, ms);
    }
    
    /**
     * pccw_call_detail pccw_call_detail_called pccw_call_detail_sms
     */
    public void commonCall(Map srcm,Map t_m) {
        
        t_m.put("aist", srcm.get("ex_aist"));
        t_m.put("aistB", srcm.get("ex_aistB"));
        
        t_m.put("bist", srcm.get("ex_bist"));
        t_m.put("bistB", srcm.get("ex_bistB"));
        
        t_m.put("stti", srcm.get("ex_stti"));
        t_m.put("fiph", srcm.get("fiph"));
        t_m.put("fiphB", srcm.get("fiphB"));
        
        t_m.put("bola",  srcm.get("ex_bola"));
        t_m.put("mold",  srcm.get("ex_mold"));
        t_m.put("isco",  srcm.get("ex_isco"));
        t_m.put("iscoA",  srcm.get("ex_iscoA"));
        t_m.put("iscoB",  srcm.get("ex_iscoB"));
        t_m.put("daso", "118");
        t_m.put("rema",  srcm.get("reme"));
        
        // Reads sd from the source record, so it keeps the dashes parseM removed from its local
        // copy.
        t_m.put("stti_d",  srcm.get("sd"));
        t_m.put("stti_t",  srcm.get("ts"));

        Double duti=null;
        // A blank ex_duti stores null. A non-numeric value throws NumberFormatException out of
        // parseM and handler.
        String ex_duti=(String) srcm.get("ex_duti");
        
        if(StringUtil.isNotBlank(ex_duti)){

            duti=Double.parseDouble(ex_duti);
        }
        t_m.put("duti", duti);

        // Time of processing, not a value from the record.
        t_m.put("imtm", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss",new Date()));

        // Uses containsKey, not a null check, so a key present with a null value still puts sdid
        // as null.
        if(srcm.containsKey("ex_sid")) {
            
            t_m.put("sdid", srcm.get("ex_sid"));
        }

    }

    /**
     * pccw_contact_info
     */
    public void commonContactinfo(Map srcm,Map t_m) {
        
        t_m.put("isco",  srcm.get("ex_isco"));
        t_m.put("mold",  srcm.get("ex_mold"));

        t_m.put("daso", "118");
        t_m.put("rema",  srcm.get("reme"));

        t_m.put("imtm", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss",new Date()));
        
        
        if(srcm.containsKey("ex_sid")) {
            
            t_m.put("sdid", srcm.get("ex_sid"));
        }

    }

    /**
     * pccw_usage_summary
     */
    public void commonMobileconsume(Map srcm,Map t_m) {
        
        t_m.put("isco",  srcm.get("ex_isco"));

        t_m.put("daso", "118");
        t_m.put("rema",  srcm.get("reme"));

        t_m.put("imtm", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss",new Date()));
        
        if(srcm.containsKey("ex_sid")) {
            
            t_m.put("sdid", srcm.get("ex_sid"));
        }

    }
    
    /**
     * pccw_summary_fee
     */
    public void commonMobilemeals(Map srcm,Map t_m) {
        
        t_m.put("isco",  srcm.get("ex_isco"));

        t_m.put("daso", "118");
        t_m.put("rema",  srcm.get("reme"));

        t_m.put("imtm", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss",new Date()));
        
        if(srcm.containsKey("ex_sid")) {
            
            t_m.put("sdid", srcm.get("ex_sid"));
        }

    }

    public static void main(String[] args) {

    }

}
