/*
 * Unpacks one incoming ZIP archive with 7-Zip-JBinding and routes its contents by what the
 * underscore-separated archive name says. Database archives hold line-delimited JSON rows, which
 * are enriched and sent to Kafka. Attachment archives have each entry uploaded to MinIO and the
 * OOS store, with a Kafka record describing it; group-talk entries are also masked and pushed to
 * FTP. processFile drives everything: ZipFileNameBean.parserZipFileName decodes the name,
 * parserDatabaseFile and putMap2Kafka build rows, and addMap2Kafka sends them. Failures collect in
 * the bean's isParserZipFail flag and in Singleton's shared map, which isError reads and clears;
 * the finally block then moves the archive to an error, skipped or success directory.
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
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.MD5;
import com.veldafen.whale.util.OOSUtil;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.Utils;
import com.veldafen.whale.util.common.Singleton;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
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
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.simple.ISimpleInArchive;
import net.sf.sevenzipjbinding.simple.ISimpleInArchiveItem;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * Runnable wrapper around a single archive held in zipDataFile. run() hands it to processFile,
 * which overrides the ParserThreadRunner method, so the same instance should not be reused for a
 * second archive because isSkipped and isPasswordCorrect are instance state that is never reset.
 */
public class ParserZipTelegram4KafkaDataImpl extends ParserThreadRunner implements Runnable{
	public ParserZipTelegram4KafkaDataImpl(File zipDataFile) {
		super();
		this.zipDataFile = zipDataFile;
	}
	/**
	 * Besides recording the file, this assigns the static ftpc, so the client given here replaces
	 * the one every other instance and the static upload methods use.
	 */
	public ParserZipTelegram4KafkaDataImpl(File zipDataFile,FTPClient _ftpc) {
		super();
		this.zipDataFile = zipDataFile;
		ftpc =_ftpc;
	}

	private static final Logger logger = LoggerFactory.getLogger(ParserZipTelegram4KafkaDataImpl.class);

	/**
	 * pc and c read the same config.properties; pc serves plain string lookups with defaults,
	 * while c supplies the typed getters (getInt, getBoolean) used for the FTP, search and OOS
	 * settings below.
	 */
	static Properties pc = PropertyLoadUtil.load("config.properties");
	static PropertiesConfiguration c=Utilities.getClasspathProps("config.properties");
	protected static final String ZIP_CHARSET = pc.getProperty("zip.parser.charset", "utf-8") ;
	/**
	 * Password tried when the provider taken from the archive name has no entry in pswd_providmap.
	 */
	protected static final String ZIP_FILE_PWD_default = pc.getProperty("telegram.zip.parser.passwd", "") ;
	/**
	 * Expected format is provider:password;provider:password; and is parsed by getMap_str in the
	 * static block. The default empty string yields an empty map, so every archive then falls back
	 * to ZIP_FILE_PWD_default.
	 */
	protected static final String ZIP_FILE_PWDS_providers = pc.getProperty("telegram.zip.parser.passwdsproviders", "") ;
	/**
	 * Mode switch read in processFile. "datafile" marks attachment archives as skipped without
	 * uploading, "fj" and "fj-minio" skip database archives, and "all" handles both kinds. Any
	 * other value still reads database archives but uploads no attachment entries.
	 */
	protected static final String ZIP_PARSER_TYPE = pc.getProperty("telegram.zip.parser.type", "all") ;
	/**
	 * When "true" (case-insensitive), each uploaded object name is prefixed with the bean's mt
	 * followed by a slash.
	 */
	protected static final String ZIP_PARSER_MINIO_CONTAINMT= pc.getProperty("telegram.zip.parser.minio.containmt", "") ;
	/**
	 * Base for the skipped directory: moveFile2SkippedDir drops the last path component and
	 * appends "/_Skipped".
	 */
	protected static final String scanner_scanFilePath = pc.getProperty("scanner.scanFilePath","") ;
	/**
	 * Only the value "n" (case-insensitive) changes behaviour: putMap2Kafka then stops appending
	 * the provider to dtc, while daso still carries it.
	 */
	protected static final String tg_provider2dtc = pc.getProperty("tg.provider2dtc", "") ;///n ， 不做区分  ;
	public static  String ftp_ip=c.getString("tg.4my.ftp.ip", "");
	public static  Integer ftp_port=c.getInt("tg.4my.ftp.port", 21);
	public static  Integer ftp_poolsize=c.getInt("thread.pool.size", 1);
	public static  String ftp_username=c.getString("tg.4my.ftp.username", "");
	public static  String ftp_password=c.getString("tg.4my.ftp.password", "");
	public static  String ftp_rootpath=c.getString("tg.4my.ftp.rootpath", "");;
	public static  Boolean passive=c.getBoolean("tg.4my.qlfj.ftp.passive",false);;
	/**
	 * fu and ftpc are shared by every instance; getFtpClient, upfilesFtp and the second
	 * constructor all reassign or use them.
	 */
	public static FtpUtilApache fu=null;
	public static FTPClient ftpc = null;
	public static String bpath = c.getString("tg.4my.qlfj.local","");;
	/**
	 * Remote base used by the group-talk FTP upload; it is concatenated directly with the date
	 * folder, so any separator between them must be part of the configured value.
	 */
	public static String ftp_remotePath_ql =c.getString("tg.4my.qlfj.ftproot", "");
	static String es_host=c.getString("es.host", "203.0.113.10");
	/**
	 * Integer.parseInt runs during class initialisation, so a non-numeric es.port makes loading
	 * this class fail.
	 */
	static Integer es_port=Integer.parseInt(c.getString("es.port", "0"));
	static String record_imtm_tg_ql_4my_pics=c.getString("tg.4my.qlfj.record_imtm","");
	/**
	 * Extensions eligible for the FTP upload. Matching is exact and case-sensitive against the
	 * text after the last dot, so "JPG" is not accepted.
	 */
	static List<String> filestag4qlfj_myytst = Arrays.asList("bmp","dip","wmf","gif","jpg","tif","png","psd");
	static Properties pc0 = PropertyLoadUtil.load("config.properties");
	static String g_endpoint= pc0.getProperty("minio.endpoint", "");

	public static   String endpoint=c.getString("tg.oos.endpoint", "");
	public static   String accessKeyId=c.getString("tg.oos.accessKeyId", "");
	public static   String accessKeySecret=c.getString("tg.oos.accessKeySecret", "");
	public static   String  oos_bucketName=c.getString("tg.oos.bucketname", "");
	/**
	 * Built once when the class loads from the tg.oos.* settings and shared by all uploads.
	 */
	static OOSUtil oos=new OOSUtil(endpoint, accessKeyId, accessKeySecret);
	/**
	 * Lists, per table name, the row fields that putMap2Kafka base64-decodes. Duplicated names
	 * such as description and work do no harm, because the list is only queried with contains.
	 */
	static String fields_base64 = "TELEGRAM_ACC_INFO:user_name,nickname,nick_name,first_name,last_name,"
			+ "sign_name,personal_desc,description,description,education,hometown,work,relationship_status,work,quotes;"
			+ "TELEGRAM_GROUP_INFO:group_nickname,group_notice,group_desc;"
			+ "TELEGRAM_GROUP_MEMBER:group_friend_nickname,user_name,first_name,last_name,group_friend_remark;"
			+ "TELEGRAM_GROUP_TALK:from_nickname,to_nickname,content,session_name,address;"
			+ "TELEGRAM_ACC_FRIEND:nickname,friend_nickname,friend_remark,sign_name,personal_desc,education,hometown,relationship_status,work,quotes;"
			;//需要base64解码的字段，格式：TABLE1:field1,field2;TABLE2:field1,field2;

