/*
 * Runs an endless polling job that copies location fields (cote, ploc, city, prov) onto
 * Elasticsearch documents. domain_coteinfo repeats passes of domain, which scrolls index tz_tag
 * newest-first over an imtm time window and hands each page to parserDs0002imHits. For each hit,
 * the imsd value is the account id: updateDs0002im_Cote resolves its fields from a Redis entry or
 * from the newest matching ds0103account document, caches them, and updateEsDoc asynchronously
 * updates ds0002im documents with that imsd that still lack cote. The window start is saved in a
 * record file, and failed ids gather in the shared static aciderrs list, which asynchronous
 * callbacks also change, for retry and logging to an error file.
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
 *
 * @Description: tg标签更新
 */
public class TGTagsUpdateImpl {

    private final static Logger logger = LoggerFactory.getLogger(TGTagsUpdateImpl.class);

    /**
     * Loaded once when the class initialises; every setting below is read from it with a default.
     */
    static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");

    /**
     * The record file paths are built by plain concatenation, so a configured base path needs its
     * trailing separator, as the default has.
     */
    public static String record_bpath = pc.getString("tg.update.record.basepath", "/data/record/");

    /**
     * Minutes passed to DateUtil.getBeforeMinues to get the latest allowed window end; the default
     * 0 is used when the key is absent.
     */
    public static Integer imtm_beforeminues = pc.getInteger("tg.update.imtm.beforeminues", 0);

    /**
     * Compared case-insensitively with "y"; any other value turns off both the Redis lookup and
     * the Redis writes.
     */
    public static String usecache = pc.getString("tg.update.usecache", "y");

    /**
     * Holds the window start for the next pass; domain reads it and writes it, and
     * parserDs0002imHits also writes it while a pass runs.
     */
    public static String record_tg_update_ds0002im_imtmfrom = record_bpath + "update_ds0002im_imtmfrom.r";

    public static String record_tg_update_ds0002im_imtmto = record_bpath + "update_ds0002im_imtmto.r";

    /**
     * Ids that still failed are appended here one per line; at the end of each pass the file is
     * renamed with a timestamp suffix so the next pass starts a new one.
     */
    public static String record_tg_update_ds0002im_imtm_err = record_bpath + "update_ds0002im.err";

    /**
     * One client, built at class load, is shared by the polling pass, the lookups and the
     * asynchronous update callbacks.
     */
    static RestClientBuilder builder = RestClient.builder(new HttpHost(pc.getString("es.host", "203.0.113.10"), pc.getInt("es.port", 9200), "http"));

    static RestHighLevelClient client = new RestHighLevelClient(builder);

    //更新失败的acid
    final static List<String> aciderrs = new CopyOnWriteArrayList<String>();

    /**
     * Static, so when the record file is missing the value read by an earlier pass stays in place;
     * parserDs0002imHits reads it to decide whether to overwrite the start file.
     */
    static String timefrom ="";
    static String timeto="";

    /**
     * Redis key is this prefix plus the account id; the value holds cote, ploc, prov and city in
     * that order, joined by the separator on the next line.
     */
    static String cache_ds0103account_key_pre = "tags_1030063_";
    static String cache_ds0103account_val_splittag = "<#>";

    static String cache_ds0105group_key_pre = "tags_1030063#group_";
    static String cache_ds0105group_val_splittag = "<#>";

    /**
     * Running total of hits handled since start-up, only ever increased and only logged.
     */
    static Integer c = 0;

    /**
     *
     * 初始化并等待处理
     */
    public static void main(String[] args) throws Exception {
        // Never returns: domain_coteinfo loops until the process is stopped.
        TGTagsUpdateImpl t = new TGTagsUpdateImpl();
        t.domain_coteinfo();
    }

