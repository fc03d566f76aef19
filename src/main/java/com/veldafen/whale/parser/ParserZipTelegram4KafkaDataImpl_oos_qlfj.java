/*
 * Processes chat-data ZIP archives whose file names encode the task type, data type and provider.
 * processFile parses the name into a ZipFileNameBean and opens the archive with 7-Zip-JBinding. A
 * database archive has each JSON line turned into a record. An attachment archive has each entry
 * uploaded to object storage, and group-talk entries also to FTP, with one metadata record per
 * entry. Database rows pass through putMap2Kafka, which derives id, mt, dtc and daso before
 * addMap2Kafka sends JSON to a topic named by the prefix plus dtc. Send failures are marked in the
 * Singleton map and read back by isError, which decides whether the archive goes to the error,
 * skipped or success directory.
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
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * Implements Runnable for one archive. run calls processFile on the file given to the constructor,
 * and processFile may also be called directly with another file, as main does.
 */
public class ParserZipTelegram4KafkaDataImpl_oos_qlfj extends ParserThreadRunner  implements Runnable {
	
	
	
	/**
	 * Keeps only the file. FTP uploads use the class-wide static client, which upfilesFtp creates
	 * on demand.
	 */
	public ParserZipTelegram4KafkaDataImpl_oos_qlfj(File zipDataFile){
		this.zipDataFile = zipDataFile;
	}
	
	/**
	 * Assigns the static ftpc, so the passed client replaces the one used by every instance and
	 * thread, not just this one.
	 */
	public ParserZipTelegram4KafkaDataImpl_oos_qlfj(File zipDataFile,FTPClient _ftpc){
		this.zipDataFile = zipDataFile;
		this.ftpc = _ftpc;
	}
	
	private static final Logger logger = LoggerFactory.getLogger(ParserZipTelegram4KafkaDataImpl_oos_qlfj.class);
	/**
	 * pc and c are both read from config.properties. The string settings below come from pc, while
	 * settings needing int or boolean conversion come from c.
	 */
	static  Properties pc=PropertyLoadUtil.load("config.properties");
	static  PropertiesConfiguration  c = Utilities.getClasspathProps("config.properties");
	/**
	 * Charset used to read lines of database archives in parserDatabaseFile. index.json lines are
	 * read with the platform default charset instead.
	 */
	protected static final String ZIP_CHARSET = pc.getProperty("zip.parser.charset","utf-8");
	/**
	 * Fallback archive password, replaced per file when the provider has a non-blank entry in
	 * pswd_providmap.
	 */
	protected static final String ZIP_FILE_PWD_default = pc.getProperty("telegram.zip.parser.passwd","");
	/**
	 * Expected form is provider:password;provider:password, parsed by getMap_str in the static
	 * block. A password containing ':' or ';' is cut at that character.
	 */
	protected static final String  ZIP_FILE_PWDS_providers =  pc.getProperty("telegram.zip.parser.passwdsproviders","");
	/**
	 * Selects what processFile handles: 'fj' and 'fj-minio' skip database archives, 'datafile'
	 * skips attachment archives, and 'all' handles both.
	 */
	protected static final String ZIP_PARSER_TYPE = pc.getProperty("telegram.zip.parser.type","all");
	/**
	 * When 'true' (case-insensitive), attachment object names and record names get mt plus '/' in
	 * front.
	 */
	protected static final String ZIP_PARSER_MINIO_CONTAINMT = pc.getProperty("telegram.zip.parser.minio.containmt","");
	/**
	 * moveFile2SkippedDir places the _Skipped directory in the parent of this path.
	 */
	protected static final String scanner_scanFilePath = pc.getProperty("scanner.scanFilePath","");
	/**
	 * Any value other than 'n' (case-insensitive) makes putMap2Kafka append the provider to dtc.
	 */
	protected static final String tg_provider2dtc = pc.getProperty("tg.provider2dtc","");
	
	
	public static String     ftp_ip = c.getString("tg.4my.ftp.ip", "");
	public static Integer    ftp_port = c.getInt("tg.4my.ftp.port", 21);
	public static Integer    ftp_poolsize = c.getInt("thread.pool.size", 1);
	public static String     ftp_username = c.getString("tg.4my.ftp.username", "");
	public static String     ftp_password = c.getString("tg.4my.ftp.password", "");
	public static String     ftp_rootpath = c.getString("tg.4my.ftp.rootpath", "");
	public static Boolean    passive = c.getBoolean("tg.4my.qlfj.ftp.passive", false);
	public static FtpUtilApache fu = null;
	/**
	 * Shared by all threads. It is replaced by getFtpClient whenever upfilesFtp finds it missing,
	 * unavailable or broken by a socket error.
	 */
	public static FTPClient ftpc = null;
	public static String bpath = c.getString("tg.4my.qlfj.local", "");
	/**
	 * Base for group-talk FTP paths. upfilesFtp4MY_QLFJ appends the day folder directly to it, so
	 * a trailing '/' here decides whether the day becomes its own folder.
	 */
	public static String ftp_remotePath_ql = c.getString("tg.4my.qlfj.ftproot", "");
	static String  es_host = c.getString("es.host", "203.0.113.10");
	/**
	 * Parsed at class load, so a non-numeric es.port makes class initialization fail with
	 * NumberFormatException.
	 */
	static Integer es_port = Integer.parseInt(c.getString("es.port", "0"));
	static String record_imtm_tg_ql_4my_pics = c.getString("tg.4my.qlfj.record_imtm", "");
	/**
	 * Extensions accepted for FTP upload. The check is case-sensitive, so 'JPG' does not match.
	 */
	static List<String> filestag4qlfj_myytst =  Arrays.asList("bmp","dip","wmf","gif","jpg","tif","png","psd");
	
	static  Properties pc0=PropertyLoadUtil.load("config.properties");
	static String g_endpoint = pc0.getProperty("minio.endpoint","");
	public static String endpoint = c.getString("tg.oos.endpoint", "");
	public static String accessKeyId = c.getString("tg.oos.accessKeyId", "");
	public static String accessKeySecret = c.getString("tg.oos.accessKeySecret", "");
	public static String oos_bucketName = c.getString("tg.oos.bucketname", "");
	/**
	 * Built once at class load from the tg.oos settings and shared by every upload in processFile.
	 */
	static OOSUtil oos = new OOSUtil(endpoint, accessKeyId , accessKeySecret);
	
	
	/**
	 * Closes any current client, then connects a new one and stores it in the static ftpc. It is
	 * not synchronized itself, but upfilesFtp calls it while holding the class lock.
	 */
	public static FTPClient getFtpClient(){
		if (ftpc!=null){
			FtpUtilApache.closeConnetted(ftpc);
		}
		
        ftpc = FtpUtilApache.connectFTP(ftp_ip,ftp_port,ftp_username,ftp_password);
		return ftpc;
	}
	
	
	
	// 各表需要做base64解码的字段，格式：表名:字段1,字段2;
	static String fields_base64 = "TELEGRAM_ACC_INFO:user_name,nickname,nick_name,first_name,last_name,sign_name,personal_desc,description,description,education,hometown,work,relationship_status,work,quotes;"
			+ "TELEGRAM_GROUP_INFO:group_nickname,group_notice,group_desc;"
			+ "TELEGRAM_GROUP_MEMBER:group_friend_nickname,user_name,first_name,last_name,group_friend_remark;"
			+ "TELEGRAM_GROUP_TALK:from_nickname,to_nickname,content,session_name,address;"
			+ "TELEGRAM_ACC_FRIEND:nickname,friend_nickname,friend_remark,sign_name,personal_desc,education,hometown,relationship_status,work,quotes;";
	
	/**
	 * Starts empty here and is replaced in the static block below. Static initializers run in text
	 * order, so fields_base64 and fields_cnmapstr are already set when the block parses them.
	 */
	static Map<String,List<String>> fields_base64_map = new HashMap<>();
	static Map<String,Map<String,String>> fields_digCn_map = new HashMap<>();
	static Map<String,String> pswd_providmap = new HashMap<>();
	
    /**
     * Keyed by the first field of the archive name. '0' maps to the marker 'category', which
     * putMap2Kafka resolves per row from the row's own category value.
     */
    static Map<String,String> type_map = new HashMap<String,String>(){{
        put("1","1030043");
        put("3","1330005");
        put("4","1030038");
        put("5","1030052");
        put("6","1030063");
        put("7","1330012");
        put("8","1030027");
        put("9","LINKEDIN");
        put("0","category");
    }
	};
	
