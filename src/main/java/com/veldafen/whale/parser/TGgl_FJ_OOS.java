/*
 * Copies files named by Elasticsearch documents from a MinIO bucket to an OOS bucket and announces
 * each copy on Kafka, running pass after pass without end. Each pass scrolls index ds0002im_all in
 * pages of 10000, ascending by imtm, starting after the imtm stored in a checkpoint file. Every
 * page is split over threads that copy their hits one by one. After all threads of a page finish,
 * the page's last imtm becomes the new checkpoint unless the shared hitFailed flag is set, and a
 * count line is appended. Threads share that flag, the OOS client and the log files.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.ListUtil;
import com.veldafen.whale.util.MD5;
import com.veldafen.whale.util.OOSUtil;
import com.veldafen.whale.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.elasticsearch.action.bulk.BulkRequest;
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
import org.elasticsearch.search.Scroll;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TGgl_FJ_OOS {

    private final static Logger logger = LoggerFactory.getLogger(TGgl_FJ_OOS.class);

    /**
     * Every setting below is read once from config.properties on the classpath when the class
     * loads, so a change needs a restart.
     */
    static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");

    /**
     * Endpoint and credentials for the OOS client built below.
     */
    public static String endpoint = c.getString("tg.oos.endpoint", "");
    public static String accessKeyId = c.getString("tg.oos.accessKeyId", "");
    public static String accessKeySecret = c.getString("tg.oos.accessKeySecret", "");

    /**
     * Number of threads one page of hits is split across; parseInt throws at class load if the
     * setting is not a whole number.
     */
    static Integer threadnum = Integer.parseInt(c.getString("tg.oos.threadnum", "1"));

    /**
     * Template path for the logs: the literal <optime> is replaced by the day as yyyyMMdd, by that
     * day plus _TJES for the count log, or by all for the file that gathers every day.
     */
    public static String record_log_file = c.getString("tg.oos.qlfj.record_log_file", "");
    public static String record_log_file_allone = record_log_file.replaceAll(Pattern.quote("<optime>"), "all");

    /**
     * Path of the checkpoint file, whose content is the imtm of the last hit of the last page that
     * finished while hitFailed was clear.
     */
    static String record_imtm_tg_ql_oos_fj = c.getString("tg.oos.qlfj.record_imtm", "");

    /**
     * Set when a hit fails other than by a missing object. The pass then writes no checkpoint, so
     * the next pass starts again before that hit.
     */
    static volatile boolean hitFailed = false;

    /**
     * Optional inclusive potm bounds: potmlt is used as the upper one (lte) and potmgt as the
     * lower one (gte); a blank value adds no bound.
     */
    static String potmlt = c.getString("tg.oos.es.potmlt", "");
    static String potmgt = c.getString("tg.oos.es.potmgt", "");

    static String bucketname = c.getString("tg.oos.bucketname", "");

    /**
     * Put under dtc in each Kafka record; addMap2Kafka also appends it to the topic prefix to
     * choose the topic.
     */
    static String dtc = "DS_01_03_006";
    

    static String es_host = c.getString("es.host", "203.0.113.10");
    /**
     * The port setting must parse as an int or the class fails to load.
     */
    static Integer es_port = Integer.parseInt(c.getString("es.port", "0"));

    static MinIO m = new MinIO();
    /**
     * One OOS client used by all upload threads of a page.
     */
    static OOSUtil oos = new OOSUtil(endpoint, accessKeyId, accessKeySecret);

    static RestClientBuilder builder = null;
    static RestHighLevelClient client = null;
    static BulkRequest bulkRequest = null;

    //for tongji
    static Date s_date = new Date();
    /**
     * Per-day count state, touched only by write_log_oos_estj_perday after a page's threads have
     * finished: the day being counted, the time of the previous count line, and the hits counted
     * that day.
     */
    static Date s_date_perday = new Date();
    static Date s_lastdate_perday = new Date();
    static Integer c_es_perday = 0;

    /**
     * Closes any client already built, then rebuilds both builder and client from es_host and
     * es_port.
     */
    public static void getClient() {
        if (client != null) {
            try {
                client.close();
            } catch (IOException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }
        builder = RestClient.builder(new HttpHost(es_host, es_port, "http"));
        builder.setRequestConfigCallback(new RestClientBuilder.RequestConfigCallback() {

            //该方法接收一个RequestConfig.Builder对象，对该对象进行修改后然后返回。
            public RequestConfig.Builder customizeRequestConfig(
                    RequestConfig.Builder requestConfigBuilder) {
            	// Milliseconds, as Apache HttpClient's RequestConfig takes them: connect, socket
            	// read, and wait for a pooled connection.
            	requestConfigBuilder.setConnectTimeout(33800000);
            	requestConfigBuilder.setSocketTimeout(34200000);
            	requestConfigBuilder.setConnectionRequestTimeout(5600000);
            	return requestConfigBuilder;
            }
        });

        client = new RestHighLevelClient(builder);
    }

    /**
     * Builds the shared builder, then hands each pass a second client made from it. Passes run
     * back to back with no pause; only a pass that throws is followed by a 30 s sleep, and the
     * loop never exits.
     */
    public static void main(String[] args) throws Exception {

        getClient();

        TGgl_FJ_OOS t = new TGgl_FJ_OOS();
        RestHighLevelClient client = new RestHighLevelClient(builder);
        while (true) {

            try {
                t.domainGL(client);
            } catch (Exception e) {
                logger.error(ExceptionUtils.getStackTrace(e));
                Thread.sleep(30000L);
            }

        }

    }

    @SuppressWarnings("unused")
    private void domainGL(RestHighLevelClient client) throws Exception {

        // Size of the first page and of every scroll page.
        int size = 10000;
        // Cleared at the start of each pass, so a failure only holds back the checkpoint of the
        // pass it happened in.
        hitFailed = false;

        // A blank or missing checkpoint adds no imtm bound below, so the pass starts from the
        // earliest matching document.
        String imtmstr = FileUtil.readFile(record_imtm_tg_ql_oos_fj, "UTF-8");
        imtmstr = imtmstr.replaceAll("\r\n", "");

        //索引
        SearchRequest rq4 = new SearchRequest("ds0002im_all");
        // The scroll context lives 20 minutes and is renewed by each scroll request, so one page
        // must be processed within that time.
        Scroll scroll = new Scroll(TimeValue.timeValueMinutes(20L));
        SearchSourceBuilder searchSourceBuilder4 = new SearchSourceBuilder();
        searchSourceBuilder4.size(size);

        BoolQueryBuilder bool_queryBuilder4 = QueryBuilders.boolQuery();
        bool_queryBuilder4.must(QueryBuilders.existsQuery("main"));


        if (StringUtils.isNotBlank(imtmstr)) {
            // gt, not gte: documents whose imtm equals the checkpoint are not fetched again.
            RangeQueryBuilder rqb = QueryBuilders.rangeQuery("imtm").gt(imtmstr);
            bool_queryBuilder4.must(rqb);
        }

        if (StringUtils.isNotBlank(potmgt)) {
            RangeQueryBuilder rqb = QueryBuilders.rangeQuery("potm").gte(potmgt);
            bool_queryBuilder4.must(rqb);
        }

        if (StringUtils.isNotBlank(potmlt)) {
            RangeQueryBuilder rqb = QueryBuilders.rangeQuery("potm").lte(potmlt);
            bool_queryBuilder4.must(rqb);
        }

        searchSourceBuilder4.query(bool_queryBuilder4);
        // This ascending sort is what lets parserHits_GL treat a page's last hit as its highest
        // imtm.
        searchSourceBuilder4.sort(new FieldSortBuilder("imtm").order(SortOrder.ASC));
        // Only these source fields come back; any new field do_hit reads has to be added to this
        // list.
        searchSourceBuilder4.fetchSource(new String[]{"main", "_id", "id", "imtm", "potm", "imsd", "catm", "mt", "daso", "zipFilePath", "grnu", "taid"}, new String[]{});
        rq4.scroll(scroll);
        rq4.source(searchSourceBuilder4);
        SearchResponse searchResponse4 = client.search(rq4, RequestOptions.DEFAULT);

        //拿到返回的SearchHit的数组
        String scrollid = searchResponse4.getScrollId();

        SearchHit[] hits4 = searchResponse4.getHits().getHits();

        try {

            // The first page is handled outside the loop; an empty one still reaches
            // parserHits_GL, which then writes no checkpoint and logs a count of 0.
            parserHits_GL(hits4, client);

            // Stops when a page comes back empty or no scroll id is returned.
            while (hits4 != null && hits4.length > 0 && StringUtils.isNotBlank(scrollid)) {
                SearchScrollRequest sq = new SearchScrollRequest(scrollid);
                sq.scroll(scroll);
                searchResponse4 = client.scroll(sq, RequestOptions.DEFAULT);
                scrollid = searchResponse4.getScrollId();
                hits4 = searchResponse4.getHits().getHits();
                if (hits4 != null && hits4.length > 0) {
                    parserHits_GL(hits4, client);
                }
            }

            // Frees the server-side scroll context now instead of after the 20-minute expiry.
            if (StringUtils.isNotBlank(scrollid)) {
                //清除滚动上下文
                ClearScrollRequest csq = new ClearScrollRequest();
                csq.addScrollId(scrollid);
                ClearScrollResponse csp = client.clearScroll(csq, RequestOptions.DEFAULT);
                Boolean issucess = csp.isSucceeded();
                System.out.println("issucess:[" + issucess + "]");
            }
        } catch (Exception e) {
            // A search or scroll error is logged here, so the pass ends normally and checkpoints
            // already written for earlier pages stay.
            logger.error(ExceptionUtils.getStackTrace(e));
        }

        logger.info("completed!");
        // main logs this and waits 30 s before the pass that tries the failed hits again
        if (hitFailed) throw new Exception("a hit failed: the checkpoint stays where it was");
    }

    /**
     * Appends indexname, a tab and main to the day's log and to the all-days log; errors are only
     * logged, so a log failure never reaches do_hit or sets hitFailed.
     */
    private static void write_log_oos(String indexname, String main) {
        try {
            String now = DateUtil.formatDate(new Date(), "yyyyMMdd");
            String record_log_file_now = record_log_file.replaceAll(Pattern.quote("<optime>"), now);
            String content = indexname + "\t" + main;
            FileUtil.write_append(record_log_file_now, content, "utf-8");
            FileUtil.write_append(record_log_file_allone, content, "utf-8");
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Appends one tab-separated line per page to the day's _TJES file: time as yyyyMMdd_HHmmss,
     * running total for the day, this page's count, and milliseconds since the previous line
     * (since class load for the first). Example: pages of 10000 then 4000 in one day log totals
     * 10000 then 14000.
     */
    private static void write_log_oos_estj_perday(String es_count_perbatch) {
        try {

            String aplitTag = "\t";

            Date nowDate = new Date();

            String s_date_perdaystr = DateUtil.formatDate(s_date_perday, "yyyyMMdd");
            String nowstr = DateUtil.formatDate(nowDate, "yyyyMMdd");

            // Days are compared as yyyyMMdd strings; on the first call of a new day the total
            // restarts at 0 before this page is added.
            if (!s_date_perdaystr.equals(nowstr)) {
                s_date_perday = nowDate;
                c_es_perday = 0;
            }


            c_es_perday += Integer.parseInt(es_count_perbatch);

            long usetime = nowDate.getTime() - s_lastdate_perday.getTime();

            String record_log_file_now_TJ_ES = record_log_file.replaceAll(Pattern.quote("<optime>"), nowstr + "_TJES");

            String content = DateUtil.formatDate(nowDate, "yyyyMMdd_HHmmss") + aplitTag + c_es_perday + aplitTag + es_count_perbatch + aplitTag + usetime + "ms";
            FileUtil.write_append(record_log_file_now_TJ_ES, content, "utf-8");
            s_lastdate_perday = nowDate;


        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
    }

    private static void parserHits_GL(SearchHit[] hits, RestHighLevelClient client) throws Exception {
        String imtm = "";
        List hit_list = new ArrayList<SearchHit>(Arrays.<SearchHit>asList(hits));
        // ListUtil.getSplitLists4Object splits the page using threadnum; each resulting sublist
        // gets its own thread.
        List<List<Object>> splitls = ListUtil.getSplitLists4Object(hit_list, threadnum);
        // One count per sublist; await below returns only after every thread has counted down, so
        // the checkpoint is never written while this page's hits are still being copied.
        CountDownLatch c_down = new CountDownLatch(splitls.size());
        for (int i = 0; i < splitls.size(); i++) {

            List<Object> hits_split = splitls.get(i);

            String imtm_ = "";

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int ii = 0; ii < hits_split.size(); ii++) {
                        SearchHit hit = (SearchHit) hits_split.get(ii);
                        // Each hit's exception is caught so the thread goes on with the rest of
                        // its sublist and still reaches countDown.
                        try {
                            do_hit(hit);
                        } catch (Exception e) {
                            logger.error(ExceptionUtils.getStackTrace(e));
                        }
                    }
                    c_down.countDown();
                }
            });
            t.start();
        }
        c_down.await();
        //解析
        if (hits.length > 0) {
            // Takes the checkpoint from the last hit, relying on the ascending imtm sort. A blank
            // imtm, or a failed hit in this pass, leaves the stored checkpoint unchanged.
            SearchHit hit = hits[hits.length - 1];
            String sourceAsString = hit.getSourceAsString();
            JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
            imtm = (String) jsonObject.get("imtm");
        }
        // Once set, hitFailed stays set until the next pass clears it, so no later page of this
        // pass writes a checkpoint either.
        if (StringUtils.isNotBlank(imtm) && !hitFailed) {
            FileUtil.write(record_imtm_tg_ql_oos_fj, imtm);
        }
        //统计
        write_log_oos_estj_perday(hits.length + "");
    }

    /**
     * Copies one hit's object: reads it fully from MinIO into memory, measures and hashes it,
     * uploads it to OOS when larger than 10 bytes, then logs it and sends a record to Kafka.
     * Absent source fields become empty strings; a blank main only logs begin.
     */
    private static void do_hit(SearchHit hit) throws Exception {
        String indexname = hit.getIndex();
        String sourceAsString = hit.getSourceAsString();
        JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
        String main = jsonObject.get("main") == null ? "" : (String) jsonObject.get("main");
        String imtm = jsonObject.get("imtm") == null ? "" : (String) jsonObject.get("imtm");
        String potm = jsonObject.get("potm") == null ? "" : (String) jsonObject.get("potm");
        String imsd = jsonObject.get("imsd") == null ? "" : (String) jsonObject.get("imsd");
        String catm = jsonObject.get("catm") == null ? "" : (String) jsonObject.get("catm");
        String mt = jsonObject.get("mt") == null ? "" : (String) jsonObject.get("mt");
        String daso = jsonObject.get("daso") == null ? "" : (String) jsonObject.get("daso");
        String zipFilePath = jsonObject.get("zipFilePath") == null ? "" : (String) jsonObject.get("zipFilePath");
        String grnu = jsonObject.get("grnu") == null ? "" : (String) jsonObject.get("grnu");
        String taid = jsonObject.get("taid") == null ? "" : (String) jsonObject.get("taid");

        InputStream is = null;
        try {
            logger.info(main + " begin");

            if (StringUtils.isNotBlank(main)) {

                // Example: mt a and main b.jpg give MinIO object a/b.jpg, OOS key kafkaTopicPrefix
                // plus ds0103006/a/b.jpg, and urlx ds0103006/a/b.jpg.
                String obejctName = mt + "/" + main;

                String minio_bucketName = "ds0103006";
                String oos_bucketName = bucketname;
                String oos_obejctName = SystemConfig.kafkaTopicPrefix + minio_bucketName + "/" + obejctName;

                String urlx = minio_bucketName + "/" + obejctName;
                is = MinIO.getInputStream(minio_bucketName, obejctName);
                String md5 = "";
                String misi = "";

                // A null stream means nothing is uploaded or sent, yet the completed line below is
                // still logged.
                if (is != null) {
                    byte[] is_bs = IOUtils.toByteArray(is);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    baos.write(is_bs);
                    baos.flush();
                    // misi is the byte count as a decimal string; md5 is taken over the same bytes
                    // that are uploaded.
                    misi = baos.size() + "";
                    md5 = MD5.getMd5(new ByteArrayInputStream(baos.toByteArray()));
                    baos.close();
                    // Objects of 10 bytes or fewer are measured but neither uploaded, logged nor
                    // sent to Kafka.
                    if (baos.size() > 10) {
                        oos.uploadStream(oos_bucketName, oos_obejctName, new ByteArrayInputStream(baos.toByteArray()));
                        write_log_oos(indexname, main);
                        // LinkedHashMap keeps insertion order, which fixes both the order of
                        // values hashed into id below and the field order of the JSON sent; catm
                        // appears only when non-blank.
                        Map<String, String> record = new LinkedHashMap<>();
                        record.put("ac", imsd);
                        if (StringUtils.isNotBlank(catm)) {
                            record.put("catm", catm);
                        }
                        record.put("potm", potm);
                        record.put("fimd", main);
                        record.put("fmd5", md5);
                        record.put("mt", mt);
                        record.put("misi", misi);
                        record.put("dtc", dtc);
                        record.put("zipFilePath", zipFilePath);
                        record.put("urlx", urlx);
                        record.put("daso", daso);
                        record.put("taid", taid);
                        record.put("gpid", grnu);
                        //为Map是已经拼接id为用来去重的键
                        record.put("id", DigestUtils.md5Hex(ArrayUtils.toString(record.values())));
                        //写入Kafka
                        addMap2Kafka(record, main);

                    }
                }

                logger.info(main + " upload to  oos [" + minio_bucketName + "][" + obejctName + "] completed!");
            }
        } catch (Exception e) {
            // A missing source object is skipped with an info log instead of an error; any
            // other failure keeps this pass from moving the checkpoint.
            if (e.getMessage() != null && e.getMessage().contains("Object does not exist")) {
                logger.info("minio file [ds0103006][1030063/" + main + "] not existed skipped~");
                return;
            } else {
                logger.error(ExceptionUtils.getStackTrace(e));
                hitFailed = true;
            }
        } finally {
            // Runs on every path, including the early return for a missing object.
            if (is != null) {
                is.close();
                is = null;
            }
        }

    }

    /**
     * 将Map对象转换为JsonObject对象，并推送到Kafka
     *
     * @param map
     * @param filename
     */
    public static void addMap2Kafka(Map map, String filename) {

        // Declared outside the try so the catch can log dtc; this local dtc hides the static field
        // of the same name.
        String dtc = null;
        String id = null;

        try {

            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
            // Gson turns the map into a JSON tree; the date format only matters for Date values,
            // and do_hit puts only strings.
            JsonObject d = gson.toJsonTree(map).getAsJsonObject();
            if (!map.containsKey("dtc")) {
                throw new Exception("map缺少'dtc'");
            }
            if (!map.containsKey("id")) {
                throw new Exception("map缺少'id'");
            }
            dtc = (String) map.get("dtc");
            id = (String) map.get("id");

            // Example: a record from do_hit carries its MD5 id, so that becomes the key; a blank
            // id falls back to the dtc value.
            String messageKey = StringUtils.isNotBlank(id) ? id : dtc;

            // Topic is the configured prefix plus dtc; filename is passed through to
            // KafkaProducerUtils unchanged.
            KafkaProducerUtils.sendMessage(SystemConfig.kafkaTopicPrefix + dtc, messageKey, gson.toJson(d), filename);
            logger.info("--->协议{}数据推送到Kafka", dtc);
        } catch (Exception exception) {
            // Every failure, a missing dtc or id key included, ends here and is not rethrown, so
            // do_hit carries on and hitFailed is left as it was.
            logger.error("--->协议{}数据推送到Kafka异常{}", dtc, exception);
        }
    }
}