    /**
     * 轮询更新coteinfo
     */
    public void domain_coteinfo(){

        // Each iteration is one pass, and the only pause is the 3-second sleep in domain when a
        // window has no hits, so passes with data follow each other straight away.
        while(true){

            try{

            	logger.info("begin!");

                //ds0002im 更新
                domain(client);

                logger.info("run completed!");

            }catch (Exception e) {
				// Any failure ends the pass early but keeps the loop alive; if the failure comes
				// before domain saves its window end, the next pass reads the same saved start and
				// tries the same window again.
				logger.error(ExceptionUtils.getStackTrace(e));
			}finally{

                // Each id is retried with a new list, so the check for repeated ids inside
                // updateDs0002im_Cote never skips it.
                for(String acid : aciderrs){
                    logger.info("doning aciderrs["+acid+"]");
                    try {
                        updateDs0002im_Cote(acid,new ArrayList<String>());
                    }catch (Exception e) {
                        logger.error(ExceptionUtils.getStackTrace(e));
                    }
                }

                // The rename comes before the append below, so ids already written during the pass
                // by dealErrs stay in the timestamped file and the new file gets only the ids
                // still listed now.
                File f = new File(record_tg_update_ds0002im_imtm_err);
                if(f.isFile()){
                    Date d = new Date();
                    String dstr = DateUtil.formatDate(d, "yyyyMMddHHmmssS");
                    f.renameTo(new File(record_tg_update_ds0002im_imtm_err+"_"+dstr));
                }


                for(String acid : aciderrs){

                    try {
                        FileUtil.write_append(record_tg_update_ds0002im_imtm_err, acid);
                    } catch (IOException e) {
                        logger.error(ExceptionUtils.getStackTrace(e));
                    }
                }

                // Ids whose asynchronous update fails after this point are added back by the
                // callback and handled on the next page or the next pass.
                aciderrs.clear();

            }

        }

    }


    private static void domain(RestHighLevelClient client) throws  Exception {
        // Page size of each scroll request.
        final Integer q_size = 10000;

        // Default start is the day before at 00:00:00 (only the date part is kept below); it
        // applies only when no saved start exists.
        Date date_from = DateUtil.getBeforeDay(1);

        Date date_to_beforeminues = DateUtil.getBeforeMinues(imtm_beforeminues);

        String fromdatestr = DateUtil.formatDate(date_from, "yyyy-MM-dd") +" 00:00:00";
        String todatestr = DateUtil.formatDate(date_to_beforeminues,"yyyy-MM-dd HH:mm:ss");


        File f_imtmfrom = new File(record_tg_update_ds0002im_imtmfrom);

        File f_imtmto = new File(record_tg_update_ds0002im_imtmto);


        // A start saved by the previous pass overrides the default of yesterday 00:00:00, so the
        // window advances pass by pass.
        if(f_imtmfrom.isFile()){
            timefrom = FileUtil.readFile(record_tg_update_ds0002im_imtmfrom, "UTF-8");
            timefrom = timefrom.replaceAll("\r", "").replaceAll("\n", "");
            if(StringUtils.isNotBlank(timefrom)){
                fromdatestr = timefrom.trim();
            }
        }

        if(f_imtmto.isFile()){
            timeto = FileUtil.readFile(record_tg_update_ds0002im_imtmto, "UTF-8");
            timeto = timeto.replaceAll("\r", "").replaceAll("\n", "");
            if(StringUtils.isNotBlank(timeto)){
                todatestr = timeto.trim();
            }
        }

        // The window is at most one day long and is cut off at the latest allowed end. With start
        // yesterday 00:00:00, offset 0 and now today 09:30, the end is today 00:00:00; the next
        // pass starts there and its end is capped at now. If the cap falls before the start, the
        // range matches nothing.
        date_from = DateUtil.convertStringToDateTime(fromdatestr);

        Date date_to = DateUtil.getAfterDay(1, date_from);

        if(date_to_beforeminues.getTime()<date_to.getTime()){
            date_to = date_to_beforeminues;
        }

        String fromdate = fromdatestr;
        String todate = DateUtil.formatDate(date_to,"yyyy-MM-dd HH:mm:ss");
        logger.info("fromdate="+fromdate + " todate="+todate);

        // Each scroll call renews this one-minute keep-alive, so one page of up to 10000 hits must
        // be handled within it or the next scroll call can fail.
        Scroll scroll = new Scroll(TimeValue.timeValueMinutes(1));

        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder bool_queryBuilder=QueryBuilders.boolQuery();

        // Both bounds are inclusive by default, so documents at exactly the boundary time are
        // handled again in the next pass; the update only touches documents without cote, so
        // repeating it changes nothing.
        RangeQueryBuilder rqb = QueryBuilders.rangeQuery("imtm").from(fromdate).to(todate);

        bool_queryBuilder.must(rqb);

        // Newest first; the start-file writes in parserDs0002imHits depend on this order.
        searchSourceBuilder.sort(new FieldSortBuilder("imtm").order(SortOrder.DESC));

        searchSourceBuilder.query(bool_queryBuilder);
        SearchRequest rq = new SearchRequest(new String[]{"tz_tag"});
        rq.scroll(scroll);
        searchSourceBuilder.size(q_size);
        rq.source(searchSourceBuilder);

        SearchResponse searchResponse = client.search(rq,RequestOptions.DEFAULT);

        String scrollid = searchResponse.getScrollId();
        SearchHit[] hits = searchResponse.getHits().getHits();

        // Page handling and the retry of failures alternate: after every page, dealErrs retries
        // and logs whatever failed so far.
        parserDs0002imHits(hits);
        c  = c+hits.length;

        logger.info("handled count:["+c+"]["+fromdate+"~"+todate+"]");

        dealErrs();

        // An empty first page means nothing in the window; the short sleep stops the outer loop
        // from querying again at once, and the scroll loop is skipped.
        if(hits != null && hits.length==0){
        	logger.info("ds0002im search completed,no found records!");
        	Thread.sleep(3000);
        }


        // Ends when a scroll call returns an empty page, which happens after the last page of
        // matches.
        while(hits != null && hits.length>0){

            SearchScrollRequest sq = new SearchScrollRequest(scrollid);
            sq.scroll(scroll);

            searchResponse = client.scroll(sq, RequestOptions.DEFAULT);
            scrollid = searchResponse.getScrollId();
            hits = searchResponse.getHits().getHits();

            if(hits !=null && hits.length>0){
                parserDs0002imHits(hits);
            }

            c= c+ hits.length;

            logger.info("handled count:["+c+"]["+fromdate+"~"+todate+"]");

            dealErrs();

        }

        // Every pass, empty or not, ends at its window end, which becomes the next start.
        FileUtil.write(record_tg_update_ds0002im_imtmfrom, todate);

        // Frees the server-side scroll context now instead of waiting for its keep-alive to run
        // out; the result is only logged.
        ClearScrollRequest csq = new ClearScrollRequest();
        csq.addScrollId(scrollid);
        ClearScrollResponse csp = null;
        csp = client.clearScroll(csq, RequestOptions.DEFAULT);
        Boolean issucess = csp.isSucceeded();
        logger.info("issucess:["+issucess+"]");
    }

