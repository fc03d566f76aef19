/*
 * Unpacks one ZIP archive whose underscore-separated file name selects the provider, the data kind
 * and whether it holds JSON-line records or attachments. Record archives are parsed line by line
 * and each row is enriched and sent to Kafka. Attachment archives are extracted entry by entry
 * into memory and uploaded to a MinIO bucket, with a metadata record sent to Kafka for image
 * entries. processFile drives the flow: parserZipFileName builds the ZipFileNameBean, the database
 * branch goes through parserDatabaseFile, putMap2Kafka and addMap2Kafka, and the finally block
 * moves the archive to an error, skipped or success directory. A failed Kafka send is recorded in
 * the shared Singleton map under the archive name, and isError consumes that entry afterwards to
 * mark the whole archive as failed.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.conf.ValuesConfig;
import com.veldafen.whale.ga.thread.ParserThreadRunner;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.BCConvert;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

import net.sf.sevenzipjbinding.ArchiveFormat;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.simple.ISimpleInArchive;
import net.sf.sevenzipjbinding.simple.ISimpleInArchiveItem;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * Runnable whose run() processes the file fixed at construction, so each instance handles exactly
 * one archive per run.
 */
public class ParserZipTelegram4KafkaDataImpl_98464 extends ParserThreadRunner implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(ParserZipTelegram4KafkaDataImpl_98464.class);

    /**
     * Loaded once at class initialisation, so changes to these properties need a restart to take
     * effect.
     */
    static Properties pc = PropertyLoadUtil.load("config.properties");
    /**
     * Charset used only for record lines in parserDatabaseFile; index.json lines are read with the
     * platform default charset.
     */
    protected static final String ZIP_CHARSET = pc.getProperty("zip.parser.charset", "utf-8");
    protected static final String ZIP_FILE_PWD_default = pc.getProperty("telegram.zip.parser.passwd", "");
    /**
     * Parsed by getMap_str as "provider:password;provider:password", so a password is cut at its
     * first ':' and cannot contain ';'.
     */
    protected static final String ZIP_FILE_PWDS_providers = pc.getProperty("telegram.zip.parser.passwdsproviders", "");
    /**
     * Compared against "all", "fj", "fj-minio" and "datafile": the fj types skip record archives,
     * "datafile" skips attachment archives, and the MinIO buckets depend on which value is set.
     */
    protected static final String ZIP_PARSER_TYPE = pc.getProperty("telegram.zip.parser.type", "all");
    /**
     * When this is "true", MinIO object keys are prefixed with the bean's mt, for example
     * "1030043/123-456.jpg" instead of "123-456.jpg".
     */
    protected static final String ZIP_PARSER_MINIO_CONTAINMT = pc.getProperty("telegram.zip.parser.minio.containmt", "");
    /**
     * The skipped directory is derived from this path by moveFile2SkippedDir.
     */
    protected static final String scanner_scanFilePath = pc.getProperty("scanner.scanFilePath", "");
    static Properties pc0 = PropertyLoadUtil.load("config.properties");
    /**
     * Only checked for being non-blank, as one of the conditions for creating buckets in the
     * static block.
     */
    static String g_endpoint = pc0.getProperty("minio.endpoint", "");

    /**
     * Format is "TABLE:field,field;"; the fields listed for a table are Base64-decoded in
     * putMap2Kafka.
     */
    static String fields_base64 = "TELEGRAM_ACC_INFO:user_name,nickname,nick_name,first_name,last_name,sign_name,personal_desc,description,description,education,hometown,work,relationship_status,work,quotes;TELEGRAM_GROUP_INFO:group_nickname,group_notice,group_desc;TELEGRAM_GROUP_MEMBER:group_friend_nickname,user_name,first_name,last_name,group_friend_remark;TELEGRAM_GROUP_TALK:from_nickname,to_nickname,content,session_name,address;TELEGRAM_ACC_FRIEND:nickname,friend_nickname,friend_remark,sign_name,personal_desc,education,hometown,relationship_status,work,quotes;";
    /**
     * Used instead of the default list when the provider is 98464. TELEGRAM_ACC_INFO maps to a
     * list holding only an empty string, so none of its fields is decoded, and TELEGRAM_GROUP_INFO
     * is absent, so nothing is decoded for it either.
     */
    static String fields_base64_98464 = "TELEGRAM_ACC_INFO:;TELEGRAM_GROUP_MEMBER:group_friend_nickname,user_name,first_name,last_name,group_friend_remark;TELEGRAM_GROUP_TALK:from_nickname,to_nickname,content,session_name,address;TELEGRAM_ACC_FRIEND:nickname,friend_nickname,friend_remark,sign_name,personal_desc,education,hometown,relationship_status,work,quotes;";
    static Map<String, List<String>> fields_base64_map = new HashMap();
    static Map<String, List<String>> fields_base64_map_98464 = new HashMap();
    static Map<String, Map<String, String>> fields_digCn_map = new HashMap();
    static Map<String, String> pswd_providmap = new HashMap();
    /**
     * Format is "field:code::label,code::label;". getFields_digCn_map turns it into field -> (code
     * -> label), which putMap2Kafka uses to add "<field>_chn" columns.
     */
    static String fields_cnmapstr = "talk_flag:0::单聊,1::群聊,2::广播;media_type:0::文本,1::图片,2::音频,3::视频,4::通话,5::其它,6::其他文件,7::定位,8::联系人,9::网页,10::聚会,11::游戏,12::清单,13::在线位置,14::投票,15::创建聊天,16::创建频道,17::编辑聊天标题,18::编辑群头像,19::删除群头像,20::添加聊天用户,21::删除聊天用户,22::通过邀请链接加入聊天（私有群）,23::私有群转共有群,24::游戏得分,25::付款给我,26::付款,27::特别标注,28::聊天转其他类型,29::跟我创建私密聊天,30::创建私密聊天,31::联系人注册了电报;delete_status:0::否,1::是;relationship:0::好友,1::粉丝,2::关注,9::其他;confidence_level:1::好友置顶,2::好友加星,3::不看对方朋友圈,4::禁止对方查看朋友圈,5::聊天群中非好友,6::黑名单;extract_source:0::应用好友,1::qq,2::通信录,3::号码查找,4::其它;group_action:1::主动加入群组,2::主动退出群组,3::修改/更新群组内信息,4::拉入群组,5::踢出群组,9::其他;group_form:01::普通群,02::频道/房间/聊天室,03::圈子,04::讨论组,05::会议,99::其他;group_attribute:1::公有频道,2::公开群,3::私有群,4::私有频道;sex_code:1::女,2::男;is_verified:0::否,1::是;is_geo_enable:0::未开启,1::开启;";

    /**
     * Maps the first file-name segment to the record's mt. "0" maps to the marker "category",
     * which tells putMap2Kafka to look up the row's own category value in this same map.
     */
    static Map<String, String> type_map = new HashMap() {{
        put("1", "1030043");
        put("3", "1330005");
        put("4", "1030038");
        put("5", "1030052");
        put("6", "1030063");
        put("7", "1330012");
        put("8", "1030027");
        put("9", "LINKEDIN");
        put("0", "category");
    }};

    static {
        // These parses run at class load from the constants above. A malformed pair in
        // fields_cnmapstr throws here and fails class initialisation.
        fields_base64_map = getFields_base64_map(fields_base64);
        fields_base64_map_98464 = getFields_base64_map(fields_base64_98464);
        fields_digCn_map = getFields_digCn_map(fields_cnmapstr);
        pswd_providmap = getMap_str(ZIP_FILE_PWDS_providers);
        // Buckets are created only when both a bucket list and an endpoint are configured. A
        // failure for one bucket is printed and skipped, so class loading and the other buckets go
        // on.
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
     * Set when the archive's type is excluded by ZIP_PARSER_TYPE, and read in processFile's
     * finally to choose the skipped directory. Nothing sets it back to false, so it keeps its
     * value for the life of the instance.
     */
    Boolean isSkipped = false;
    /**
     * Splits each table's value on ','. For example "T:a,b;U:c" gives {T:[a,b], U:[c]}, and "T:"
     * gives {T:[""]}.
     */
    static Map<String, List<String>> getFields_base64_map(String str) {
        Map<String, List<String>> retm = new HashMap();
        Map m = getMap_str(str);
        for (Iterator it = m.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            String vstr = (String) m.get(key);
            String vs[] = vstr.split(",");
            List vlist = new ArrayList();
            Collections.addAll(vlist, vs);
            retm.put(key, vlist);
        }
        return retm;
    }

    /**
     * "::" is replaced first so the single-colon split in getMap_str does not cut the code/label
     * pairs. For example "delete_status:0::x,1::y" becomes "delete_status:0<=>x,1<=>y", which
     * gives {delete_status:{0:x,1:y}}.
     */
    static Map<String, Map<String, String>> getFields_digCn_map(String str) {
        Map<String, Map<String, String>> retm = new HashMap();
        str = str.replaceAll(Pattern.quote("::"), "<=>");
        Map m = getMap_str(str);
        for (Iterator it = m.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            String vstr = (String) m.get(key);
            String vs[] = vstr.split(Pattern.quote(","));
            Map<String, String> vm = new HashMap();
            for (String kstr : vs) {
                String ks[] = kstr.split(Pattern.quote("<=>"));
                // Each pair must contain "<=>", otherwise ks[1] throws
                // ArrayIndexOutOfBoundsException.
                vm.put(ks[0], ks[1]);
            }
            retm.put(key, vm);
        }
        return retm;
    }

    /**
     * Splits on ';' into entries and each entry on ':', keeping only the first two parts. Empty
     * keys, including the one from a trailing ';', are dropped, and a later duplicate key
     * overwrites an earlier one. For example "a:1;b;:x;" gives {a:1, b:""}.
     */
    public static synchronized Map getMap_str(String str) {
        Map retm = new HashMap();
        String plit_tag_0 = ":";
        String plit_tag = ";";
        for (String str_0 : str.split(Pattern.quote(plit_tag))) {
            String str_0_Array[] = str_0.split(Pattern.quote(plit_tag_0));
            String oldstr = "";
            String newstr = "";
            if (str_0_Array.length > 0) {
                oldstr = str_0_Array[0];
            }
            if (str_0_Array.length > 1) {
                newstr = str_0_Array[1];
            }
            if (StringUtils.isEmpty(oldstr)) continue;
            retm.put(oldstr, newstr);
        }
        return retm;
    }

    /**
     * Returns null for null or empty input. Both the bytes of the input and the decoded text use
     * the platform default charset.
     */
    private static String decode64(String val) {
        String retstr = null;
        if (val != null && val.length() > 0) {
            byte[] value = val.getBytes();
            byte[] content = Base64.decodeBase64(value);
            retstr = new String(content);
        }
        return retstr;
    }

    /**
     * Shared holder whose list tracks archive names currently being processed; processFile removes
     * its own name when it finishes.
     */
    private Singleton s = Singleton.getInstance();

    /**
     * The MIME encoder breaks the output into lines of at most 76 characters separated by CRLF, so
     * the mfc value sent by the data-file methods contains line breaks.
     */
    public static String encodeBase64_file(byte[] bytes) throws Exception {
        java.util.Base64.Encoder en = java.util.Base64.getMimeEncoder();
        return new String(en.encode(bytes));
    }

    /**
     * The MIME decoder ignores characters outside the Base64 alphabet, so it accepts the
     * line-broken output of encodeBase64_file.
     */
    public static byte[] decodeBase64_file(String stream64str) throws Exception {
        java.util.Base64.Decoder d = java.util.Base64.getMimeDecoder();
        return d.decode(stream64str);
    }

    @Override
    public void processFile(File zipDataFile) {
        String zipName = zipDataFile.getName();
        // The lower-cased name is used for the extension check, for name parsing, as the Kafka
        // error key and as the Singleton list key, so all of these must agree on case.
        zipName = zipName.toLowerCase();
        // Names the worker thread after the archive so its log lines can be traced to it.
        Thread.currentThread().setName("[" + zipName + "]");
        if (!zipName.endsWith(".zip")) {
            logger.error("文件格式不对，详细：文件{}非ZIP，不作解析", zipName);
            return;
        }
        // A null bean means the name did not match any layout. The method then returns before the
        // try block, so the file is neither moved nor parsed.
        ZipFileNameBean zipFileNameBean = ZipFileNameBean.parserZipFileName(zipName);
        if (zipFileNameBean == null) {
            logger.error("ParserZipTelegramDataImpl - processFile error zipFile 文件名称格式不对，zipFileName={}", zipName);
            return;
        }

        // A non-blank provider-specific password wins over the default. For example, with
        // providers "98464:pw" and provider "98464", "pw" is used.
        String ZIP_FILE_PWD = ZIP_FILE_PWD_default;
        String ZIP_FILE_PWD_str = pswd_providmap.get(zipFileNameBean.providor);
        if (!StringUtils.isBlank(ZIP_FILE_PWD_str)) {
            ZIP_FILE_PWD = ZIP_FILE_PWD_str;
        }

        IInArchive inArchive = null;
        ISimpleInArchive simpleInArchive = null;
        RandomAccessFile randomAccessFile = null;
        boolean isParserZipFail = false;
        try {
            //打开zip流
            randomAccessFile = new RandomAccessFile(zipDataFile, "r");
            logger.error("开始解压[" + zipDataFile.getPath() + "]");
            try {
                // The first attempt auto-detects the format without a password. If it throws, the
                // code waits 2 s and retries forcing the ZIP format with the chosen password; a
                // second failure propagates to the outer catch and marks the archive failed.
                inArchive = SevenZip.openInArchive(null, new RandomAccessFileInStream(randomAccessFile));
            } catch (Exception e) {
                logger.error(ExceptionUtils.getMessage(e));
                Thread.sleep(2000);
                inArchive = SevenZip.openInArchive(ArchiveFormat.ZIP, new RandomAccessFileInStream(randomAccessFile), ZIP_FILE_PWD);
            }
            simpleInArchive = inArchive.getSimpleInterface();
            // Record archives return from inside the try, but the finally block still runs and
            // moves the file.
            if (zipFileNameBean.isDatabaseFile) {//数据库文件逐行解析后推送到Kafka
                if ("fj".equals(ZIP_PARSER_TYPE) || "fj-minio".equals(ZIP_PARSER_TYPE)) {
                    // The finally block will call moveFile2SkippedDir again with the table name,
                    // and its exists check turns that second move into a no-op because the file is
                    // already gone.
                    this.isSkipped = true;
                    moveFile2SkippedDir("", zipDataFile);
                    return;
                }
                parserDatabaseFile(simpleInArchive, zipFileNameBean, zipDataFile, zipName, ZIP_FILE_PWD);
                // Picks up any Kafka send failure that addMap2Kafka recorded under this archive
                // name during parsing.
                isParserZipFail = isError(zipName);
                return;
            } else {//附件上传到minio
                // For group-chat attachments, reads the first root-level index.json into a map
                // from entry name to operation time, then stops scanning.
                if (zipFileNameBean.isGroupTalk) {
                    String fileName;
                    Map<String, String> indexInfoMap = new HashMap<String, String>();
                    for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
                        fileName = inArchive.getStringProperty(i, PropID.PATH);
                        // Exact path match, so an index.json inside a subfolder is not picked up.
                        if ("index.json".equals(fileName)) {
                            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ExtractOperationResult result = inArchive.extractSlow(
                                    i,
                                    new ISequentialOutStream() {
                                        // Returning bytes.length reports the whole chunk as
                                        // consumed; an IOException from the in-memory buffer is
                                        // only logged.
                                        public int write(byte[] bytes) throws SevenZipException {
                                            try {
                                                baos.write(bytes);
                                            } catch (IOException e) {
                                                logger.debug("ParserZipTelegramDataImpl - processFile error", e);
                                            }
                                            return bytes.length;
                                        }
                                    },
                                    ZIP_FILE_PWD);

                            if (ExtractOperationResult.OK == result) {
                                BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray())));
                                String lineDataString = null;
                                try {
                                    // Reading stops at the first empty line or at end of input.
                                    // Each line is a JSON object whose keys are entry names and
                                    // whose values are operation times, and later keys overwrite
                                    // earlier ones.
                                    while (StringUtils.isNotEmpty(lineDataString = br.readLine())) {
                                        lineDataString = BCConvert.qj2bj(lineDataString);
                                        logger.debug("ParserZipTelegramDataImpl - processFile debug lineDataString={},zipFile={}", lineDataString, zipDataFile);
                                        JSONObject jsonObject = JSONObject.parseObject(lineDataString);
                                        for (String key : jsonObject.keySet()) {
                                            fileName = key;
                                            String catm = jsonObject.getString(key);
                                            indexInfoMap.put(fileName, catm);
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.error("ParserZipTelegramDataImpl - processFile error", e);
                                } finally {
                                    try {
                                        br.close();
                                    } catch (IOException e) {
                                        logger.error("ParserZipTelegramDataImpl - processFile error", e);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // The same index.json read for other attachment archives, except that a failed
                // extraction ends the scan.
                if (!zipFileNameBean.isGroupTalk) {
                    String fileName;
                    Map indexInfoMap = new HashMap();
                    for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
                        fileName = inArchive.getStringProperty(i, PropID.PATH);
                        if ("index.json".equals(fileName)) {
                            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ExtractOperationResult result = inArchive.extractSlow(
                                    i,
                                    new ISequentialOutStream() {
                                        public int write(byte[] bytes) throws SevenZipException {
                                            try {
                                                baos.write(bytes);
                                            } catch (IOException e) {
                                                logger.debug("ParserZipTelegramDataImpl - processFile error", e);
                                            }
                                            return bytes.length;
                                        }
                                    },
                                    ZIP_FILE_PWD);

                            // A non-OK extraction of index.json ends the scan at once.
                            if (ExtractOperationResult.OK != result) {
                                break;
                            }
                            BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray())));
                            String lineDataString = null;
                            try {
                                while (StringUtils.isNotEmpty(lineDataString = br.readLine())) {
                                    lineDataString = BCConvert.qj2bj(lineDataString);
                                    logger.debug("ParserZipTelegramDataImpl - processFile debug lineDataString={},zipFile={}", lineDataString, zipDataFile);
                                    JSONObject jsonObject = JSONObject.parseObject(lineDataString);
                                    for (String key : jsonObject.keySet()) {
                                        fileName = key;
                                        String catm = jsonObject.getString(key);
                                        indexInfoMap.put(fileName, catm);
                                    }
                                }
                            } catch (Exception e) {
                                logger.error("ParserZipTelegramDataImpl - processFile error", e);
                            } finally {
                                try {
                                    br.close();
                                } catch (IOException e) {
                                    logger.error("ParserZipTelegramDataImpl - processFile error", e);
                                } finally {
                                    try {
                                        br.close();
                                    } catch (IOException e) {
                                        logger.error("ParserZipTelegramDataImpl - processFile error", e);
                                    }
                                }
                            }
                        }
                    }
                }
                // Always true at this point, because record archives returned earlier.
                if (!zipFileNameBean.isDatabaseFile) {
                    // "datafile" means attachments are not processed; the finally block then moves
                    // the archive to the skipped directory.
                    if ("datafile".equals(ZIP_PARSER_TYPE)) {
                        isSkipped = true;
                    } else {
                        Map indexInfoMap = new HashMap();
                        // Every entry, including index.json, is extracted fully into memory and
                        // processed in archive order.
                        for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
                            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ExtractOperationResult result = inArchive.extractSlow(
                                    i,
                                    new ISequentialOutStream() {
                                        public int write(byte[] bytes) throws SevenZipException {
                                            try {
                                                baos.write(bytes);
                                            } catch (IOException e) {
                                                logger.debug("ParserZipTelegramDataImpl - processFile error", e);
                                            }
                                            return bytes.length;
                                        }
                                    },
                                    ZIP_FILE_PWD);
                            if (ExtractOperationResult.OK == result) {
                                // The entry's path inside the archive becomes the MinIO object
                                // name; path_ori keeps it without the mt prefix for the metadata
                                // record.
                                String path = simpleInArchive.getArchiveItem(i).getPath();
                                String path_ori = path;
                                if ("true".equalsIgnoreCase(ZIP_PARSER_MINIO_CONTAINMT)) {
                                    path = zipFileNameBean.mt + "/" + path;
                                }
                                logger.info("minio-path[" + path + "]");
                                // The MD5 is stored on the shared bean and overwritten for each
                                // entry; the put*ImageInfo call right after reads it for the same
                                // entry.
                                String md5 = MD5.getMd5(new ByteArrayInputStream(baos.toByteArray()));
                                zipFileNameBean.fj_md5 = md5;
                                // Group-chat entries go to bucket ds0103006 under all, fj or
                                // fj-minio. Other entries go to ds0103007: with a metadata record
                                // under all or fj, and as a plain upload under fj-minio. The
                                // record is sent before the upload.
                                if (zipFileNameBean.isGroupTalk) {
                                    if ("all".equals(ZIP_PARSER_TYPE) || "fj-minio".equals(ZIP_PARSER_TYPE) || "fj".equals(ZIP_PARSER_TYPE)) {
                                        putGlImageInfo(path_ori, zipFileNameBean, baos.size());
                                        MinIO.uploadFile("ds0103006", path, new ByteArrayInputStream(baos.toByteArray()), null);
                                    }
                                } else {
                                    if ("all".equals(ZIP_PARSER_TYPE) || "fj".equals(ZIP_PARSER_TYPE)) {
                                        putHeadImageInfo(path_ori, zipFileNameBean, baos.size());
                                        MinIO.uploadFile("ds0103007", path, new ByteArrayInputStream(baos.toByteArray()), null);
                                    }
                                    if ("fj-minio".equals(ZIP_PARSER_TYPE)) {
                                        MinIO.uploadFile("ds0103007", path, new ByteArrayInputStream(baos.toByteArray()), null);
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // Only the attachment path reaches here; record archives were checked before their
            // return.
            isParserZipFail = isError(zipName);
        } catch (Exception e) {
            // Any exception, including a failed archive open or a failed MinIO upload, marks the
            // whole archive as failed.
            logger.error("ParserZipTelegramDataImpl - processFile error", e);
            isParserZipFail = true;//解析失败
        } finally {
            try {
                // The archive is closed before the file it reads from.
                if (inArchive != null) inArchive.close();
                if (randomAccessFile != null) randomAccessFile.close();
            } catch (Exception e) {
                logger.error("ParserZipTelegramDataImpl - processFile error", e);
            }
            // Backup subfolder name. For example, provider "98464", table "TELEGRAM_GROUP_TALK"
            // and an MQ archive give "MQ_98464_TELEGRAM_GROUP_TALK"; provider "0" adds no provider
            // prefix.
            String tablename = zipFileNameBean.tableName;
            if (!"0".equals(zipFileNameBean.providor)) {
                tablename = zipFileNameBean.providor + "_" + tablename;
            }
            if (zipFileNameBean.isMQ) {//备份区分MQ数据
                tablename = "MQ_" + tablename;
            }
            // Failure takes precedence over skipped, and skipped over success.
            if (isParserZipFail) {
                moveFile2ErrorDir(tablename, zipDataFile);//解析解析压包出现异常
            } else if (this.isSkipped) {
                moveFile2SkippedDir(tablename, zipDataFile);//不处理的类型
            } else {
                moveFile2SueccDir(tablename, zipDataFile);//解析成功
            }
            // The database branch returns inside the try, so it leaves the shared list here.
            if (s.list.contains(zipName)) {
                s.list.remove(zipName);
            }
        }
        if (s.list.contains(zipName)) {
            s.list.remove(zipName);
        }
    }


    /**
     * Expects entry names of the form "account-timestamp.ext". StringUtils.split treats '-' as a
     * separator and drops empty tokens, and any other number of parts produces no record. For
     * example, "12345-1600000000.jpg" gives ac "12345" and catm "1600000000".
     */
    private void putHeadImageInfo(String fileName, ZipFileNameBean zipFileNameBean, int size) {
        String[] fileNameInfos = StringUtils.split(fileName, "-");
        if (fileNameInfos.length == 2) {
            String account = fileNameInfos[0];
            // With no '.' in the second part, lastIndexOf returns -1 and substring throws.
            // processFile catches this and marks the archive failed.
            String timestamp = fileNameInfos[1].substring(0, fileNameInfos[1].lastIndexOf("."));
            Map<String, String> record = new LinkedHashMap<String, String>();
            record.put("ac", account); //账号
            record.put("catm", timestamp); //操作时间
            record.put("fimd", fileName); //图片名
            record.put("fmd5", zipFileNameBean.fj_md5); //md5
            record.put("mt", zipFileNameBean.mt);
            record.put("misi", size + "");
            record.put("dtc", "DS_01_03_007");
            record.put("zipFilePath", zipFileNameBean.zipFilePath);
            record.put("MY_TNAME", zipFileNameBean.tableName);//存储表名
            // The id is the MD5 of the values in insertion order, including the file MD5 and
            // zipFilePath. The same entry therefore gets the same id within a day, but a new id on
            // another day because the backup path contains the date.
            record.put("id", DigestUtils.md5Hex(ArrayUtils.toString(record.values())));
            // Sent directly rather than through putMap2Kafka, so the dtc stays "DS_01_03_007" with
            // no provider or MQ prefix and no Base64 decoding or labels are applied.
            addMap2Kafka(record, zipFileNameBean.src_filename);
        }
    }

    /**
     * Same layout and id rule as putHeadImageInfo; only the dtc differs and targets the group-chat
     * image records.
     */
    private void putGlImageInfo(String fileName, ZipFileNameBean zipFileNameBean, int size) {
        String[] fileNameInfos = StringUtils.split(fileName, "-");
        if (fileNameInfos.length == 2) {
            String account = fileNameInfos[0];
            String timestamp = fileNameInfos[1].substring(0, fileNameInfos[1].lastIndexOf("."));
            Map<String, String> record = new LinkedHashMap<String, String>();
            record.put("ac", account); //账号
            record.put("catm", timestamp); //操作时间
            record.put("fimd", fileName); //图片名
            record.put("fmd5", zipFileNameBean.fj_md5); //md5
            record.put("mt", zipFileNameBean.mt);
            record.put("misi", size + "");
            record.put("dtc", "DS_01_03_006");
            record.put("zipFilePath", zipFileNameBean.zipFilePath);
            record.put("MY_TNAME", zipFileNameBean.tableName);//存储表名
            record.put("id", DigestUtils.md5Hex(ArrayUtils.toString(record.values())));
            addMap2Kafka(record, zipFileNameBean.src_filename);
        }
    }

    /**
     * Decodes every entry with ZIP_CHARSET and treats each line as one JSON row. A bad line is
     * logged and skipped without stopping the others, but reading an entry stops at its first
     * empty line.
     */
    private void parserDatabaseFile(ISimpleInArchive simpleInArchive, ZipFileNameBean zipFileNameBean, File zipDataFile, String filename, String ZIP_FILE_PWD) throws Exception {
        for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ExtractOperationResult result = item.extractSlow(
                    new ISequentialOutStream() {
                        public int write(byte[] bytes) throws SevenZipException {
                            try {
                                baos.write(bytes);
                            } catch (IOException e) {
                                logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                            }
                            return bytes.length;
                        }
                    },
                    ZIP_FILE_PWD);
            if (ExtractOperationResult.OK == result) {
                BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()), ZIP_CHARSET));
                String lineDataString = null;
                try {
                    while (StringUtils.isNotEmpty(lineDataString = br.readLine())) {
                        try {
                            lineDataString = BCConvert.qj2bj(lineDataString);
                            logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug lineDataString={},zipFile={}", lineDataString, zipDataFile.getName());
                            JSONObject jsonObject = JSONObject.parseObject(lineDataString);
                            Map<String, String> rowDataMap = jsonObjToMap(jsonObject);
                            // A nested msgact object is flattened with a "msgact_" prefix while
                            // the original text is kept. For example, msgact {"type":"x"} adds
                            // msgact_type=x.
                            if (rowDataMap.containsKey("msgact")) {
                                String msgact = rowDataMap.get("msgact");
                                JSONObject jsonObject_msgact = JSONObject.parseObject(msgact);
                                Map<String, String> msgact_m = jsonObjToMap(jsonObject_msgact, "msgact_");
                                rowDataMap.putAll(msgact_m);
                            }
                            // Substring checks, so a role containing both "admin" and "creator"
                            // sets both orad and orcr to the member's account.
                            if (rowDataMap.containsKey("role_in_group")) {
                                String role_in_group = rowDataMap.get("role_in_group");
                                if (role_in_group != null) {
                                    if (role_in_group.contains("admin")) {
                                        rowDataMap.put("orad", rowDataMap.get("group_friend_account"));
                                    }
                                    if (role_in_group.contains("creator")) {
                                        rowDataMap.put("orcr", rowDataMap.get("group_friend_account"));
                                    }
                                }
                            }
                            // These overwrite any same-named keys that came from the line.
                            rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
                            rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);//存储表名
                            logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug rowDataMap={}", rowDataMap);
                            // Passing the lower-cased archive name ties any send failure to this
                            // archive, which isError reads afterwards.
                            putMap2Kafka(rowDataMap, zipFileNameBean, filename);
                        } catch (Exception e) {
                            logger.error("lineDataString[" + lineDataString + "] parsing error," + "[" + com.veldafen.whale.util.ExceptionUtils.getStackTrace(e) + "]");
                        }


                    }
                } catch (Exception e) {
                    logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                } finally {
                    try {
                        br.close();
                    } catch (IOException e) {
                        logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                    }
                }
            }
        }
    }

    /**
     * Skips index.json and sends each other entry whole, MIME-Base64 encoded in mfc, under the
     * attachment topic. It needs the entry's operation time from indexInfoMap.
     */
    private void parserDataFile(Map<String, String> indexInfoMap, ISimpleInArchive simpleInArchive, ZipFileNameBean zipFileNameBean, String filename, String ZIP_FILE_PWD) throws Exception {
        for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
            if ("index.json".equals(item.getPath())) {
                logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库");
                continue;
            }
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ExtractOperationResult result = item.extractSlow(
                    new ISequentialOutStream() {
                        public int write(byte[] bytes) throws SevenZipException {
                            try {
                                baos.write(bytes);
                            } catch (IOException e) {
                                logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                            }
                            return bytes.length;
                        }
                    },
                    ZIP_FILE_PWD);
            if (ExtractOperationResult.OK == result) {
                String fileName = item.getPath();
                String catm = indexInfoMap.get(fileName);
                // Entries not listed in index.json, or listed with an empty time, are logged and
                // skipped.
                if (StringUtils.isEmpty(catm)) {
                    logger.error("ParserZipTelegramDataImpl - parserDataFile error catm cannot be null fileName={}", fileName);
                    continue;
                }
                Map<String, String> rowDataMap = new HashMap<String, String>();
                rowDataMap.put("catm", catm);//操作时间
                rowDataMap.put("filename", fileName);
                rowDataMap.put("mfccodetype", "base64");
                rowDataMap.put("mfc", encodeBase64_file(baos.toByteArray()));
                rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
                rowDataMap.put("topic", zipFileNameBean.topic);
                rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);//存储表名
                putMap2Kafka(rowDataMap, zipFileNameBean, filename);
            }
        }
    }

    /**
     * Same per-entry flow as parserDataFile, except that a record is sent only when the bean has a
     * basic-store table name.
     */
    private void parserDataFile4Head(Map<String, String> indexInfoMap, ISimpleInArchive simpleInArchive, ZipFileNameBean zipFileNameBean, String filename, String ZIP_FILE_PWD) throws Exception {
        for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
            if ("index.json".equals(item.getPath())) {
                logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库");
                continue;
            }
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ExtractOperationResult result = item.extractSlow(
                    new ISequentialOutStream() {
                        public int write(byte[] bytes) throws SevenZipException {
                            try {
                                baos.write(bytes);
                            } catch (IOException e) {
                                logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                            }
                            return bytes.length;
                        }
                    },
                    ZIP_FILE_PWD);
            if (ExtractOperationResult.OK == result) {
                String fileName = item.getPath();
                String catm = indexInfoMap.get(fileName);
                if (StringUtils.isEmpty(catm)) {
                    logger.error("ParserZipTelegramDataImpl - parserDataFile4Head error catm cannot be null fileName={}", fileName);
                    continue;
                }

                Integer attachBytesLength = 0;
                String[] fns = fileName.split(Pattern.quote("."));
                String fity = fns[fns.length - 1];
                String mt = zipFileNameBean.mt;
                String tablename = zipFileNameBean.storeBasicTableName;
                String TABLE_NAME = "head";
                String TABLE_ID = TABLE_NAME + "|" + DigestUtils.md5Hex(baos.toByteArray());
                String ac = "";
                if (fns.length > 1) {
                    ac = fns[0];
                }
                String rcid = "";
                // storeBasicTableName comes from storeBastable_map, so only the account info,
                // group info and group member tables produce records here.
                if (!StringUtils.isBlank(tablename)) {
                    byte[] attachBytes = baos.toByteArray();
                    attachBytesLength = attachBytes.length;
                    Map<String, String> rowDataMap = new HashMap<String, String>();
                    rowDataMap.put("catm", catm);//操作时间
                    rowDataMap.put("filename", fileName);
                    rowDataMap.put("mfccodetype", "base64");
                    rowDataMap.put("mfc", encodeBase64_file(baos.toByteArray()));
                    rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
                    rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);//存储表名
                    rowDataMap.put("topic", zipFileNameBean.topic);
                    putMap2Kafka(rowDataMap, zipFileNameBean, filename);
                }
            }
        }
    }

    /**
     * Mutable holder for everything derived from the archive name; fj_md5 is overwritten per entry
     * during attachment processing.
     */
    private static class ZipFileNameBean {
        public String type;
        public String taskType;
        public String groupId;
        public String dataType;
        public boolean isDatabaseFile;
        public String tableName;
        public String dtc;
        public String storeBasicTableName;
        public boolean isGroupTalk;
        public boolean isMQ = false;
        public String mt;
        public String remr = "公开爬取";
        public String zipFilePath;
        public String topic;
        public String src_filename;
        /**
         * "0" means no provider. In this state putMap2Kafka adds no provider suffix to dtc or
         * daso, and processFile adds no provider prefix to the backup folder.
         */
        public String providor = "0";
        public String fj_md5;

        /**
         * Only three tables have a basic-store table name; any other table yields null.
         */
        static Map<String, String> storeBastable_map = new HashMap() {{
            put("TELEGRAM_ACC_INFO", "wb0009icpreg");
            put("TELEGRAM_GROUP_INFO", "wb0099gpinfo");
            put("TELEGRAM_GROUP_MEMBER", "wb0024accountgroup");
        }};
        /**
         * The dtc chosen here becomes the Kafka topic suffix in addMap2Kafka.
         */
        static Map<String, String> storeDTC_map = new HashMap() {{
            put("TELEGRAM_ACC_INFO", "WA_BASIC_0009");
            put("TELEGRAM_GROUP_INFO", "WA_BASIC_0099_gpinfo");
            put("TELEGRAM_GROUP_MEMBER", "WA_BASIC_0024");
            put("TELEGRAM_GROUP_TALK", "WA_SOURCE_0005");
            put("TELEGRAM_ACC_FRIEND", "WA_BASIC_0012");
        }};
        /**
         * MQ archives carry a one-letter data kind that is mapped directly to a dtc and, below, to
         * a table name, without the ValuesConfig lookup.
         */
        static Map<String, String> storeDTC_map_mq = new HashMap() {{
            put("s", "WA_BASIC_0009");
            put("a", "WA_BASIC_0099_gpinfo");
            put("m", "WA_BASIC_0024");
            put("c", "WA_SOURCE_0005");
            put("f", "WA_BASIC_0012");
        }};
        static Map<String, String> storeTABLE_map_mq = new HashMap() {{
            put("s", "TELEGRAM_ACC_INFO");
            put("a", "TELEGRAM_GROUP_INFO");
            put("m", "TELEGRAM_GROUP_MEMBER");
            put("c", "TELEGRAM_GROUP_TALK");
            put("f", "TELEGRAM_ACC_FRIEND");
        }};


        /**
         * Splits the name on '_', rejecting fewer than 5 parts. Segment 1 selects the layout: "2"
         * for group data, "5" for MQ group data, "1" for account data. Any other value leaves
         * tableName null, so null is returned.
         */
        public static ZipFileNameBean parserZipFileName(String zipFileName) {
            String fileNameArr[] = zipFileName.split("_");
            if (fileNameArr.length < 5) {
                logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}", zipFileName);
                return null;
            }
            ZipFileNameBean zipFileNameBean = new ZipFileNameBean();
            zipFileNameBean.taskType = fileNameArr[1];
            zipFileNameBean.src_filename = zipFileName;
            //5_1_1_f_0_1561344857796_5818908_379798830.zip
            fileNameArr[fileNameArr.length - 1] = fileNameArr[fileNameArr.length - 1].replaceAll(Pattern.quote(".zip"), "");
            //获取渠道
            if (fileNameArr[fileNameArr.length - 1].length() > 0 && fileNameArr.length == 9) {
                // A provider is taken only when there are exactly 9 segments and the last one is
                // non-empty. The 8-segment example above keeps provider "0".
                zipFileNameBean.providor = fileNameArr[fileNameArr.length - 1];
            }
            //群组数据
            if ("2".equalsIgnoreCase(fileNameArr[1])) {
                // Group layout: [0] type, [2] group id, [3] data-kind letter, and [4] equal to "0"
                // for a record archive. The table comes from a ValuesConfig lookup of
                // "@tableName.g.<letter>", and the letter "c" marks group chat.
                zipFileNameBean.type = fileNameArr[0];
                zipFileNameBean.mt = type_map.get(fileNameArr[0]);
                zipFileNameBean.groupId = fileNameArr[2];
                zipFileNameBean.dataType = fileNameArr[3];//a:单个频道信息普查  m:频道成员  c:聊天内容  f:频道关注列表 s:获取频道账号信息
                zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[4]);
                zipFileNameBean.tableName = ValuesConfig.find("@tableName.g." + fileNameArr[3]);
                zipFileNameBean.isGroupTalk = "c".equalsIgnoreCase(zipFileNameBean.dataType);
                zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
                zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
                if (!zipFileNameBean.isDatabaseFile) {
                    zipFileNameBean.topic = "attachment";
                }
            }
            //群组数据MQ
            if ("5".equalsIgnoreCase(fileNameArr[1])) {
                // The later assignment from segment [4] is the one that stands for isDatabaseFile.
                // Table and dtc come from the letter maps, so an unknown letter leaves tableName
                // null.
                zipFileNameBean.isMQ = true;
                zipFileNameBean.type = fileNameArr[0];
                zipFileNameBean.mt = type_map.get(fileNameArr[0]);
                zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[2]);
                zipFileNameBean.dataType = fileNameArr[3];
                zipFileNameBean.tableName = storeTABLE_map_mq.get(fileNameArr[3]);
                zipFileNameBean.dtc = storeDTC_map_mq.get(fileNameArr[3]);
                zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[4]);
                zipFileNameBean.isGroupTalk = "c".equalsIgnoreCase(zipFileNameBean.dataType);
                if (!zipFileNameBean.isDatabaseFile) {
                    zipFileNameBean.topic = "attachment";
                }
            }
            // Account layout: segment [2] equal to "0" marks a record archive, and type "0" (mt
            // "category") always does. In the 8-segment example above, segment [2] is "1", so it
            // is an attachment archive with mt "1030052".
            if ("1".equalsIgnoreCase(fileNameArr[1])) {
                zipFileNameBean.type = fileNameArr[0];
                zipFileNameBean.mt = type_map.get(fileNameArr[0]);
                zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[2]);
                if ("0".equalsIgnoreCase(zipFileNameBean.type)) {
                    zipFileNameBean.isDatabaseFile = true;
                }
                zipFileNameBean.tableName = ValuesConfig.find("@tableName.a.i");
                zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
                zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
                if (!zipFileNameBean.isDatabaseFile) {
                    zipFileNameBean.topic = "attachment";
                }
            }

            // Covers an unknown task type and a missing table lookup alike.
            if (zipFileNameBean.tableName == null) {
                logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}", zipFileName);
                return null;
            }

            //成功备份后的zip文件路径
            String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
            // The date is taken when the name is parsed; the same path is written into every
            // record as zipFilePath.
            zipFileNameBean.zipFilePath = MyConfig.SUCCEED_BAK_PATH + zipFileNameBean.tableName + File.separator + today + File.separator + zipFileName;
            return zipFileNameBean;
        }
    }


    /**
     * Values are converted with getString, so a nested object becomes its JSON text, which is what
     * lets msgact be parsed again.
     */
    private Map<String, String> jsonObjToMap(JSONObject obj) {
        Map<String, String> rowDataMap = new HashMap<String, String>();
        for (String key : obj.keySet()) {
            rowDataMap.put(key, obj.getString(key));
        }
        return rowDataMap;
    }

    /**
     * Same conversion with the prefix added to each key.
     */
    private Map<String, String> jsonObjToMap(JSONObject obj, String predix) {
        Map<String, String> rowDataMap = new HashMap<String, String>();
        for (String key : obj.keySet()) {
            rowDataMap.put(predix + key, obj.getString(key));
        }
        return rowDataMap;
    }

    /**
     * A random UUID with hyphens removed, giving 32 hex characters.
     */
    public static synchronized String gen32UUID() {
        String uuid = UUID.randomUUID().toString().trim().replaceAll(Pattern.quote("-"), "");
        return uuid;
    }

    //存储数据时候推送到kafka （database）逻辑
    public static void putMap2Kafka(Map<String, String> rowDataMap, ZipFileNameBean zipFileNameBean, String filename) {
        // Taken from the bean first; a suffix or prefix is added further down.
        rowDataMap.put("dtc", zipFileNameBean.dtc);
        //解密 需要base64 解密 的字段
        List<String> fields_base64 = fields_base64_map.get(zipFileNameBean.tableName);
        if ("98464".equalsIgnoreCase(zipFileNameBean.providor)) {
            fields_base64 = fields_base64_map_98464.get(zipFileNameBean.tableName);
        }
        // Replacing the value of an existing key does not change the HashMap's structure, so
        // iterating keySet while doing so is allowed.
        for (String key : rowDataMap.keySet()) {
            if (fields_base64 != null && fields_base64.contains(key)) {
                rowDataMap.put(key, decode64(rowDataMap.get(key)));
            }
        }

        //加中文含义
        for (String key : fields_digCn_map.keySet()) {
            if (rowDataMap.containsKey(key)) {
                String v = rowDataMap.get(key);
                Map<String, String> fm = fields_digCn_map.get(key);
                String cv = fm.get(v);
                if (StringUtils.isNotBlank(cv)) {
                    if (!rowDataMap.containsKey(key + "_chn")) {
                        rowDataMap.put(key + "_chn", cv);
                    }
                }
            }
        }

        //加ID
        if (rowDataMap.containsKey("_id")) {
            rowDataMap.put("id", rowDataMap.get("_id"));
        }
        if (!rowDataMap.containsKey("id")) {
            rowDataMap.put("id", gen32UUID());
        }

        //加mt
        if (!rowDataMap.containsKey("mt")) {
            if ("category".equalsIgnoreCase(zipFileNameBean.mt)) {
                String mt = "";
                if (rowDataMap.containsKey("category")) {
                    mt = type_map.get(rowDataMap.get("category"));
                } else {
                    mt = "";
                }
                rowDataMap.put("mt", mt);
            } else {
                rowDataMap.put("mt", zipFileNameBean.mt);
            }
        }
        //加isMQ
        if (!rowDataMap.containsKey("isMQ")) {
            // Stored under the key "isMq", which is the key read below when building dtc and daso.
            rowDataMap.put("isMq", zipFileNameBean.isMQ + "");
        }
        //加srcfilename
        if (!rowDataMap.containsKey("srcfilename")) {
            rowDataMap.put("srcfilename", zipFileNameBean.src_filename);
        }
        //加atty
        if (rowDataMap.containsKey("talk_flag")) {
            String talk_flag = rowDataMap.get("talk_flag");
            String atty = "13";
            if ("0".equals(talk_flag)) {
                atty = "01";
            }
            if ("2".equals(talk_flag)) {
                atty = "07";
            }
            if ("1".equals(talk_flag)) {
                atty = "13";
                String to_id = rowDataMap.get("to_id");
                if (StringUtils.isNotBlank(to_id)) {
                    String media_type_chn = rowDataMap.get("media_type_chn");
                    rowDataMap.put("media_type_chn", media_type_chn + "_回复的消息ID[" + to_id + "]");
                }
            }
            rowDataMap.put("atty", atty);
        }

        //加dtc\daso
        String isMQ = rowDataMap.get("isMq") == null ? "" : rowDataMap.get("isMq");
        String dtc = null;
        dtc = rowDataMap.get("dtc");
        String daso = "";
        if (!"0".equals(zipFileNameBean.providor)) {
            daso = daso + "_" + zipFileNameBean.providor;
            dtc = dtc + "_" + zipFileNameBean.providor;
        }
        if ("true".equalsIgnoreCase(isMQ)) {
            dtc = "MQ_" + dtc;
            daso = "MQ" + daso;
        }
        rowDataMap.put("dtc", dtc);//MQ 原始包放到不同数据类型的dtc下
        rowDataMap.put("daso", daso);
        //send to kafka
        addMap2Kafka(rowDataMap, filename);
    }

    /**
     * Serialises the map with Gson and requires both "dtc" and "id" keys. The topic is the
     * configured prefix plus dtc, and the message key is the id, or dtc when the id is blank.
     * Every exception is caught here, so callers never see a send failure directly.
     */
    public static void addMap2Kafka(Map map, String filename) {
        String dtc = null;
        String id = null;
        try {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            Gson gson = (new GsonBuilder()).setDateFormat(dateFormat).create();
            JsonObject d = gson.toJsonTree(map).getAsJsonObject();
            if (!map.containsKey("dtc")) {
                throw new Exception("map缺少'dtc'");
            }
            if (!map.containsKey("id")) {
                throw new Exception("map缺少'id'");
            }
            dtc = (String) map.get("dtc");
            id = (String) map.get("id");
            String messageKey = StringUtils.isNotBlank(id) ? id : dtc;
            KafkaProducerUtils.sendMessage(SystemConfig.kafkaTopicPrefix + dtc, messageKey, gson.toJson(d), filename);
            logger.info("--->协议{}数据推送到Kafka", dtc);
        } catch (Exception exception) {
            logger.error("--->协议{}数据推送到Kafka异常{}", dtc, exception);
            if (StringUtils.isNotBlank(filename)) Singleton.getInstance().map.put(filename, filename); // isError then fails the zip, as after a failed send
        }
    }

    /**
     * Manual entry point: the constructor's file is not the one processed, since the archive comes
     * from a property with a default path.
     */
    public static void main(String[] args) {
        File f = new File("D:\\devuser\\data\\tg\\6_5_1012249297_f_0_1603462562157_84864.zip");
        ParserZipTelegram4KafkaDataImpl_98464 p = new ParserZipTelegram4KafkaDataImpl_98464(f);
        p.processFile(new File(pc.getProperty("telegram.zip.parser.98464.file", "D:/data/TG/ac/0_1_1_0_0_0_5553_1622100255463_98464.zip")));
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The archive run() processes; processFile itself works on whatever file it is given.
     */
    public File zipDataFile;

    public ParserZipTelegram4KafkaDataImpl_98464(File zipDataFile) {
        this.zipDataFile = zipDataFile;
    }

    /**
     * The target directory is the scan path with any trailing '/' removed plus "_Skipped", for
     * example "/data/scan/" gives "/data/scan_Skipped". The move is tried up to 6 times in total,
     * and a file that no longer exists is left alone.
     */
    public void moveFile2SkippedDir(String tableN, File file) {
        try {
            if (file != null && file.exists()) {
                int count = 0;
                String skippath = scanner_scanFilePath;
                if (skippath.endsWith("/")) {
                    skippath = skippath.substring(0, skippath.length() - 1);
                }
                skippath = skippath + "_Skipped";
                File skipf = new File(skippath);
                if (!skipf.isDirectory()) {
                    skipf.mkdirs();
                }
                File newFile = null;
                logger.info("skipped:move File[" + file.getAbsolutePath() + "] to [" + skipf.getAbsolutePath() + "]");
                // The final path is built by Utils.putDay2Path from the skipped directory and the
                // file name.
                newFile = Utils.putDay2Path(skipf.getAbsolutePath(), "", file.getName());
                boolean succeed = Utils.moveXMlFile2Bak(file, newFile);
                while (!succeed && count < 5) {
                    count++;
                    succeed = Utils.moveXMlFile2Bak(file, newFile);
                }
            }
        } catch (Exception e) {
            logger.error("XML放入队列异常", e);
        }
    }

    @Override
    public void run() {
        this.processFile(this.zipDataFile);
    }

    /**
     * Consumes the failure flag while checking it, so a later archive with the same key starts
     * with a clean state.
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
