/*
 * Turns Telegram export ZIP archives into CSV files, MinIO objects and Kafka records. processFile
 * parses the archive name through ZipFileNameBean into task type, provider, table and protocol
 * codes, and opens the archive with 7-Zip-JBinding. It then sends database archives to
 * parserDatabaseFile for CSV output, and uploads the entries of other archives to MinIO, mostly
 * with a metadata record to Kafka. Static maps built from config.properties and inline strings
 * supply passwords, Base64 column lists and code labels. addMap2Kafka records a failed send in the
 * shared Singleton map, and isError reads it so that processFile's finally block can choose
 * between the error, skipped and success directories.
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
import com.veldafen.whale.util.FileUtil;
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
 * Telegram ZIP文件解析入库实现类
 */
public class ParserZipTelegram4CSVDataImpl extends ParserThreadRunner implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(ParserZipTelegram4CSVDataImpl.class);

    /**
     * Loaded once when the class initialises; each setting below falls back to its default when
     * its key is absent.
     */
    static Properties pc = PropertyLoadUtil.load("config.properties");
    /**
     * Charset used to read the JSON lines of database archives in parserDatabaseFile.
     */
    protected static final String ZIP_CHARSET = pc.getProperty("zip.parser.charset", "utf-8");
    /**
     * Password for encrypted archives unless the provider named in the archive file has its own
     * non-blank entry in pswd_providmap.
     */
    protected static final String ZIP_FILE_PWD_default = pc.getProperty("telegram.zip.parser.passwd", "");
    /**
     * Semicolon-separated provider:password pairs, parsed by getMap_str into pswd_providmap; an
     * empty value yields an empty map.
     */
    protected static final String ZIP_FILE_PWDS_providers = pc.getProperty("telegram.zip.parser.passwdsproviders", "");
    
    /**
     * Selects what processFile does: fj and fj-minio skip database archives, datafile skips
     * attachment archives, and all handles both; fj-minio uploads head images without sending a
     * Kafka record.
     */
    protected static final String ZIP_PARSER_TYPE=pc.getProperty("telegram.zip.parser.type","all");
    /**
     * When equal to true, ignoring case, the MinIO object path is prefixed with the archive's mt
     * code and a slash.
     */
    protected static final String ZIP_PARSER_MINIO_CONTAINMT=pc.getProperty("telegram.zip.parser.minio.containmt","");
    /**
     * The parent of this directory receives the _Skipped folder built in moveFile2SkippedDir.
     */
    protected static final String  scanner_scanFilePath=pc.getProperty("scanner.scanFilePath","");
    /**
     * Any value other than n, ignoring case, appends the provider to dtc in putMap2Kafka for
     * archives whose provider is not 0.
     */
    protected static final String  tg_provider2dtc=pc.getProperty("tg.provider2dtc","");

    /**
     * Second load of the same file, read only for the MinIO endpoint that gates bucket creation in
     * the static block.
     */
    static Properties pc0 = PropertyLoadUtil.load("config.properties");
    static String g_endpoint = pc0.getProperty("minio.endpoint", "");
    /**
     * Per table, the columns whose values arrive Base64-encoded, written as TABLE:col,col; and
     * decoded by parserDatabaseFile and putMap2Kafka; for example TELEGRAM_GROUP_INFO lists
     * group_nickname, group_notice and group_desc.
     */
    static String  fields_base64 = "TELEGRAM_ACC_INFO:user_name,nickname,nick_name,first_name,last_name,sign_name,personal_desc,description,description,"
            + "education,hometown,work,relationship_status,work,quotes;"
            + "TELEGRAM_GROUP_INFO:group_nickname,group_notice,group_desc;"
            + "TELEGRAM_GROUP_MEMBER:group_friend_nickname,user_name,first_name,last_name,group_friend_remark;"
            + "TELEGRAM_GROUP_TALK:from_nickname,to_nickname,content,session_name,address;"
            + "TELEGRAM_ACC_FRIEND:nickname,friend_nickname,friend_remark,sign_name,personal_desc,education,hometown,relationship_status,work,quotes;";
     /**
      * Filled in the static block; a table name missing from it gives a null list to both decoding
      * callers.
      */
     static Map<String, List<String>> fields_base64_map = new HashMap<>();
     /**
      * Field name to code-to-label map built from fields_cnmapstr; putMap2Kafka uses it to add a
      * matching _chn column.
      */
     static Map<String, Map<String, String>> fields_digCn_map = new HashMap<>();
     /**
      * Provider code to archive password, filled from ZIP_FILE_PWDS_providers.
      */
     static Map<String, String> pswd_providmap = new HashMap<>();
      /**
       * Maps the first segment of the archive name to the mt value stored on ZipFileNameBean; the
       * entry for 0 yields category, which makes putMap2Kafka take mt per row by looking up that
       * row's category field in this same map.
       */
      static Map<String, String> type_map = new HashMap<String, String>(){{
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
    /**
     *
     * 	0::单聊;1::群聊;2::广播
     * 	0::文本;1::图片;2::音频;3::视频;4::通话;5::其它;6::其他文件;7::定位;8::联系人;9::网页;10::聚会;11::游戏;12::清单;13::在线位置;14::投票;15::创建聊天;16::创建频道;17::编辑聊天标题;18::编辑群头像;19::删除群头像;20::添加聊天用户;21::删除聊天用户;22::通过邀请链接加入聊天（私有群）;23::私有群转共有群;24::游戏得分;25::付款给我;26::付款;27::特别标注;28::聊天转其他类型;29::跟我创建私密聊天;30::创建私密聊天;31::联系人注册了电报
      * 	0::否;1::是;
      * 	0::好友;1::粉丝;2::关注;9::其他
      * 	1::好友置顶;2::好友加星;3::不看对方朋友圈;4::禁止对方查看朋友圈;5::聊天群中非好友;6::黑名单
     *	0::应用好友;1::qq;2::通信录;3::号码查找;4::其它
     * 	1::主动加入群组;2::主动退出群组;3::修改/更新群组内信息;4::拉入群组;5::踢出群组;9::其他
     * 	01::普通群;02::频道/房间/聊天室;03::圈子;04::讨论组;05::会议;99::其他
     * 	1::公有频道;2::公开群;3::私有群;4::私有频道
     * 	1::女;2::男
     *      0::否;1::是
     * 	0::未开启;1::开启
     */
    static String fields_cnmapstr
            ="talk_flag:0::单聊,1::群聊,2::广播;"
            +"media_type:0::文本,1::图片,2::音频,3::视频,4::通话,5::其它,6::其他文件,7::定位,"
            +"8::联系人,9::网页,10::聚会,11::游戏,12::清单,13::在线位置,14::投票,15::创建聊天,16::创建频道,17::编辑聊天标题,18::编辑群头像,"
            +"19::删除群头像,20::添加聊天用户,21::删除聊天用户,22::通过邀请链接加入聊天（私有群）,23::私有群转共有群,24::游戏得分,"
            +"25::付款给我,26::付款,27::特别标注,28::聊天转其他类型,29::跟我创建私密聊天,30::创建私密聊天,31::联系人注册了电报;"

            +"delete_status:0::否,1::是;"

            +"relationship:0::好友,1::粉丝,2::关注,9::其他;"

            +"confidence_level:1::好友置顶,2::好友加星,3::不看对方朋友圈,4::禁止对方查看朋友圈,5::聊天群中非好友,6::黑名单;"

            +"extract_source:0::应用好友,1::qq,2::通信录,3::号码查找,4::其它;"

            +"group_action:1::主动加入群组,2::主动退出群组,3::修改/更新群组内信息,4::拉入群组,5::踢出群组,9::其他;"

            +"group_form:01::普通群,02::频道/房间/聊天室,03::圈子,04::讨论组,05::会议,99::其他;"

            +"group_attribute:1::公有频道,2::公开群,3::私有群,4::私有频道;"

            +"sex_code:1::女,2::男;"

            +"is_verified:0::否,1::是;"

            +"is_geo_enable:0::未开启,1::开启;"

            +"";

    static{
        // Builds the lookup maps once per class load, before any instance can run processFile.
        fields_base64_map = getFields_base64_map(fields_base64);
        // getFields_digCn_map throws if any comma-separated item lacks ::, which would make class
        // initialisation fail.
        fields_digCn_map = getFields_digCn_map(fields_cnmapstr);
        pswd_providmap = getMap_str(ZIP_FILE_PWDS_providers);
        //初始化配置的MINIO BUCKET
        if (CollectionUtils.isNotEmpty(SystemConfig.minIobucket) && StringUtils.isNotBlank(g_endpoint) ) {
            // Buckets are created only when some are configured and an endpoint is set; a failure
            // for one bucket is printed and the loop goes on to the next.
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
     * Archive handled by run(); processFile also takes the file as an argument, so the two can
     * differ when it is called directly.
     */
    public File zipDataFile;
    /**
     * Read in processFile's finally block to route the archive to the skipped directory; it is
     * never reset, so each archive needs a new instance, as scanFiles does.
     */
    Boolean isSkipped = false;
    /**
     * processFile removes the current lowercase archive name from this object's list when it
     * finishes, and earlier on the bad-password path.
     */
    private Singleton s = Singleton.getInstance();
    /**
     * Set false only when both open attempts fail; like isSkipped it is never set back to true.
     */
    Boolean isPasswordCorrect = true;
	boolean isParserZipFail = false;

    /**
     * Only stores the archive for run(); no work happens until run or processFile is called.
     */
    public ParserZipTelegram4CSVDataImpl(File zipDataFile) {
        this.zipDataFile = zipDataFile;
    }

    /**
     * Splits on ; into entries and each entry on : into key and value; only the first two parts
     * count, so a:b:c gives a to b, an entry without : maps to an empty string, an empty key is
     * dropped and a repeated key keeps its last value. An empty input gives an empty map.
     */
    public static synchronized Map getMap_str(String str){
        Map retm = new HashMap<>();
        String plit_tag_0 = ":";
        String plit_tag = ";";
        String[] strs = str.split(Pattern.quote(plit_tag));
        for (String str_0 : strs) {
            String[] str_0_Array = str_0.split(Pattern.quote(plit_tag_0));
            String oldstr = "";
            String newstr = "";
            if (str_0_Array.length > 0) {
                oldstr = str_0_Array[0];
            }
            if (str_0_Array.length > 1) {
                newstr = str_0_Array[1];
            }
            if (!StringUtils.isEmpty(oldstr)) {
                retm.put(oldstr, newstr);
            }
        }
        return retm;
    }

    /**
     * Builds on getMap_str and splits each value on commas into a list, keeping order and
     * duplicates; TELEGRAM_GROUP_INFO:group_nickname,group_notice,group_desc becomes a
     * three-element list.
     */
    static Map<String, List<String>> getFields_base64_map(String str){
        Map<String, List<String>> retm = new HashMap<>();
        Map m = getMap_str(str);
        for (Object k : m.keySet()) {
            String key = (String) k;
            String vstr = (String) m.get(key);
            String[] vs = vstr.split(",");
            List vlist = new ArrayList<>();
            Collections.addAll(vlist, vs);
            retm.put(key, vlist);
        }
        return retm;
    }

    /**
     * Turns field:code::label,code::label; text into nested maps; sex_code:1::女,2::男 becomes
     * sex_code mapped to 1 to 女 and 2 to 男. Codes are matched as exact strings, so 01 and 1 are
     * different keys.
     */
    static Map<String, Map<String, String>> getFields_digCn_map(String str){
        Map<String, Map<String, String>> retm = new HashMap<>();
        String inplit_tag = ",";
        String inplit_tag_0 = "::";
        // The :: separators are swapped for <=> first, because getMap_str splits on a single colon
        // and would otherwise cut each entry after its first code.
        str = str.replaceAll(Pattern.quote(inplit_tag_0), "<=>");
        Map m = getMap_str(str);
        for (Object k : m.keySet()) {
            String key = (String) k;
            String vstr = (String) m.get(key);
            String[] vs = vstr.split(Pattern.quote(inplit_tag));
            Map<String, String> vm = new HashMap<>();
            for (String kstr : vs) {
                String[] ks = kstr.split(Pattern.quote("<=>"));
                // Each item must contain the separator, or ks[1] throws; a repeated code keeps its
                // last label.
                vm.put(ks[0], ks[1]);
            }
            retm.put(key, vm);
        }
        return retm;
    }

    //Base64字符串解码
    private static String decode64(String val) {
        String retstr = null;
        // Null or empty input returns null; otherwise the bytes are decoded with commons-codec and
        // turned into text with the platform default charset, which the getBytes call above also
        // uses.
        if(val != null && val.length() > 0) {
            byte[] value = val.getBytes();
            byte[] content = Base64.decodeBase64(value);// 解码后的数据
            retstr = new String(content);
        }
        return retstr;
    }
    
    //全部读进内存
    public static String  encodeBase64_file(byte[] bytes)throws Exception {
        // The MIME encoder breaks long output into lines.
        java.util.Base64.Encoder en = java.util.Base64.getMimeEncoder();
        // The MIME encoder inserts a CRLF after every 76 output characters, so the stored mfc text
        // spans several lines.
        return new String(en.encode(bytes));
      }

    /**
     * Counterpart of encodeBase64_file: the MIME decoder skips line separators and other
     * characters outside the Base64 alphabet.
     */
    public static byte[] decodeBase64_file(String stream64str)throws Exception {
        java.util.Base64.Decoder d = java.util.Base64.getMimeDecoder();
        return d.decode(stream64str);
      }
    
    /**
     * Steps in order: check the suffix and parse the name, pick the password, open the archive,
     * handle the bad-password case, then branch on isDatabaseFile. The finally block closes the
     * archive and moves the file according to the error and skip flags; returns taken before the
     * try block leave the file where it is.
     */
    @Override
    public void processFile(File zipDataFile) {
        // 设置变量
        String zipName = zipDataFile.getName();
        // Lowercasing here makes the .zip check case-insensitive, and ZipFileNameBean parses, and
        // Kafka failures are recorded under, the lowercase name.
        zipName = zipName.toLowerCase();
        Thread.currentThread().setName(new StringBuilder("[").append(zipName).append("]").toString());
        if (!zipName.endsWith(".zip")) {
            logger.error("文件格式不对，详细：文件{}非ZIP，不作解析", zipName);
            return;
        }
        // A null bean means fewer than five underscore segments or an unknown task or data type;
        // the archive is not moved.
        ZipFileNameBean zipFileNameBean = ZipFileNameBean.parserZipFileName(zipName);
        if (zipFileNameBean == null) {
            logger.error("ParserZipTelegramDataImpl - processFile error zipFile 文件名称格式不对，zipFileName={}", zipName);
            return;
        }
        // 读zip包解析
        String ZIP_FILE_PWD = ZIP_FILE_PWD_default;
        // A provider entry that is blank or absent keeps the default password; provider 0 is used
        // when the name carries none.
        String ZIP_FILE_PWD_str = pswd_providmap.get(zipFileNameBean.providor);
        if (!StringUtils.isBlank(ZIP_FILE_PWD_str)) {
            ZIP_FILE_PWD = ZIP_FILE_PWD_str;
        }
        RandomAccessFile randomAccessFile = null;
        IInArchive inArchive = null;
        ISimpleInArchive simpleInArchive = null;
        // This local flag, not the field of the same name, is what the finally block reads.
        boolean isParserZipFail = false;
        try {

            randomAccessFile = new RandomAccessFile(zipDataFile, "r");
            logger.error(new StringBuilder("开始解压[").append(zipDataFile.getPath()).append("];ZIP_FILE_PWD[").
                    append("******").append("]").toString());
            try {
                // The first attempt lets 7-Zip detect the format and passes no password.
                inArchive = SevenZip.openInArchive(null, new RandomAccessFileInStream(randomAccessFile));
            } catch (Exception e) {
                logger.error(ExceptionUtils.getMessage(e));
                //再试一下，按ZIP格式带密码打开
                Thread.sleep(2000);
                try {
                    inArchive = SevenZip.openInArchive(
                            ArchiveFormat.ZIP, new RandomAccessFileInStream(randomAccessFile),
                            ZIP_FILE_PWD);
                } catch (Exception e1) {
                    logger.error(ExceptionUtils.getMessage(e1));
                    isPasswordCorrect = false;
                }
            }
            // The finally block still runs after this return and performs its own move step from
            // the flags; the list entry is removed here because the code after the try block is
            // not reached on this path.
            if(!isPasswordCorrect) {
            	moveFile2SkippedDir(zipFileNameBean.tableName, zipDataFile);
            	if(s.list.contains(zipName)){
                 s.list.remove(zipName);
                }
            	logger.error("[{}][{}] password is err."
                        ,zipDataFile,"******");
            	return;
            }
            // Supplies the entry paths; extraction itself goes through inArchive by index below.
            simpleInArchive = inArchive.getSimpleInterface();
            // Database archives hold JSON-line files converted to CSV, while the fj types only
            // move them aside. The return still runs the finally block, but isError is not
            // consulted on this path.
            if (zipFileNameBean.isDatabaseFile) { // 数据库文件
                if ("fj".equals(ZIP_PARSER_TYPE) || "fj-minio".equals(ZIP_PARSER_TYPE)) {
                    isSkipped = true;
                    moveFile2SkippedDir("", zipDataFile);
                } else {
                    parserDatabaseFile(simpleInArchive, zipFileNameBean, zipDataFile, zipName, ZIP_FILE_PWD);
                }
                return;
            }
            if (!zipFileNameBean.isDatabaseFile) { // 非数据库文件
                // The datafile type leaves attachment archives unread and only routes them to the
                // skipped directory.
                if ("datafile".equals(ZIP_PARSER_TYPE)) {
                    isSkipped = true;
                } else {
                    Map<String, String> indexInfoMap = new HashMap<>();
                    // Each entry is read fully into memory before it is checked, hashed and
                    // uploaded.
                    for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        ExtractOperationResult result;
                        // The callback appends each chunk to the buffer and reports the whole
                        // chunk as consumed; a buffer write failure is only logged at debug level.
                        result = inArchive.extractSlow(i, new ISequentialOutStream() {
                            public int write(byte[] data) throws SevenZipException {
                                try {
                                    baos.write(data);
                                } catch (IOException e) {
                                    logger.debug("ParserZipTelegramDataImpl - processFile error", e);
                                }
                                return data.length; // Return amount of proceed data
                            }
                        }, ZIP_FILE_PWD);
                        // A failed extraction of one entry marks the whole archive as failed, but
                        // the loop goes on with the remaining entries.
                        if (ExtractOperationResult.OK == result) {
                        	String path=simpleInArchive.getArchiveItem(i).getPath();
                        	// Entry paths become object names in MinIO, so absolute,
                        	// drive-qualified or dot-segment paths are refused and fail the
                        	// archive.
                        	if (!isRelativeEntryPath(path)) {
                        		logger.error("ParserZipTelegramDataImpl - processFile error 压缩包内文件路径不合法，path={}", path);
                        		zipFileNameBean.isParserZipFail = true;
                        		continue;
                        	}
                        	// The unprefixed path feeds the Kafka record, whose account and time
                        	// are parsed from it.
                        	String path_ori=path;
                        	if ("true".equalsIgnoreCase(ZIP_PARSER_MINIO_CONTAINMT)) {
                        		path = zipFileNameBean.mt + "/" + path;
                        	}
                        	logger.info(new StringBuilder("minio-path[").
                                    append(path).append("]").toString());
                            String md5 = MD5.getMd5(new ByteArrayInputStream(baos.toByteArray()));
                            // Overwritten per entry and read at once by the image-info call below,
                            // so the record carries the current entry's hash.
                            zipFileNameBean.fj_md5 = md5;
                            // Group-talk attachments go to bucket ds0103006 with a DS_01_03_006
                            // record for the all, fj and fj-minio types; other attachments go to
                            // ds0103007.
                            if (zipFileNameBean.isGroupTalk) {
                            	if ("all".equals(ZIP_PARSER_TYPE) || "fj-minio".equals(ZIP_PARSER_TYPE) || "fj".equals(ZIP_PARSER_TYPE)) {
                            		putGlImageInfo(path_ori,zipFileNameBean, baos.size());
                            		// 存minio
                            		MinIO.uploadFile("ds0103006", path,new ByteArrayInputStream(baos.toByteArray()),null);
                            	}
                            	
                            } else {
                            	 // For all and fj the Kafka record is sent before the upload;
                            	 // fj-minio uploads without a record.
                            	 if ("all".equals(ZIP_PARSER_TYPE) || "fj".equals(ZIP_PARSER_TYPE)) {
                            		putHeadImageInfo(path_ori,zipFileNameBean, baos.size());
                            		MinIO.uploadFile("ds0103007", path,new ByteArrayInputStream(baos.toByteArray()),null);
                            	 }
                            	 if ("fj-minio".equals(ZIP_PARSER_TYPE)) {
                            		 MinIO.uploadFile("ds0103007", path,new ByteArrayInputStream(baos.toByteArray()),null);
                            	 }
                            }
                        } else {
                        	zipFileNameBean.isParserZipFail = true;
                        }

                    }
                }
                
            }
             // Reached only on the attachment path; isError consumes a Kafka failure recorded by
             // addMap2Kafka under this archive's name.
             isParserZipFail = isError(zipName) || zipFileNameBean.isParserZipFail;
        } catch (Exception e) {
            logger.error("ParserZipTelegramDataImpl - processFile error", e);
            // Any exception, including an unchecked one from a parsing helper, sends the archive
            // to the error directory.
            isParserZipFail = true;
        } finally {
            // 关闭流
            try {
                // The archive is closed before the file it reads from.
                if (inArchive != null) {
                    inArchive.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                logger.error("ParserZipTelegramDataImpl - processFile error", e);
            }
            // Destination folder name: provider 3 with MQ and table TELEGRAM_GROUP_TALK gives
            // MQ_3_TELEGRAM_GROUP_TALK; provider 0 adds no prefix.
            String tablename = zipFileNameBean.tableName;
            if(!"0".equals(zipFileNameBean.providor)) {
            	tablename = zipFileNameBean.providor + "_" + tablename;
            }
            if(zipFileNameBean.isMQ) {
            	tablename = "MQ_" + tablename;
            }
            // Error wins over skipped, and skipped over success.
            isParserZipFail = isParserZipFail || zipFileNameBean.isParserZipFail;
            // 把处理完的文件移动到error、skip或成功目录
            if (isParserZipFail) {
                moveFile2ErrorDir(tablename, zipDataFile);
            } else if (isSkipped) {
                moveFile2SkippedDir(tablename, zipDataFile);
            } else {
                moveFile2SueccDir(tablename, zipDataFile);
            }

        }
    	// Runs after every path that does not return inside the try block.
    	if(s.list.contains(zipName)){
         s.list.remove(zipName);
        }
    }

    /**
     * Backslashes are normalised first, then blank, absolute or colon-containing paths and any .
     * or .. segment are rejected; dir/123-456.jpg passes while ../x.jpg, C:\x.jpg and /x.jpg fail.
     * Empty segments from a double slash are allowed.
     */
    private static boolean isRelativeEntryPath(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        String p = path.replace('\\', '/');
        if (p.startsWith("/") || p.contains(":")) {
            return false;
        }
        for (String seg : p.split("/")) {
            if ("..".equals(seg) || ".".equals(seg)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends a DS_01_03_007 record only when the entry path splits on hyphens into exactly two
     * parts; for 12345-1603.jpg that gives ac 12345 and catm 1603. StringUtils.split merges
     * adjacent hyphens, and directory parts stay in ac. The second part must contain a dot, or
     * substring throws and the archive fails through processFile's catch.
     */
    private void putHeadImageInfo(String fileName, ZipFileNameBean zipFileNameBean, int size) {
        String[] fileNameInfos = StringUtils.split(fileName,"-");
        if(fileNameInfos.length == 2) {
            String account = fileNameInfos[0];
            String timestamp = fileNameInfos[1].substring(0, fileNameInfos[1].lastIndexOf("."));
            Map<String, String> record = new LinkedHashMap<>();
            record.put("ac", account);
            record.put("catm", timestamp);
            record.put("fimd", fileName);
            record.put("fmd5",zipFileNameBean.fj_md5);
            record.put("mt",zipFileNameBean.mt);
            record.put("misi", new StringBuilder().append(size).toString());
            record.put("dtc", "DS_01_03_007");

            record.put("zipFilePath", zipFileNameBean.zipFilePath);
			record.put("MY_TNAME", zipFileNameBean.tableName);
            // The id is the MD5 hex of the values' string form; the LinkedHashMap keeps insertion
            // order, so the same entry yields the same id, and id itself is added afterwards.
            record.put("id", DigestUtils.md5Hex(ArrayUtils.toString(record.values())));

            // The record bypasses putMap2Kafka, so no Base64 decoding, _chn labels, provider
            // suffix or MQ prefix is applied.
            addMap2Kafka(record, zipFileNameBean.src_filename);
        }
    }

    /**
     * Same parsing and record as putHeadImageInfo, differing only in dtc DS_01_03_006, which
     * selects the topic for group-talk attachments.
     */
    private void putGlImageInfo(String fileName, ZipFileNameBean zipFileNameBean, int size) {
        String[] fileNameInfos = StringUtils.split(fileName,"-");
        if(fileNameInfos.length == 2) {
            String account = fileNameInfos[0];
            String timestamp = fileNameInfos[1].substring(0, fileNameInfos[1].lastIndexOf("."));
            Map<String, String> record = new LinkedHashMap<>();
            record.put("ac", account);
            record.put("catm", timestamp);
            record.put("fimd", fileName);
            record.put("fmd5",zipFileNameBean.fj_md5);
            record.put("mt",zipFileNameBean.mt);
            record.put("misi", new StringBuilder().append(size).toString());
            record.put("dtc", "DS_01_03_006");

            record.put("zipFilePath", zipFileNameBean.zipFilePath);
			record.put("MY_TNAME", zipFileNameBean.tableName);
            record.put("id", DigestUtils.md5Hex(ArrayUtils.toString(record.values())));

            addMap2Kafka(record, zipFileNameBean.src_filename);
        }
    }

    /**
     * Every entry is read as text in ZIP_CHARSET, one JSON object per line, and appended as CSV to
     * a single file per archive in a sibling directory named after the input directory plus _out.
     * Reading an entry stops at its first empty line. A failure inside one entry marks the archive
     * failed and the loop moves on to the next entry.
     */
    private void parserDatabaseFile(ISimpleInArchive simpleInArchive, ZipFileNameBean zipFileNameBean, File zipDataFile,
            String filename, String ZIP_FILE_PWD) throws Exception {
        for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ExtractOperationResult result;
            result = item.extractSlow(new ISequentialOutStream() {
                public int write(byte[] data) throws SevenZipException {
                    try {
                        baos.write(data);
                    } catch (IOException e) {
                        logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                    }
                    return data.length; // Return amount of proceed data
                }
            }, ZIP_FILE_PWD);
            if (ExtractOperationResult.OK == result) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()), ZIP_CHARSET));
                String lineDataString = null;
                Boolean headwrited = false;
                // Headers are rebuilt for each entry, so entries with different keys write
                // differently shaped blocks, each with its own header row, into the same CSV file.
                List<String> heads = new ArrayList<>();
                // The table must have an entry in fields_base64_map; with none, the contains check
                // below throws at the first non-blank value and the entry fails.
                List<String> fields_base64 = fields_base64_map.get(zipFileNameBean.tableName);
                // For /data/in/1_1_0_x.zip the output is /data/in_out/1_1_0_x.csv, the name being
                // cut at its first dot.
                String outPath=zipDataFile.getParentFile().getAbsolutePath() +"_out/"+zipDataFile.getName().substring(0, zipDataFile.getName().indexOf("."))+".csv";
                try {
                       while (StringUtils.isNotEmpty((lineDataString = br.readLine()))) {
                           lineDataString = BCConvert.qj2bj(lineDataString);
                           logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug lineDataString={},zipFile={}", lineDataString,
                                   zipDataFile.getName());
                            // A line that is not valid JSON throws, which ends this entry and
                            // marks the archive failed.
                            JSONObject jsonObject = JSONObject.parseObject(lineDataString);
                           Map<String, String> rowDataMap = jsonObjToMap(jsonObject);
                           
                           // 第一行先写表头
                           if(! headwrited ){
                        	   // Column order follows the key order of the first row's HashMap.
                        	   // Later rows are matched by name: a missing key gives "" and an
                        	   // extra key is dropped.
                        	   for (String k : rowDataMap.keySet()) {
                        		   heads.add(k);
                               }
                        	   String line_ =StringUtils.join(heads,",");
                        	   FileUtil.write_append(outPath, line_);
                        	   headwrited = true;
                        	 }
                           List<String> vs = new ArrayList<>();
                           for (String h : heads) {
                    		   String v = "";
                        	   if(rowDataMap.containsKey(h)){
                        		   v = rowDataMap.get(h) == null? "":rowDataMap.get(h);
                        		   // Base64 decoding applies only to non-blank values of the
                        		   // table's listed columns, which keeps decode64 from returning
                        		   // null here.
                        		   if( StringUtils.isNotBlank(v) && fields_base64.contains(h)){
                                       v=decode64(rowDataMap.get(h));
                                   }
                        		 //去掉数据中写csv中的逗号
                        		   v = v.replaceAll(Pattern.quote(","), "，");
                        		   // Commas become full-width commas and line-break runs become
                        		   // one space, so each record stays on one line with as many
                        		   // fields as the header; values are not quoted.
                        		   v = v.replaceAll("[\\r\\n]+", " ");
                        	   }
                        	   vs.add(v);
                           }
                           
                           String line_ =StringUtils.join(vs,",");
                     	   FileUtil.write_append(outPath, line_);
                       }
                } catch(Exception e){
                    logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                    zipFileNameBean.isParserZipFail = true;
                } finally {
                    // 关闭流
                    try {
                        // Only the reader needs closing; the buffers are in memory.
                        br.close();
                    } catch (IOException e) {
                        logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                    }
                }
            } else {
            	// An entry that fails to extract marks the archive failed but does not stop the
            	// remaining entries.
            	zipFileNameBean.isParserZipFail = true;
            }
        }
    }


    /**
     * Sends each entry except index.json to Kafka as a Base64 text record, taking catm from
     * indexInfoMap keyed by entry path. Entries without a catm are logged and skipped, and failed
     * extractions are skipped without marking the archive failed. putMap2Kafka then adds dtc, mt,
     * id and the other derived fields.
     */
    private void parserDataFile(Map<String, String> indexInfoMap, ISimpleInArchive simpleInArchive,
            ZipFileNameBean zipFileNameBean, String filename, String ZIP_FILE_PWD) throws Exception {
        for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
            //过滤index.json
            if ("index.json".equals(item.getPath())) {
                logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库");
                continue;
            }
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ExtractOperationResult result;
            result = item.extractSlow(new ISequentialOutStream() {
                public int write(byte[] data) throws SevenZipException {
                    try {
                        baos.write(data);
                    } catch (IOException e) {
                        logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                    }
                    return data.length; // Return amount of proceed data
                }
            }, ZIP_FILE_PWD);
            if (ExtractOperationResult.OK == result) {
                //catm 信息
                String fileName = item.getPath();
                String catm = indexInfoMap.get(fileName);
                if (StringUtils.isEmpty(catm)) {
                    logger.error("ParserZipTelegramDataImpl - parserDataFile error catm cannot be null fileName={}",fileName);
                    continue;
                }
                Map<String, String> rowDataMap = new HashMap<>();
				rowDataMap.put("catm", catm);
				rowDataMap.put("filename", fileName);
				rowDataMap.put("mfccodetype", "base64");
				// The whole entry is held in memory twice, as bytes and as MIME Base64 text about
				// a third larger.
				rowDataMap.put("mfc", encodeBase64_file(baos.toByteArray()));
				rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
				rowDataMap.put("topic", zipFileNameBean.topic);
				rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);

				//es需要的id在putMap2Kafka方法中生成
				putMap2Kafka(rowDataMap, zipFileNameBean, filename);
            }
        }
    }

    /**
     * Same flow as parserDataFile, but a record is sent only when the archive's table has a
     * storeBasicTableName, which holds for TELEGRAM_ACC_INFO, TELEGRAM_GROUP_INFO and
     * TELEGRAM_GROUP_MEMBER.
     */
    private void parserDataFile4Head(Map<String, String> indexInfoMap, ISimpleInArchive simpleInArchive,
            ZipFileNameBean zipFileNameBean, String filename, String ZIP_FILE_PWD) throws Exception {
        for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
            //过滤index.json
            if ("index.json".equals(item.getPath())) {
                logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库");
                continue;
            }
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ExtractOperationResult result;
            result = item.extractSlow(new ISequentialOutStream() {
                public int write(byte[] data) throws SevenZipException {
                    try {
                        baos.write(data);
                    } catch (IOException e) {
                        logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
                    }
                    return data.length; // Return amount of proceed data
                }
            }, ZIP_FILE_PWD);
            if (ExtractOperationResult.OK == result) {
                //catm 信息
                String fileName = item.getPath();
                String catm = indexInfoMap.get(fileName);
                if (StringUtils.isEmpty(catm)) {
                    logger.error("ParserZipTelegramDataImpl - parserDataFile4Head error catm cannot be null fileName={}",fileName);
                    continue;
                }
                Integer ext_id = 0;
                String[] fns = fileName.split(Pattern.quote("."));
                String fity = fns[fns.length-1];
                String mt = zipFileNameBean.mt;
                String tablename = zipFileNameBean.storeBasicTableName;
                String TABLE_NAME="head";
                String id = "";
                id = TABLE_NAME+ "|" + DigestUtils.md5Hex(baos.toByteArray());	//id    唯一
                String ac = "";
                if (fns.length > 1){			//ac	用户
                	ac = fns[0];
                }
                String rcid = "";				//rcid 关系账号
                	
				// A blank storeBasicTableName, as for TELEGRAM_GROUP_TALK, sends nothing for this
				// entry.
				if (!StringUtils.isBlank(tablename)) {
					byte[] attachBytes = baos.toByteArray();
					Integer aseque = Integer.valueOf(attachBytes.length);
					Map<String, String> rowDataMap = new HashMap<>();
					rowDataMap.put("catm", catm);
					rowDataMap.put("filename", fileName);
					rowDataMap.put("mfccodetype", "base64");
					rowDataMap.put("mfc", encodeBase64_file(baos.toByteArray()));
					rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
					rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
					rowDataMap.put("topic", zipFileNameBean.topic);

					//es需要的id在putMap2Kafka方法中生成
					putMap2Kafka(rowDataMap, zipFileNameBean, filename);
				}
            }
        }
    }

    /**
     * telegram zip包文件命名规则
     *
     */
    private static class ZipFileNameBean {
		public String type;
		public String taskType;
		public String groupId;
		public String dataType;
		/**
		 * True when the designated name segment is 0; chooses CSV conversion over attachment
		 * upload in processFile.
		 */
		public boolean isDatabaseFile;
		/**
		 * Null after parsing makes parserZipFileName reject the name.
		 */
		public String tableName;
		/**
		 * Base protocol code; putMap2Kafka may append the provider and prefix MQ_.
		 */
		public String dtc;
		public String storeBasicTableName;
		public boolean isGroupTalk;
		/**
		 * Set for task type 5; adds MQ prefixes to dtc, daso and the destination folder.
		 */
		public boolean isMQ = false;
		/**
		 * Collects per-entry failures from the helpers; processFile ORs it into its own flag in
		 * the finally block.
		 */
		public boolean isParserZipFail = false;
		public String mt;
		public String remr = "公开爬取";
		public String zipFilePath;
		/**
		 * attachment for non-database archives, otherwise null.
		 */
		public String topic;
		public String src_filename;
		/**
		 * 0 means no provider; it stays 0 unless the name has the exact segment count checked in
		 * parserZipFileName.
		 */
		public String providor = "0";
		public String fj_md5;
		/**
		 * Maps table names to storeBasicTableName; tables absent here, such as
		 * TELEGRAM_GROUP_TALK, get null.
		 */
		static  Map<String, String>   storeBastable_map =  new HashMap<String,String>(){{
			put("TELEGRAM_ACC_INFO", "wb0009icpreg");
			put("TELEGRAM_GROUP_INFO", "wb0099gpinfo");
			put("TELEGRAM_GROUP_MEMBER", "wb0024accountgroup");
		}};
		/**
		 * Table name to dtc for task types 1 and 2.
		 */
		static Map<String, String>   storeDTC_map =  new HashMap<String,String>(){{
			put("TELEGRAM_ACC_INFO", "WA_BASIC_0009");
			put("TELEGRAM_GROUP_INFO", "WA_BASIC_0099_gpinfo");
			put("TELEGRAM_GROUP_MEMBER", "WA_BASIC_0024");
			put("TELEGRAM_GROUP_TALK", "WA_SOURCE_0005");
			put("TELEGRAM_ACC_FRIEND", "WA_BASIC_0012");
		}};
		/**
		 * For MQ names the fourth segment, a single letter, selects dtc through this map and the
		 * table name through the next.
		 */
		static Map<String, String>   storeDTC_map_mq =  new HashMap<String,String>(){{
			put("s", "WA_BASIC_0009");
			put("a", "WA_BASIC_0099_gpinfo");
			put("m", "WA_BASIC_0024");
			put("c", "WA_SOURCE_0005");
			put("f", "WA_BASIC_0012");
		}};
		static Map<String, String>   storeTABLE_map_mq =  new HashMap<String,String>(){{
			put("s", "TELEGRAM_ACC_INFO");
			put("a", "TELEGRAM_GROUP_INFO");
			put("m", "TELEGRAM_GROUP_MEMBER");
			put("c", "TELEGRAM_GROUP_TALK");
			put("f", "TELEGRAM_ACC_FRIEND");
		}};
        /**
         * Name segments are split on underscores. For 6_5_1012249297_f_0_1603462562157_84864.zip
         * there are seven segments and task type 5, so isMQ is set, mt comes from type_map for 6,
         * letter f gives TELEGRAM_ACC_FRIEND and WA_BASIC_0012, segment five 0 makes it a database
         * archive, and with seven rather than eight segments the provider stays 0. Unknown task
         * types or letters leave tableName null and return null.
         */
        public static ZipFileNameBean parserZipFileName(String zipFileName) {
            String[] fileNameArr = zipFileName.split("_");
            if (fileNameArr.length < 5) {
                logger.error(
                        "ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}",
                        zipFileName);
                return null;
            }
            ZipFileNameBean zipFileNameBean = new ZipFileNameBean();
            zipFileNameBean.taskType = fileNameArr[1];
            zipFileNameBean.src_filename = zipFileName;
            // .zip is stripped from the last segment so it can serve as the provider code.
            fileNameArr[fileNameArr.length-1]=fileNameArr[fileNameArr.length-1].replaceAll(Pattern.quote(".zip"), "");
            // The provider is taken from the last segment only for task type 1 with nine segments,
            // or types 2 and 5 with eight.
            if("1".equals(zipFileNameBean.taskType)
                    &&  fileNameArr[fileNameArr.length-1].length()>0
                    && fileNameArr.length == 9) {
                zipFileNameBean.providor=fileNameArr[fileNameArr.length-1];
            }

            if(("2".equals(zipFileNameBean.taskType) || "5".equals(zipFileNameBean.taskType))
                    &&  fileNameArr[fileNameArr.length-1].length()>0
                    && fileNameArr.length ==8) {
                zipFileNameBean.providor=fileNameArr[fileNameArr.length-1];
            }
            // Group names: segment three is the group id, segment four the data type looked up
            // through ValuesConfig, segment five the database flag; data type c marks group talk.
            if ("2".equalsIgnoreCase(fileNameArr[1])) { // 群消息
                zipFileNameBean.type = fileNameArr[0];
                zipFileNameBean.mt = type_map.get(fileNameArr[0]);
                zipFileNameBean.groupId = fileNameArr[2];
                zipFileNameBean.dataType = fileNameArr[3];
                zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[4]);

                zipFileNameBean.tableName = ValuesConfig
                        .find(new StringBuilder("@tableName.g.").append(fileNameArr[3]).toString());
                zipFileNameBean.isGroupTalk = "c".equalsIgnoreCase(zipFileNameBean.dataType);
                zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
                zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
                if (!zipFileNameBean.isDatabaseFile) {
                    zipFileNameBean.topic = "attachment";
                }

            }
            if ("5".equalsIgnoreCase(fileNameArr[1])) { // MQ
                zipFileNameBean.isMQ = true;
                zipFileNameBean.type = fileNameArr[0];
                zipFileNameBean.mt = type_map.get(fileNameArr[0]);
                zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[2]);
                zipFileNameBean.dataType = fileNameArr[3];
                zipFileNameBean.tableName = storeTABLE_map_mq.get(fileNameArr[3]);
                zipFileNameBean.dtc = storeDTC_map_mq.get(fileNameArr[3]);
                // Segment five decides the database flag for MQ names, as for group names.
                zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[4]);
                zipFileNameBean.isGroupTalk = "c".equalsIgnoreCase(zipFileNameBean.dataType);
                if (!zipFileNameBean.isDatabaseFile) {
                    zipFileNameBean.topic = "attachment";
                }
            }
            // Account names: segment three is the database flag and the table always comes from
            // the @tableName.a.i setting.
            if ("1".equalsIgnoreCase(fileNameArr[1])) { // 账号消息
                zipFileNameBean.type = fileNameArr[0];
                zipFileNameBean.mt = type_map.get(fileNameArr[0]);
                zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[2]);
                zipFileNameBean.tableName = ValuesConfig.find("@tableName.a.i");
                zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
                zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
                if (!zipFileNameBean.isDatabaseFile) {
                    zipFileNameBean.topic = "attachment";
                }
            }
            if (zipFileNameBean.tableName == null) {
                logger.error(
                        "ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}",
                        zipFileName);
                return null;
            }

            // zipFilePath is built from the success backup path, the table, today's date as
            // yyyyMMdd and the name, in that order.
            String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
            zipFileNameBean.zipFilePath = new StringBuilder().append(MyConfig.SUCCEED_BAK_PATH)
                    .append(zipFileNameBean.tableName).append(File.separator).append(today)
                    .append(File.separator).append(zipFileName).toString();
            return zipFileNameBean;
        }

    }

    /**
     * 将JSONObject转换为Map对象
     *
     * @param obj
     * @return
     */
    private Map<String, String> jsonObjToMap(JSONObject obj) {
        // Each value is read with fastjson getString, so numbers and nested objects arrive as
        // text; the HashMap gives no fixed key order.
        Map<String, String> rowDataMap = new HashMap<>();
        for (String key : obj.keySet()) {
            rowDataMap.put(key, obj.getString(key));
        }
        return rowDataMap;
    }
    /**
     * 将JSONObject转换为Map对象，并加入前缀
     *
     * @param obj
     * @return
     */
    private Map<String, String> jsonObjToMap(JSONObject obj, String predix) {
        // Same conversion with each key prefixed; a null prefix becomes the text null through
        // String.valueOf, and prefix g_ turns key id into g_id.
        Map<String, String> rowDataMap = new HashMap<>();
        for (String key : obj.keySet()) {
            rowDataMap.put(new StringBuilder(String.valueOf(predix)).append(key).toString(), obj.getString(key));
        }
        return rowDataMap;
    }

    /**
     * 获取全球唯一的UUID
     *
     * @return
     */
    public static synchronized String gen32UUID() {
        // Removing the hyphens leaves the 32 hexadecimal characters of a random UUID.
        String uuid = UUID.randomUUID().toString().trim().replaceAll(Pattern.quote("-"), "");
        return uuid;
    }

    /**
     * Enriches a row in place and sends it: sets dtc, decodes the table's Base64 columns, adds
     * _chn labels, derives id, mt, isMq, srcfilename, atty, daso and the final dtc, then calls
     * addMap2Kafka. The table must appear in fields_base64_map, since the list is used without a
     * null check.
     */
    public static void putMap2Kafka(Map<String, String> rowDataMap, ZipFileNameBean zipFileNameBean, String filename) {
        rowDataMap.put("dtc", zipFileNameBean.dtc);
        // 字段解码
       	 List<String> fields_base64 = fields_base64_map.get(zipFileNameBean.tableName);
       	 // Replacing values of existing keys during the keySet loop does not change the map's
       	 // structure, so the iteration stays valid; an empty value decodes to null.
       	 for(String key: rowDataMap.keySet()) {
              if(fields_base64.contains(key)) {
                  rowDataMap.put(key, decode64(rowDataMap.get(key)));
              }
          }
       	// 字段转换中文
       	 Map<String, Map<String, String>> fields_digCn_map_ = fields_digCn_map;
       	 // For sex_code 2 this adds sex_code_chn 男; a code without a label, or an existing _chn
       	 // column, leaves the row unchanged.
       	 for(String key: fields_digCn_map_.keySet()) {
             if(rowDataMap.containsKey(key)) {
                 String v = rowDataMap.get(key);
                 Map<String, String> fm = fields_digCn_map_.get(key);
                 String cv = fm.get(v);
                 if(StringUtils.isNotBlank(cv) && !rowDataMap.containsKey(key+"_chn")) {
                     rowDataMap.put(key+"_chn", cv);
                 }
             }
         }

        /**
         *
         * 	0::单聊;1::群聊;2::广播
         * 	0::文本;1::图片;2::音频;3::视频;4::通话;5::其它;6::其他文件;7::定位;8::联系人;9::网页;10::聚会;11::游戏;12::清单;13::在线位置;14::投票;15::创建聊天;16::创建频道;17::编辑聊天标题;18::编辑群头像;19::删除群头像;20::添加聊天用户;21::删除聊天用户;22::通过邀请链接加入聊天（私有群）;23::私有群转共有群;24::游戏得分;25::付款给我;26::付款;27::特别标注;28::聊天转其他类型;29::跟我创建私密聊天;30::创建私密聊天;31::联系人注册了电报
         * 	0::否;1::是;
         * 	0::好友;1::粉丝;2::关注;9::其他
         * 	1::好友置顶;2::好友加星;3::不看对方朋友圈;4::禁止对方查看朋友圈;5::聊天群中非好友;6::黑名单
         *      0::应用好友;1::qq;2::通信录;3::号码查找;4::其它
         * 	1::主动加入群组;2::主动退出群组;3::修改/更新群组内信息;4::拉入群组;5::踢出群组;9::其他
         * 	01::普通群;02::频道/房间/聊天室;03::圈子;04::讨论组;05::会议;99::其他
         * 	1::公有频道;2::公开群;3::私有群;4::私有频道
         * 	1::女;2::男
         *      0::否;1::是
         * 	0::未开启;1::开启
         */
        if(rowDataMap.containsKey("_id")) {
            // A non-blank _id is reused as id; otherwise id is the MD5 hex of the current values,
            // which include dtc, decoded fields and _chn labels but not the provider or MQ changes
            // made to dtc below.
            String id = rowDataMap.get("_id");
            if(StringUtils.isBlank(id)){
                id = DigestUtils.md5Hex(ArrayUtils.toString(rowDataMap.values()));
            }
            rowDataMap.put("id", id);
        }else{
            // Rows without _id get the same hash-based id; HashMap order decides how the values
            // are joined.
            rowDataMap.put("id", DigestUtils.md5Hex(ArrayUtils.toString(rowDataMap.values())));
        }
        // An mt already in the row wins; otherwise a bean mt of category takes the row's category
        // through type_map, so category 4 gives 1030038, and a row without category gets an empty
        // mt.
        if(!rowDataMap.containsKey("mt")) {
            if("category".equalsIgnoreCase(zipFileNameBean.mt)) {
                String mt="";
                if(rowDataMap.containsKey("category")) {
                    mt = type_map.get(rowDataMap.get("category"));
                }else {
                    mt="";
                }
                rowDataMap.put("mt", mt);
            }else {
                rowDataMap.put("mt", zipFileNameBean.mt);
            }
        }
        // Writes isMq as true or false from the bean unless the row has an isMQ key; the dtc and
        // daso step below reads isMq.
        if(!rowDataMap.containsKey("isMQ")) {
            rowDataMap.put("isMq", new StringBuilder().append(zipFileNameBean.isMQ).toString());
        }
        if(!rowDataMap.containsKey("srcfilename")) {
            rowDataMap.put("srcfilename", zipFileNameBean.src_filename);
        }
        // atty：由talk_flag（0单聊 1群聊 2广播）映射
        if(rowDataMap.containsKey("talk_flag")) {
            // talk_flag 0 gives atty 01, 2 gives 07, and 1 or any other value gives 13.
            String talk_flag = rowDataMap.get("talk_flag");
            String atty = "13";
            if("0".equals(talk_flag)){
                atty= "01";
            }
            if("2".equals(talk_flag)){
            	atty= "07";
            	
            }
            if("1".equals(talk_flag)){
            	atty= "13";
            	// For group messages with a to_id the reply id is appended to media_type_chn; if
            	// that label is absent the text begins with null.
            	String to_id = rowDataMap.get("to_id");
            	if( StringUtils.isNotBlank(to_id) ){
            		String media_type_chn = rowDataMap.get("media_type_chn");
            		rowDataMap.put("media_type_chn", media_type_chn + "_回复的消息ID["+to_id+"]");
            	}
            }
            rowDataMap.put("atty", atty);
        }
        // daso
        String isMQ = rowDataMap.get("isMq")==null ? "":rowDataMap.get("isMq");
        String dtc =  null;
        dtc =  rowDataMap.get("dtc");
        // daso starts empty, so with a provider it becomes just the provider code.
        String daso="";
        if(!"0".equals(zipFileNameBean.providor)) {
            if( StringUtils.isNotBlank(daso) ){
            	daso = daso + "_" + zipFileNameBean.providor;
            }else{
            	daso = zipFileNameBean.providor;
            }
            // Worked case: provider 3, tg.provider2dtc not n, MQ row with dtc WA_BASIC_0012 ends
            // as dtc MQ_WA_BASIC_0012_3 and daso MQ3; provider 0 on an MQ row gives
            // MQ_WA_BASIC_0012 and daso MQ.
            if(!"n".equalsIgnoreCase(tg_provider2dtc)){
            	dtc = dtc + "_" + zipFileNameBean.providor;
            }
        }
        if("true".equalsIgnoreCase(isMQ)) {
            dtc = "MQ_"+dtc ;
            daso = "MQ"+daso ;
        }
        rowDataMap.put("dtc", dtc);
        rowDataMap.put("daso", daso);

        addMap2Kafka(rowDataMap, filename);
    }

    /**
     * The topic is kafkaTopicPrefix + dtc, and the key is the id, or dtc when the id is blank. A
     * missing dtc or id, or a send failure, is logged and marks the file as failed for isError.
     */
    public static void  addMap2Kafka(Map map, String filename) {
        String dtc = null;
        String id = null;
        try {
            //将MAP转化为JSONOBJECT
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            // The date format applies only to Date values; string values serialise unchanged.
            Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
            JsonObject d = gson.toJsonTree(map).getAsJsonObject();
            if (!map.containsKey("dtc")) {
                throw new Exception("map缺少'dtc'");
            }

            if (!map.containsKey("id")) {
                throw new Exception("map缺少'id'");
            }
            // Values are cast to String, so a non-string dtc or id throws ClassCastException into
            // the same catch.
            dtc = (String) map.get("dtc");
            id = (String) map.get("id");
            //消息key优先取id，id为空时取dtc
            String messageKey = StringUtils.isNotBlank(id) ?  id : dtc;
            // The topic is the prefix followed directly by dtc, with no separator.
            KafkaProducerUtils.sendMessage(new StringBuilder().append(SystemConfig.kafkaTopicPrefix)
                    .append(dtc).toString(), messageKey,gson.toJson(d), filename);
            logger.info("--->协议{}数据推送到Kafka", dtc);

        } catch (Exception exception) {
            logger.error("--->协议{}数据推送到Kafka异常{}", dtc, exception);
            if (StringUtils.isNotBlank(filename)) Singleton.getInstance().map.put(filename, filename); // isError then fails the zip, as after a failed send
        }
    }

	/**
	 * Runs the scanner once over telegram.csv.scandir, then flushes the Kafka producer and exits
	 * the JVM from the finally block even if scanning throws. The File given to the constructor
	 * only seeds the instance used for scanning; each archive found gets its own instance.
	 */
	public static void main(String[] args) {
	File f = new File("D:\\devuser\\data\\tg\\6_5_1012249297_f_0_1603462562157_84864.zip");//tg

		ParserZipTelegram4CSVDataImpl p = new ParserZipTelegram4CSVDataImpl(f);
		try {
			String scandir = pc.getProperty("telegram.csv.scandir", "D:/temp/gdaz_jz/");
			p.scanFiles(new File(scandir));
			Thread.sleep(1000);

		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			logger.info("completed!!");
			KafkaProducerUtils.flush();
				System.exit(0);
		}

	}
	/**
	 * Walks the directory tree depth-first and processes each regular file whose name ends in
	 * lowercase .zip, one at a time on the calling thread. A fresh instance per archive is needed
	 * because isSkipped and isPasswordCorrect are never reset. A null listing ends that branch,
	 * and an exception from one archive is logged while scanning continues.
	 */
	public void scanFiles(File scanDir) {
			File[] files = scanDir.listFiles();
			if (files != null) {
				for (File zipFile : files) {
					if(zipFile.isFile()) {
						if(zipFile.getName().endsWith(".zip")) {
							try {
								ParserZipTelegram4CSVDataImpl p = new ParserZipTelegram4CSVDataImpl(zipFile);
								p.processFile(zipFile);
							}catch(Exception e){
								logger.error(ExceptionUtils.getMessage(e));
							}
				        }
					}else{
					  scanFiles(zipFile);
					  
					}
				}
			}
	}
	/**
	 * Moves the file into a _Skipped folder beside the scan directory, and tableN does not affect
	 * the destination; for scanner.scanFilePath /data/scan/ the folder is /data/_Skipped. A path
	 * without a slash makes substring throw, which is logged and leaves the file in place. A
	 * missing file is ignored, and the move is tried at most six times, stopping at the first
	 * success.
	 */
	public void moveFile2SkippedDir(String tableN,File file) {
        //把解析完的文件直接移动到skip目录
        try {
            if (file != null && file.exists()) {
                int count = 0;
                String skippath = scanner_scanFilePath;
                if(skippath.endsWith("/")) {
                	skippath = skippath.substring(0,skippath.lastIndexOf("/"));
                }
                skippath = skippath.substring(0,skippath.lastIndexOf("/"));
                skippath = skippath + "/_Skipped";
                File skipf = new File(skippath);
                if(!skipf.isDirectory()){
                	skipf.mkdirs();
                }
                File newFile = null;
                logger.info(new StringBuilder("skipped:move File[")
                        .append(file.getAbsolutePath()).append("] to [")
                        .append(skipf.getAbsolutePath()).append("]").toString());
                newFile = Utils.putDay2Path(skipf.getAbsolutePath(),"", file.getName());
                boolean succeed = Utils.moveXMlFile2Bak(file, newFile);
                while (!succeed) {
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
       * Thread entry point; processes the archive given to the constructor.
       */
      @Override
    public void run() {
        processFile(zipDataFile);
    }

    /**
     * Looks up the key that getSrcFileName derives from the archive name in the shared Singleton
     * map, where addMap2Kafka stores a file name after a failed send, and removes it so the mark
     * counts for one run only.
     */
    private Boolean isError(String filepath){
    	Boolean retb = false;
        if(Singleton.getInstance().map.containsKey(getSrcFileName(filepath))) {
    		retb=true;
    		Singleton.getInstance().map.remove(getSrcFileName(filepath));
    	}
    	return retb;
    }
    
}