	/**
	 * Keyed by the same first file-name field as type_map.
	 */
	public static Map<String,String> dtcpre_map = new HashMap<String,String>(){{
        put("1","line_");
        put("3","tt_");
        put("4","whatsapp_");
        put("5","voxer_");
        put("6","");
        put("7","fb_");
        put("8","skype_");
        put("9","linkedin_");
        put("0","category_");
    }
	};
	
	
	
	/**
	 * 代码字段对应的中文含义，格式：字段:代码::中文,代码::中文;
	 */
	
	static String fields_cnmapstr = "talk_flag:0::单聊,1::群聊,2::广播;"
			+ "media_type:0::文本,1::图片,2::音频,3::视频,4::通话,5::其它,6::其他文件,7::定位,8::联系人,9::网页,10::聚会,11::游戏,12::清单,13::在线位置,14::投票,15::创建聊天,16::创建频道,17::编辑聊天标题,18::编辑群头像,19::删除群头像,20::添加聊天用户,21::删除聊天用户,22::通过邀请链接加入聊天（私有群）,23::私有群转共有群,24::游戏得分,25::付款给我,26::付款,27::特别标注,28::聊天转其他类型,29::跟我创建私密聊天,30::创建私密聊天,31::联系人注册了电报;"
			+ "delete_status:0::否,1::是;"
			+ "relationship:0::好友,1::粉丝,2::关注,9::其他;"
			+ "confidence_level:1::好友置顶,2::好友加星,3::不看对方朋友圈,4::禁止对方查看朋友圈,5::聊天群中非好友,6::黑名单;"
			+ "extract_source:0::应用好友,1::qq,2::通信录,3::号码查找,4::其它;"
			+ "group_action:1::主动加入群组,2::主动退出群组,3::修改/更新群组内信息,4::拉入群组,5::踢出群组,9::其他;"
			+ "group_form:01::普通群,02::频道/房间/聊天室,03::圈子,04::讨论组,05::会议,99::其他;"
			+ "group_attribute:1::公有频道,2::公开群,3::私有群,4::私有频道;"
			+ "sex_code:1::女,2::男;"
			+ "is_verified:0::否,1::是;is_geo_enable:0::未开启,1::开启;";
	
	static{
		
		// For example, the entry 'TELEGRAM_GROUP_INFO:group_nickname,group_notice,group_desc'
		// becomes TELEGRAM_GROUP_INFO -> [group_nickname, group_notice, group_desc].
		fields_base64_map = getFields_base64_map(fields_base64);
		fields_digCn_map = getFields_digCn_map(fields_cnmapstr);
		// Provider keys are compared with the lowercased provider parsed from the archive name.
		pswd_providmap = getMap_str(ZIP_FILE_PWDS_providers);
		
		}
	
	/**
	 * Splits each table's comma list into a list. A field name repeated in the source stays
	 * repeated, and callers only test membership with contains.
	 */
	static Map<String,List<String>> getFields_base64_map(String str){
		Map<String,List<String>> retm = new HashMap<String,List<String>>();
		
		Map m  = getMap_str(str);
		for(Object k:m.keySet()){
			String key = (String)k;
			String vstr = (String)m.get(key);
			String[] vs = vstr.split(",");
			List vlist = new ArrayList();
			Collections.addAll(vlist,vs);
			
			retm.put(key, vlist);
		}

		return retm;
	}
	
	/**
	 * Replaces '::' with '<=>' first, so the single ':' after the field name is the only ':'
	 * getMap_str splits on. For example, 'delete_status:0::否,1::是' becomes key delete_status with
	 * {0=否, 1=是}. Every code entry must contain '::', otherwise ks[1] throws during class
	 * initialization.
	 */
	static Map<String,Map<String,String>> getFields_digCn_map(String str){
		Map<String,Map<String,String>> retm = new HashMap<String,Map<String,String>>();
		
		str = str.replaceAll(Pattern.quote("::"), "<=>");
		
		Map m  = getMap_str(str);
		for(Object k:m.keySet()){
			String key = (String)k;
			String vstr = (String)m.get(key);
			String[] vs = vstr.split(Pattern.quote(","));
			
			Map<String,String> vm = new HashMap<String,String>();
			
			for(String kstr:vs){
				String[] ks = kstr.split(Pattern.quote("<=>"));
				vm.put(ks[0], ks[1]);
			}
			retm.put(key, vm);
		}

		return retm;
	}
	
	/**
	 * Splits on ';' into entries and each entry on ':', keeping only the first two pieces.
	 * 'a:1;b;;:x;c:2:3' gives {a=1, b='', c=2}. Entries with an empty key are dropped, a repeated
	 * key keeps its last value, and an empty input gives an empty map.
	 */
	public static synchronized Map getMap_str(String str) {
		
		Map retm = new HashMap();
		String plit_tag_0 = ":";
			String plit_tag = ";";
				String[] strs = str.split(Pattern.quote(plit_tag));
				for (String str_0 : strs) {
					String[] str_0_Array = str_0.split(Pattern.quote(plit_tag_0));
					
					String oldstr = "";
					String newstr = "";
					
					if (str_0_Array.length>0)
						oldstr = str_0_Array[0];

					if (str_0_Array.length>1)
						newstr = str_0_Array[1];

					if (!StringUtils.isEmpty(oldstr)) {
						retm.put(oldstr, newstr);
					}
				}
		return retm;
	}
	
	
	/**
	 * Returns null for null or empty input. Otherwise it decodes with commons-codec and builds the
	 * text with the platform default charset.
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
     * 字节数组转 base64字符串 
     * @param bytes 
     * @return 
     * @throws Exception 
     */  
    public static String encodeBase64_file(byte[] bytes) throws Exception {  

        // The MIME encoder inserts a line break every 76 output characters, so long 'mfc' values
        // are multi-line base64.
        java.util.Base64.Encoder en = java.util.Base64.getMimeEncoder();  

        return new String(en.encode(bytes));  

    }  
    /** 
     *base64字符串 转 byte[] 
     * @param stream64str base64字符串
     * @return 
     */  
    public static byte[] decodeBase64_file(String stream64str)throws Exception{  
        // The MIME decoder skips line separators, so it accepts the multi-line output of
        // encodeBase64_file.
        java.util.Base64.Decoder d = java.util.Base64.getMimeDecoder();  
        return d.decode(stream64str);  
    }  
	
	
	
	/**
	 * Holds what parserZipFileName derives from one archive name plus per-file state. The parsers
	 * set isParserZipFail when an entry fails to extract or parse, and fj_md5 is overwritten for
	 * each attachment just before its record is built.
	 */
	private static class ZipFileNameBean{
		
		public String type;
		public String taskType;
		public String groupId;
		public String dataType;
		public boolean isDatabaseFile ;
		public String tableName ;
		public String dtc ;
		public String storeBasicTableName;
		public boolean isGroupTalk ;
		public boolean isMQ = false ;
		public boolean isParserZipFail = false ;
		public String mt ;
		public String remr = "公开爬取";
		public String zipFilePath ;
		public String topic ;
		public String src_filename ;
		/**
		 * '0' means the name carried no provider suffix. processFile, putMap2Kafka and
		 * putGlImageInfo each treat '0' specially.
		 */
		public String providor = "0" ;
		public String fj_md5 ;
		
		
		/**
		 * Only three tables have a basic table name, so storeBasicTableName stays null for talk
		 * and friend archives.
		 */
		static Map<String,String> storeBastable_map = new HashMap<String,String>(){{
			put("TELEGRAM_ACC_INFO", "wb0009icpreg");
			put("TELEGRAM_GROUP_INFO", "wb0099gpinfo");
			put("TELEGRAM_GROUP_MEMBER", "wb0024accountgroup");
			
		}};
		
		/**
		 * dtc for task types 1 and 2, keyed by table name. putMap2Kafka may later add provider and
		 * MQ parts to it.
		 */
		static Map<String,String> storeDTC_map = new HashMap<String,String>(){{
			put("TELEGRAM_ACC_INFO", "WA_BASIC_0009");
			put("TELEGRAM_GROUP_INFO", "WA_BASIC_0099_gpinfo");
			put("TELEGRAM_GROUP_MEMBER", "WA_BASIC_0024");
			put("TELEGRAM_GROUP_TALK", "WA_SOURCE_0005");
			put("TELEGRAM_ACC_FRIEND", "WA_BASIC_0012");
			
		}};
		