	/**
	 * Table name to field list parsed from fields_base64. putMap2Kafka requires the bean's
	 * tableName to be one of these keys.
	 */
	static Map<String,List<String>> fields_base64_map = new HashMap<>();
	/**
	 * Field name to (code to label) map, filled from fields_cnmapstr in the second static block.
	 */
	static Map<String,Map<String,String>> fields_digCn_map = new HashMap<>();
	static {
		// Static initialisers run in source order, so this map is ready before the second static
		// block and before any instance exists.
		fields_base64_map = getFields_base64_map(fields_base64);
	}
	static Map<String,String> pswd_providmap = new HashMap<>();
	/**
	 * Maps the first segment of the archive name to the bean's mt value. The entry "0" yields
	 * "category", which putMap2Kafka reads as an instruction to look up mt from each row's own
	 * category field in this same map.
	 */
	static Map<String,String> type_map = new HashMap(){{
		put("1","1030043");///LINE
		put("3","1330005");
		put("4","1030038");///whatsapp
		put("5","1030052");///voxer
		put("6","1030063");
		put("7","1330012");
		put("8","1030027");///Skype
		put("9","LINKEDIN");///linkedin
		put("0","category");
	}};

	public static Map<String,String> dtcpre_map = new HashMap(){{
		put("1","line_");
		put("3","tt_");
		put("4","whatsapp_");
		put("5","voxer_");
		put("6","");
		put("7","fb_");
		put("8","skype_");
		put("9","linkedin_");
		put("0","category_");
	}};
	/**
	 * Format is field:code::label,code::label;field:... and it feeds fields_digCn_map. For
	 * example, "sex_code:1::女,2::男" becomes the entry sex_code to {1 to 女, 2 to 男}.
	 */
	static String fields_cnmapstr ="talk_flag:0::单聊,1::群聊,2::广播;media_type:"
			+ "0::文本,1::图片,2::音频,3::视频,4::通话,5::其它,6::其他文件,7::定位,8::联系人,9::网页,10::聚会,11::游戏,12::清单,13::在线位置,14::投票,15::创建聊天,16::创建频道,17::编辑聊天标题,18::编辑群头像,19::删除群头像,20::添加聊天用户,21::删除聊天用户,22::通过邀请链接加入聊天（私有群）,23::私有群转共有群,24::游戏得分,25::付款给我,26::付款,27::特别标注,28::聊天转其他类型,29::跟我创建私密聊天,30::创建私密聊天,31::联系人注册了电报;"
			+ "delete_status:0::否,1::是;"
			+ "relationship:0::好友,1::粉丝,2::关注,9::其他;"
			+ "confidence_level:1::好友置顶,2::好友加星,3::不看对方朋友圈,4::禁止对方查看朋友圈,5::聊天群中非好友,6::黑名单;"
			+ "extract_source:0::应用好友,1::qq,2::通信录,3::号码查找,4::其它;"
			+ "group_action:1::主动加入群组,2::主动退出群组,3::修改/更新群组内信息,4::拉入群组,5::踢出群组,9::其他;"
			+ "group_form:01::普通群,02::频道/房间/聊天室,03::圈子,04::讨论组,05::会议,99::其他;"
			+ "group_attribute:1::公有频道,2::公开群,3::私有群,4::私有频道;"
			+ "sex_code:1::女,2::男;"
			+ "is_verified:0::否,1::是;"
			+ "is_geo_enable:0::未开启,1::开启;"
			;//需map的字段，格式：字段1:1::111,2::2222,3::333;字段2:1::111,2::2222,3::333;
	public File zipDataFile;
	/**
	 * Set when the mode says to skip this archive. The finally block in processFile uses it to
	 * pick the skipped directory over the success directory.
	 */
	Boolean isSkipped = false;
	/**
	 * s.list holds the names of archives currently being processed; processFile removes the
	 * lowercase archive name on every exit that reaches its finally block.
	 */
	private Singleton s = Singleton.getInstance();
	/**
	 * Turns false only when both archive-open attempts fail. Being an instance field, it stays
	 * false for this object afterwards.
	 */
	Boolean isPasswordCorrect = true;
	boolean isParserZipFail = false;
	static {
		fields_digCn_map = getFields_digCn_map(fields_cnmapstr);
		pswd_providmap = getMap_str(ZIP_FILE_PWDS_providers);
		if (CollectionUtils.isNotEmpty(SystemConfig.minIobucket)&&StringUtils.isNotBlank(g_endpoint)) {
			for(String bucket:SystemConfig.minIobucket) {
				try {
					MinIO.makeBucket(bucket);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Closes the current shared client if there is one and replaces it with a fresh connection.
	 * Callers receive the new client, and the static field is updated for everyone else.
	 */
	public static  FTPClient getFtpClient() {
		if(ftpc!=null) {
			fu.closeConnetted( ftpc);
		}
		ftpc = fu.connectFTP( ftp_ip,  ftp_port,  ftp_username,  ftp_password);
		return ftpc;
	}

	/**
	 * Splits each table's value on commas into a list. For example, "T1:a,b;T2:c;" gives
	 * {T1:[a,b], T2:[c]}. String.split drops trailing empty strings, so a trailing comma adds no
	 * empty field.
	 */
	static Map<String,List<String>> getFields_base64_map(String text) {
		Map<String,List<String>> retm = new HashMap<>();
		///格式：TABLE1:field1,field2;TABLE2:field1,field2;
		Map m = getMap_str(text);
		for(Object k: m.keySet()) {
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
	 * The "::" separators are replaced with "<=>" first, so that getMap_str, which splits on ":",
	 * cuts only at the field name. Each code must carry "<=>" and a label, since ks[1] is read
	 * without a length check and a bare code throws while the class initialises.
	 */
	static Map<String,Map<String,String>> getFields_digCn_map(String text) {
		Map<String,Map<String,String>> retm = new HashMap<>();
		///格式：字段1:1::111,2::2222,3::333;字段2:1::111,2::2222,3::333;
		text = text.replaceAll(Pattern.quote("::"), "<=>");
		Map m = getMap_str(text);
		for(Object k: m.keySet()) {
			String key = (String) k;
			String vstr = (String) m.get(key);
			String[] vs = vstr.split(Pattern.quote(","));
			Map<String,String> vm = new HashMap<>();
			for(String kstr:vs) {
				String[] ks = kstr.split(Pattern.quote("<=>"));
				vm.put(ks[0], ks[1]);
			}
			retm.put(key, vm);
		}
		return retm;
	}

	/**
	 * Splits the text into pairs on ";" and each pair on ":", keeping only the first two parts.
	 * Pairs with an empty key are dropped. For example, "a:1;b;:x;k:v:w" gives {a:"1", b:"",
	 * k:"v"}, and empty input gives an empty map.
	 */
	public synchronized static Map getMap_str(String text){
		Map retm = new HashMap<>();
		String kvSeparator = ":";
		String pairSeparator = ";";
        String[] pairs =text.split(Pattern.quote(pairSeparator));
        for (String pair : pairs) {
            String[] pairParts = pair.split(Pattern.quote(kvSeparator));
            String oldstr = "";
            String newstr = "";
            if(pairParts.length>0) {
            	oldstr=pairParts[0];
            }
            if(pairParts.length>1) {
            	newstr=pairParts[1];
            }
            if(!StringUtils.isEmpty(oldstr)) {
            	retm.put(oldstr, newstr);
            }
        }
		return retm;
	}

	/**
	 * Returns null for null or empty input. Both the input bytes and the decoded text use the
	 * platform default charset.
	 */
	private static String decode64(String encoded){
		String retstr = null;
		if (encoded != null && encoded.length() > 0) {
			byte[] value = encoded.getBytes();
			byte[] content = Base64.decodeBase64(value);
			retstr = new String(content);
		}
		return retstr;
	}
    /**
     * 对字节做base64编码
     *
     * @param bytes        源字节
     * @return String
     * @throws Exception
     */
    public static String encodeBase64_file(byte[] bytes) throws Exception {
        // The MIME encoder breaks its output into lines of 76 characters.
        java.util.Base64.Encoder en = java.util.Base64.getMimeEncoder();// 对字节做base64编码
        // The MIME encoder separates its 76-character lines with CRLF, so the resulting value
        // contains line breaks.
        return new String(en.encode(bytes));
    }
    /**
     * 对字节流做base64解码
     *
     * @param stream64str 经Base64编码后的字节流
     * @throws Exception
     */
    public static byte[] decodeBase64_file(String stream64str) throws Exception {
        // The MIME decoder ignores characters outside the base64 alphabet, including the CRLF
        // separators that encodeBase64_file inserts, so the two methods reverse each other.
        java.util.Base64.Decoder d = java.util.Base64.getMimeDecoder();
        return d.decode(stream64str);
    }

	@Override
	public void processFile(File zipDataFile) {
		// The lowercased name is used for the extension check, the name parsing, the s.list
		// removal and the isError lookup, so all of them agree on the key.
		String zipName = zipDataFile.getName();
		zipName = zipName.toLowerCase();
		// Renaming the worker thread to "[archive name]" tags every log line written while this
		// archive is processed.
		Thread.currentThread().setName(new StringBuilder("[").append(zipName).append("]").toString());
		if(!zipName.endsWith(".zip")){
			logger.error("文件格式不对，详细：文件{}非ZIP，不作解析", zipName);
			return ;
		}
		// A null result returns here before the try block, so the archive is neither moved nor
		// removed from s.list.
		ZipFileNameBean zipFileNameBean = ZipFileNameBean.parserZipFileName(zipName);
		if(zipFileNameBean == null){
			logger.error("ParserZipTelegramDataImpl - processFile error zipFile 文件名称格式不对，zipFileName={}",zipName);
			return ;
		}

		// The provider segment parsed from the name picks the password. When the provider is
		// missing from the map or mapped to a blank value, the default password is used.
		String ZIP_FILE_PWD = ZIP_FILE_PWD_default;
		String ZIP_FILE_PWD_str = pswd_providmap.get(zipFileNameBean.providor);
		if(!StringUtils.isBlank(ZIP_FILE_PWD_str)) {
			ZIP_FILE_PWD = ZIP_FILE_PWD_str;
		}
		RandomAccessFile randomAccessFile = null;
		IInArchive inArchive = null;
		ISimpleInArchive simpleInArchive = null;
		// This local variable decides the outcome of this call; it is separate from the instance
		// field of the same name.
		boolean isParserZipFail = false;
		String tablename = "null";
		try {
			randomAccessFile = new RandomAccessFile(zipDataFile, "r");

			logger.error(new StringBuilder("开始解压[").append(zipDataFile.getPath()).append("];ZIP_FILE_PWD[").append("******").append("]").toString());
			
			// The first open lets 7-Zip detect the format without a password. If it throws, the
			// code waits two seconds and retries as ZIP with the password. Entry extraction later
			// passes the password to extractSlow in either case.
			try{ 
		    	inArchive = SevenZip.openInArchive(null, new RandomAccessFileInStream(randomAccessFile));
		    }catch(Exception e){
				logger.error(ExceptionUtils.getMessage(e));
				Thread.sleep(2000);
		    	try{ 
		    		inArchive = SevenZip.openInArchive(ArchiveFormat.ZIP, new RandomAccessFileInStream(randomAccessFile),ZIP_FILE_PWD);
		    	}catch(Exception e1){
    				logger.error(ExceptionUtils.getMessage(e1));
		    		isPasswordCorrect = false;
		    	}
		    }
			// Moves the archive to the skipped directory and removes it from s.list. The return
			// still runs the finally block below, which closes the file and performs its own move
			// step.
			if(!isPasswordCorrect){
				moveFile2SkippedDir(zipFileNameBean.tableName,zipDataFile);
				if(s.list.contains(zipName)) {
					s.list.remove(zipName);
				}
				logger.error(new StringBuilder("[").append(zipDataFile).append("][").append("******")
						.append("] password is err.").toString());
				return ;
			}

			simpleInArchive = inArchive.getSimpleInterface();
			// When the mode is fj or fj-minio, the archive is moved to the skipped directory right
			// away. The skipped move in the finally block then finds no file and returns, provided
			// the first move succeeded.
			if(zipFileNameBean.isDatabaseFile){
				if("fj".equals(ZIP_PARSER_TYPE) ||"fj-minio".equals(ZIP_PARSER_TYPE)) {
					isSkipped=true;
					moveFile2SkippedDir("",zipDataFile);
				}else {
					// Rows are sent as they are read. isError then reports whether any send for
					// this archive failed, and clears that mark.
					parserDatabaseFile(simpleInArchive,zipFileNameBean,zipDataFile,zipName,ZIP_FILE_PWD);
					isParserZipFail = isError(zipName);
				}
				return ;
			}else{
				// Collects filename-to-value pairs from index.json. Each line of that entry is one
				// JSON object, and its keys and values are added to the map.
				Map<String, String> indexInfoMap = new HashMap<>();
				// For group-talk archives the loop stops at the first index.json entry whatever
				// the extraction result; a failed extraction here does not mark the archive as
				// failed.
				if(zipFileNameBean.isGroupTalk){
					//循环所有文件查找index.json，找到后将其解析为Map
					for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
					 	if ("index.json".equals(inArchive.getStringProperty(i, PropID.PATH))) {
					 		ByteArrayOutputStream baos = new ByteArrayOutputStream();
					 		ExtractOperationResult result = inArchive.extractSlow(i, new ISequentialOutStream() {
					 			public int write(byte[] data) throws SevenZipException {
									try {
										baos.write(data);
									} catch (IOException e) {
										logger.debug("ParserZipTelegramDataImpl - processFile error",e);
									}
									return data.length;
								}
							},ZIP_FILE_PWD);
								if (ExtractOperationResult.OK == result) {
									// Unlike parserDatabaseFile, this reader uses the platform
									// default charset rather than ZIP_CHARSET. Reading stops at
									// the first empty line.
									BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray())));
									String lineDataString = null;
									try {
										while (StringUtils.isNotEmpty(lineDataString=br.readLine())) {
											lineDataString = BCConvert.qj2bj(lineDataString);
											logger.debug("ParserZipTelegramDataImpl - processFile debug lineDataString={},zipFile={}",lineDataString,zipDataFile);
											JSONObject jsonObject = JSONObject.parseObject(lineDataString);
											for (String key : jsonObject.keySet()) {
												String fileName = key;
												String catm = jsonObject.getString(key);
												indexInfoMap.put(fileName,catm);
											}
										}
									} catch (Exception e) {
										logger.error("ParserZipTelegramDataImpl - processFile error",e);
									}finally {
										try {
											br.close();
										} catch (IOException e) {
											logger.error("ParserZipTelegramDataImpl - processFile error",e);
										}
									}
								}
								break;
							
						}
					}
				}
				// For other archives, a failed extraction of index.json marks the bean as failed
				// and ends the search; a successful one does not stop the loop.
				if(!zipFileNameBean.isGroupTalk){
					//循环所有文件查找index.json，找到后将其解析为Map
					for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
						if ("index.json".equals(inArchive.getStringProperty(i, PropID.PATH))) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							ExtractOperationResult result = inArchive.extractSlow(i, new ISequentialOutStream() {
								public int write(byte[] data) throws SevenZipException {
									try {
										baos.write(data);
									} catch (IOException e) {
										logger.debug("ParserZipTelegramDataImpl - processFile error",e);
									}
									return data.length;
								}
							},ZIP_FILE_PWD);
							if (ExtractOperationResult.OK == result) {
								BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray())));
								String lineDataString = null;
								try {
									while (StringUtils.isNotEmpty(lineDataString=br.readLine())) {
										lineDataString = BCConvert.qj2bj(lineDataString);
										logger.debug("ParserZipTelegramDataImpl - processFile debug lineDataString={},zipFile={}",lineDataString,zipDataFile);
										JSONObject jsonObject = JSONObject.parseObject(lineDataString);
										for (String key : jsonObject.keySet()) {
											String fileName = key;
											String catm = jsonObject.getString(key);
											indexInfoMap.put(fileName,catm);
										}
									}
								} catch (Exception e) {
									logger.error("ParserZipTelegramDataImpl - processFile error",e);
								}finally {
									try {
										br.close();
									} catch (IOException e) {
										logger.error("ParserZipTelegramDataImpl - processFile error",e);
									}
								}
							}
							else {
								isParserZipFail = true;
								zipFileNameBean.isParserZipFail=isParserZipFail;
								break;
							}
						}
					}
				}
				