    /**
     * Same retry and logging as the end of a pass, but with no file rotation. updateEsDoc removes
     * an id only when its asynchronous callback succeeds, so an id whose retry is still in flight
     * is normally appended to the error file too before the list is cleared.
     */
    private static void dealErrs() {
        for(String acid : aciderrs){
            logger.info("doning aciderrs["+acid+"]");
            try {
                updateDs0002im_Cote(acid,new ArrayList<String>());
            }catch (Exception e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }

        for(String acid : aciderrs){

            try {
                FileUtil.write_append(record_tg_update_ds0002im_imtm_err, acid);
            } catch (IOException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }

        aciderrs.clear();
    }

        /**
         * One list of ids per page, passed to every updateDs0002im_Cote call, so an imsd that
         * appears several times in a page is looked up and updated only once.
         */
        private static void parserDs0002imHits(SearchHit[] hits) throws Exception{
        if(hits.length>0) {

            logger.info("hits.length="+hits.length);
            List<String> acids = new CopyOnWriteArrayList<String>();

            for(SearchHit hit:hits){
                String sourceAsString = hit.getSourceAsString();

                JSONObject jsonObject = JSONObject.parseObject(sourceAsString);

                // The tz_tag field imsd holds the account id matched against acid in ds0103account
                // and imsd in ds0002im.
                String acid = (String) jsonObject.get("imsd");
                String imtm = (String) jsonObject.get("imtm");

                // timefrom is the value read at the start of the pass and is not updated here.
                // With no saved start, every hit overwrites the file, and because hits come newest
                // first, the page's oldest imtm remains until the pass writes its window end.
                if(StringUtils.isBlank(timefrom)) {

                    try {
                        FileUtil.write(record_tg_update_ds0002im_imtmfrom, imtm);
                    } catch (Exception e) {
                        logger.error(ExceptionUtils.getStackTrace(e));
                    }
                    logger.info(record_tg_update_ds0002im_imtmfrom + " imtm[" + imtm + "] writed");
                }else{
                    // Both values must parse as "yyyy-MM-dd HH:mm:ss"; a parse failure here is not
                    // caught, so it ends the page and the whole pass before the window end is
                    // saved.
                    Date imtm_d = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss",imtm);
                    Date timer_d = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss",timefrom);
                    //记录大于时间的值，其他情况不记录
                    if(imtm_d.getTime()>timer_d.getTime()){
                        try {
                            FileUtil.write(record_tg_update_ds0002im_imtmfrom, imtm);
                        } catch (Exception e) {
                            logger.error(ExceptionUtils.getStackTrace(e));
                        }
                        logger.info(record_tg_update_ds0002im_imtmfrom + " imtm[" + imtm + "] writed");
                    }
                }

                // A synchronous failure of the lookup or cache step marks the id for retry, added
                // only once; asynchronous update failures are recorded by the listener in
                // updateEsDoc.
                try {
                    logger.info("acid="+acid+" imtm="+imtm);
                    updateDs0002im_Cote(acid,acids);
                }catch (Exception e) {
                    logger.error(ExceptionUtils.getStackTrace(e));
                    if (!aciderrs.contains(acid)) {
                        aciderrs.add(acid);
                    }
                }

            }
        }
    }

    /**
     * 重新处理错误记录文件中的acid
     */
    public static void updateDs0002im_Cote_errs() {

        // Replays the ids in the current error file, one per line, each with a new list; clearing
        // aciderrs first drops any pending failures, and only ids that throw synchronously are
        // added back.
        List<String> acids = FileUtil.readFile2List(record_tg_update_ds0002im_imtm_err, "UTF-8");

        aciderrs.clear();

        for(String acid:acids){
            try {
                logger.info("acid["+acid+"] dealing errslist acids");
                updateDs0002im_Cote(acid,new ArrayList<String>());
            }catch (Exception e) {
                logger.error(ExceptionUtils.getStackTrace(e));
                aciderrs.add(acid);
            }
        }
    }

    public static void updateDs0002im_Cote(String acid,List<String> acids) throws Exception{

    	// Blank ids are ignored without any lookup or cache write.
    	if(StringUtils.isNotBlank(acid)){

            if(acids.contains(acid)){
                logger.info("acid["+acid+"] acids exists skipped~");
                return ;
            }else{
                acids.add(acid);
            }

            // A cache hit ends the method without querying Elasticsearch. A negative entry written
            // by appendCache splits into four empty strings, giving a map that is not empty but
            // has a blank cote, so an id with no account is skipped with no update.
            if("y".equalsIgnoreCase(usecache)){
                Map<String, String> v_m = getCoteinfoByAcid(acid);

                //缓存中已有则略过查询，直接用缓存值更新index
                if(!v_m.isEmpty()){
                    if(StringUtils.isNotBlank(v_m.get("cote"))){
                        updateEs_GLcoteinfo(v_m, acid);
                    }
                    return ;
                }
            }

            SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
            BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
            // Only accounts with raty 1030063 are matched; of up to two hits, newest imtm first,
            // only the first is used.
            boolQueryBuilder.must(QueryBuilders.termQuery("raty", "1030063"));
            boolQueryBuilder.must(QueryBuilders.termQuery("acid", acid));
            searchSourceBuilder.size(2);

            searchSourceBuilder.sort(new FieldSortBuilder("imtm").order(SortOrder.DESC));
            searchSourceBuilder.query(boolQueryBuilder);
            SearchRequest rq = new SearchRequest(new String[]{"ds0103account"});
            rq.source(searchSourceBuilder);

            SearchResponse searchResponse = client.search(rq,RequestOptions.DEFAULT);
            SearchHit[] hits = searchResponse.getHits().getHits();

            logger.info("["+acid+"]hits0.length="+hits.length + " skipped");

            if (hits != null && hits.length > 0) {

                String sourceAsString = hits[0].getSourceAsString();
                JSONObject jsonObject = JSONObject.parseObject(sourceAsString);

                String cote = (String) jsonObject.get("cote");
                String ploc = (String) jsonObject.get("ploc");
                String city = (String) jsonObject.get("city");
                String prov = (String) jsonObject.get("prov");

                // A match whose cote is blank is neither cached nor applied, so the same id is
                // queried again the next time it appears.
                if(StringUtils.isNotBlank(cote)){
                    logger.info("dealing cote="+cote );

                    Map<String, String> v_m = new HashMap<String, String>();
                    v_m.put("cote", cote);
                    v_m.put("ploc", ploc);
                    v_m.put("city", city);
                    v_m.put("prov", prov);

                    // Cached before the update is sent, so a later failed update is retried from
                    // the cache without a new account query.
                    appendCache(acid, v_m);
                    v_m.put("indexname", "ds0002im");
                    //更新ds0002im index
                    updateEs_GLcoteinfo(v_m, acid);
                }else{
                    logger.error("cote no value skipped");
                }

            }else{

                // No account found: an empty map makes appendCache store the negative marker of
                // three bare separators.
                appendCache(acid, new HashMap<String, String>());
            }
    	}
    }

    /**
     * 更新es手机归属地信息
     * @param coteinfom
     * @param acid
     */
    public static void updateEs_GLcoteinfo(Map<String,String> coteinfom ,String acid){

        // The map is copied and indexname is set here because the cache path passes a map with no
        // indexname.
        if(!coteinfom.isEmpty()){

            Map<String, String> v_m = new HashMap<String, String>();
            v_m.putAll(coteinfom);
            v_m.put("indexname", "ds0002im");
            //更新ds0002im
            updateEsDoc(v_m, acid,true);

        }else{
            logger.info("acid["+acid+"] 手机归属地信息不存在，略过~");
        }
    }



    /**
     * 更新es文档
     * @param v_m
     * @param acid
     * @param isAsyn
     */
    public static void updateEsDoc(Map<String, String> v_m,final String acid,Boolean isAsyn){

        // Absent fields go in as null, so when a map lacks a field that value is null in the
        // update.
        Map<String,Object> updateparams = new HashMap<String,Object>();
        updateparams.put("cote", v_m.get("cote"));
        updateparams.put("ploc", v_m.get("ploc"));
        updateparams.put("city", v_m.get("city"));
        updateparams.put("prov", v_m.get("prov"));

        final BoolQueryBuilder query = QueryBuilders.boolQuery();
        query.must(
                QueryBuilders.termsQuery("imsd", acid)
        );

        // Documents that already have cote are left alone, which makes repeated updates for the
        // same id harmless.
        query.mustNot(QueryBuilders.existsQuery("cote"));

        final String indexname = v_m.get("indexname");

        if(isAsyn){
            ActionListener<BulkByScrollResponse> l = new ActionListener<BulkByScrollResponse>(){

                // Runs on a client thread, not the polling thread; aciderrs is a copy-on-write
                // list so these changes can happen while other code is looping over it.
                @Override
                public void onResponse(BulkByScrollResponse response) {
                    Long updated = response.getStatus().getUpdated();
                    if (aciderrs.contains(acid)) {
                        aciderrs.remove(acid);
                    }
                    logger.info("updated success ["+indexname+"][imsd="+acid+"]");
                }

                @Override
                public void onFailure(Exception e) {

                    if (!aciderrs.contains(acid)) {
                        aciderrs.add(acid);
                    }
                    logger.error("updated failed ["+indexname+"][imsd="+acid+"][aciderrs.size="+aciderrs.size()+"]["+ ExceptionUtils.getStackTrace(e)+"]");
                }
            };

            // A failure to submit the request is recorded the same way as a failure reported to
            // the listener.
            try {
                EsUtil.updateDocAsync(indexname, query, updateparams, client, l);
                logger.info("updated acid="+acid+" operated");
            }catch (Exception e) {
                if (!aciderrs.contains(acid)) {
                    aciderrs.add(acid);
                }
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }else{
            try {
                EsUtil.updateDoc(indexname, query, updateparams, client);
            }catch (Exception e) {
                if (!aciderrs.contains(acid)) {
                    aciderrs.add(acid);
                }
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }

    }

    /**
     * An empty map means a cache miss. The -1 limit keeps trailing empty fields: "A<#>B<#>C<#>D"
     * gives cote=A, ploc=B, prov=C, city=D, and "A<#><#><#>" still gives four entries with three
     * of them empty.
     */
    private static Map<String, String> getCoteinfoByAcid(String acid) {
        Map<String,String> retm = new HashMap<String,String>();

        String key  = cache_ds0103account_key_pre + acid;
        String val = RedisUtil.getV_(key);

        if(!StringUtils.isEmpty(val)){
            String[] vals = val.split(cache_ds0103account_val_splittag,-1);
            if(vals.length>0){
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
     * Does nothing unless the cache is on. Null fields are stored as empty strings, and the field
     * order here must match the order getCoteinfoByAcid reads.
     */
    private static void appendCache(String acid,Map<String, String> v_m) {
        if("y".equalsIgnoreCase(usecache)){

            logger.info("append coteinfo to cache["+acid+"]");
            String v = "";
            String key = cache_ds0103account_key_pre + acid;

            if(!v_m.isEmpty()){
                String cote = v_m.get("cote")==null?"":v_m.get("cote");
                String ploc = v_m.get("ploc")==null?"":v_m.get("ploc");
                String prov = v_m.get("prov")==null?"":v_m.get("prov");
                String city = v_m.get("city")==null?"":v_m.get("city");
                v = cote + cache_ds0103account_val_splittag + ploc + cache_ds0103account_val_splittag + prov + cache_ds0103account_val_splittag + city;
            }else{
                v = cache_ds0103account_val_splittag + cache_ds0103account_val_splittag + cache_ds0103account_val_splittag;
            }

            RedisUtil.insertOrUpdate(key, v);
        }
    }

}