		/**
		 * Task type 5 names carry a one-letter data type that maps directly to dtc here and to a
		 * table in storeTABLE_map_mq, without ValuesConfig.
		 */
		static Map<String,String> storeDTC_map_mq = new HashMap<String,String>(){{
			put("s", "WA_BASIC_0009");
			put("a", "WA_BASIC_0099_gpinfo");
			put("m", "WA_BASIC_0024");
			put("c", "WA_SOURCE_0005");
			put("f", "WA_BASIC_0012");
			
		}};
		
		static Map<String,String> storeTABLE_map_mq = new HashMap<String,String>(){{
			put("s", "TELEGRAM_ACC_INFO");
			put("a", "TELEGRAM_GROUP_INFO");
			put("m", "TELEGRAM_GROUP_MEMBER");
			put("c", "TELEGRAM_GROUP_TALK");
			put("f", "TELEGRAM_ACC_FRIEND");
			
		}};
		
		
		
		/**
		 * Splits on '_' and needs at least five fields. Field 0 is looked up in type_map and field
		 * 1 is the task type (1, 2 or 5). The last field, minus '.zip', is the provider only with
		 * 9 fields for task 1 or 8 for tasks 2 and 5.
		 * '6_5_752178339&1262519860_c_1_1617821379817_48710_02.zip' has 8 fields: provider '02',
		 * mt '1030063', table TELEGRAM_GROUP_TALK. Its field 4 is '1', so it is an attachment
		 * archive. Returns null when no table name results, for example with task type 3.
		 */
		public static ZipFileNameBean parserZipFileName(String zipFileName){
			String[] fileNameArr = zipFileName.split("_");
			if(fileNameArr.length < 5){
				logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}", zipFileName);
				return null;
			}
			ZipFileNameBean zipFileNameBean = new ZipFileNameBean();

			zipFileNameBean.taskType = fileNameArr[1];
			zipFileNameBean.src_filename = zipFileName;
			// Strips '.zip' before the provider is read, so the suffix never ends up in providor.
			fileNameArr[fileNameArr.length-1] = fileNameArr[fileNameArr.length-1].replaceAll(Pattern.quote(".zip"), "");
			
			if("1".equals(zipFileNameBean.taskType) && (fileNameArr[fileNameArr.length-1].length()>0) && (fileNameArr.length==9)){
				zipFileNameBean.providor = fileNameArr[fileNameArr.length-1];
			}

			if (("2".equals(zipFileNameBean.taskType) || "5".equals(zipFileNameBean.taskType)) && (fileNameArr[fileNameArr.length - 1].length() > 0) && (fileNameArr.length==8)) {
				zipFileNameBean.providor = fileNameArr[fileNameArr.length-1];
			}
			
			if("2".equalsIgnoreCase(fileNameArr[1])){
				zipFileNameBean.type = fileNameArr[0];
				zipFileNameBean.mt = type_map.get(fileNameArr[0]);
				zipFileNameBean.groupId = fileNameArr[2];
				zipFileNameBean.dataType = fileNameArr[3];
				// Field 4 equal to '0' marks a database archive of JSON lines. Any other value
				// marks an attachment archive.
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[4])?true:false;
				// The table name comes from ValuesConfig keyed by the data type. If this yields
				// null, the name is rejected below.
				zipFileNameBean.tableName = ValuesConfig.find( "@tableName.g."+fileNameArr[3]);
				zipFileNameBean.isGroupTalk = "c".equalsIgnoreCase(zipFileNameBean.dataType)?true:false;
				zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
				zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
				
				if(!zipFileNameBean.isDatabaseFile ){
					zipFileNameBean.topic = "attachment";
				}

			}
			
			if("5".equalsIgnoreCase(fileNameArr[1])){
				
				zipFileNameBean.isMQ = true;
				
				zipFileNameBean.type = fileNameArr[0];
				zipFileNameBean.mt = type_map.get(fileNameArr[0]);

				// Set from field 2 and then overwritten from field 4, so only field 4 decides for
				// task type 5.
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[2])?true:false;
				