				// In datafile mode no entry is uploaded, and the archive ends in the skipped
				// directory unless a failure is recorded.
				if("datafile".equals(ZIP_PARSER_TYPE)) {
					isSkipped=true;
				}
				else if(!zipFileNameBean.isDatabaseFile) {
					Map<String,String> partmap =new HashMap<>();
					// Every entry, index.json included, is extracted whole into memory before its
					// path is examined; folders are filtered after extraction.
					for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						ExtractOperationResult result = inArchive.extractSlow(i, new ISequentialOutStream() {
							public int write(byte[] data) throws SevenZipException {
								try {
									baos.write(data);
								} catch (IOException e) {
									logger.debug("ParserZipTelegramDataImpl - processFile error",e);
								}
								return data.length;
							}
						},ZIP_FILE_PWD);
						if (ExtractOperationResult.OK == result) {
							String path = simpleInArchive.getArchiveItem(i).getPath();
							String path_ori=path;
							path_ori = path_ori.replaceAll( Pattern.quote("/"),  Pattern.quote("\\"));
							if(path_ori.contains("\\")) {
								path_ori = path_ori.substring(path_ori.lastIndexOf("\\")+1);
							}
							
							// Entries whose path has a ".." segment are logged and left out of
							// every upload.
							if (!simpleInArchive.getArchiveItem(i).isFolder()) {
								if(hasParentSegment(path)) {
									logger.error(new StringBuilder("entry path not allowed[").append(path).append("]").toString());
									continue;
								}
								if("true".equalsIgnoreCase(ZIP_PARSER_MINIO_CONTAINMT)) {
									// String.valueOf turns a null mt into the text "null", so an
									// archive type missing from type_map gives object names
									// starting with "null/".
									path = new StringBuilder(String.valueOf(zipFileNameBean.mt)).append("/").append(path).toString();
								}
								logger.info(new StringBuilder("minio-path[").append(path).append("]").toString());
								// fj_md5 is overwritten for each entry and must be set before
								// putGlImageInfo or putHeadImageInfo, which copy it into the Kafka
								// record.
								String md5 = MD5.getMd5(new ByteArrayInputStream(baos.toByteArray()));
								zipFileNameBean.fj_md5 = md5;
								String[] tmpparts = StringUtils.split(path, "-");
								// Group-talk entries go to the ds0103006 MinIO bucket and to the
								// OOS object "ds0103006/<path>". They are then sent through the
								// FTP path, which uploads only image extensions. Each upload gets
								// its own stream over the same buffered bytes.
								if(zipFileNameBean.isGroupTalk) {
									if ("all".equals(ZIP_PARSER_TYPE) || "fj-minio".equals(ZIP_PARSER_TYPE)||"fj".equals(ZIP_PARSER_TYPE)) {
										putGlImageInfo(path,zipFileNameBean,baos.size());
										MinIO.uploadFile("ds0103006", path,new ByteArrayInputStream(baos.toByteArray()),null);
										String obejctName = path;
										String oos_obejctName = new StringBuilder("ds0103006/").append(obejctName).toString();
										oos.uploadStream(oos_bucketName, oos_obejctName,new ByteArrayInputStream(baos.toByteArray()));
										InputStream is = new ByteArrayInputStream(baos.toByteArray());
										upfilesFtp4MY_QLFJ(is,path,ftp_remotePath_ql);
									}	
								}else {
									if ("all".equals(ZIP_PARSER_TYPE) || "fj".equals(ZIP_PARSER_TYPE)) {
										putHeadImageInfo(path,zipFileNameBean,baos.size());
										// 上传到MINIO
										MinIO.uploadFile("ds0103007", path,new ByteArrayInputStream(baos.toByteArray()),null);
										String obejctName = path;
										String oos_obejctName = new StringBuilder("ds0103007/").append(obejctName).toString();
										oos.uploadStream(oos_bucketName, oos_obejctName,new ByteArrayInputStream(baos.toByteArray()));
									}
									if ("fj-minio".equals(ZIP_PARSER_TYPE)) {
										putHeadImageInfo(path,zipFileNameBean,baos.size());
										// 上传到MINIO
										MinIO.uploadFile("ds0103007", path,new ByteArrayInputStream(baos.toByteArray()),null);
										String obejctName = path;
										String oos_obejctName = new StringBuilder("ds0103007/").append(obejctName).toString();
										oos.uploadStream(oos_bucketName, oos_obejctName,new ByteArrayInputStream(baos.toByteArray()));
									}
								}
							}
						}
						else {
							// A failed entry marks the archive as failed, but the loop goes on
							// with the remaining entries.
							zipFileNameBean.isParserZipFail=true;
						}
					}
				}
					// isError also removes the name from the shared map.
					isParserZipFail = isError(zipName);
					isParserZipFail = isParserZipFail || zipFileNameBean.isParserZipFail;
			}
		} catch (Exception e) {
			logger.error("ParserZipTelegramDataImpl - processFile error",e);
			isParserZipFail = true;
		} finally {
			try {
				// The archive is closed before the RandomAccessFile it reads from.
				if (inArchive != null) {
					inArchive.close();
				}
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
			} catch (Exception e) {
				logger.error("ParserZipTelegramDataImpl - processFile error",e);
			}
			// zipFileNameBean is not null here, because the null case returned before the try. The
			// directory name gains the provider and the MQ prefix; for example, provider "p7",
			// table "T" and an MQ archive give "MQ_p7_T".
			tablename = zipFileNameBean.tableName;
			if(!"0".equals(zipFileNameBean.providor)) {
				tablename = new StringBuilder(String.valueOf(zipFileNameBean.providor)).append("_")
						.append(tablename).toString();
			}
			if(zipFileNameBean.isMQ) {
				tablename = new StringBuilder("MQ_").append(tablename).toString();
			}
			// A failure from the catch or from the bean takes precedence over skipped, and skipped
			// over success.
			isParserZipFail = isParserZipFail || zipFileNameBean.isParserZipFail;
			if(isParserZipFail){
				moveFile2ErrorDir(tablename, zipDataFile);
			}else if(isSkipped){
				moveFile2SkippedDir(tablename,zipDataFile);
			}else {
				moveFile2SueccDir(tablename, zipDataFile); 
				
			}
			// The database branch returns inside the try, so it leaves the shared list here.
			if(s.list.contains(zipName)) {
				s.list.remove(zipName);
			}
		}
		if(s.list.contains(zipName)) {
			s.list.remove(zipName);
		}
	}
	
	/**
	 * Builds the Kafka record for a head-image entry from a name shaped account_timestamp.ext or
	 * account-timestamp.ext, after removing everything up to the first "/". For example,
	 * "ds/12345_1675869322418.jpg" gives ac "12345" and, because the stamp is longer than 10
	 * characters, catm converted to yyyy-MM-dd HH:mm:ss. A failed conversion keeps the raw digits.
	 * Names that do not split into exactly two parts produce no record. A second part without a
	 * dot throws, which fails the archive.
	 */
	private void putHeadImageInfo(String _fileName,ZipFileNameBean zipFileNameBean,int size) {
		String fileName = _fileName;
		if(fileName.contains("/") ){
			fileName = fileName.substring(fileName.indexOf("/") + 1);
		}
		String fileName0  = fileName.replaceAll("_", "-");
		String[] fileNameInfos = StringUtils.split(fileName0, "-");
		if(fileNameInfos.length == 2){
			String account = fileNameInfos[0];
			String timestamp = fileNameInfos[1].substring(0,fileNameInfos[1].lastIndexOf("."));
			if(timestamp.length()>10) {
				try {
					timestamp = DateUtil.conversion(Long.valueOf(timestamp),"yyyy-MM-dd HH:mm:ss");
				} catch (Exception e) { }
			}
			Map<String,String> record = new LinkedHashMap<String,String>();
			record.put("ac",account);
			record.put("catm",timestamp);
			record.put("fimd", fileName);
			record.put("fmd5", zipFileNameBean.fj_md5);
			record.put("mt", zipFileNameBean.mt);
			record.put("misi", new StringBuilder(size+"").toString());
			record.put("dtc",   "DS_01_03_007");
			String daso = zipFileNameBean.providor;
			record.put("daso",daso);
			record.put("zipFilePath", zipFileNameBean.zipFilePath);
			record.put("MY_TNAME", zipFileNameBean.tableName);
			// The id is the MD5 of the record's values in insertion order, which the LinkedHashMap
			// preserves, so identical entries produce identical ids.
			record.put("id", DigestUtils.md5Hex(ArrayUtils.toString(record.values())));
			addMap2Kafka(record,zipFileNameBean.src_filename);
		}
	}

	/**
	 * Builds the record for a group-talk attachment, splitting on "_" only. Three or more parts
	 * are read as account_date_time; for example, "acc_2023-02-09_10-20-30.jpg" gives catm
	 * "2023-02-09 10:20:30". Two parts are treated like head images, with epoch stamps longer than
	 * 10 characters converted. A single part leaves catm empty. Unlike putHeadImageInfo, a record
	 * is sent in every case.
	 */
	private void putGlImageInfo(String _fileName,ZipFileNameBean zipFileNameBean,int size) {
		String fileName = _fileName;
		if(fileName.contains("/") ){
			fileName = fileName.substring(fileName.indexOf("/") + 1);
		}
		String[] fileNameInfos = StringUtils.split(fileName, "_");
		String account = fileNameInfos[0];
		String timestamp = "";
		if(fileNameInfos != null && fileNameInfos.length > 2 ){
			timestamp = new StringBuilder(fileNameInfos[1]).append(" ").append(fileNameInfos[2]
					.substring(0,fileNameInfos[2].lastIndexOf(".")).replaceAll("-", ":")).toString();
		}
		if(fileNameInfos != null && fileNameInfos.length == 2 ){
			timestamp = fileNameInfos[1].substring(0,fileNameInfos[1].lastIndexOf("."));
			if(timestamp.length()>10) {
				try {
					timestamp = DateUtil.conversion(Long.valueOf(timestamp),"yyyy-MM-dd HH:mm:ss");
				} catch (Exception e) { }
			}
		}
		Map<String,String> record = new LinkedHashMap<String,String>();
		record.put("ac",account);
		record.put("catm",timestamp);
		record.put("fimd", fileName);
		record.put("fmd5", zipFileNameBean.fj_md5);
		record.put("mt", zipFileNameBean.mt);
		record.put("misi", new StringBuilder(size+"").toString());
		String daso = zipFileNameBean.providor;
		record.put("daso",daso);
		record.put("dtc",   "DS_01_03_006");
		record.put("zipFilePath", zipFileNameBean.zipFilePath);
		record.put("MY_TNAME", zipFileNameBean.tableName);
		record.put("id", DigestUtils.md5Hex(ArrayUtils.toString(record.values())));
		addMap2Kafka(record,zipFileNameBean.src_filename);
	}
	/**
	 * Reads every entry of a database archive as text in ZIP_CHARSET and passes each row through
	 * putMap2Kafka. A failed extraction or an exception thrown while reading rows marks the bean
	 * as failed; the loop then continues with the next entry.
	 */
	private void parserDatabaseFile(ISimpleInArchive simpleInArchive,ZipFileNameBean zipFileNameBean, File zipDataFile,String filename,String ZIP_FILE_PWD) throws Exception {
		for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ExtractOperationResult result = item.extractSlow(new ISequentialOutStream() {
				public int write(byte[] data) throws SevenZipException {
					try {
						baos.write(data);
					} catch (IOException e) {
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error",e);
					}
					return data.length;
				}
			}, ZIP_FILE_PWD);
			if (ExtractOperationResult.OK == result) {
				BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()), ZIP_CHARSET));
				String lineDataString = null;
				try {
					// Each line is one JSON row, and reading stops at the first empty line. A
					// parse error ends that entry and marks the archive as failed.
					while (StringUtils.isNotEmpty(lineDataString=br.readLine())) {
						lineDataString = BCConvert.qj2bj(lineDataString);
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug lineDataString={},zipFile={}",lineDataString,zipDataFile.getName());
						JSONObject jsonObject = JSONObject.parseObject(lineDataString);
						Map<String, String> rowDataMap = jsonObjToMap(jsonObject);
						// The nested msgact JSON is flattened into msgact_-prefixed columns; for
						// example, {"showvote":"0"} adds msgact_showvote = "0". A msgact value
						// that is not a JSON object throws, which ends this entry.
						if (rowDataMap.containsKey("msgact")) {//msgact: {"showvote": "0", "vote_option": "1"}
			                String msgact = rowDataMap.get("msgact");
			                JSONObject jsonObject_msgact = JSONObject.parseObject(msgact);;
			                Map<String, String> msgact_m = jsonObjToMap(jsonObject_msgact,"msgact_");
			                rowDataMap.putAll(msgact_m);
			            }
			            // Role text is matched by substring, so a role containing both "admin" and
			            // "creator" fills both orad and orcr with the member's account.
			            if (rowDataMap.containsKey("role_in_group")) {//管理员记入orad，创建者记入orcr
			    			String role_in_group = rowDataMap.get("role_in_group");
			    			if(role_in_group!=null) {
			    				if(role_in_group.contains("admin")) {
			    					rowDataMap.put("orad", rowDataMap.get("group_friend_account"));
			    				}
			    				if(role_in_group.contains("creator")) {
			    					rowDataMap.put("orcr", rowDataMap.get("group_friend_account"));
			    				}
			    			}
			    		}
			            rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
			            rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
			            logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug rowDataMap={}",rowDataMap);
						putMap2Kafka(rowDataMap,zipFileNameBean,filename);
					}
				} catch (Exception e) {
					logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error",e);
					zipFileNameBean.isParserZipFail=true;
				}finally {
					try {
						br.close();
					} catch (IOException e) {
						logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error",e);
					}
				}
			}else {
				zipFileNameBean.isParserZipFail=true;
			}
		}
	}
	@SuppressWarnings("unused")
	private void parserDataFile(Map<String, String> indexInfoMap, ISimpleInArchive simpleInArchive,
			ZipFileNameBean zipFileNameBean,String filename,String ZIP_FILE_PWD) throws Exception {
		for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
			if ("index.json".equals(item.getPath())) { logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库"); }
			else{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ExtractOperationResult result = item.extractSlow(new ISequentialOutStream() {
					public int write(byte[] data) throws SevenZipException {
						try {
							baos.write(data);
						} catch (IOException e) {
							logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error",e);
						}
						return data.length;
					}
				}, ZIP_FILE_PWD);
				if (ExtractOperationResult.OK == result) {
					String fileName = item.getPath();
					String catm = indexInfoMap.get(fileName);
					if(StringUtils.isEmpty(catm)) {
						logger.error("ParserZipTelegramDataImpl - parserDataFile error catm cannot be null fileName={}",fileName);
					}else {
						Map<String, String> rowDataMap = new HashMap<>();
						rowDataMap.put("catm", catm);
						rowDataMap.put("filename",fileName);
						rowDataMap.put("mfccodetype","base64");
						rowDataMap.put("mfc",encodeBase64_file(baos.toByteArray()));
						rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
						rowDataMap.put("topic", zipFileNameBean.topic);
						rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
						putMap2Kafka(rowDataMap,zipFileNameBean,filename);
					}
				}
			}
		}
	}
	
	private void parserDataFile4Head(Map<String, String> indexInfoMap, ISimpleInArchive simpleInArchive,
			ZipFileNameBean zipFileNameBean,String filename,String ZIP_FILE_PWD) throws Exception {
		for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
			if ("index.json".equals(item.getPath())) { logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库"); }
			else{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ExtractOperationResult result = item.extractSlow(new ISequentialOutStream() {
					public int write(byte[] data) throws SevenZipException {
						try {
							baos.write(data);
						} catch (IOException e) {
							logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error",e);
						}
						return data.length;
					}
				}, ZIP_FILE_PWD);
				if (ExtractOperationResult.OK == result) {
					String fileName = item.getPath();
					String catm = indexInfoMap.get(fileName);
					if(StringUtils.isEmpty(catm)) {
						logger.error("ParserZipTelegramDataImpl - parserDataFile4Head error catm cannot be null fileName={}",fileName);
					}else {
						Integer data_size = 0;
						String[] fns = fileName.split(Pattern.quote("."));
						String fity =  fns[(fns.length-1)];
						String mt =  zipFileNameBean.mt;
						String tablename = zipFileNameBean.storeBasicTableName;
						String TABLE_NAME = "head";
						String ID_KEY = new StringBuilder(TABLE_NAME).append("|")
								.append(DigestUtils.md5Hex(baos.toByteArray())).toString();
						String ac = "";
						if(fns.length>1) {
							 ac = fns[0] ;
						}
						String rcid = "";
						if(!StringUtils.isBlank(tablename)) {
							byte[] attachBytes = baos.toByteArray();
							data_size = attachBytes.length;
							Map<String, String> rowDataMap = new HashMap<>();
							rowDataMap.put("catm", catm);
							rowDataMap.put("filename",fileName);
							rowDataMap.put("mfccodetype","base64");
							rowDataMap.put("mfc",encodeBase64_file(baos.toByteArray()));
							rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
							rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
							rowDataMap.put("topic", zipFileNameBean.topic);
							putMap2Kafka(rowDataMap,zipFileNameBean,filename);
						}
					}
				}
			}
		}
	}



	/**
	 * Holds what parserZipFileName extracts from an archive name: the table, dtc, mt, mode flags
	 * and the backup path recorded in every message. It also carries per-archive state shared by
	 * processFile and the helpers, namely isParserZipFail and fj_md5.
	 */
	private static class ZipFileNameBean{

		/**
		 * 应用类型编号
		 */
		public String type;
		public String taskType;
		/**
		 * 群组id 	taskType为2时有
		 */
		public String groupId;
		/**
		 * 数据类型 	s账号信息 a群组信息 m群组成员 c群聊天内容 f好友关系
		 */
		public String dataType;
		/**
		 * 是否是数据库文件
		 */
		public boolean isDatabaseFile;
		/**
		 * 表名
		 */
		public String tableName;
		public String dtc;
		public String storeBasicTableName;
		/**
		 * 是否为群聊
		 */
		public boolean isGroupTalk;
		
		public boolean isMQ=false;

		public boolean isParserZipFail = false;
		public String mt;
		public String remr="公开爬取";
		public String zipFilePath;
		public String topic;
		public String src_filename;

		/**
		 * "0" means no provider; code elsewhere tests for "0" to decide whether to add provider
		 * suffixes to dtc, daso and the directory name.
		 */
		public String providor="0";
		
		public String fj_md5;

		
		/**
		 * 存储各个类型的数据被存放到指定表名称的映射关系
		 */
		static Map<String,String> storeBastable_map = new HashMap(){
			{
				put("TELEGRAM_ACC_INFO","wb0009icpreg");///账号信息
				put("TELEGRAM_GROUP_INFO","wb0099gpinfo");
				put("TELEGRAM_GROUP_MEMBER","wb0024accountgroup");

			}
		};
		
		/**
		 * 存放各个类型数据被存放到指定dtc的映射关系
		 */
		static Map<String,String> storeDTC_map = new HashMap(){
			{
				put("TELEGRAM_ACC_INFO", "WA_BASIC_0009");
				put("TELEGRAM_GROUP_INFO", "WA_BASIC_0099_gpinfo");
				put("TELEGRAM_GROUP_MEMBER", "WA_BASIC_0024");
				put("TELEGRAM_GROUP_TALK", "WA_SOURCE_0005");
				put("TELEGRAM_ACC_FRIEND", "WA_BASIC_0012");
			}
		};//s账号信息 a群组信息 m群组成员 c群聊天内容 f好友关系
		
		/**
		 * MQ archives look up both dtc and table name from the one-letter data type in the fourth
		 * name segment.
		 */
		static Map<String,String> storeDTC_map_mq = new HashMap(){
			{
				put("s", "WA_BASIC_0009");
				put("a", "WA_BASIC_0099_gpinfo");
				put("m", "WA_BASIC_0024");
				put("c", "WA_SOURCE_0005");
				put("f", "WA_BASIC_0012");

			}
		};//s账号信息 a群组信息 m群组成员 c群聊天内容 f好友关系
		static Map<String,String> storeTABLE_map_mq = new HashMap(){
			{
				put("s", "TELEGRAM_ACC_INFO");
				put("a", "TELEGRAM_GROUP_INFO");
				put("m", "TELEGRAM_GROUP_MEMBER");
				put("c", "TELEGRAM_GROUP_TALK");
				put("f", "TELEGRAM_ACC_FRIEND");
			}
		};//s账号信息 a群组信息 m群组成员 c群聊天内容 f好友关系


		public static ZipFileNameBean parserZipFileName(String zipFileName){
			String[] fileNameArr = zipFileName.split("_");
			if(fileNameArr.length < 5){
				logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}",zipFileName);
				return null;
			}
			ZipFileNameBean zipFileNameBean = new ZipFileNameBean();
			zipFileNameBean.taskType = fileNameArr[1];
			zipFileNameBean.src_filename = zipFileName;
			// Removes every ".zip" occurrence from the last segment, so the provider comparison
			// and the length checks below see the bare value.
			fileNameArr[fileNameArr.length - 1] = fileNameArr[fileNameArr.length - 1].replaceAll(Pattern.quote(".zip"), "");
			
			if(("1").equals(zipFileNameBean.taskType)) {
				if(fileNameArr[fileNameArr.length - 1].length()>0 &&fileNameArr.length == 9) {
					zipFileNameBean.providor = fileNameArr[fileNameArr.length - 1];
				}
			}
			if(("2").equals(zipFileNameBean.taskType)|| ("5").equals(zipFileNameBean.taskType)) {
				if(fileNameArr[fileNameArr.length - 1].length()>0 &&fileNameArr.length == 8) {
					zipFileNameBean.providor = fileNameArr[fileNameArr.length - 1];
				}
			}
			
			if("2".equalsIgnoreCase(fileNameArr[1])) {//群插件 zipFileName = {type} _ {taskType} _ {groupId} _ {dataType} _ {isDatabaseFile} _ ...
				//type	应用类型
				//taskType	任务类型	1.通信录提取	2.群插件
				//groupId	群组id 	taskType为2时有
				//dataType	数据类型 	s账号信息 a群组信息 m群组成员 c群聊天内容 f好友关系
				//isDatabaseFile	是否是数据库文件 	0数据库文件 1数据文件
				zipFileNameBean.type = fileNameArr[0];
				zipFileNameBean.mt = type_map.get(fileNameArr[0]);
				zipFileNameBean.groupId = fileNameArr[2];
				zipFileNameBean.dataType = fileNameArr[3];
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[4])?true:false;
				zipFileNameBean.tableName = ValuesConfig.find("@tableName.g." + fileNameArr[3]);
				zipFileNameBean.isGroupTalk = "c".equalsIgnoreCase(zipFileNameBean.dataType)?true:false;
				zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
				zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
				if(!zipFileNameBean.isDatabaseFile) {
					zipFileNameBean.topic = "attachment";
				}
			}
			
			if("5".equalsIgnoreCase(fileNameArr[1])) {//MQ数据，第4段为数据类型
				zipFileNameBean.isMQ=true;
				zipFileNameBean.type = fileNameArr[0];
				zipFileNameBean.mt = type_map.get(fileNameArr[0]);
				// For MQ names, segment 4 is assigned again further down and decides
				// isDatabaseFile; the value read from segment 2 does not survive.
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[2])?true:false;
				zipFileNameBean.dataType = fileNameArr[3];
				zipFileNameBean.tableName = storeTABLE_map_mq.get(fileNameArr[3]);
				zipFileNameBean.dtc = storeDTC_map_mq.get(fileNameArr[3]);
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[4])?true:false;
				zipFileNameBean.isGroupTalk = "c".equalsIgnoreCase(zipFileNameBean.dataType)?true:false;
				if(!zipFileNameBean.isDatabaseFile) {
					zipFileNameBean.topic = "attachment";
				}
			}
			
			if("1".equalsIgnoreCase(fileNameArr[1])) {//账号信息  zipFileName = {type} _ {taskType} _ {isDatabaseFile} _ ...
				//type	应用类型
				//taskType	任务类型	1.通信录提取 2.群插件
				//isDatabaseFile	是否是数据库文件 	0数据库文件 1数据文件
				zipFileNameBean.type = fileNameArr[0];
				zipFileNameBean.mt = type_map.get(fileNameArr[0]);
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[2])?true:false;
				zipFileNameBean.tableName = ValuesConfig.find("@tableName.a.i");
				zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
				zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
				if(!zipFileNameBean.isDatabaseFile) {
					zipFileNameBean.topic = "attachment";
				}
			}
			// Task types other than 1, 2 and 5, or lookups that find nothing, leave tableName
			// null, and the name is rejected.
			if(zipFileNameBean.tableName == null){
				logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}",zipFileName);
				return null;
			}
			// The path takes the form SUCCEED_BAK_PATH + tableName/yyyyMMdd/archive name, using
			// today's date and the bare table name without provider or MQ prefixes.
			String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
			zipFileNameBean.zipFilePath = new StringBuilder(String.valueOf(MyConfig.SUCCEED_BAK_PATH)).append(zipFileNameBean.tableName)
					.append(File.separator).append(today).append(File.separator).append(zipFileName).toString();
			return zipFileNameBean;
		}
	}

	/**
	 * getString turns nested objects into JSON text, which is what allows the msgact value to be
	 * parsed again.
	 */
	private Map<String,String> jsonObjToMap(JSONObject obj){
		Map<String,String> rowDataMap = new HashMap<>();
		for (String key : obj.keySet()) {
			rowDataMap.put(key,obj.getString(key));
		}
		return rowDataMap;
	}

	/**
	 * Same conversion as above, with predix prepended to every key.
	 */
	private Map<String,String> jsonObjToMap(JSONObject obj,String predix){
		Map<String,String> rowDataMap = new HashMap<>();
		for (String key : obj.keySet()) {
			rowDataMap.put(new StringBuilder(String.valueOf(predix)).append(key).toString(),obj.getString(key));
		}
		return rowDataMap;
	}
	/**
	 * Returns a random UUID with its dashes removed, giving 32 hexadecimal characters.
	 */
	public synchronized static String gen32UUID() {
		String uuid = UUID.randomUUID().toString().trim().replaceAll(Pattern.quote("-"), "");
		return uuid;
	}

	/**
	 * Enriches one row in a fixed order: dtc, base64 decoding, code labels, id, mt, isMq,
	 * srcfilename, atty, and then the provider and MQ forms of dtc and daso. The id hash is
	 * computed after decoding and labelling, so it covers those values.
	 */
	public static void putMap2Kafka(Map<String, String> rowDataMap,ZipFileNameBean zipFileNameBean,String filename){
		rowDataMap.put("dtc", zipFileNameBean.dtc);
		//-----------------------BASE64解码------------------------------------------
		List<String> fields_base64 = fields_base64_map.get(zipFileNameBean.tableName);
		// Putting a new value for an existing key is not a structural change, so the keySet
		// iteration does not fail. Empty values decode to null, and Gson leaves null fields out of
		// the message.
		for(String key:rowDataMap.keySet()) {
			if(fields_base64.contains(key)) {
				rowDataMap.put(key, decode64(rowDataMap.get(key)));
			}
		}
		
		//------------------------数值字段转化文字说明-----------------------------------------
		for(String key:fields_digCn_map.keySet()) {
			if(rowDataMap.containsKey(key)) {
				String v = rowDataMap.get(key);
				Map<String,String> fm = fields_digCn_map.get(key);
				String cv = fm.get(v);
				if(StringUtils.isNotBlank(cv)&&!rowDataMap.containsKey(key+"_chn")) {
					rowDataMap.put(key+"_chn", cv);
				}
			}
		}
		
		String id = "" ; 
		
		// A non-blank _id from the row is reused as the message id; otherwise the id is the MD5 of
		// all current values.
		if(rowDataMap.containsKey("_id")  ) {
			id = rowDataMap.get("_id");
		}
		if(StringUtils.isBlank(id))id = DigestUtils.md5Hex(ArrayUtils.toString(rowDataMap.values()));
		rowDataMap.put("id", id);
		if(!rowDataMap.containsKey("mt")) {
			// When the archive type maps to "category", mt comes from the row's category field via
			// type_map. A row without that field gets "", and an unmapped category value gets
			// null.
			if("category".equalsIgnoreCase(zipFileNameBean.mt)) {
				String mt = "";
				if(rowDataMap.containsKey("category")) {
					mt =type_map.get( rowDataMap.get("category"));
				}else {
					mt = "";///category 丢失
				}
				rowDataMap.put("mt", mt);
			}else {
				rowDataMap.put("mt", zipFileNameBean.mt);
			}
		}
		if(!rowDataMap.containsKey("isMQ")) {
			rowDataMap.put("isMq", new StringBuilder(zipFileNameBean.isMQ+"").toString());
		}
		if(!rowDataMap.containsKey("srcfilename")) {
			rowDataMap.put("srcfilename", zipFileNameBean.src_filename);
		}
		
		// atty becomes "01" for talk_flag 0, "07" for 2, and "13" for 1 or any other value. Group
		// messages with a to_id get a reply marker appended to media_type_chn, and if that column
		// is absent the result starts with "null".
		if(rowDataMap.containsKey("talk_flag")) {
			String talk_flag =  rowDataMap.get("talk_flag");
			String atty = "13";
			if("0".equals(talk_flag)) {
				atty = "01";
			}
			if("2".equals(talk_flag)) {
				atty = "07";
			}
			
			
			if("1".equals(talk_flag)) {//群聊
				atty = "13";
				
				String to_id = rowDataMap.get("to_id");
				if(StringUtils.isNotBlank(to_id)) {
					String media_type_chn = rowDataMap.get("media_type_chn");
					rowDataMap.put("media_type_chn", new StringBuilder(String.valueOf(media_type_chn)).append("_回复的消息ID[").append(to_id).append("]").toString());
				}
			}
			rowDataMap.put("atty", atty);
		}
		
		//MQ_WA_BASIC_0009
		String isMQ  = rowDataMap.get("isMq")==null?"":rowDataMap.get("isMq") ;
		String dtc=null  ;
		dtc = rowDataMap.get("dtc");
		 
		String daso = "";
		// Worked example: dtc WA_BASIC_0024, provider "p7", default tg_provider2dtc and isMq
		// "true" give dtc "MQ_WA_BASIC_0024_p7" and daso "MQp7". With provider "0" and no MQ, daso
		// stays empty.
		if(!"0".equals(zipFileNameBean.providor)) {
			if(StringUtils.isNotBlank(daso)) {
				daso = new StringBuilder(daso).append("_").append(zipFileNameBean.providor).toString();
			}else daso = zipFileNameBean.providor;
			if (!"n".equalsIgnoreCase(tg_provider2dtc)) {
				dtc = new StringBuilder(String.valueOf(dtc)).append("_").append(zipFileNameBean.providor).toString();
			}
		}
		if("true".equalsIgnoreCase(isMQ) ) {
			dtc = new StringBuilder("MQ_").append(dtc).toString();
			daso = new StringBuilder("MQ").append(daso).toString();
		}
		rowDataMap.put("dtc",        dtc );
        rowDataMap.put("daso",        daso );

		
		addMap2Kafka( rowDataMap, filename);
	}


	/**
	 * 往kafka中推送消息
	 * @param map
	 */
	public static void addMap2Kafka(Map map,String filename) {
		String dtc = null;
		String id = null;
		
		try {
			String dateFormat = "yyyy-MM-dd HH:mm:ss";
			Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
			JsonObject json = gson.toJsonTree(map).getAsJsonObject();

			// Missing dtc or id throws; the catch logs it and marks the file as failed for isError.
			if (!map.containsKey("dtc")) throw new Exception("map缺少'dtc'");
			if (!map.containsKey("id")) throw new Exception("map缺少'id'");
			dtc = (String) map.get("dtc");
			id = (String) map.get("id");
			String messageKey = StringUtils.isNotBlank(id) ? id : dtc;
			KafkaProducerUtils.sendMessage(new StringBuilder(String.valueOf(SystemConfig.kafkaTopicPrefix)).append(dtc).toString(), messageKey, gson.toJson(json),filename);
			logger.info("--->协议{}数据推送到Kafka", dtc);
		} catch (Exception e) {
			logger.error("--->协议{}数据推送到Kafka异常{}", dtc, e);
			if (StringUtils.isNotBlank(filename)) Singleton.getInstance().map.put(filename, filename); // isError then fails the zip, as after a failed send
		}
	}
	
	/**
	 * Runs processFile on the archive named by telegram.zip.parser.file rather than on the file
	 * given to the constructor, then sleeps for one second.
	 */
	public static void main(String[] args) {
		File f = new File("D:\\devuser\\data\\tg\\6_5_1012249297_f_0_1603462562157_84864.zip");
		ParserZipTelegram4KafkaDataImpl p = new ParserZipTelegram4KafkaDataImpl(f);

		p.processFile(new File(pc.getProperty("telegram.zip.parser.file", "C:/Users/devuser/Desktop/1/20230209/6_2_1858656018_a_1_1675869322418_14981_010000000001.zip")));
		
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Moves the file to <parent of scanner_scanFilePath>/_Skipped, inside a day folder chosen by
	 * Utils.putDay2Path. For example, "/data/in/" becomes "/data/_Skipped". A scan path without
	 * "/" makes substring throw, which is logged and leaves the file in place. A missing file
	 * returns at once, which is why repeated calls are harmless.
	 */
	public void moveFile2SkippedDir(String tableN,File file) {

		try {
			if(file == null ||!file.exists()) return;
			int count = 0;
			String skippath = scanner_scanFilePath;
			if(skippath.endsWith("/")){
				skippath = skippath.substring(0, skippath.lastIndexOf("/"));
			}
			skippath=skippath.substring(0, skippath.lastIndexOf("/"));
			skippath=new StringBuilder(skippath).append("/_Skipped").toString();

			File skipf = new File(skippath);
			if (!skipf.isDirectory()) {
				skipf.mkdirs();
			}
			File newFile = null;
			logger.info(new StringBuilder("skipped:move File[").append(file.getAbsolutePath()).append("] to [")
					.append(skipf.getAbsolutePath()).append("]").toString());
			newFile = Utils.putDay2Path(skipf.getAbsolutePath(), "", file.getName());
			boolean succeed = Utils.moveXMlFile2Bak(file, newFile);
			// The first attempt plus up to five retries gives at most six move attempts; the
			// result of the last one is not checked.
			do {
				if (succeed) {
					break;
				}
				count++;
				succeed = Utils.moveXMlFile2Bak(file, newFile);
			} while (count < 5);
		} catch (Exception e) {
			logger.error("XML放入队列异常", e);
		}
	}

	@Override
	public void run() {
		// Catches whatever processFile throws, so a failure on one archive is only logged and does
		// not reach the thread that runs this task.
		try {
			processFile(zipDataFile);
		}catch (Exception e) {
			logger.error(com.veldafen.whale.util.ExceptionUtils.getStackTrace(e));
		}
	}

	/**
	 * Looks up the key getSrcFileName produces for the name and removes it, so a recorded failure
	 * is reported once and a second call returns false.
	 */
	private Boolean isError(String filepath){
		Boolean retb = false;
		if(Singleton.getInstance().map.containsKey(getSrcFileName(filepath))){
			retb = true;
			Singleton.getInstance().map.remove(getSrcFileName(filepath));
		}
		return retb;
	}
	
	/**
	 * Uploads one group-talk attachment to FTP under base + date folder/file name, provided its
	 * extension is in filestag4qlfj_myytst. A path without "/" leaves filename empty, so the
	 * remote path ends with the folder. The static synchronized modifier serialises callers across
	 * all instances.
	 */
	private static synchronized void upfilesFtp4MY_QLFJ(InputStream is,String fpath,String ftp_remotebasePath) throws IOException {
		String path = fpath;
		String mtype = "";
		String filename = "";
		String  potm = "";
		// The whole path is split on "_". Example: "ds/12345_1675869322418.jpg" gives potm from
		// "1675869322418", and a stamp longer than 10 characters becomes yyyyMMdd;
		// "ds/acc_2023-02-09_10-20-30.jpg" gives "2023-02-09".
		String[] paths = path.split(Pattern.quote("_"));
		if(paths.length>=2) {
			potm = paths[1];
			potm = StringUtils.substringBeforeLast(potm, ".");
			// Stamps of 10 characters or fewer, such as dashed dates, are kept as they are. A
			// longer stamp that is not a number stays raw because the conversion error is
			// swallowed. Dashes are removed afterwards, so "2023-02-09" becomes the folder
			// "20230209".
			if(potm.length()>10) {
				try {
					potm = DateUtil.conversion(Long.valueOf(potm),"yyyyMMdd");
				} catch (Exception e) { }
			}
		}
		if(path.contains(".")) {
			mtype = path.substring(path.lastIndexOf(".")+1);
		}
		if(StringUtils.isNotBlank(mtype) &&filestag4qlfj_myytst.contains(mtype)) {
			if(path.contains("/") ){
				filename = path.substring(path.lastIndexOf("/") + 1);
			}
			String relpath = new StringBuilder(potm.replaceAll(Pattern.quote("-"), ""))
					.append("/")
					.append(filename).toString();
			// The relative part is checked for ".." segments before it is appended to the remote
			// base.
			if(hasParentSegment(relpath)) {
				logger.error(new StringBuilder("ftp path not allowed[").append(relpath).append("]").toString());
				return;
			}
			String remotefpath = new StringBuilder(String.valueOf(ftp_remotebasePath))
					.append(potm.replaceAll(Pattern.quote("-"), ""))
					.append("/")
					.append(filename).toString();
			
			// The whole input is read byte by byte into memory with the mask applied. Only the
			// masked copy is uploaded, and an upload error is logged rather than thrown to
			// processFile.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			//掩码异或处理
			int b;
			while((b=is.read())!=-1){
				os.write(b^0x4949C);
			}
			os.flush();
			InputStream iis = null;
			try {
				iis = new ByteArrayInputStream(os.toByteArray());
				upfilesFtp(iis,remotefpath);
			} catch (Exception e) {
				logger.error(com.veldafen.whale.util.ExceptionUtils.getStackTrace(e));
			} finally {
				if (os!=null) {
					os.close();
					os=null;
				}
				if (iis!=null) {
					iis.close();
					iis=null;
				}
			}
		}
	}
	

	/**
	 * Normalises backslashes to "/" and reports true when any segment, after trimming, equals
	 * ".."; null gives false. For example, "a/../b" and "a\\ ..\\b" give true, while "a/..b" gives
	 * false.
	 */
	private static boolean hasParentSegment(String entryPath) {
		if (entryPath == null) {
			return false;
		}
		for (String seg : entryPath.replace('\\', '/').split("/")) {
			if ("..".equals(seg.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reconnects when the shared client is missing or unavailable; a SocketException during upload
	 * triggers one reconnect and a second upload with the same stream. A status name containing
	 * Upload_New_File_Success is logged as a new file, and any other status is logged as it is.
	 * IOExceptions are logged and not propagated.
	 */
	private static synchronized void upfilesFtp(InputStream is,String remotefpath) {
		try {
			if (ftpc == null || !ftpc.isAvailable()) {
				logger.info(new StringBuilder(" begin connecting remotePort:[").append(ftp_port).append("]  remoteHost:[").append(ftp_ip).append("] ftp_username[")
						.append(ftp_username).append("] ftp_password[").append("******").append("]").toString());
				try {
					fu.closeConnetted(ftpc);
				}catch (Exception e) {
				}
				ftpc = getFtpClient();
			}
			FtpUtilApache.UploadStatus uploadStatus = null;
			try {
				logger.info(new StringBuilder("remotePort:[").append(ftp_port).append("]  remoteHost:[").append(ftp_ip).append("] ftp_username[")
						.append(ftp_username).append("] ftp_password[").append("******").append("]").toString());
				logger.info(new StringBuilder("remotePort:[").append(ftpc.getRemotePort()).append("]  remoteHost:[").append(ftpc.getRemoteAddress().getHostAddress()).append("] ftp_username[")
						.append(ftp_username).append("] ftp_password[").append("******").append("]").toString());
				uploadStatus = fu.upload(ftpc, is, remotefpath);
			}catch(SocketException e) {
				logger.error(new StringBuilder("remotePort:[").append(ftpc.getRemotePort()).append("]  remoteHost:").append(ftpc.getRemoteAddress().getHostAddress()).toString());
				fu.closeConnetted(ftpc);
				ftpc = getFtpClient();
				uploadStatus = fu.upload(ftpc, is, remotefpath);
			}
			String sv = uploadStatus.name();
			if(sv.contains("Upload_New_File_Success")) {
				logger.info(new StringBuilder("[").append(remotefpath).append("]").append("Upload New File Success!!!").toString());
			}else {
				logger.info(new StringBuilder("ftp [").append(remotefpath).append("]").append(sv).toString());
			}
		} catch (IOException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
	}
}
