/*
 * Turns one zip archive of collected records into Kafka messages and MinIO uploads, then files the
 * archive into an error, skipped or success folder. processFile checks the name, derives the table
 * suffix and account id through ZipFileNameBean, opens the archive with 7-Zip and passes its items
 * to parserDatabaseFile. JSON items go first: each array element becomes a string map that
 * putMap2Kafka enriches and addMap2Kafka sends, and each row's cont_source sets mt and
 * tableNamePre on the per-archive bean. Other items then become file-metadata rows, sent to Kafka
 * and uploaded to MinIO. Failed sends land in the shared Singleton map, which isError reads.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.ga.thread.ParserThreadRunner;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.MD5;
import com.veldafen.whale.util.Utils;
import com.veldafen.whale.util.common.Singleton;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

import net.sf.sevenzipjbinding.ArchiveFormat;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.simple.ISimpleInArchive;
import net.sf.sevenzipjbinding.simple.ISimpleInArchiveItem;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.nlpcn.commons.lang.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Base64;

public class ParserZipFacebook4KafkaDataImpl extends ParserThreadRunner implements Runnable {


    /**
     * Stores the archive that run() later hands to processFile.
     */
    public ParserZipFacebook4KafkaDataImpl(File zipDataFile) {
        this.zipDataFile = zipDataFile;
    }

    private static final Logger logger = LoggerFactory.getLogger(ParserZipFacebook4KafkaDataImpl.class);
    /**
     * Read once at class load; every static setting below comes from it, and a missing key falls
     * back to the default given beside it.
     */
    static Properties pc = PropertyLoadUtil.load("config.properties");

    protected static final String ZIP_CHARSET = pc.getProperty("zip.parser.charset","utf-8");
    protected static final String ZIP_FILE_PWD_default = pc.getProperty("facebook.zip.parser.passwd", "");
    /**
     * Expected as provider:password pairs joined by semicolons, parsed by getMap_str; the default
     * empty string yields an empty map, so the single default password is used.
     */
    protected static final String ZIP_FILE_PWDS_providers = pc.getProperty("facebook.zip.parser.passwdsproviders", "");
    protected static final String ZIP_PARSER_TYPE = pc.getProperty("facebook.zip.parser.type", "all");
    protected static final String ZIP_PARSER_MINIO_CONTAINMT = pc.getProperty("facebook.zip.parser.minio.containmt", "");

    protected static final String scanner_scanFilePath = pc.getProperty("scanner.scanFilePath", "");

    protected static final String tg_provider2dtc = pc.getProperty("tg.provider2dtc", "");

    /**
     * Shared instance whose list holds zip names; processFile removes the current name from it
     * when it finishes or skips the archive.
     */
    private Singleton s = Singleton.getInstance();

    static Properties minioProps = PropertyLoadUtil.load("config.properties");
    /**
     * A blank endpoint turns off bucket creation in the static block.
     */
    static String g_endpoint = minioProps.getProperty("minio.endpoint", "");

    static String fields_base64 = "";
    static Map<String, List<String>> fields_base64_map = new HashMap<>();
    static Map<String, Map<String, String>> fields_digCn_map = new HashMap<>();
    static Map<String, String> pswd_providmap = new HashMap<>();
    /**
     * Maps a row's cont_source code to the mt value stored on the bean and in each row; an
     * unlisted code gives null.
     */
    static Map<String, String> type_map = new HashMap<String, String>() {{
        put("31", "1330005");
        put("71", "1330012");
    }};

    /**
     * Maps cont_source to the prefix that putMap2Kafka prepends to dtc and that names the MinIO
     * bucket; an unlisted code is used as the prefix itself.
     */
    static Map<String, String> tablepre_map = new HashMap<String, String>() {{
        put("31", "twitter");
        put("71", "facebook");
    }};

    /**
     * Format is field:code::label,code::label; with fields separated by semicolons.
     * site_domain_type appears twice, and because getMap_str puts into a HashMap the later entry
     * wins, leaving 0 and 1 mapped to 境内 and 境外.
     */
    static String fields_cnmapstr = "topic_type:0::普通贴,1::高亮,2::置顶,4::精华,8::首页出现,16::调查贴,32::专题贴,64::推荐,128::删除;" +
            "site_domain_type:0::大陆,1::香港,2::澳门,4::台湾,8::境外;" +
            "if_original:0::非原创,1::原创;" +
            "sexcode:1::女,2::男;" +
            "page_action_type:07::发贴/发微博/发微信,08::回帖,11::转载/分享/转发;" +
            "page_type:01::公开,02::私有,03::仅关注者可见;" +
            "vedio_category:140001::电视剧,140002::电影,140003::综艺,140004::音乐,140005::动漫,149999::其他;" +
            "cont_source:71::Facebook,31::Twitter;" +
            "page_user_type:1000::用户帖文,1001::公共主页帖文,2000::群组帖文;" +
            "site_domain_type:0::境内,1::境外;" +
            "account_type:1000::普通用户,1001::公共主页;" +
            "location_type:0::所在地,1::家乡,2::居住地;" +
            "relationship_type:0::好友,1::粉丝,2::关注;" +
            "favorite_type:1000::点赞,1001::签到,1002::运动,1003::音乐,1004::电影,1005::电视节目,1006::书籍,1007::餐厅,1008::应用和游戏,1009::活动,1010::点评,1011::网志,2001::照片,2002::视频;" +
            "action_type:1000::点赞,2000::转发;" +
            "like_type:1000::赞,1001::大爱,1002::笑趴,1003::哇,1004::心碎,1005::怒;" +
            "type_one:1000::照片,2000::视频;" +
            "type_two:1001::标记XXX的照片,1002::相册,2001::标记XXX的视频,2002::XXX的视频;"
     ;
    /**
     * Listed fields are rewritten by DateUtil.formatDateTimeStr when present and non-blank.
     */
    static List<String> fields_time_yyyyMMddHHmmss = Arrays.asList("publish_time", "crawler_add_time", "crawler_out_time", "savetime");
    static String fields_jsonArray = "_wb0009icpreg:user_images::account_id+mt+photo,user_works::account_id+mt,user_educations::account_id+mt,user_events::account_id+mt,user_locations::account_id+mt,user_familys::account_id+mt;"
            + "_favoritelog:images::favorite_profile_image+account_id+mt;"
            + "_postlog:images::mt+userid+";

    static {
        // Runs after the static fields above are initialised, since Java runs static initialisers
        // in source order, so the config strings are already set.
        fields_base64_map = getFields_base64_map(fields_base64);
        fields_digCn_map = getFields_digCn_map(fields_cnmapstr);
        pswd_providmap = getMap_str(ZIP_FILE_PWDS_providers);

        //初始化bucket
        if (CollectionUtils.isNotEmpty(SystemConfig.minIobucket) && StringUtils.isNotBlank(g_endpoint)) {
            for (String bucket : SystemConfig.minIobucket) {
                try {
                    MinIO.makeBucket(bucket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 解析 key:v1,v2;key:v1,v2 格式的字符串
     *
     * @param str 需要解析的字符串
     * @return key 到值列表的映射
     */
    static Map<String, List<String>> getFields_base64_map(String str) {
        // Example: "a:x,y;b:z" gives {a=[x,y], b=[z]}; the empty configured string gives an empty
        // map, so lookups by table name return null.
        Map<String, List<String>> result = new HashMap<>();
        Map map = getMap_str(str);

        for (Object keyObj : map.keySet()) {
            String key = (String) keyObj;
            String vstr = (String) map.get(key);
            String[] parts = vstr.split(",");
            List list = new ArrayList<>();
            Collections.addAll(list, parts);

            result.put(key, list);
        }
        return result;
    }

    static Map<String, Map<String, String>> getFields_digCn_map(String str) {
        Map<String, Map<String, String>> result = new HashMap<>();
        // The double colons are swapped out first because getMap_str splits on a single colon and
        // keeps just the first two parts, which would cut every code from its label. Example:
        // "sexcode:1::女,2::男" becomes key sexcode with value "1<=>女,2<=>男", then {1=女, 2=男}.
        str = str.replaceAll(Pattern.quote("::"), "<=>");
        Map map = getMap_str(str);

        for (Object keyObj : map.keySet()) {
            String key = (String) keyObj;
            String vstr = (String) map.get(key);
            String[] parts = vstr.split(Pattern.quote(","));

            Map<String, String> valueMap = new HashMap<>();
            for (String pair : parts) {
                // A pair without the separator leaves kv with one element, and kv[1] throws.
                String[] kv = pair.split(Pattern.quote("<=>"));
                valueMap.put(kv[0], kv[1]);
            }
            result.put(key, valueMap);
        }
        return result;
    }

    /**
     * 解析 key:value;key:value 格式的字符串
     *
     * @param str 需要解析的字符串
     * @return key 到 value 的映射
     */
    public static synchronized Map getMap_str(String str) {
        // Splits on semicolons, then each entry on colons; only the text before the first colon
        // and between the first and second is kept. An entry with no colon maps to "", an entry
        // with an empty key is dropped, and "" yields an empty map.
        Map result = new HashMap();
        String keyValueSep = ":";
        String entrySep = ";";
        String[] strs = str.split(Pattern.quote(entrySep));

        for (String entry : strs) {
            String[] parts = entry.split(Pattern.quote(keyValueSep));

            String oldstr = "";
            String newstr = "";
            if (parts.length > 0) {
                oldstr = parts[0];
            }

            if (parts.length > 1) {
                newstr = parts[1];
            }
            if (!StringUtils.isEmpty(oldstr)) {
                result.put(oldstr, newstr);
            }
        }
        return result;
    }

    /**
     * JAVA 解码
     *
     * @param val 需要解码的字符串
     * @return 解码后的字符串
     */
    private static String decode64(String val) {
        // Null or empty input returns null; the decoded bytes are turned into text with the
        // platform default charset.
        String retstr = null;
        //解码
        if (val != null && val.length() > 0) {
            byte[] value = val.getBytes();
            byte[] content = org.apache.commons.codec.binary.Base64.decodeBase64(value);
            retstr = new String(content);
        }
        return retstr;
    }

    /**
     * 文件字节流base64编码方法
     *
     * @param bytes - 文件字节流
     * @return
     * @throws Exception
     */
    public static String encodeBase64_file(byte[] bytes) throws Exception {
        // The MIME encoder breaks output into lines of at most 76 characters separated by CRLF.
        Base64.Encoder encoder = Base64.getMimeEncoder();
        return new String(encoder.encode(bytes));
    }

    /**
     * base64字节流解码返回源文件字节流
     *
     * @param stream64str base64 - 编码后的字符串
     * @return
     * @throws Exception
     */
    public static byte[] decodeBase64_file(String stream64str) throws Exception {
        // The MIME decoder ignores characters outside the Base64 alphabet, such as the line breaks
        // the matching encoder inserts.
        Base64.Decoder decoder = Base64.getMimeDecoder();
        return decoder.decode(stream64str);
    }

    /**
     * Runs the whole lifecycle of one archive; the finally block below moves the file whatever
     * happens inside the try, and the shared list entry is cleared afterwards.
     */
    @Override
    public void processFile(File zipDataFile) {
        final String zipName = zipDataFile.getName();

        // Names the worker thread after the archive so log lines from it can be told apart.
        Thread.currentThread().setName(new StringBuilder("[").append(zipName).append("]").toString());
        // The check is case-sensitive; a rejected file is left in place and not moved.
        if (!zipName.endsWith(".zip")) {
            logger.error("文件格式不对，详细：文件{}非ZIP，不作解析", zipName);
            return;
        }

        //解析文件名称，检查文件名称是否有效
        ZipFileNameBean zipFileNameBean = ZipFileNameBean.parserZipFileName(zipName);
        // A null bean means the name had fewer than five underscore-separated parts; the file is
        // left where it is.
        if (zipFileNameBean == null) {
            logger.error("ParserZipTelegramDataImpl - processFile error zipFile 文件名称格式不对，zipFileName={}", zipName);
            return;
        }

        // The per-provider password overrides the default when non-blank; the bean's providor
        // field is "as" unless set elsewhere, so that is the lookup key here.
        String ZIP_FILE_PWD = ZIP_FILE_PWD_default;
        String ZIP_FILE_PWD_str = pswd_providmap.get(zipFileNameBean.providor);
        if (!StringUtils.isBlank(ZIP_FILE_PWD_str)) {
            ZIP_FILE_PWD = ZIP_FILE_PWD_str;
        }

        RandomAccessFile randomAccessFile = null;
        IInArchive inArchive = null;
        ISimpleInArchive simpleInArchive = null;
        boolean isParserZipFail = false;
        try {
            randomAccessFile = new RandomAccessFile(zipDataFile, "r");
            logger.error(new StringBuilder("开始解压[").append(zipDataFile.getPath()).append("]").toString());

            try {
                // First attempt lets 7-Zip detect the format and passes no password.
                inArchive = SevenZip.openInArchive(null, new RandomAccessFileInStream(randomAccessFile));
            } catch (Exception e) {
                logger.error(ExceptionUtils.getMessage(e));

                // After a failed open the code waits two seconds and retries, this time forcing
                // the ZIP format and supplying the password.
                Thread.sleep(2000);
                try {
                    inArchive = SevenZip.openInArchive(ArchiveFormat.ZIP, new RandomAccessFileInStream(randomAccessFile), ZIP_FILE_PWD);
                } catch (Exception e2) {
                    logger.error(ExceptionUtils.getMessage(e2));
                    // Both opens failed; the instance flag routes the archive to the skipped
                    // folder below.
                    isPasswordCorrect = false;
                }
            }

            // The return still passes through the finally block, where inArchive is null, and that
            // block then applies its own move by the fail and skip flags.
            if (!isPasswordCorrect) {
                moveFile2SkippedDir(zipFileNameBean.tableName, zipDataFile);
                //移除
                if (s.list.contains(zipName)) {
                    s.list.remove(zipName);
                }
                logger.error(new StringBuilder("[").append(zipDataFile).append("] password is err.").toString());
                return;
            }

            // Extraction below passes the password again per item, so it is needed even when the
            // first open succeeded.
            simpleInArchive = inArchive.getSimpleInterface();
            //解析数据
            parserDatabaseFile(simpleInArchive, zipFileNameBean, zipDataFile, zipName, ZIP_FILE_PWD);
            // isError consumes the send-failure mark for this file, and the bean flag carries
            // extraction or JSON failures.
            isParserZipFail = isError(zipName);
            isParserZipFail = isParserZipFail || zipFileNameBean.isParserZipFail;
        } catch (Exception e) {
            logger.error("ParserZipTelegramDataImpl - processFile error", e);
            isParserZipFail = true;
        } finally {
            try {
                if (inArchive != null) {
                    inArchive.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                logger.error("ParserZipTelegramDataImpl - processFile error", e);
            }
            // Failure wins over skipping; without either flag the archive goes to the success
            // folder.
            final String tablename = zipFileNameBean.tableName;
            isParserZipFail = isParserZipFail || zipFileNameBean.isParserZipFail;
            if (isParserZipFail) {
                moveFile2ErrorDir(tablename, zipDataFile);
            } else {
                if (isSkipped) {
                    moveFile2SkippedDir(tablename, zipDataFile);
                } else {
                    moveFile2SueccDir(tablename, zipDataFile);
                }
            }
        }

        // Cleared after the move so the name stays listed while the archive is still being
        // handled.
        if (s.list.contains(zipName)) {
            s.list.remove(zipName);
        }

    }


    /**
     * Each item is extracted whole into memory, then either parsed as JSON rows or treated as an
     * attachment; the bean is shared across items and carries the failure flag back to
     * processFile.
     */
    private void parserDatabaseFile(ISimpleInArchive simpleInArchive, ZipFileNameBean zipFileNameBean, File zipDataFile, String filename, String ZIP_FILE_PWD) throws Exception {
        // Two passes, JSON entries first: their rows set mt and tableNamePre, which the other
        // entries read for their datatype and bucket.
        for (boolean jsonPass : new boolean[]{true, false})
        for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
            String itempath = item.getPath();

            // Only backslashes are treated as separators here; a path using forward slashes keeps
            // its full text, which still suffices for the .json suffix test.
            String[] itempaths = itempath.split(Pattern.quote("\\"));//只取最后一层文件名
            String file_name = itempath;
            Boolean isJson = false;
            if (itempaths.length > 1) {
                file_name = itempaths[itempaths.length - 1];
            }
            if (file_name.toLowerCase().endsWith(".json")) {
                isJson = true;
            }
            if (isJson != jsonPass) continue;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // write reports every byte as consumed even when buffering fails, so extraction runs
            // to the end and the failure shows only in the debug log.
            ExtractOperationResult result = item.extractSlow(new ISequentialOutStream() {

                @Override
                public int write(byte[] bytes) throws SevenZipException {
                    try {
                        baos.write(bytes);
                    } catch (IOException e) {
                        logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                    }
                    return bytes.length;
                }
            }, ZIP_FILE_PWD);

            // A non-OK extraction marks the archive failed but the loop continues with the
            // remaining items.
            if (ExtractOperationResult.OK == result) {
                if (isJson) {
                    // Decoded with the configured zip charset, utf-8 by default.
                    BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()), ZIP_CHARSET));

                    StringBuffer sb = new StringBuffer();
                    String lineDataString = null;
                    try {
                        // Lines are joined without separators and reading stops at the first empty
                        // line, so anything after a blank line is not parsed.
                        while (StringUtils.isNotEmpty(lineDataString = br.readLine())) {
                            sb.append(lineDataString);
                        }

                        // The file must hold a JSON array of objects; another element type fails
                        // the cast. Any exception here ends this file's rows and marks the zip
                        // as failed.
                        JSONArray jos = JSONObject.parseArray(sb.toString());

                        for (Integer index = 0; index < jos.size(); index++) {
                            JSONObject jsonObj = (JSONObject) jos.get(index);
                            Map<String, String> rowDataMap = jsonObjToMap(jsonObj);
                            //追加 acid
                            if (zipFileNameBean.dtc.endsWith("_favoritelog") && !rowDataMap.containsKey("acid")) {
                                rowDataMap.put("acid", zipFileNameBean.acid);
                            }
                            // The archive's planned backup path and table suffix ride along in
                            // every row.
                            rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
                            rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
                            logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug rowDataMap={}", rowDataMap);
                            putMap2Kafka(rowDataMap, zipFileNameBean, filename);
                        }
                    } catch (Exception e) {
                        logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                        zipFileNameBean.isParserZipFail = true;
                    } finally {
                        try {
                            br.close();
                        } catch (IOException e) {
                            logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                        }
                    }
                } else {
                    String fileNamePath = item.getPath();

                    // Drops the top folder and turns backslashes into slashes:
                    // "root\pic\a$1$2$0$.jpg" becomes "pic/a$1$2$0$.jpg", the form doFjPicVideo
                    // expects; a path without a backslash is kept whole.
                    String fileName = fileNamePath.substring((fileNamePath.indexOf("\\") + 1));
                    fileName = fileName.replaceAll(Pattern.quote("\\"), "/");

                    String mainfielname = fileNamePath.substring((fileNamePath.lastIndexOf("\\") + 1));
                    // Items whose last segment has no dot, such as folder entries, produce no row
                    // and no upload.
                    if (mainfielname.contains(".")) {
                        String fity = mainfielname.substring((mainfielname.lastIndexOf(".") + 1));

                        final Date lastWrite = item.getLastWriteTime();
                        // The item's last-write time becomes fitm, formatted as yyyy-MM-dd
                        // HH:mm:ss.
                        final String fitm = DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", lastWrite);

                        Map<String, String> rowDataMap = new HashMap<>();
                        rowDataMap.put("fitm", fitm);
                        rowDataMap.put("filename", fileName);
                        rowDataMap.put("main", mainfielname);
                        // Adds the pic_ or video_ fields derived from the file name before the
                        // remaining fields are set.
                        doFjPicVideo(rowDataMap);

                        rowDataMap.put("fity", fity);
                        rowDataMap.put("acid", zipFileNameBean.acid);
                        rowDataMap.put("mt", zipFileNameBean.mt);
                        rowDataMap.put("srcfilename", zipFileNameBean.src_filename);

                        // Relies on tableNamePre set by the JSON pass, for example "facebook" +
                        // "_postlog"; with no JSON row processed it is null and the text starts
                        // with "null".
                        String datatype = zipFileNameBean.tableNamePre + zipFileNameBean.tableName;
                        rowDataMap.put("datatype", datatype);

                        rowDataMap.put("fisi", "" + item.getSize());
                        String md5 = null;
                        // MD5 of the extracted bytes, distinct from the row id computed below.
                        md5 = MD5.getMd5(new ByteArrayInputStream(baos.toByteArray()));
                        rowDataMap.put("fimd", md5);
                        rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
                        rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
                        // Every attachment row goes to the log_files topic, whatever the archive's
                        // table.
                        String dtc = "log_files";
                        rowDataMap.put("dtc", dtc);

                        //minio  bucket   path
                        String path = zipFileNameBean.acid + "/" + fileName;
                        // The bucket name follows the cont_source prefix, so the object lands at
                        // files-<prefix>/<acid>/<relative path>.
                        String bucketName = "files-" + zipFileNameBean.tableNamePre;
                        String miniourl = bucketName + "/" + path;
                        rowDataMap.put("miniourl", miniourl);

                        rowDataMap.put("daso", zipFileNameBean.daso);

                        // Computed last, over all values set so far in HashMap order, so any
                        // change to a value changes the id.
                        String id = org.apache.commons.codec.digest.DigestUtils.md5Hex(ArrayUtils.toString(rowDataMap.values()));
                        rowDataMap.put("id", id);

                        // The Kafka send happens before the upload; an upload exception propagates
                        // to processFile and fails the archive after the row was already sent.
                        addMap2Kafka(rowDataMap, zipFileNameBean.src_filename);

                        //上传minio
                        MinIO.uploadFile(bucketName, path, new ByteArrayInputStream(baos.toByteArray()), null);
                    }
                }
            } else {
                // Covers wrong passwords and corrupt data reported per item by 7-Zip.
                zipFileNameBean.isParserZipFail = true;
            }
        }
    }

    /**
     * 解析图片/视频附件文件名中的 $x$y$z 标记
     */
    public void doFjPicVideo(Map<String, String> rowDataMap) {
        // Works on names under pic/ or video/ holding "$." and reads the last seven characters
        // before the extension. Example: "pic/abc$3$2$1$.jpg" gives "$3$2$1$", split into "", 3,
        // 2, 1, so pic_x_v=3, pic_y_v=2, pic_z_v=1 and labels 第3图片, 正文, 境外.
        if (rowDataMap.containsKey("filename")) {
            Boolean isPic = false;
            Boolean isVideo = false;
            String fileName = rowDataMap.get("filename");

            String fj_type = "pic/";
            if (fileName.contains("$.") && fileName.startsWith(fj_type)) {
                isPic = true;//图片
            }
            if (!isPic) {
                fj_type = "video/";
                if (fileName.contains("$.") && fileName.startsWith(fj_type)) {
                    isVideo = true;//视频
                }
            }

            if (isVideo || isPic) {//视频 或 图片
                //取出前 --> 最后一个$.前 7位
                String mainfile_xyz = fileName.substring(0, (fileName.lastIndexOf("$.") + 1));
                if (mainfile_xyz.length() > 7) {
                    mainfile_xyz = StringUtils.right(mainfile_xyz, 7);//$0$0$0$
                    String[] strs = mainfile_xyz.split(Pattern.quote("$"));
                    // Requires exactly three single-character values; with "$12$2$1$" the last
                    // seven characters split into three parts and no fields are added.
                    if (strs.length == 4) {
                        String x_v = strs[1];//第x张
                        String y_v = strs[2];//头像正文
                        String z_v = strs[3];//内外
                        // The key prefix is "pic" or "video", taken from the matched folder name.
                        String kpre = fj_type.replaceAll(Pattern.quote("/"), "");
                        String k = kpre + "_x_v";
                        rowDataMap.put(k, x_v);

                        k = kpre + "_y_v";
                        rowDataMap.put(k, y_v);

                        k = kpre + "_z_v";
                        rowDataMap.put(k, z_v);

                        //cn
                        k = kpre + "_x_cn";
                        String cn_append = "";
                        cn_append = isVideo ? "视频" : "图片";
                        String x_cn = "第" + x_v + cn_append;
                        rowDataMap.put(k, x_cn);

                        k = kpre + "_y_cn";
                        // Values other than 1 and 2 are kept as their raw code.
                        String y_cn = "1".equals(y_v) ? "头像" : ("2".equals(y_v) ? "正文" : y_v);
                        rowDataMap.put(k, y_cn);

                        k = kpre + "_z_cn";
                        String z_cn = "0".equals(z_v) ? "境内" : ("1".equals(z_v) ? "境外" : z_v);
                        rowDataMap.put(k, z_cn);
                    }
                }
            }
        }
    }

    /**
     * Per-archive state built from the zip name; JSON rows update mt and tableNamePre on it, and
     * the attachment rows read them later.
     */
    private static class ZipFileNameBean {
        public String acid;
        public String dataType;
        public String dataType_cn;
        public String tableName;
        public String tableNamePre;//dtc前辍
        public String dtc;
        public String storeBasicTableName;
        /**
         * Set by parserDatabaseFile on any extraction or JSON failure and checked by processFile
         * to send the archive to the error folder.
         */
        public boolean isParserZipFail = false;
        public String mt;
        public String remr = "公开爬取";
        public String zipFilePath;
        public String topic;
        public String src_filename;
        public String daso = "as";
        public String providor = "as";
        public String fj_md5;


        /**
         * Keys are the first two name parts plus a trailing underscore; the value is the table
         * suffix used as tableName and dtc.
         */
        static Map<String, String> storeBastable_map = new HashMap<String, String>() {{
            put("UserRealtime_610100_", "_wb0009icpreg");
            put("Base_610100_", "_postlog");
            put("PostLike_610100_", "_praiselog");
            put("UserRelation_610100_", "_relationlog");
            put("UserFavorite_610100_", "_favoritelog");
        }};

        static Map<String, String> storeBastable_map_cn = new HashMap<String, String>() {{
            put("UserRealtime_610100_", "_用户基本信息类");
            put("Base_610100_", "_帖文/评论类");
            put("PostLike_610100_", "_点赞类");
            put("UserRelation_610100_", "_普通用户好友关系");
            put("UserFavorite_610100_", "_收藏浏览点赞信息");
        }};


        static Map<String, String> storeDTC_map = new HashMap<String, String>() {{
            put("UserRealtime_610100_", "_WA_BASIC_0009");
            put("Base_610100_", "_WA_SOURCE_0094");
            put("PostLike_610100_", "_WA_SOURCE_0065");
            put("UserRelation_610100_", "_WA_SOURCE_0016");
            put("UserFavorite_610100_", "_WA_SOURCE_0065_1");
        }};

        /**
         * 解析 zip 文件名
         */
        public static ZipFileNameBean parserZipFileName(String zipFileName) {
            // Example: "Base_610100_123_a_b.zip" has five parts, so dataType is "Base_610100_",
            // tableName and dtc are "_postlog" and acid is "123".
            String[] fileNameArr = zipFileName.split("_");
            if (fileNameArr.length < 5) {
                logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}", zipFileName);
                return null;
            }
            ZipFileNameBean zipFileNameBean = new ZipFileNameBean();
            zipFileNameBean.dataType = "";
            if (fileNameArr.length > 2) {
                zipFileNameBean.dataType = fileNameArr[0] + "_" + fileNameArr[1] + "_";
                String datatypecn = storeBastable_map_cn.get(zipFileNameBean.dataType) == null ? "" : storeBastable_map_cn.get(zipFileNameBean.dataType);
                zipFileNameBean.dataType_cn = datatypecn;

                // An unmapped prefix gives an empty table name rather than null, so such archives
                // still pass.
                String tablename = storeBastable_map.get(zipFileNameBean.dataType) == null ? "" : storeBastable_map.get(zipFileNameBean.dataType);
                zipFileNameBean.tableName = tablename;
                zipFileNameBean.dtc = tablename;
                zipFileNameBean.acid = fileNameArr[2];
                zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.dataType);

            }

            zipFileNameBean.src_filename = zipFileName;
            if (zipFileNameBean.tableName == null) {
                logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}", zipFileName);
                return null;
            }

            //zip包存档地址
            String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
            // Backup path is the success root, then the table suffix, the current day as yyyyMMdd
            // and the zip name.
            zipFileNameBean.zipFilePath = MyConfig.SUCCEED_BAK_PATH + zipFileNameBean.tableName + File.separator
                    + today + File.separator + zipFileName;
            return zipFileNameBean;
        }
    }

    /**
     * fastjson's getString turns nested objects and arrays into their JSON text, so every value
     * fits a string map.
     */
    private Map<String, String> jsonObjToMap(JSONObject obj) {
        Map<String, String> rowDataMap = new HashMap<>();
        for (String key : obj.keySet()) {
            rowDataMap.put(key, obj.getString(key));
        }
        return rowDataMap;
    }

    /**
     * Same conversion with each key prefixed.
     */
    private Map<String, String> jsonObjToMap(JSONObject obj, String predix) {
        Map<String, String> rowDataMap = new HashMap<>();
        for (String key : obj.keySet()) {
            rowDataMap.put(predix + key, obj.getString(key));
        }
        return rowDataMap;
    }

    /**
     * 32 hexadecimal characters, a random UUID with its hyphens removed.
     */
    public synchronized static String gen32UUID() {
        String uuid = UUID.randomUUID().toString().trim().replaceAll(Pattern.quote("-"), "");
        return uuid;
    }


    /**
     * Enriches one JSON row and sends it; the bean's dtc is set first, then replaced with the
     * prefixed form only after the id is computed, so a hashed id covers the unprefixed value.
     */
    public static void putMap2Kafka(Map<String, String> rowDataMap, ZipFileNameBean zipFileNameBean, String filename) {
        rowDataMap.put("dtc", zipFileNameBean.dtc);
        List<String> fields_base64 = fields_base64_map.get(zipFileNameBean.tableName);

        //解析时间
        String v = "";
        // Only non-blank time values are rewritten; blank ones stay as they came.
        for (String k : fields_time_yyyyMMddHHmmss) {
            if (rowDataMap.containsKey(k)) {
                v = rowDataMap.get(k);
                if (StringUtil.isNotBlank(v)) {
                    v = DateUtil.formatDateTimeStr(v);
                    rowDataMap.put(k, v);
                }
            }
        }

        // Example: cont_source "71" gives mt 1330012 and prefix facebook; a row without
        // cont_source gives a null mt and prefix.
        String cont_source = rowDataMap.get("cont_source");
        // mt and tableNamePre live on the shared bean and are overwritten by each JSON row's
        // cont_source. Binary entries read them later (datatype, bucket name), after every JSON
        // entry, so they get the values of the last JSON row in archive order.
        zipFileNameBean.mt = type_map.get(cont_source);

        zipFileNameBean.tableNamePre = tablepre_map.get(cont_source) == null ? cont_source : tablepre_map.get(cont_source);

        // For each known coded field present in the row, adds field_chn with the label for its
        // value, unless the row already carries that key or the code is unknown.
        for (String k : fields_digCn_map.keySet()) {
            if (rowDataMap.containsKey(k)) {
                v = rowDataMap.get(k);
                Map<String, String> fm = fields_digCn_map.get(k);
                String cv = fm.get(v);
                if (StringUtils.isNotBlank(cv) && !rowDataMap.containsKey(k + "_chn")) {
                    rowDataMap.put(k + "_chn", cv);
                }
            }
        }

        // A non-blank _id from the data is reused; otherwise the id is an MD5 over the row's
        // current values.
        String id = "";
        if (rowDataMap.containsKey("_id")) {
            id = rowDataMap.get("_id");
        }
        if (StringUtils.isBlank(id)) {
            id = org.apache.commons.codec.digest.DigestUtils.md5Hex(ArrayUtils.toString(rowDataMap.values()));
        }
        rowDataMap.put("id", id);

        rowDataMap.put("mt", zipFileNameBean.mt);
        if (!rowDataMap.containsKey("srcfilename")) {
            rowDataMap.put("srcfilename", zipFileNameBean.src_filename);
        }
        // Example: prefix facebook and dtc "_postlog" give "facebook_postlog", which addMap2Kafka
        // appends to the topic prefix.
        rowDataMap.put("dtc", zipFileNameBean.tableNamePre + zipFileNameBean.dtc);

        rowDataMap.put("daso", zipFileNameBean.daso);

        addMap2Kafka(rowDataMap, filename);
    }


    /**
     * Serialises the row with Gson and sends it to the topic named by the configured prefix plus
     * dtc; a missing dtc or id key, or any send exception, is logged instead of thrown.
     */
    public static void addMap2Kafka(Map map, String filename) {
        String dtc = null;
        String id = null;

        try {
            //map ->> json
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
            JsonObject jsonTree = gson.toJsonTree(map).getAsJsonObject();

            if (!map.containsKey("dtc")) {
                throw new Exception("map缺少'dtc'");
            }
            if (!map.containsKey("id")) {
                throw new Exception("map缺少'id'");
            }

            dtc = (String) map.get("dtc");
            id = (String) map.get("id");
            // The message key is the id, falling back to dtc when the id is blank.
            String messageKey = StringUtils.isNotBlank(id) ? id : dtc;
            KafkaProducerUtils.sendMessage(SystemConfig.kafkaTopicPrefix + dtc, messageKey, gson.toJson(jsonTree), filename);
            logger.info("--->协议{}数据推送到Kafka", dtc);

        } catch (Exception exception) {
            // Recording the file name in the shared Singleton map lets processFile detect the
            // failure after the items are done.
            logger.error("--->协议{}数据推送到Kafka异常{}", dtc, exception);
            if (StringUtils.isNotBlank(filename)) Singleton.getInstance().map.put(filename, filename); // isError then fails the zip, as after a failed send
        }
    }


    /**
     * Runs the parser once outside the thread runner; all earlier path assignments are
     * overwritten, so the file comes from facebook.zip.parser.file or its default.
     */
    public static void main(String[] args) {

        String fpath = "D:/TMP/fb/开源采集/fbdemo/fb/Base_610100_1283482751_20210909115019_1631159419190467811.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/Base_610100_1283482751_20210909115019_1631159419744907983.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/PostLike_610100_1283482751_20210909115059_1631159459517864747.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/PostLike_610100_1283482751_20210909115032_1631159432875596307.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/PostLike_610100_1283482751_20210909115120_1631159480847417850.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/UserRelation_610100_1283482751_20210909115056_1631159456224078625.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/UserRelation_610100_1283482751_20210909115131_1631159491053210717.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/UserRelation_610100_1283482751_20210909115036_1631159436028179143.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/UserRelation_610100_1283482751_20210909115145_1631159505716437865.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/UserRelation_610100_1283482751_20210909115113_1631159473679977486.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/UserFavorite_610100_1283482751_20210909115018_1631159418814441727.zip";
        fpath = "D:/TMP/fb/开源采集/fbdemo/fb/UserRealtime_610100_1283482751_20210909115007_1631159407607438620.zip";

        fpath = pc.getProperty("facebook.zip.parser.file", "D:/TMP/fb/开源采集/ttdemo/tt/Base_610100_155814794_20220316195127_1647431487523573383.zip");
        final File zipFile = new File(fpath);
        final ParserZipFacebook4KafkaDataImpl parser = new ParserZipFacebook4KafkaDataImpl(zipFile);
        parser.processFile(zipFile);
        try {
            Thread.sleep(3000);//延迟 3 秒
        } catch (InterruptedException e) {
            logger.error(ExceptionUtils.getMessage(e));
        }
    }

    /**
     * Moves the file into a _Skipped folder beside the scan folder, with a day subfolder from
     * Utils.putDay2Path; errors are logged, not thrown.
     */
    public void moveFile2SkippedDir(final String tableName, final File file) {
        try {
            if (file != null && file.exists()) {
                int count = 0;
                String skippath = scanner_scanFilePath;
                if (skippath.endsWith("/")) {
                    skippath = skippath.substring(0, skippath.lastIndexOf("/"));
                }

                // Example: "/data/scan/" becomes "/data/scan", then "/data", then
                // "/data/_Skipped". A path with no slash makes substring throw, so the file is not
                // moved.
                skippath = skippath.substring(0, skippath.lastIndexOf("/"));
                skippath = skippath + "/_Skipped";

                File skipf = new File(skippath);
                if (!skipf.isDirectory()) {
                    skipf.mkdirs();
                }

                File newFile = null;
                logger.info(new StringBuilder("skipped:move File[").
                        append(file.getAbsolutePath()).append("] to [").append(skipf.getAbsolutePath()).append("]").toString());
                newFile = Utils.putDay2Path(skipf.getAbsolutePath(), "", file.getName());
                boolean succeed = Utils.moveXMlFile2Bak(file, newFile);
                // Up to five retries after the first attempt, six moves at most; after that the
                // file stays where it is.
                while (succeed == false) {
                    count++;
                    succeed = Utils.moveXMlFile2Bak(file, newFile);
                    if (count >= 5) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("XML放入队列异常", e);
        }
    }

    /**
     * Entry point when run on a thread; works on the file given to the constructor.
     */
    @Override
    public void run() {
        processFile(zipDataFile);
    }

    Boolean isSkipped = false;
    public File zipDataFile;
    /**
     * Starts true and is set false only when both archive opens fail; it is not reset for a later
     * call on the same instance.
     */
    Boolean isPasswordCorrect = true;
    /**
     * processFile declares a local of the same name and uses that, not this field.
     */
    boolean isParserZipFail = false;

    /**
     * Returns true when the shared map holds the key getSrcFileName derives from the name, and
     * removes that key, so a second call for the same file returns false.
     */
    private Boolean isError(String filepath) {
        Boolean retb = false;
        if (Singleton.getInstance().map.containsKey(getSrcFileName(filepath))) {
            retb = true;
            Singleton.getInstance().map.remove(getSrcFileName(filepath));
        }

        return retb;
    }
}