				zipFileNameBean.dataType = fileNameArr[3];
				zipFileNameBean.tableName = storeTABLE_map_mq.get(fileNameArr[3]);
				zipFileNameBean.dtc = storeDTC_map_mq.get(fileNameArr[3]);
				
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[4])?true:false;
				zipFileNameBean.isGroupTalk = "c".equalsIgnoreCase(zipFileNameBean.dataType)?true:false;
			
				
				if(!zipFileNameBean.isDatabaseFile ){
					zipFileNameBean.topic = "attachment";
				}
				
				
			}
			
			
			if("1".equalsIgnoreCase(fileNameArr[1])){
				
				
				
				zipFileNameBean.type = fileNameArr[0];
				zipFileNameBean.mt = type_map.get(fileNameArr[0]);
				
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[2])?true:false;
				// Task type 1 reads no data-type field and always uses the '@tableName.a.i' key.
				zipFileNameBean.tableName = ValuesConfig.find( "@tableName.a.i");
				zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
				zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
				
				if(!zipFileNameBean.isDatabaseFile ){
					zipFileNameBean.topic = "attachment";
				}
			
			}
			
			if(zipFileNameBean.tableName == null){
				logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}", zipFileName);
				return null;
			}
			
			// The backup path uses the processing day, not a date from the name: SUCCEED_BAK_PATH
			// + table + separator + yyyyMMdd + separator + name.
			String today = DateUtil.getDateTime("yyyyMMdd",DateUtil.now());
			zipFileNameBean.zipFilePath=MyConfig.SUCCEED_BAK_PATH+zipFileNameBean.tableName+File.separator+today+File.separator+zipFileName;
			
			
			
			return zipFileNameBean;
		}
		
		
		
	}
	public File zipDataFile;
	/**
	 * isSkipped is set here for mode-based skips and read in the finally block of processFile.
	 * Nothing resets it, and the same holds for isPasswordCorrect, so both persist if the instance
	 * processes another file.
	 */
	Boolean isSkipped = false;
	private Singleton s = Singleton.getInstance();
	Boolean isPasswordCorrect = true;
	boolean isParserZipFail = false;
	
	/**
	 * 解析文件内容
	 */
	@Override
	public void processFile(File zipDataFile) {

		// The name is lowercased before parsing. Data-type letters, the provider, and the
		// shared-list and error-map lookups therefore all use the lowercased name.
		String zipName = zipDataFile.getName();
		zipName = zipName.toLowerCase();
		Thread.currentThread().setName("[" + zipName + "]");
		// Checked after lowercasing, so '.ZIP' is accepted too.
		if (!zipName.endsWith(".zip")) {
			logger.error("文件格式不对，详细：文件{}非ZIP，不作解析", zipName);
			return;
		}
		
		ZipFileNameBean zipFileNameBean = ZipFileNameBean.parserZipFileName(zipName);
		if(zipFileNameBean==null){
			logger.error("ParserZipTelegramDataImpl - processFile error zipFile 文件名称格式不对，zipFileName={}", zipName);
			return;
		}
		
		String providor = zipFileNameBean.providor;
		// Uses the provider's password if pswd_providmap holds a non-blank one, else the default.
		// For provider '0' this needs a '0:' entry in the setting.
		String ZIP_FILE_PWD = ZIP_FILE_PWD_default;
		String ZIP_FILE_PWD_str = pswd_providmap.get(providor);
		if (!StringUtils.isBlank(ZIP_FILE_PWD_str))
			ZIP_FILE_PWD = ZIP_FILE_PWD_str;
		
		
		RandomAccessFile randomAccessFile = null;
		IInArchive inArchive = null;
		ISimpleInArchive simpleInArchive = null;
		// This local, not the field of the same name, decides the destination directory in the
		// finally block.
		boolean isParserZipFail = false;
		try {
			randomAccessFile = new RandomAccessFile(zipDataFile, "r");
			logger.error(new StringBuilder().append("开始解压[").append(zipDataFile.getPath()).append("];ZIP_FILE_PWD[******]").toString());
			try{
				// The first attempt lets 7-Zip-JBinding detect the format and passes no password.
				// Only if that throws does the code wait two seconds and retry as ZIP with the
				// chosen password.
				inArchive = SevenZip.openInArchive(null, new RandomAccessFileInStream(randomAccessFile));
			}
			catch(Exception e1){
				logger.error(ExceptionUtils.getMessage(e1));
				Thread.sleep(2000L);
				try {
					inArchive = SevenZip.openInArchive(ArchiveFormat.ZIP, new RandomAccessFileInStream(randomAccessFile), ZIP_FILE_PWD);
				} 
				catch (Exception e) {
					logger.error(ExceptionUtils.getMessage(e));
					// Any failure of the second open is treated as a wrong password, whatever its
					// cause.
					this.isPasswordCorrect = false;
				}
			}
			// The finally block still runs after this return, closing the archive and choosing a
			// destination from the flags.
			if (!this.isPasswordCorrect) {
				moveFile2SkippedDir(zipFileNameBean.tableName, zipDataFile);
				if (this.s.list.contains(zipName)) {
					this.s.list.remove(zipName);
				}
				logger.error(new StringBuilder().append("[").append(zipDataFile).append("][******] password is err.").toString());
				return;
			}
			// 简单接口
			simpleInArchive = inArchive.getSimpleInterface();
			// Database archives end in this branch. Its returns still pass through the finally
			// block, which moves the file according to the local failure flag and isSkipped.
			if (zipFileNameBean.isDatabaseFile) {
				if(("fj".equals(ZIP_PARSER_TYPE)) || (("fj-minio".equals(ZIP_PARSER_TYPE)))){
					isSkipped = true;
					moveFile2SkippedDir("",zipDataFile);
					return;
				}
				else{
					parserDatabaseFile(simpleInArchive,zipFileNameBean,zipDataFile,zipName,ZIP_FILE_PWD);
					// isError picks up send failures that addMap2Kafka recorded under this name.
					// Extraction and parse failures come back through
					// zipFileNameBean.isParserZipFail, which the finally block adds.
					isParserZipFail = this.isError(zipName);
					return;
				}
			}
			
			Map<String,String>	indexInfoMap = null;
			
			// Reads index.json into indexInfoMap. Each line is a JSON object whose keys are entry
			// names and whose values are kept as text. Reading stops at the end or at the first
			// empty line, and the loop breaks after the first index.json.
			if(zipFileNameBean.isGroupTalk){
				indexInfoMap = new HashMap<String,String>();
				for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
					String fname = inArchive.getStringProperty(i, PropID.PATH);
					if ("index.json".equals(fname)) {
						final ByteArrayOutputStream baos = new ByteArrayOutputStream();
						ExtractOperationResult result = inArchive.extractSlow(i, new ISequentialOutStream(){
							@Override
							public int write(byte[] chunk) throws SevenZipException {
								try{
									baos.write(chunk);
								} catch (IOException e) {
									logger.debug("ParserZipTelegramDataImpl - processFile error", e);
								}
								return chunk.length ;
							}
						}, ZIP_FILE_PWD);
						// For group talk, a failed extraction of index.json is ignored. The branch
						// below marks the archive as failed instead.
						if (ExtractOperationResult.OK == result) {
							
							BufferedReader br = new BufferedReader(new InputStreamReader((new ByteArrayInputStream(baos.toByteArray()))));
							String lineDataString = null;
							
							try {
								while((lineDataString = br.readLine())!=null &&StringUtils.isNotEmpty(lineDataString)){
									
									lineDataString = BCConvert.qj2bj(lineDataString);
									
									logger.debug("ParserZipTelegramDataImpl - processFile debug lineDataString={},zipFile={}", lineDataString,zipDataFile);
									
		                            JSONObject jsonObject = JSONObject.parseObject(lineDataString);
		                            
		                            for(String key :jsonObject.keySet()){
		                            	String fileName = key;
		                            	String catm = jsonObject.getString(key);
		                            	indexInfoMap.put(fileName, catm);
		                            }
								}
							}
							catch (Exception e) {
								logger.error("ParserZipTelegramDataImpl - processFile error", e);
							} finally {
								try {
									br.close();
								} catch (IOException e) {
									logger.error("ParserZipTelegramDataImpl - processFile error", e);
								}
							}
						}
						break ;
					}
				}
			}
			
			// isGroupTalk is a boolean, so exactly one of these two index blocks runs.
			if(!zipFileNameBean.isGroupTalk){
				indexInfoMap = new HashMap<String,String>();
				for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
					String fname = inArchive.getStringProperty(i, PropID.PATH);
					if ("index.json".equals(fname)) {
						final ByteArrayOutputStream baos = new ByteArrayOutputStream();
						ExtractOperationResult result = inArchive.extractSlow(i, new ISequentialOutStream(){
							@Override
							public int write(byte[] chunk) throws SevenZipException {
								try{
									baos.write(chunk);
								} catch (IOException e) {
									logger.debug("ParserZipTelegramDataImpl - processFile error", e);
								}
								return chunk.length ;
							}
						}, ZIP_FILE_PWD);
						if (ExtractOperationResult.OK != result) {
							zipFileNameBean.isParserZipFail = true;
							break ;
						}
							
							BufferedReader br = new BufferedReader(new InputStreamReader((new ByteArrayInputStream(baos.toByteArray()))));
							String lineDataString = null;
							
							try {
								while((lineDataString = br.readLine() )!=null &&StringUtils.isNotEmpty(lineDataString)){
									lineDataString = BCConvert.qj2bj(lineDataString);
									logger.debug("ParserZipTelegramDataImpl - processFile debug lineDataString={},zipFile={}", lineDataString,zipDataFile);
		                            JSONObject jsonObject = JSONObject.parseObject(lineDataString);
		                            for(String key :jsonObject.keySet()){
		                            	String fileName = key;
		                            	String catm = jsonObject.getString(key);
		                            	indexInfoMap.put(fileName, catm);
		                            }
								}
							}
							catch (Exception e) {
								logger.error("ParserZipTelegramDataImpl - processFile error", e);
							} finally {
								try {
									br.close();
								} catch (IOException e) {
									logger.error("ParserZipTelegramDataImpl - processFile error", e);
								}
							}
						
						try {
							br.close();
						} catch (IOException e) {
							logger.error("ParserZipTelegramDataImpl - processFile error", e);
						}
					}
				}
			}
			
			
			if(!zipFileNameBean.isDatabaseFile ){
				// 'datafile' mode skips attachments entirely, so the archive goes to the skipped
				// directory unless a failure flag is set.
				if((("datafile".equals(ZIP_PARSER_TYPE)))){
					isSkipped = true;
				}
				else{
					Map<String,String>	headImagefileNameMap = new HashMap<String,String>();

					// Every entry is extracted fully into memory, folders and index.json included.
					// A failed entry marks the archive failed and the loop moves on to the next
					// one.
					for (int i = 0; i < inArchive.getNumberOfItems(); i++) {
						final ByteArrayOutputStream baos = new ByteArrayOutputStream();
						ExtractOperationResult result = inArchive.extractSlow(i, new ISequentialOutStream(){
							@Override
							public int write(byte[] chunk) throws SevenZipException {
								try{
									baos.write(chunk);
								} catch (IOException e) {
									logger.debug("ParserZipTelegramDataImpl - processFile error", e);
								}
								return chunk.length ;
							}
						}, ZIP_FILE_PWD);
						if (ExtractOperationResult.OK != result) {
							zipFileNameBean.isParserZipFail = true;
							continue ;
						}
						String path = simpleInArchive.getArchiveItem(i).getPath();
						String path_ori = path;
						path_ori = path_ori.replaceAll(Pattern.quote("/"), Pattern.quote("\\"));
						if(path_ori.contains("\\"))
							path_ori = path_ori.substring(path_ori.lastIndexOf("\\")+1);
						
						if (!simpleInArchive.getArchiveItem(i).isFolder()) {
							
							// The mt prefix reaches both the object name and the name passed to
							// the record builders, which strip up to the first '/'. Path
							// 'a_1617821379817.jpg' with mt '1030063' becomes
							// '1030063/a_1617821379817.jpg', and the record's fimd is back to
							// 'a_1617821379817.jpg'.
							if("true".equalsIgnoreCase(ZIP_PARSER_MINIO_CONTAINMT)){
								path = zipFileNameBean.mt+"/"+path;
							}
							
							// fj_md5 is set on the shared bean right before the record is built,
							// so each record carries the digest of its own entry.
							String md5 = MD5.getMd5(new ByteArrayInputStream(baos.toByteArray()));
							zipFileNameBean.fj_md5 = md5;
							String[] sn = StringUtils.split(path, "-");
							// Group-talk entries are handled in all, fj and fj-minio modes: a
							// metadata record, an object under 'ds0103006/', and an FTP copy.
							// Other entries get a head-image record and an object under
							// 'ds0103007/'. In that case fj-minio does the same as all and fj.
							if(zipFileNameBean.isGroupTalk){

								if ("all".equals(ZIP_PARSER_TYPE) || ("fj-minio".equals(ZIP_PARSER_TYPE)) || ("fj".equals(ZIP_PARSER_TYPE))) {
									putGlImageInfo(path,zipFileNameBean,baos.size());
									String obejctName = path;
							           
							           String oos_obejctName = "ds0103006/"+obejctName;
							           oos.uploadStream(oos_bucketName, oos_obejctName, new ByteArrayInputStream(baos.toByteArray()));
							           // A new ByteArrayInputStream is built over the same bytes
							           // for each upload, so neither upload starts from a stream
							           // the other has read.
							           upfilesFtp4MY_QLFJ(new ByteArrayInputStream(baos.toByteArray()), path, ftp_remotePath_ql);
								}
									
							}
							else {
								
								if ("all".equals(ZIP_PARSER_TYPE) || ("fj".equals(ZIP_PARSER_TYPE))) {
									putHeadImageInfo(path,zipFileNameBean,baos.size());
									
									String obejctName = path;
							           
							           String oos_obejctName = "ds0103007/"+obejctName;
							           oos.uploadStream(oos_bucketName, oos_obejctName, new ByteArrayInputStream(baos.toByteArray()));
								}

								
								if ("fj-minio".equals(ZIP_PARSER_TYPE)) {
									putHeadImageInfo(path, zipFileNameBean, baos.size());
									
									String obejctName = path;
							           
							           String oos_obejctName = "ds0103007/"+obejctName;
							           oos.uploadStream(oos_bucketName, oos_obejctName, new ByteArrayInputStream(baos.toByteArray()));
								}

								
							}
							
						}
					}
				}
			}
			
			// Combines send failures recorded by addMap2Kafka with extraction failures recorded on
			// the bean.
			isParserZipFail = this.isError(zipName);
			isParserZipFail = isParserZipFail || zipFileNameBean.isParserZipFail;

		} catch (Exception e) {
			logger.error("ParserZipTelegramDataImpl - processFile error", e);
			// Any exception, from extraction, record building or uploads, sends the archive to the
			// error directory.
			isParserZipFail = true;
		} finally {
			try{
				if (inArchive != null) {
					inArchive.close();
				}
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
			}
			catch(Exception ex){
				logger.error("ParserZipTelegramDataImpl - processFile error", ex);
			}
			
			// The destination subdirectory gets the provider prefix and then the MQ prefix.
			// Provider '02' with task type 5 and table TELEGRAM_GROUP_TALK gives
			// 'MQ_02_TELEGRAM_GROUP_TALK'. Error wins over skipped, and skipped wins over success.
			String tablename = zipFileNameBean.tableName;
			if(!"0".equals(zipFileNameBean.providor)){
				tablename = zipFileNameBean.providor+"_"+tablename;
			}
			
			if(zipFileNameBean.isMQ)
				
				tablename = "MQ_"+tablename;
			 isParserZipFail = isParserZipFail || zipFileNameBean.isParserZipFail;
			 if(isParserZipFail){
				 moveFile2ErrorDir(tablename, zipDataFile);
			 }else if(isSkipped){
				 moveFile2SkippedDir(tablename, zipDataFile);
			 }else{
				 moveFile2SueccDir(tablename, zipDataFile);
			 }
			 
			 // The database branch returns inside the try, so it leaves the shared list here.
			 if(s.list.contains(zipName)){
				 s.list.remove(zipName);
			 }
			 
		}
		// Runs after the finally block, which has already done the same removal.
		if(s.list.contains(zipName)){
			s.list.remove(zipName);
		}
		
		
	}

	
	/**
	 * Builds an image record only when the entry name splits into exactly two parts. The name
	 * first loses everything up to its first '/' and has '_' turned into '-'. For
	 * '12345_1603462562157.jpg' that gives ac '12345' and a 13-character time that
	 * DateUtil.conversion formats as 'yyyy-MM-dd HH:mm:ss'. Any other part count produces no
	 * record.
	 */
	private void putHeadImageInfo(String _fileName,ZipFileNameBean zipFileNameBean,int size){
		String fileName = _fileName;
		if(fileName.contains("/"))
			fileName = fileName.substring(fileName.indexOf("/")+1);
		
		String fileName0 = fileName.replaceAll("_", "-");
		
		String[] fileNameInfos = StringUtils.split(fileName0, "-");
		
		if(fileNameInfos.length==2){
			String account = fileNameInfos[0] ;
			// The second part must contain '.'. Otherwise lastIndexOf returns -1, substring
			// throws, and processFile's catch marks the archive failed.
			String timestamp = fileNameInfos[1].substring(0,fileNameInfos[1].lastIndexOf("."));
			// Ten or fewer characters are kept as they are, and a failed conversion also keeps the
			// raw text.
			if (timestamp.length() > 10) {
				try {
					timestamp = DateUtil.conversion(Long.valueOf(timestamp), "yyyy-MM-dd HH:mm:ss");
				} catch (Exception e) {
					
				}
			}
			Map<String, String> record = new LinkedHashMap<String, String>();
			record.put("ac", account);
			record.put("catm", timestamp);
			record.put("fimd", fileName);
			record.put("fmd5", zipFileNameBean.fj_md5);
			record.put("mt", zipFileNameBean.mt);
			record.put("misi", size + "");
			record.put("dtc", "DS_01_03_007");
			String daso = zipFileNameBean.providor;
			record.put("daso", daso);
			record.put("zipFilePath",zipFileNameBean.zipFilePath);
			record.put("MY_TNAME", zipFileNameBean.tableName);
			// id is the MD5 of the values in insertion order, computed before id is added.
			// zipFilePath contains the archive name, so the same entry in two archives gets two
			// ids.
			record.put("id", DigestUtils.md5Hex(ArrayUtils.toString(record.values())));
			// Goes straight to addMap2Kafka, so none of putMap2Kafka's decoding, provider suffix
			// or MQ prefix applies, and dtc stays 'DS_01_03_007'.
			addMap2Kafka(record,zipFileNameBean.src_filename);
		}
		
		
		
		
			
		
	}
	
	
	
	
	
	/**
	 * Strips the first directory and the extension, splits on '_', and reads account and time by
	 * shape. 'acc_1617821379817' gives account 'acc' and a converted time.
	 * 'acc_2021-04-07_10-20-30' gives catm '2021-04-07 10:20:30'. '2021-04-07_10-20-30_acc' is
	 * recognised by the three '-' pieces of its first part and gives the same catm with account
	 * 'acc'. Parts after the third are ignored.
	 */
	private HashMap<String,String> getTimeAccountFrmFilename_QL(String filename){
		HashMap<String,String> retm = new HashMap<String,String>();
		String fileName = filename;
		if(fileName.contains("/"))
			fileName = fileName.substring(fileName.indexOf("/")+1);
		
		if(fileName.contains(".")){
			fileName = fileName.substring(0,fileName.lastIndexOf("."));
		}
		
		
		String[] fileNameInfos = StringUtils.split(fileName, "_");
		
		String account = "" ;
		String catm = "";
		
		// A name that is empty after stripping makes StringUtils.split return an empty array, and
		// this index then throws.
		String f_0 = fileNameInfos[0];
		String f_1 = "";
		String f_2 = "";
		if(fileNameInfos.length>1)
			f_1 = fileNameInfos[1];
		
		if(fileNameInfos.length>2)
			f_2 = fileNameInfos[2];
		
		
		if(StringUtils.isBlank(f_2)){
			account = f_0;
			catm = f_1;
			String timestamp = catm;

			if (timestamp.length() > 10) {
				try {
					timestamp = DateUtil.conversion(Long.valueOf(timestamp), "yyyy-MM-dd HH:mm:ss");
				} catch (Exception e) {
					
				}
			}
			catm = timestamp;
		}
		
		if(StringUtils.isNotBlank(f_2)){
			String[] f_0s = f_0.split(Pattern.quote("-"));
			if(f_0s.length==3){
				catm = f_0+" "+f_1.replaceAll(Pattern.quote("-"), ":");
				account = f_2;
			}
			else{
				account = f_0;
				catm = f_1+" "+f_2.replaceAll(Pattern.quote("-"), ":");
			}
		}
		
		retm.put("account", account);
		retm.put("catm", catm);
		
		return retm;
	}
	
	/**
	 * Builds a group-talk attachment record from the account and time that
	 * getTimeAccountFrmFilename_QL reads from the name. Provider '0' is reported as daso 'im_msg'.
	 * urlx is 'ds0103006/' + mt + '/' + the name after its first '/'. Like putHeadImageInfo, it
	 * calls addMap2Kafka directly with the fixed dtc 'DS_01_03_006'.
	 */
	private void putGlImageInfo(String _fileName,ZipFileNameBean zipFileNameBean,int size){
		String fileName = _fileName;
		
		if(fileName.contains("/"))
			fileName = fileName.substring(fileName.indexOf("/")+1);
		
		
		String[] fileNameInfos = StringUtils.split(fileName, "_");
		
		HashMap<String,String> acc_catm_m = getTimeAccountFrmFilename_QL(fileName);
		
		String account = acc_catm_m.get("account");
		String timestamp = acc_catm_m.get("catm");

		Map<String,String> record = new LinkedHashMap<String,String>();
		record.put("ac", account);
		record.put("catm", timestamp);
		record.put("fimd", fileName);
		record.put("fmd5", zipFileNameBean.fj_md5 );
		record.put("mt",zipFileNameBean.mt);
		record.put("urlx","ds0103006/"+ zipFileNameBean.mt+"/"+fileName);
		
		record.put("misi", size+"");
		
		String daso = zipFileNameBean.providor;
		if("0".equals(daso)){
			daso = "im_msg";
		}
		
		record.put("daso", daso);
		
		record.put("dtc", "DS_01_03_006");
		record.put("zipFilePath",zipFileNameBean.zipFilePath);
		record.put("MY_TNAME", zipFileNameBean.tableName);
		// Hashes every value added so far in insertion order, so a change in any field gives a new
		// id.
		record.put("id", DigestUtils.md5Hex(ArrayUtils.toString(record.values())));
		addMap2Kafka(record,zipFileNameBean.src_filename);
		
		
		
	}
	
	
	/**
	 * Extracts each entry into memory and reads it line by line in ZIP_CHARSET, until the end or
	 * the first empty line. Each line is one JSON object, flattened to string values, enriched,
	 * and sent through putMap2Kafka. A failed extraction or any exception while reading marks the
	 * bean failed, abandons the rest of that entry, and moves on to the next entry.
	 */
	private void parserDatabaseFile(ISimpleInArchive simpleInArchive,ZipFileNameBean zipFileNameBean,File zipDataFile,String filename,String ZIP_FILE_PWD) throws Exception {
		for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
			
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ExtractOperationResult result = item.extractSlow(new ISequentialOutStream(){
				@Override
				public int write(byte[] chunk) throws SevenZipException {
					try{
						baos.write(chunk);
					} catch (IOException e) {
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
					}
					return chunk.length ;
				}
			}, ZIP_FILE_PWD);
			if(ExtractOperationResult.OK == result){
				
				BufferedReader br = new BufferedReader(new InputStreamReader((new ByteArrayInputStream(baos.toByteArray())), ZIP_CHARSET));
				String lineDataString = null;
				
				try {
					while((lineDataString = br.readLine() )!=null &&StringUtils.isNotEmpty(lineDataString)){
						
						lineDataString = BCConvert.qj2bj(lineDataString);
						
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug lineDataString={},zipFile={}", lineDataString,zipDataFile.getName());
						
                        JSONObject jsonObject = JSONObject.parseObject(lineDataString);

                        
						Map<String,String> rowDataMap = jsonObjToMap(jsonObject);
						
						// A JSON 'msgact' value is parsed and its keys merged with the prefix
						// 'msgact_', so {"type":"x"} adds msgact_type. If the value cannot be
						// turned into an object, the exception ends this entry and marks the
						// archive failed.
						if(rowDataMap.containsKey("msgact")){
							
							String msgact = rowDataMap.get("msgact");
							JSONObject jsonObject_msgact = JSONObject.parseObject(msgact);
							Map<String,String> msgact_m = jsonObjToMap(jsonObject_msgact,"msgact_");
							rowDataMap.putAll(msgact_m);
							
						}
						
						// A role containing 'admin' copies group_friend_account into orad, and one
						// containing 'creator' copies it into orcr. A role containing both sets
						// both.
						if(rowDataMap.containsKey("role_in_group")){
							String role_in_group = rowDataMap.get("role_in_group");
							if(role_in_group!=null){
								if(role_in_group.contains("admin")){
									rowDataMap.put("orad", rowDataMap.get("group_friend_account"));
								}
								if(role_in_group.contains("creator")){
									rowDataMap.put("orcr", rowDataMap.get("group_friend_account"));
								}
								
							}
							
						}
						
						
						
						// These two fields are added before putMap2Kafka, so they are among the
						// values hashed for id when the row has no _id.
						rowDataMap.put("zipFilePath",zipFileNameBean.zipFilePath);
						rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
						
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug rowDataMap={}",rowDataMap);
						
						putMap2Kafka(rowDataMap, zipFileNameBean,filename);

					}
				}
				catch (Exception e) {
					logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
					zipFileNameBean.isParserZipFail = true;
				} finally {
					try {
						br.close();
					} catch (IOException e) {
						logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
					}
				}
			}else{
				zipFileNameBean.isParserZipFail = true;
				continue ;
			}
		}
		
		
	}
	
	
	/**
	 * Sends each entry other than index.json as one record, with its MIME base64 content in 'mfc'
	 * and catm looked up in indexInfoMap by entry path. Entries without a catm are logged and
	 * skipped, and failed extractions are skipped without marking the archive failed.
	 */
	private void parserDataFile(Map<String,String>	indexInfoMap,ISimpleInArchive simpleInArchive,ZipFileNameBean zipFileNameBean,String filename,String ZIP_FILE_PWD) throws Exception {
		for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
			String fname = item.getPath();
			if("index.json".equals(fname)){
				logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库");
				continue ;
			}
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ExtractOperationResult result = item.extractSlow(new ISequentialOutStream(){
				@Override
				public int write(byte[] chunk) throws SevenZipException {
					try{
						baos.write(chunk);
					} catch (IOException e) {
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
					}
					return chunk.length ;
				}
			}, ZIP_FILE_PWD);
			if(ExtractOperationResult.OK == result){		
				String fileName =  item.getPath();
				String catm = indexInfoMap.get(fileName);
				if(StringUtils.isEmpty(catm)){
					logger.error("ParserZipTelegramDataImpl - parserDataFile error catm cannot be null fileName={}", fileName);
					continue ;
				}
				
				Map<String,String> rowDataMap = new HashMap<>();
				rowDataMap.put("catm", catm);
				rowDataMap.put("filename", fileName);
				
				rowDataMap.put("mfccodetype", "base64");
				rowDataMap.put("mfc", encodeBase64_file(baos.toByteArray()));
				
				rowDataMap.put("zipFilePath",zipFileNameBean.zipFilePath);
				rowDataMap.put("topic",zipFileNameBean.topic);
				rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
				
				putMap2Kafka(rowDataMap,zipFileNameBean,filename);
				
				
			}else{
				continue ;
			}
			
			
		}
		
		
		
	}
	
	
	
	
	/**
	 * Builds the same record as parserDataFile, but sends it only when the bean has a
	 * storeBasicTableName. storeBastable_map gives one only for the account, group-info and
	 * group-member tables.
	 */
	private void parserDataFile4Head(Map<String,String>	indexInfoMap,ISimpleInArchive simpleInArchive,ZipFileNameBean zipFileNameBean,String filename,String ZIP_FILE_PWD) throws Exception {
		for (ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
			String fname = item.getPath();
			if("index.json".equals(fname)){
				logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库");
				continue ;
			}
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ExtractOperationResult result = item.extractSlow(new ISequentialOutStream(){
				@Override
				public int write(byte[] chunk) throws SevenZipException {
					try{
						baos.write(chunk);
					} catch (IOException e) {
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
					}
					return chunk.length ;
				}
			}, ZIP_FILE_PWD);
			if(ExtractOperationResult.OK == result){		
				String fileName =  item.getPath();
				String catm = indexInfoMap.get(fileName);
				if(StringUtils.isEmpty(catm)){
					logger.error("ParserZipTelegramDataImpl - parserDataFile4Head error catm cannot be null fileName={}", fileName);
					continue ;
				}
				
				Integer addr = 0;
				String[] fns = fileName.split(Pattern.quote("."));
				String fity = fns[fns.length-1];
				String mt = zipFileNameBean.mt;
				String tablename = zipFileNameBean.storeBasicTableName;
				String TABLE_NAME = "head";
				
				
				
				String rowkey = TABLE_NAME+"|"+DigestUtils.md5Hex(baos.toByteArray());
				
				String ac = "";
				if(fns.length>1)
					ac = fns[0];
				String rcid = "";
				
				
				
				if(!StringUtils.isBlank(tablename)){
					byte[] attachBytes = baos.toByteArray();
					Integer size = attachBytes.length;
					
					Map<String,String> rowDataMap = new HashMap<>();
					rowDataMap.put("catm", catm);
					rowDataMap.put("filename", fileName);
					
					rowDataMap.put("mfccodetype", "base64");
					rowDataMap.put("mfc", encodeBase64_file(baos.toByteArray()));
					
					rowDataMap.put("zipFilePath",zipFileNameBean.zipFilePath);
					rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
					rowDataMap.put("topic",zipFileNameBean.topic);
					
					putMap2Kafka(rowDataMap, zipFileNameBean,filename);
					
				}
				
				
				
				
			}else{
				continue ;
			}
			
			
		}
		
		
		
	}
	
	

	/**
	 * Copies top-level keys with fastjson getString, so nested objects and arrays become their
	 * JSON text and null values stay null.
	 */
	private Map<String,String> jsonObjToMap(JSONObject obj){
		Map<String,String> rowDataMap = new HashMap<String,String>();
        for(String key :obj.keySet()){
        	rowDataMap.put(key, obj.getString(key));
        }
    return rowDataMap;
	}
	
	/**
	 * Same copy with each key prefixed, so a nested object can be merged without clashing with
	 * top-level names.
	 */
	private Map<String,String> jsonObjToMap(JSONObject obj,String predix){
		Map<String,String> rowDataMap = new HashMap<String,String>();
        for(String key :obj.keySet()){
        	rowDataMap.put(predix+key, obj.getString(key));
        }
    return rowDataMap;
	}
	
	
	/**
	 * A random UUID with its hyphens removed, leaving 32 hex characters.
	 */
	public static synchronized  String gen32UUID(){
		String uuid = UUID.randomUUID().toString().trim().replaceAll(Pattern.quote("-"), "");
		return uuid;
	}
	
	
	
	/**
	 * Adds derived fields in a fixed order: the plain dtc, base64 decoding and code translations
	 * first, then id. id therefore covers those values but not mt, isMq, srcfilename, atty, daso
	 * or the final dtc. The table must have an entry in fields_base64_map, because the list is
	 * used without a null check.
	 */
	public static  void putMap2Kafka(Map<String,String> rowDataMap,ZipFileNameBean zipFileNameBean,String filename){

		rowDataMap.put("dtc",zipFileNameBean.dtc);
		
		List<String> fields_base64 = fields_base64_map.get(zipFileNameBean.tableName);
		// Only values of existing keys are replaced, so putting while iterating keySet does not
		// change the map's structure.
		for(String key : rowDataMap.keySet()){
			if(fields_base64.contains(key)){
				rowDataMap.put(key, decode64(rowDataMap.get(key)));
			}	
		}
		
		// For each coded field present, adds its text under key + '_chn', unless the code is
		// unknown or the row already has that key. talk_flag '1' adds talk_flag_chn '群聊'.
		for(String key : fields_digCn_map.keySet()){
			if(rowDataMap.containsKey(key)){
				String v = rowDataMap.get(key);
				Map<String,String> fm = fields_digCn_map.get(key);
				String cv = fm.get(v);
				if(StringUtils.isNotBlank(cv)&&!rowDataMap.containsKey(key+"_chn"))
					rowDataMap.put(key+"_chn", cv);
			}	
		}
		
		String id = "";
		if(rowDataMap.containsKey("_id")){
			id = rowDataMap.get("_id");
		}
		// Without a non-blank _id, the id is the MD5 of the string form of all current values, in
		// the map's iteration order.
		if(StringUtils.isBlank(id)){
			id = DigestUtils.md5Hex(ArrayUtils.toString(rowDataMap.values()));
		}
		rowDataMap.put("id",id);
		// The else below belongs to the 'category' check, so both branches run only when the row
		// has no mt. With zip mt 'category', a row category '4' gives mt '1030038', an unknown
		// category gives null, and a missing one gives ''.
		if(!rowDataMap.containsKey("mt"))
			if("category".equalsIgnoreCase(zipFileNameBean.mt)){
				String mt = "";
				if(rowDataMap.containsKey("category")){
					mt = type_map.get(rowDataMap.get("category"));
				}else {
					mt = "";
				}
				rowDataMap.put("mt", mt);
			}else{
				rowDataMap.put("mt", zipFileNameBean.mt);
			}
		
		// Writes the flag under 'isMq' unless the row has an 'isMQ' key. The MQ check below reads
		// 'isMq'.
		if(!rowDataMap.containsKey("isMQ"))
			rowDataMap.put("isMq", zipFileNameBean.isMQ+"");
		
		if(!rowDataMap.containsKey("srcfilename"))
			rowDataMap.put("srcfilename", zipFileNameBean.src_filename);
		
		// talk_flag '0' gives atty '01', '2' gives '07', and '1' or any other value gives '13'.
		// For '1' with a non-blank to_id, the replied message id is appended to media_type_chn. If
		// no translation was added, the text starts with 'null'.
		if(rowDataMap.containsKey("talk_flag")){
			String talk_flag = rowDataMap.get("talk_flag");
			// 聊天归属(atty)
			String atty = "13";
			if("0".equals(talk_flag)){
				atty = "01";
			}
			if("2".equals(talk_flag)){
				atty = "07";
			}
			if("1".equals(talk_flag)){
				atty = "13";
				String to_id = rowDataMap.get("to_id");
				if(StringUtils.isNotBlank(to_id)){
					String media_type_chn = rowDataMap.get("media_type_chn");
					rowDataMap.put("media_type_chn", media_type_chn+"_回复的消息ID["+to_id+"]");
				}
			}
			
			rowDataMap.put("atty", atty);
		}
		
		
		String isMQ = rowDataMap.get("isMq")==null?"":rowDataMap.get("isMq");
		
		String dtc = null;
		dtc = rowDataMap.get("dtc");
		// daso starts empty, so with a provider it becomes the provider itself. Provider '0'
		// leaves daso empty and dtc unchanged.
		String daso = "";
		if(!"0".equals(zipFileNameBean.providor)){
			if(StringUtils.isNotBlank(daso)){
				daso = daso+"_"+zipFileNameBean.providor;
			}
			else{
				daso = zipFileNameBean.providor;
			}
			
			// Provider '02' and dtc 'WA_SOURCE_0005' give 'WA_SOURCE_0005_02'.
			if(!"n".equalsIgnoreCase(tg_provider2dtc))
			dtc = dtc +"_"+ zipFileNameBean.providor;
		}
		
		// MQ rows then get dtc 'MQ_WA_SOURCE_0005_02' and daso 'MQ02'. The daso prefix has no
		// underscore.
		if ("true".equalsIgnoreCase(isMQ)) {
			dtc = "MQ_" + dtc;
			daso = "MQ" + daso;
		}
		
		
		
		
		rowDataMap.put("dtc", dtc);
		rowDataMap.put("daso", daso);
		
		addMap2Kafka(rowDataMap,filename);
	}
	
	
	/**
	 * 
	 * 将记录推送到Kafka
	 * @param map
	 * @param filename
	 * */
	public static void addMap2Kafka(Map map,String filename){
		// Declared outside the try so the catch can log the dtc even when the send itself fails.
		String dtc = null;
		String id = null;
		try {
		String dateFormat="yyyy-MM-dd HH:mm:ss";
		// Gson turns the map into a JSON tree. The date format only affects Date values, and every
		// caller here passes maps of strings.
		Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
		JsonObject d = gson.toJsonTree(map).getAsJsonObject();
		// A missing dtc or id throws inside the try, so it is handled like a failed send: logged
		// and recorded for isError.
		if(!map.containsKey("dtc")){
			throw new Exception("map缺少'dtc'");
		}
		if(!map.containsKey("id")){
			throw new Exception("map缺少'id'");
		}
		dtc = (String) map.get("dtc");
		id = (String) map.get("id");
		// The message key is the id, or dtc when id is blank. The topic is
		// SystemConfig.kafkaTopicPrefix followed by dtc.
		String messageKey = StringUtils.isNotBlank(id) ? id : dtc;
			KafkaProducerUtils.sendMessage(SystemConfig.kafkaTopicPrefix + dtc, messageKey, gson.toJson(d),filename);
			logger.info("--->协议{}数据推送到Kafka", dtc);
		} catch (Exception exception) {
			logger.error("--->协议{}数据推送到Kafka异常{}", dtc, exception);
			if (StringUtils.isNotBlank(filename)) Singleton.getInstance().map.put(filename, filename); // isError then fails the zip, as after a failed send

		}
	}

	/**
	 * Manual run. It constructs the instance with one path but processes the file named by
	 * telegram.zip.parser.oos_qlfj.file, then waits a second before exiting.
	 */
	public static void main(String[] args) {
		
		File f = new File("D:\\devuser\\data\\tg\\6_5_1012249297_f_0_1603462562157_84864.zip");
		ParserZipTelegram4KafkaDataImpl_oos_qlfj p = new ParserZipTelegram4KafkaDataImpl_oos_qlfj(f);
		p.processFile(new File(pc.getProperty("telegram.zip.parser.oos_qlfj.file", "D:/data/TG/6_5_752178339&1262519860_c_1_1617821379817_48710_02.zip")));
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		

	}
	
	
	
	/**
	 * 移入_Skipped文件
	 */
	public  void moveFile2SkippedDir(String tableN, File file) {
		// Does nothing when the file is null or no longer exists.
		try {
			if(file!=null && file.exists()){
			int count = 0;
			
			String skippath = scanner_scanFilePath;

			// Targets a sibling of the scan directory: '/data/scan/' and '/data/scan' both give
			// '/data/_Skipped'. A path without '/' makes substring throw, which the catch logs,
			// and the file stays where it is.
			if (skippath.endsWith("/"))
				skippath = skippath.substring(0, skippath.lastIndexOf("/"));
			skippath = skippath.substring(0, skippath.lastIndexOf("/")); // 父目录
			skippath = skippath + "/_Skipped";
			File skipf = new File(skippath);
			if (!skipf.isDirectory()) {
				skipf.mkdirs();
			}

			File newFile = null;
			logger.info(new StringBuilder().append("skipped:move File[").append(file.getAbsolutePath()).append("] to [")
					.append(skipf.getAbsolutePath()).append("]").toString());
			newFile = Utils.putDay2Path(skipf.getAbsolutePath(),"", file.getName());

			// Tries once, then up to five more times, six attempts in all, stopping at the first
			// success.
			boolean succeed = Utils.moveXMlFile2Bak(file, newFile);
			do {
				if (succeed) {
					break;
				}
				count++;
				succeed = Utils.moveXMlFile2Bak(file, newFile);
			} while (count < 5);
			}
			
		} catch (Exception e) {
			logger.error("XML放入队列异常", e);
		}
	}

	
	/**
	 * Thread entry point. processFile handles its own errors, and this catch logs anything that
	 * still escapes it.
	 */
	@Override
	public void run() {
		try {
			processFile(zipDataFile);
		} catch (Exception ex) {
			logger.error(com.veldafen.whale.util.ExceptionUtils.getStackTrace(ex));
		}

	}
	
	/**
	 * Checks and clears the mark that addMap2Kafka left in the Singleton map, under the key
	 * getSrcFileName derives from the name. A later run with the same name therefore starts
	 * unmarked.
	 */
	private Boolean isError(String filepath) {
        Boolean retb = false;
        if (Singleton.getInstance().map.containsKey(getSrcFileName(filepath))) {
            retb = true;
            Singleton.getInstance().map.remove(getSrcFileName(filepath));
        }
        return retb;
    }
	
	
	
	
	/**
	 * Uploads one group-talk attachment to ftp_remotebasePath + day + '/' + file name, and only
	 * for extensions in filestag4qlfj_myytst. The day comes from the second '_' part. A value over
	 * ten characters is formatted by DateUtil.conversion as yyyyMMdd, and any '-' is removed
	 * before use.
	 */
	private static synchronized void upfilesFtp4MY_QLFJ(InputStream is,String fpath,String ftp_remotebasePath) throws IOException {
		
		String path = fpath ;
		String mtype = "";
		String filename = "" ;
		String[] paths = path.split(Pattern.quote("_"));
		String potm = "";
		if(paths.length>=2){
			potm = paths[1];
			
			// "acc_yyyy-MM-dd_HH-mm-ss.jpg" names give the day "yyyy-MM-dd" here.
			potm = StringUtils.substringBeforeLast(potm, ".");
			
			// A failed conversion keeps the raw text as the folder name.
			if (potm.length() > 10) {
				try {
					potm = DateUtil.conversion(Long.valueOf(potm), "yyyyMMdd");
				} catch (Exception e) {

				}
			}
		}
		if (path.contains(".")) {
			mtype = path.substring(path.lastIndexOf(".") + 1);
		}
		
		if(StringUtils.isNotBlank(mtype)){
			if(filestag4qlfj_myytst.contains(mtype)){
				// 文件路径信息
				
				if(path.contains("/"))
					filename = path.substring(path.lastIndexOf("/") + 1);
				
				String remotefpath = ftp_remotebasePath+ potm.replaceAll(Pattern.quote("-"), "")
						+"/"+filename;
				
				
				
		        // Reads the stream one byte at a time and XORs each byte with the constant. write
		        // keeps only the low eight bits, so the uploaded data has the same length as the
		        // input.
		        ByteArrayOutputStream os = new ByteArrayOutputStream();

		            int b;
		            while ((b = is.read()) != -1) {
		            	os.write(b ^ 0x4949c);
		            }

		            os.flush();
		            
		        InputStream iis = null ;
				try {
					iis = new ByteArrayInputStream(os.toByteArray());
					upfilesFtp(iis, remotefpath);
				} catch (Exception e) {
					
					logger.error(com.veldafen.whale.util.ExceptionUtils.getStackTrace(e));
				}finally{
					if(os!= null){os.close();os= null;};
					if(iis!= null){iis.close();iis= null;};
				}
				return ;
			}else{
				return ;
			}
		}
		return ;
		
	}
	
	/**
	 * Reconnects when there is no client or it reports itself unavailable, then uploads. On a
	 * SocketException it reconnects once and uploads again with the same stream. IOExceptions are
	 * logged and not passed on, so callers never see an FTP failure.
	 */
	private static synchronized void upfilesFtp(InputStream is,String remotefpath){
		try {
			if(ftpc==null|| (!ftpc.isAvailable())){
			logger.info(" begin connecting " +  "remotePort:[" + ftp_port + "]  " + "remoteHost:[" + ftp_ip + "] ftp_username["+ftp_username+"] ftp_password[******]");
			try{
				FtpUtilApache.closeConnetted(ftpc);
			}
			catch(Exception e){}
			ftpc = getFtpClient();
			}
			FtpUtilApache.UploadStatus s = null;
			try {
				logger.info("remotePort:[" + ftp_port + "]  " + "remoteHost:[" + ftp_ip + "] ftp_username["+ftp_username+"] ftp_password[******]");
				logger.info("remotePort:[" + ftpc.getRemotePort() + "]  " + "remoteHost:[" + ftpc.getRemoteAddress().getHostAddress() + "] ftp_username["+ftp_username+"] ftp_password[******]");
				s = FtpUtilApache.upload(ftpc, is, remotefpath);
			} catch (SocketException e) {
				logger.error("remotePort:[" +ftpc.getRemotePort()+ "]  " + "remoteHost:" + ftpc.getRemoteAddress().getHostAddress());
				FtpUtilApache.closeConnetted(ftpc);
				ftpc = getFtpClient();
				s = FtpUtilApache.upload(ftpc, is, remotefpath);
			}

			String sv = s.name();
			// Success is detected by the status name containing 'Upload_New_File_Success'. Any
			// other status is only logged.
			if (sv.contains("Upload_New_File_Success")) {

				logger.info("[" + remotefpath + "]" + "Upload New File Success!!!");

			} else {
				logger.info("ftp [" +  remotefpath + "]" + sv);
			}
		} catch (IOException e) {
			logger.error(org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
		}

	}
	
	
}
