/*
 * Static helpers for a file-driven data pipeline: moving and naming data files, splitting and
 * normalising field strings, reading and copying maps of ColumnProcessBean, deriving values from
 * ID numbers and dates, and running chmod on Linux. Every member is static and no instance state
 * exists; the only mutable shared state is the isLinuxOs flag, set once from os.name at class load
 * and consulted by execChmod and execChmodByR. Several helpers read MyConfig settings, such as the
 * completion interval and the accepted data-file suffixes. parserParamExprInfo builds the
 * parameter map that handlerParamExpress then resolves in place. newTranferSrcDirStruct calls
 * execChmod on each directory it creates.
 */
package com.veldafen.whale.util;

import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.preprocess.entity.ColumnProcessBean;
import com.veldafen.whale.util.common.DateUtils;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.veldafen.whale.conf.GAConst;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.NullArgumentException;
import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.nlpcn.commons.lang.jianfan.JianFan;

public class Utils {
    private static final Logger logger = LoggerFactory.getLogger(Utils.class);
	/**
	 * True unless the static block below finds "window" in os.name, ignoring case; when false, the
	 * chmod helpers return false without running anything. The field is public and non-final, so
	 * callers can still change it after class load.
	 */
	public static boolean isLinuxOs=true;
	
    static {
    	// Runs once at class load; a missing or blank os.name leaves the default true, so an
    	// unknown platform is treated as Linux.
    	String osName = System.getProperty("os.name");
    	if(StringUtils.isNotBlank(osName) && osName.toLowerCase().indexOf("window")>=0){
    		isLinuxOs=false;
    	}
    }
   
    
    /**
     * The pattern allows zero digits, so an empty string returns true while "12a" or "-1" return
     * false; matches() requires the whole string to be digits.
     */
    public static boolean is_Num(String str) {  
        Pattern p = Pattern.compile("[0-9]*");  
        Matcher m= p.matcher(str);  
       return m.matches();  
      }
    /**
	 * 判断文件是否传输完成<br>
	 * 程序主要通过对比文件毫秒时间来判断文件是否传输完成<br>
	 *  当前时间毫秒-文件最后时间毫秒小于配置的间隔表示文件没有传输完成
	 * ，否则表示传输完成
	 * @param file 需要判断的文件
	 */
	public static boolean isTransCompleted(File file){
		// Null, missing or directory paths are never reported complete. Example: with
		// MyConfig.fileIsCompletedBeforeTime at 5000 and a file last modified 3000 ms ago, 3000 is
		// below the limit and false is returned; at 5000 ms or more the result is true.
		if(file != null && file.isFile()){
			//-1：不限制
			long MAX_INTERVAL=MyConfig.fileIsCompletedBeforeTime;
			if(MAX_INTERVAL == -1l){
				return true;
			}
			long lastModified = file.lastModified();
			long nowTime	  = new Date().getTime();
			
			long intervalMillis = nowTime - lastModified;
			if(intervalMillis < MAX_INTERVAL){
				//表示文件没有传输完成
				return false;
			}
			return true;
		}
		return false;
	}
    
    /**
     * Wraps value and code in a fresh ColumnProcessBean under key, replacing any bean already
     * stored there; a null, empty or whitespace-only value is stored as "".
     */
    public static void makeMap(Map<String, ColumnProcessBean> data,String key,String value,String code,String orig_key){
	    	ColumnProcessBean bean=new ColumnProcessBean();
		    bean.setCode(code);
		    value=StringUtils.isBlank(value) ? "":value;
		    bean.setValue(value);
		    data.put(key, bean);
	    }
    /**
     * Same as the five-argument overload: new bean, blank value normalised to "", existing key
     * overwritten.
     */
    public static void makeMap(Map<String, ColumnProcessBean> data,String key,String value,String code){
	    	ColumnProcessBean bean=new ColumnProcessBean();
		    bean.setCode(code);
		    value=StringUtils.isBlank(value) ? "":value;
		    bean.setValue(value);
		    data.put(key, bean);
	    }
   
    /**
	 * 根据key获取Map对象里面value
	 * @param dataBeanMap
	 * @param beanKey
	 * @return
	 */
	public static String getValueFromBean(Map<String, ColumnProcessBean> dataBeanMap,String beanKey){
		// Returns null both when the key is absent and when the stored value is blank, so callers
		// cannot tell these apart; otherwise the value comes back trimmed.
		ColumnProcessBean bean = dataBeanMap.get(beanKey);
		if(bean == null || StringUtils.isBlank(bean.getValue())){
			return null;
		}

		return StringUtils.trim(bean.getValue());
	}
	
	/**
	 * 根据code获取Map对象里面value
	 * @param dataBeanMap
	 * @param codeKeyMap 编码与key映射关系
	 * @param waCode WA编码
	 * @return
	 */
	public static String getValueFromBean(Map<String, ColumnProcessBean> dataBeanMap,
			Map<String, String> codeKeyMap,String waCode){
		// Two-step lookup: the WA code is first translated to a bean key through codeKeyMap and
		// then resolved like the single-key overload, so an unmapped code also yields null.
		String beanKey = codeKeyMap.get(waCode);
		if(beanKey == null){
			return null;
		}
		
		ColumnProcessBean bean = dataBeanMap.get(beanKey);
		if(bean == null || StringUtils.isBlank(bean.getValue())){
			return null;
		}

		return StringUtils.trim(bean.getValue());
	}
	/**
	  * 方法描述: 判断value是否以codes中任一编码开头
	  * @param value
	  * @param codes
	  * @return 是否存在
	  */ 
	   
	public static boolean isExist(String value,String[] codes) throws Exception{
	    	if(value == null || spileSign == null ){
	    		throw new IllegalAccessException();
	    	}
	    	boolean flag=false;
	    	// Stops at the first code that is a prefix of value; matching is by prefix only, so
	    	// value "4401" matches code "44". Each code must be non-null, since startsWith(null)
	    	// throws.
	    	for (String c : codes) {
	    		if (value.startsWith(c)) {
	    			flag=true;break;
			  } 
		   }
		    	
	    	return flag;
	    }
	//多值分隔符
	private static final String[] spileSign = new String[]{
		"\\",".","、","，","-","*",",",".","宅","。",";","/"
	};
	 /**
	 * 处理spileSign里面特殊符号
	 * @param value 需要切分的字符串
	 * @return 切分后的字符串数组
	 */
	public static String[] spiltMultiValue(String value){
		// This first pass only decides whether any separator occurs; which one matched plays no
		// further part.
		String slitcode="";
		for (String sn : spileSign) {
			if(value.indexOf(sn)>-1){
				slitcode=sn;
				break;
			}
		}
		if(!"".equals(slitcode)){
			// Every separator is replaced by the marker "#@@#" so a single split handles all of
			// them, and the marker holds no regex metacharacters. Example: "a,b、c" becomes
			// "a#@@#b#@@#c" and splits to [a, b, c]; adjacent separators leave empty strings in
			// the middle and trailing ones are dropped by split. Without any separator the value
			// comes back as a one-element array.
			String splitChar = "#@@#";
			for(String sn : spileSign){
				value = value.replace(sn, splitChar);
			}
			
			return value.split(splitChar);
		}
		
		return new String[]{value};
		
	}
	
	/**
	 * 生成目标文件
	 * @param parentPath  目标文件指定父文件夹
	 * @param file        关联的文件
	 * @param flag        文件中间特征
	 * @return
	 */
	public static File getNewFile(String parentPath,File file,String flag){
		// Inserts flag before the last extension: "data.xml" with flag "bak" gives "data.bak.xml",
		// and "a.tar.gz" gives "a.tar.bak.gz". The name is expected to contain a dot when flag is
		// non-null; a null flag keeps the name and only relocates it under parentPath.
		String fullName = file.getName();
		String newFullName = fullName;
		if(flag != null){
			int pos = fullName.lastIndexOf(".");
			String fileName=fullName.substring(0, pos );
			String extName=fullName.substring(pos + 1);
			newFullName=fileName+"."+flag+"."+extName;
		}
		
		return new File(parentPath,newFullName);
	}
	/**
	 * 获取格式化文件名称<br>
	 * 由前缀、按pattern格式化的当前时间和后缀组成
	 * @param prefix  文件名前缀
	 * @param pattern 时间格式
	 * @param suffix  文件后缀
	 * @return 格式化后的文件名称
	 */
	public static String getFileName(String prefix,String pattern,String suffix){
		// The name is prefix, the date from DateUtil.now() formatted with pattern, a dot and
		// suffix; prefix "log_", pattern "yyyyMMdd" and suffix "txt" give "log_" followed by eight
		// digits and ".txt".
		SimpleDateFormat sdf=new SimpleDateFormat(pattern);
	   	String strDate=sdf.format(DateUtil.now());
	   	return prefix+strDate+"."+suffix;
	}
	
	/**
	 * 移动文件
	 * @param file
	 * @param destFile
	 * @return
	 */
	public static boolean moveFile(File file,File destFile){
		//先判断目标文件夹是否存在 不存在新建
		if(!destFile.getParentFile().exists()){
			destFile.getParentFile().mkdirs();
		}
		// An existing target is removed only when the source is present, because commons-io
		// FileUtils.moveFile refuses to overwrite an existing destination; with no source the
		// target is left alone and every attempt fails.
		if(destFile.exists() && file.exists()){//如果已存在的话将原有的删除防止覆盖失败
			destFile.delete();
		}
		boolean moveFlag = false;
		// Up to three attempts run back to back with no pause; each failure is logged with its
		// attempt number, and the loop ends at the first success.
		for(int tryCount = 1; !moveFlag && tryCount<=3; tryCount++){
			try {
				org.apache.commons.io.FileUtils.moveFile(file, destFile);
				moveFlag = true;
			} catch (IOException e) {
				logger.error("文件移动失败 tryCount=("+tryCount+")！"+file.getAbsolutePath()+" 新文件:"+destFile.getAbsolutePath());
				moveFlag = false;
			}
		}
		
		//如果重试了3次都失败了记录错误日志
		if(!moveFlag){
			logger.error("文件移动失败！原文件"+file.getAbsolutePath()+" 新文件:"+destFile.getAbsolutePath());
		}
		return moveFlag;
	}
	
	//*********程序流程流动MOVE文件**********************
	
	/**
	 * 移动XML文件
	 * @param fli
	 * @param f
	 * @param to
	 * @return
	 */
	public static boolean moveXMlFile2Bak(String fli,File f,File to){	
		// Delegates to moveFile, with its parent-directory creation, overwrite handling and
		// three-attempt retry.
		return moveFile(f, to);
	}
	
	/**
	 * 移动XML文件
	 * @param f
	 * @param to
	 * @return
	 */
	public static boolean moveXMlFile2Bak(File f,File to){	
		return moveFile(f, to);
	}
	
		
//*********程序流程流动MOVE文件**********************
	
	/**
	 * @param CertNo
	 * @Title
	 * @desacticrption 处理身份证号码 18位转为15位
	 */
	public static String certNoChanger(String CertNo) {
        // For 18 characters, keeps the first six, skips characters 6 and 7 and the final one, and
        // keeps characters 8 to 16, giving 6 + 9 = 15 characters. Any other length is returned
        // unchanged; a null argument throws.
        String $CertNo =CertNo ;
        if ( $CertNo.length() == 18){
	        StringBuilder sb = new StringBuilder();
	        sb.append($CertNo.substring(0,6));
	        sb.append($CertNo.substring(8,17));
	        $CertNo = sb.toString();
        }
        return $CertNo;
    }
	/**
	 * @Title
	 * @param IdCard
	 * @return
	 * @desacticrption 判断号码是否为身份证号码
	 */
    public static boolean isSfzhFlag(String IdCard){
    	 // Only the trimmed length is checked, 15 or 18; the characters themselves are not
    	 // examined, so any 15-character text passes.
    	 if(IdCard == null || "".equals(IdCard.trim())){
         	return false;
         }
 		IdCard = IdCard.trim();
         
         if(IdCard.length() != 18 && IdCard.length() != 15){
         	return false;
         }
         return true;
         
    }
    
    /**
     * @title
     * @param idcard
     * @return
     * @throws ParseException
     * @desacticrption 根据身份证号码获取出生日期
     */
    public static String getBirthday(String idcard) throws ParseException{
		StringBuffer birthday=new StringBuffer();
		int len=idcard.length();
			switch(len){
				// Characters 6 to 11 hold a two-digit year, month and day; the century is chosen
				// by comparing that year with the last two digits of the current year from
				// DateUtils.getToday(): a larger year gets "19", otherwise "20". Non-digit
				// characters make parseInt throw.
				case 15:
					//根据前两位取年份
					birthday.append(idcard.substring(6,12));
					String idcard_year=birthday.substring(0,2);//前两位(年)
					//获取当前 日期
					String now_year=DateUtils.formatDate(DateUtils.getToday(), "yyyy-MM-dd");
					now_year=now_year.substring(2,4);
					if(Integer.parseInt(idcard_year)>Integer.parseInt(now_year)){
						birthday.insert(0,"19");
						// Inserting "-" at 4 and then at 7 turns eight digits YYYYMMDD into
						// YYYY-MM-DD, since the second index already counts the first hyphen.
						birthday.insert(4, "-").insert(7, "-");
					}else{
						birthday.insert(0,"20");
						birthday.insert(4, "-").insert(7, "-");
					}
					break;
				case 18:
					// Eighteen-character numbers already carry a four-digit year in characters 6
					// to 13.
					birthday.append(idcard.substring(6,14));
					birthday.insert(4, "-").insert(7, "-");
					break;
				// Any other length leaves the buffer empty, so "" is returned.
				default:
					
			}
		return birthday.toString();
	}
    /**
     * 方法描述：阻塞一定时间
     * 参数说明：millis 阻塞时间
     */
    public static void sleep(long millis){
    	// On interruption the stack trace is printed and the method returns early without
    	// throwing.
    	try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 根据日期时间格式计算分组后的绝对路径
     * @param path			文件目录
     * @param tableN		表名
     * @param fName			文件名称 20140414103653110_4_CSJ_8.xml
     * @return
     */
    public static File putDay2Path(String path,String tableN,String fName){
    	// Layout is path/tableN/yyyyMMdd/fName, or path/yyyyMMdd/fName when tableN is blank, with
    	// the date from DateUtil.now(); missing directories are created but the file itself is
    	// not.
    	File dir=null;
    	String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
    	if(StringUtils.isNotBlank(tableN)){
    		dir=new File(path, tableN);
    		dir=new File(dir, today);
    	}else{
    		dir=new File(path, today);
    	}
    	if(!dir.isDirectory()){
    		dir.mkdirs();
    	}
    	return new File(dir, fName);
    }
    
    /**
     * 方法描述：将String 类型转成Long 类型
     * 参数说明：strLong String类型数字
     * @return  转换的Long
     */
    public static long string2Long(String strLong){
    	// Null, blank or non-numeric input all give 0 because every exception is swallowed, so a
    	// real 0 cannot be told from a failure; whitespace is trimmed first.
    	try {
    		return Long.valueOf(strLong.trim());
		} catch (Exception e) {
		}
    	return 0L;
    }
    
    /**
     * 方法描述：将String 类型转成Boolean 类型
     * 参数说明：strBool String类型boolean
     * @return  转换 Boolean
     */
    public static boolean string2Bool(String strBool){
    	// Boolean.valueOf gives true only for "true" in any letter case after trimming; everything
    	// else, including null, gives false.
    	try {
    		return Boolean.valueOf(strBool.trim());
		} catch (Exception e) {
		}
    	return false;
    }
    
    /**
     * 将map<String,Object>转化成Map<String,String>
     * @param srcMap
     * @return
     */
    public static Map<String, String> mapFObj2Str(Map<String, Object> srcMap){
    	 // Entries with null values are dropped rather than mapped to "null"; all others are
    	 // converted with toString().
    	 Map<String,String> toMap = new HashMap<String, String>();
    	 for (Map.Entry<String, Object> nEntry : srcMap.entrySet()) {
    		 if(nEntry.getValue()==null){
    			 continue;
    		 }
    		 toMap.put(nEntry.getKey(), nEntry.getValue().toString());
		}
    	 
    	 return toMap;
    }
    
    /**
	 * 剔除字符串中所有的空白字符（包括空格、Tab、回车、换行等）
	 * @param str
	 * @return
	 */
	public static String trimAllBlank(String str){
		// Null and "" are returned unchanged; otherwise ends are trimmed before inner whitespace
		// is removed.
		if(str==null || "".equals(str)){
			return str;
		}
		str = str.trim();
		Pattern p = Pattern.compile("\\s");
        Matcher matcher = p.matcher(str);
        String emptyStr=null;
        // Each match removes every occurrence of that whitespace character with
        // StringUtils.replace, then a new matcher is built on the shorter string, so the loop runs
        // once per distinct whitespace character: "a b\tc d" takes two passes and gives "abcd".
        while(matcher.find()){
        	emptyStr = matcher.group();//得到当前位置的空白字符串
        	str = StringUtils.replace(str, emptyStr, "");
        	matcher = p.matcher(str);
        }
        
        return str;
	}
	
	/**
	 * 繁体字转简体字，非繁体字原样返回
	 */
	public static String tranFan2Jan(String fanChar){
		// Delegates to the nlpcn JianFan table.
		return JianFan.f2j(fanChar);
	}

	/**
	 * 将字符串中的繁体字转化为简体字
	 * @param fanInfos 待转化成简体字的字符串
	 * @return
	 */
	public static String transFan2Jans(String fanInfos){
		if(StringUtils.isBlank(fanInfos)){
			return fanInfos;
		}
		String nFanChar=null;
		String nJanChar=null;
		// Converts one character at a time; when it changes, replaceAll swaps every occurrence in
		// the whole string, so later repeats of that character already compare equal and are
		// skipped.
		for (int i = 0; i < fanInfos.length(); i++) {
			nFanChar=String.valueOf(fanInfos.charAt(i));
			nJanChar=tranFan2Jan(nFanChar);
			if(!nFanChar.equals(nJanChar)){
				fanInfos=fanInfos.replaceAll(nFanChar, nJanChar);
			}
		}
		return fanInfos;
	}

	/**
	 * 对国籍信息进行清洗和特殊字符处理
	 * 
	 * @param nationN
	 * @return
	 */
	public static String cleanNationInfo(String nationN) {

		// 对特殊字符进行处理
		nationN = trimAllBlank(nationN);

		// Order matters: whitespace, ASCII digits, then ASCII commas and "、" are removed before
		// the traditional-to-simplified pass, so " A1, B" becomes "AB" before conversion.
		nationN = nationN.replaceAll("[0-9]", "");

		nationN = nationN.replaceAll("[,、]", "");

		// 对繁体进行处理
		nationN = transFan2Jans(nationN);

		return nationN;
	}

	/**
	 * 将2,5格式的String转换为List （按逗号分隔多个值）
	 * 
	 * @param strs
	 * @return
	 */
	public static List<String> string2List(String strs) {
		// Blank input returns null, not an empty list; items are split on ASCII commas, trimmed,
		// and blank items skipped, so " 2, ,5 " gives [2, 5].
		if (StringUtils.isBlank(strs)) {
			return null;
		}

		strs = strs.trim();
		List<String> strList = new ArrayList<String>();

		for (String nStr : strs.split(",")) {
			if (StringUtils.isBlank(nStr)) {
				continue;
			}
			strList.add(nStr.trim());
		}
		return strList;
	}

	/**
	 * 从Map获取【基本表】的SQL
	 * 
	 * @param username
	 * @param tablename
	 * @return
	 */
	public static String getSqlFromMap(String username, String tablename) {

		String sql = null;

		// Returns null unless both parts are non-blank; otherwise builds "select * from  "
		// followed by username, a dot and tablename, inserted unchanged.
		if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(tablename)) {
			sql = new StringBuilder("select * from  ").append(username)
					.append(".").append(tablename).toString();
		}

		return sql;
	}

	/**
	 * 转换成 3位的数字 显示
	 * 
	 * @param filecount
	 * @return
	 */
	public static String converNumber(int filecount) {
		// Left-pads with zeros to three digits: 7 gives "007", 42 gives "042", and 123 or 4567 are
		// returned as they are.
		String rcount = "";
		if (filecount < 10) {
			rcount = new StringBuilder("00").append(filecount).toString();
		} else if (filecount < 100 && filecount >= 10) {
			rcount = new StringBuilder("0").append(filecount).toString();
		} else {
			rcount = String.valueOf(filecount);
		}
		return rcount;
	}

	public static byte[] blobToBytes(Blob blob) {
		InputStream is = null;
		byte[] bytes = null;
		try {
			is = blob.getBinaryStream();
			// The array is sized from blob.length() cast to int, and the loop keeps reading
			// because read may deliver fewer bytes than asked; it stops when the array is full or
			// read returns -1. An exception before allocation leaves the result null, after it a
			// partly filled array.
			bytes = new byte[(int) blob.length()];
			int len = bytes.length;
			int offset = 0;
			int read = 0;
			while (offset < len
					&& (read = is.read(bytes, offset, len - offset)) >= 0) {
				offset += read;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * 将dataTempBeanList的内容拷贝到dataBeanList
	 * 
	 * @param dataTempBeanList
	 * @param dataBeanList
	 */
	public static void copyToList(
			List<Map<String, ColumnProcessBean>> dataTempBeanList,
			List<Map<String, ColumnProcessBean>> dataBeanList) {
		// An empty source leaves the destination untouched rather than clearing it; otherwise the
		// destination is cleared and receives the same map objects, so both lists then share them.
		if (dataTempBeanList.isEmpty()) {
			return;
		}
		dataBeanList.clear();
		for (int i = 0; i < dataTempBeanList.size(); i++) {
			dataBeanList.add(dataTempBeanList.get(i));
		}
	}

	/**
	 * Sample call of newTranferSrcDirStruct without a date directory, printing the source path and
	 * the mapped target path.
	 */
	public static void main20180314(String[] args) throws Exception {

		File dataFile = new File(
				"O:/home/receivedata/beijing9_1/20170101/163/1483245360.zip");

		String fromDir = "O:/home/receivedata/beijing9_1";
		String toDir = "O:/data/whaleGa/scanDir/scanFilePath/";

		System.out.println(" dataFile="+dataFile.getAbsolutePath());
		
		File newDataFile = newTranferSrcDirStruct(fromDir, toDir, dataFile,
				null);

		System.out.println("newDataFile="+newDataFile.getAbsolutePath());
	}

	public static void main1(String[] args) {

	}

	public static Properties load(String fileName) {
		Properties props = new Properties();
		try {
			// The file is looked up on the classpath of Utils' class loader and read as UTF-8; a
			// missing resource or read error is printed and an empty or partly loaded Properties
			// is returned, never null.
			InputStream inputStream = Utils.class.getClassLoader()
					.getResourceAsStream(fileName);
			props.load(new InputStreamReader(inputStream, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return props;
	}

	/** string2Date 依次尝试的日期格式 */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMdd" };

	public static Date string2Date(String strDate) {
		// Blank input and text that DateUtils.parseDate cannot parse with DATE_FORMATS both return
		// null; the input is trimmed first.
		if (StringUtils.isBlank(strDate)) {
			return null;
		}

		try {
			return DateUtils.parseDate(StringUtils.trim(strDate), DATE_FORMATS);
		} catch (ParseException e) {
			return null;
		}
	}

	public static ColumnProcessBean deepCopy(ColumnProcessBean src) {
		try {
			// Copies through Java serialization into a byte array and back, so the copy shares no
			// objects with the source; the bean and all it references must be Serializable, and
			// any failure prints the trace and returns null.
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);

			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			ColumnProcessBean dest = (ColumnProcessBean) in.readObject();
			return dest;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static HashMap deepCopy_HashMap(Map<String, ColumnProcessBean> newBeanMap) {
		try {
			// Same serialization round trip for a whole map; the result keeps the input's runtime
			// class, so the HashMap cast succeeds only for a HashMap or subclass, and otherwise
			// null comes back.
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(newBeanMap);

			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			HashMap dest = (HashMap) in.readObject();
			return dest;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String[] split2Array(String strs, String separtor) {
		String[] array = null;
		// Blank input, or input without the separator, comes back as a one-element array holding
		// the input itself, null included.
		if (StringUtils.isBlank(strs) || strs.indexOf(separtor) == -1) {
			return new String[] { strs };
		}

		List<String> list = new ArrayList<String>();
		int pos1;
		String nStr;
		// Each pass takes the text before the first separator and then skips one character past
		// it, so a one-character separator is assumed; once none remains, the rest is added, even
		// if empty. Example: "a,b," with "," gives [a, b, ""].
		while (true) {
			pos1 = strs.indexOf(separtor);
			nStr = strs.substring(0, pos1);
			list.add(nStr);
			pos1 += 1;
			strs = strs.substring(pos1, strs.length());
			if (strs.indexOf(separtor) != -1 || strs.length() < 0) {
				continue;
			} else if (strs.length() >= 0) {
				list.add(strs);
				break;
			}

			if (strs.indexOf(separtor) < 0) {
				break;
			}
		}
		array = new String[list.size()];
		array = list.toArray(array);

		return array;
	}

	public static String[] splitRowString(String leftString, String splitChars) {
		String[] array = null;
		if (StringUtils.isBlank(leftString) || StringUtils.isBlank(splitChars)
				|| leftString.indexOf(splitChars) == -1) {
			return new String[] { leftString };
		}

		List<String> list = new ArrayList<String>();
		int pos1;
		int pos2;
		String dateItem = null;
		int splitCharsLen = splitChars.length();
		// Advances by the full separator length: "a||b" with "||" gives [a, b], a trailing
		// separator as in "a||" adds a final "", and "||a" gives ["", "a"]. Blank input, a blank
		// separator or no occurrence return the input as one element.
		while (true) {
			pos1 = leftString.indexOf(splitChars);
			if (pos1 < 0) {
				list.add(leftString);
				break;
			}

			dateItem = leftString.substring(0, pos1);
			list.add(dateItem);

			pos2 = pos1 + splitCharsLen;
			if (pos2 >= leftString.length()) {
				dateItem = leftString.substring(pos2);
				list.add(dateItem);
				break;
			}

			leftString = leftString.substring(pos2);
		}

		array = new String[list.size()];
		array = list.toArray(array);

		return array;

	}

	public static String getRelatPathByCity(String fileName) {
		// Joins FOLDER_CITIES, the configured city code and fileName with the platform separator,
		// giving a relative path.
		return new StringBuilder(String.valueOf(GAConst.FOLDER_CITIES)).append(File.separator)
				.append(MyConfig.COMMON_CITYCODE).append(File.separator)
				.append(fileName).toString();
	}

	/**
	 * 按照传入的日期得到对应日期是周几。 返回 {1,2,3,4,5,6,7}
	 * 
	 * @param str_date格式必须是
	 *            yyyyMMdd的日期
	 * @return
	 */
	public static String getDay(String str_date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		int rq;
		try {
			Date date = sdf.parse(str_date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Calendar numbers Sunday 1 through Saturday 7; subtracting one gives Monday 1 to
			// Saturday 6 and Sunday 0, which is remapped to 7. Unparseable input is printed and
			// yields "", and the default lenient parsing rolls out-of-range fields over instead of
			// failing.
			rq = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (rq == 0) {
				rq = 7;
			}
			return String.valueOf(rq);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 得到当前日期的yyyyMMdd格式
	 * 
	 * @return
	 */
	public static String today() {
		// The same yyyyMMdd form putDay2Path uses for its date directory.
		return DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
	}

	public static Date calulateHour(Date currentDate, int descHour) {
		Calendar c = Calendar.getInstance();// 日历对象
		c.setTime(currentDate);// 设置当前日期
		int hour = c.get(Calendar.HOUR_OF_DAY);// 获得小时
		hour += descHour;
		// Calendar is lenient by default, so an hour outside 0-23 rolls into the adjacent day: 22
		// plus 5 sets hour 27, which becomes 03 on the next day, and a negative descHour crosses
		// midnight backwards; minutes and seconds are kept.
		c.set(Calendar.HOUR_OF_DAY, hour);
		return c.getTime();
	}

	/**
	 * Returns true once the chmod process starts; its exit status is neither waited for nor
	 * checked. Always false off Linux.
	 */
	public static boolean execChmod(File linuxFile, String level) {
		if (!isLinuxOs()) {
			return false;
		}

		if (linuxFile == null) {
			return false;
		}

		try {
			// Passing an argument array rather than one command string makes a path with spaces
			// reach chmod as a single argument, with no shell parsing.
			String[] comdParas = { "chmod", level, linuxFile.getAbsolutePath() };
			Runtime.getRuntime().exec(comdParas);
		} catch (IOException e) {
			logger.error("execChmod 失败！linuxFile="
					+ linuxFile.getAbsolutePath(), e);
			return false;
		}
		return true;
	}

	public static boolean execChmodByR(File linuxFile, String level) {
		if (!isLinuxOs()) {
			return false;
		}

		if (linuxFile == null) {
			return false;
		}

		try {
			String[] comdParas = null;
			if (linuxFile.isDirectory()) {
				// Adds -R only for directories so their whole tree changes; as with execChmod,
				// true means the process started, not that it succeeded.
				comdParas = new String[] { "chmod", "-R", level,
						linuxFile.getAbsolutePath() };
			} else {
				comdParas = new String[] { "chmod", level,
						linuxFile.getAbsolutePath() };
			}

			Runtime.getRuntime().exec(comdParas);
		} catch (IOException e) {
			logger.error("execChmod 失败！linuxFile="
					+ linuxFile.getAbsolutePath(), e);
			return false;
		}
		return true;
	}

	public static void printBase64Image2File(String base64Msg, File file) {

		try {
			// The decoded bytes create or overwrite the file; any failure, including a decoding or
			// write error, is only printed.
			byte[] attachBytes = Base64.decodeBase64(base64Msg);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(attachBytes);
			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean IsSpilt(String st) {
		boolean falg = false;
		if (StringUtils.isBlank(st)) {
			return falg;
		}
		String[] words = new String[] { ",", "/", "\\", " ", ".", "、" };
		String[] sts = null;
		for (String word : words) {
			// Each delimiter is escaped with a backslash to become a regex literal, so "\\."
			// matches a dot and "\\\\" a backslash. split drops trailing empty strings, so "a,"
			// yields one piece and false, while ",a" yields ["", "a"] and true.
			sts = st.split("\\" + word);
			if (sts.length > 1) {
				falg = true;
				return falg;
			}
		}

		return false;

	}

	public static boolean isContainChinese(String ACCOUNT) {
		boolean temp = false;
		// The range U+4E00 to U+9FA5 is the basic CJK Unified Ideographs block; find() needs only
		// one such character anywhere, and a null argument throws.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(ACCOUNT);
		if (m.find()) {
			temp = true;
		}
		return temp;
	}

	/**
	 * 解析字段自定义常量或变量表达式数组。<br>
	 * ip10Feilds; ip13Feilds=13; ip15Feilds=15;<br>
	 * srcAllFeilds=@srcAllFeilds; reUcRuleTag=@objectcode;
	 * 
	 * @param strParamExpr
	 * @return
	 */
	public static Map<String, String> parserParamExprInfo(String strParamExpr) {
		// A ConcurrentHashMap is returned; its weakly consistent iterators let handlerParamExpress
		// put and remove entries while iterating over it.
		Map<String, String> paramMap = new ConcurrentHashMap<String, String>();
		if (StringUtils.isBlank(strParamExpr)) {
			return paramMap;
		}
		String[] strs;
		String[] params = strParamExpr.split(";");
		for (String nParam : params) {
			// Items with no "=" or starting with it are skipped, as are those not splitting into
			// exactly two parts, so "a=b=c" and "a=" are ignored; "ip10Feilds; ip13Feilds=13"
			// yields only {ip13Feilds=13}. Keys and values are trimmed, and a later duplicate key
			// overwrites an earlier one.
			if (nParam.indexOf("=") <= 0) {
				continue;
			}
			strs = nParam.split("=");
			if (strs.length != 2) {
				continue;
			}
			if (StringUtils.isBlank(strs[0]) || StringUtils.isBlank(strs[1])) {
				continue;
			}
			strs[0] = strs[0].trim();
			strs[1] = strs[1].trim();
			paramMap.put(strs[0], strs[1]);
		}
		return paramMap;
	}

	/**
	 * 处理字段表达式中的，表达式内容中的表达式.
	 * 
	 * @param paramMap
	 * @param srcDataBeanMap
	 * @param data
	 */
	public static void handlerParamExpress(Map<String, String> paramMap,
			Map<String, ColumnProcessBean> srcDataBeanMap,
			Map<String, String> data) {
		if (paramMap.isEmpty()) {
			return;
		}

		// The map is changed while its entries are iterated, which needs a map whose iterator
		// tolerates that, such as the one parserParamExprInfo returns; values not starting with
		// "@" are constants and stay as they are.
		for (Map.Entry<String, String> nParamEntry : paramMap.entrySet()) {
			if (!nParamEntry.getValue().startsWith("@")) {
				continue;
			}

			// "@srcAllFeilds" merges every data entry whose key is not yet present, keeping
			// existing parameters, and then removes the placeholder entry itself.
			if (nParamEntry.getValue().equals("@srcAllFeilds")) {
				for (Map.Entry<String, String> nSrcMap : data.entrySet()) {
					if (paramMap.containsKey(nSrcMap.getKey())) {
						continue;
					}
					paramMap.put(nSrcMap.getKey(), nSrcMap.getValue());
				}

				paramMap.remove(nParamEntry.getKey());
				continue;
			}

			// Any other "@name" is resolved from the bean stored under name in srcDataBeanMap,
			// falling back to data when the bean is missing or blank; if neither has a non-blank
			// value the parameter is removed. Example: reUcRuleTag=@objectcode with bean
			// objectcode holding "X" becomes reUcRuleTag=X.
			String paramValExp = nParamEntry.getValue();
			String paramColkey = paramValExp.substring(1);

			ColumnProcessBean nProcBean = srcDataBeanMap.get(paramColkey);
			String paramVal = null;
			if (nProcBean != null) {
				paramVal = nProcBean.getValue();
			}

			if (StringUtils.isBlank(paramVal)) {
				paramVal = data.get(paramColkey);
			}

			if (StringUtils.isBlank(paramVal)) {
				paramMap.remove(nParamEntry.getKey());
				continue;
			}

			paramMap.put(nParamEntry.getKey(), paramVal);
		}
	}

	/**
	 * 将转换后的Document写入到xml文件。
	 * 
	 * @param file
	 * @param doc
	 * @return
	 */
	public static boolean writeDoc2File(File file, Document doc) {
		boolean writeFlag = true;

		XMLWriter xmlW = null;
		try {
			String descCoding = "utf-8";
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fos, descCoding);

			// Four-space indentation with new lines enabled, and UTF-8 used both by the stream
			// writer and in the declaration.
			OutputFormat outFormat = new OutputFormat("    ", true, descCoding);
			outFormat.setEncoding(descCoding);
			xmlW = new XMLWriter(osw, outFormat);
			// Escaping is off, so text such as "&" or "<" is written as it is and must already be
			// valid XML.
			xmlW.setEscapeText(false);
			xmlW.write(doc);
			xmlW.flush();

		} catch (Exception e) {
			logger.error("Document信息写入到文件失败！fileName=" + file.getName(), e);
			writeFlag = false;
		} finally {
			if (xmlW != null) {
				try {
					// Closing the XMLWriter also closes the underlying stream; a failure here also
					// makes the result false.
					xmlW.close();
				} catch (Exception e2) {
					writeFlag = false;
					logger.error("XMLWriter 流关闭失败！fileName=" + file.getName(), e2);
				}
			}
		}

		return writeFlag;
	}

	/**
	 * 基于用户目录数据结构创建相关目录，返回新目录文件对象.<br>
	 * newTranferSrcDirStruct("C:/","C:/aa/bb", new
	 * File("C:/aa/cc/log.txt"),null) <br>
	 * => C:/aa/bb/aa/cc/log.txt
	 * 
	 * @param fromDir
	 * @param toDir
	 * @param dataFile
	 * @return
	 */
	public static File newTranferSrcDirStruct(String fromDir, String toDir,
			File dataFile, String dateDir) throws Exception {

		// Converts both directory strings to File and delegates; relative paths resolve against
		// the working directory.
		return newTranferSrcDirStruct(new File(fromDir), new File(toDir),
				dataFile, dateDir);
	}

	/**
	 * 基于用户目录数据结构创建相关目录，返回新目录文件对象.<br>
	 * 
	 * @param fromDir
	 * @param toDir
	 * @param dataFile
	 * @return
	 */
	public static File newTranferSrcDirStruct(File fromDir, File toDir,
			File dataFile, String dateDir) throws Exception {

		String dFileParent = dataFile.getParent();
		String dataFileName = dataFile.getName();
		String fromDirPath = fromDir.getAbsolutePath();

		String dataParentRelatDir = null;
		// The relative part is the parent path after the fromDir path when that path occurs in it,
		// otherwise only the parent's own name. Example: fromDir "/in", toDir "/out", file
		// "/in/a/b/f.zip" and dateDir "d" give "/out/d/a/b/f.zip"; a parent "/x/y" gives
		// "/out/d/y/f.zip".
		if (dFileParent.indexOf(fromDirPath) >= 0) {
			dataParentRelatDir = dFileParent.substring(fromDirPath.length());
		} else {
			dataParentRelatDir = dataFile.getParentFile().getName();
		}

		File newToDir = toDir;
		if (StringUtils.isNotBlank(dateDir)) {
			File newFileDateDir = new File(toDir, dateDir);
			// mkdirs creates any missing parents, but chmod 777 is applied only to this last
			// directory, and only on Linux.
			if (!newFileDateDir.isDirectory()) {
				newFileDateDir.mkdirs();// 先创建目录
				execChmod(newFileDateDir, "777");
			}
			newToDir = newFileDateDir;
		}

		File newParentDir = new File(newToDir, dataParentRelatDir);
		if (!newParentDir.isDirectory()) {
			newParentDir.mkdirs();// 先创建目录
			execChmod(newParentDir, "777");
		}

		// Only the directories are created; the returned File points into them but does not exist
		// yet.
		return new File(newParentDir, dataFileName);
	}

	public static String fromObject2String(Object obj) {
		// Null input and a blank toString() result both give null; anything else comes back
		// trimmed.
		if (obj == null)
			return null;

		String str = obj.toString();

		if (StringUtils.isBlank(str))
			return null;
		return StringUtils.trim(str);
	}

	public static boolean isLinuxOs() {
		return isLinuxOs;
	}

	public static void deepCpDataBean(
			Map<String, ColumnProcessBean> fromDataMap,
			Map<String, ColumnProcessBean> toDataMap) {
		// A null or empty source throws NullArgumentException.
		if (fromDataMap == null || fromDataMap.isEmpty()) {
			throw new NullArgumentException("fromDataMap is null or empty!");
		}

		if (toDataMap == null) {
			toDataMap = new ConcurrentHashMap<String, ColumnProcessBean>();
		}

		for (Map.Entry<String, ColumnProcessBean> nDataItem : fromDataMap
				.entrySet()) {
			String beanKey = nDataItem.getKey();
			ColumnProcessBean fromBean = nDataItem.getValue();
			// Every entry gets a new bean with code, value, original value and attachment bytes
			// set from the source; keys already in toDataMap are overwritten and other keys kept.
			ColumnProcessBean toBean = new ColumnProcessBean();
			toBean.setCode(fromBean.getCode());
			toBean.setValue(fromBean.getValue());
			toBean.setOriginalValue(fromBean.getOriginalValue());
			// 二进制图片数组属性
			toBean.setAttachBytes(fromBean.getAttachBytes());

			toDataMap.put(beanKey, toBean);
		}
	}

	public static String getRandomString() {
		// MD5 of a random UUID's text, returned as 32 lowercase hexadecimal characters.
		String strUuid = UUID.randomUUID().toString();
		return DigestUtils.md5Hex(strUuid);
	}

	/**
	 * 支持强制删除非空文件夹
	 * 
	 * @param destFile
	 * @throws IOException
	 */
	public static void deleteForceFile(File destFile) throws IOException {
		// Files are deleted directly; for a directory each child file is deleted and each
		// subdirectory handled by recursion, never descending into "." or "..", before the
		// directory itself is removed at the end.
		if (destFile.isFile()) {
			org.apache.commons.io.FileUtils.forceDelete(destFile);
			return;
		}

		if (destFile.isDirectory()) {
			for (File nFile : destFile.listFiles()) {
				String nFileName = nFile.getName();
				if (nFile.isFile()) {
					org.apache.commons.io.FileUtils.forceDelete(nFile);
				} else if (nFile.isDirectory()//
						&& !".".equals(nFileName)//
						&& !"..".equals(nFileName)) {
					deleteForceFile(nFile);
				}
			}
		}

		org.apache.commons.io.FileUtils.forceDelete(destFile);
	}

	public static String checkSecondVal(String strSecond) {
		if (StringUtils.isNumeric(strSecond)) {
			// 13位时间戳毫秒 =》10位时间戳秒
			strSecond = StringUtils.trim(strSecond);
			// Only a 13-digit value starting with "1" but not "19" is cut to its first 10 digits:
			// "1500000000123" becomes "1500000000"; other numeric values are returned unchanged.
			if (strSecond.length() == 13 && strSecond.startsWith("1")
					&& !strSecond.startsWith("19")) {
				strSecond = strSecond.substring(0, 10);
			}
			return strSecond;
		}

		// Non-numeric text goes through DateUtil.conversion; a result of 0 keeps the original
		// text, otherwise the number is returned as a decimal string.
		long secondVal = DateUtil.conversion(strSecond);
		if (secondVal == 0) {
			// 原样返回
			return strSecond;
		}

		return new StringBuilder(String.valueOf(secondVal)).toString();
	}

	/**
	 * 检查是否可采可解析的数据包。
	 * 
	 * @param dataFile
	 * @return
	 */
	public static boolean dataFileSuffixes(File dataFile) {
		if (dataFile == null) {
			return false;
		}

		// 未配置解析文件后缀策略，一律不解析！
		if (MyConfig.PARSER_DATAFILE_SUFFIX.isEmpty()) {
			return false;
		}

		String nSuffix;
		for (String suffix : MyConfig.PARSER_DATAFILE_SUFFIX) {
			if (StringUtils.isBlank(suffix)) {
				continue;
			}

			// Each configured suffix is trimmed, lower-cased and given a leading dot, so "ZIP",
			// ".zip" and " zip " all match "A.Zip"; blank entries are ignored and an empty
			// configuration accepts nothing.
			nSuffix = StringUtils.trim(suffix).toLowerCase();
			if (!nSuffix.startsWith(".")) {
				nSuffix = new StringBuilder(".").append(nSuffix).toString();
			}

			if (dataFile.getName().toLowerCase().endsWith(nSuffix)) {
				return true;// 符合的
			}
		}

		return false;
	}

	/**
	 * 参数允许为null
	 * @param dataFilePath
	 * @return
	 */
	public static String extName(String dataFilePath) {
		if (dataFilePath == null) {
			return null;
		}
		// Only the last path segment is examined, since the path is wrapped in a File first.
		return extName(new File(dataFilePath));
	}

	/**
	 * 参数允许为null
	 * 
	 * @param dataFile
	 * @return
	 */
	public static String extName(File dataFile) {
		if (dataFile == null) {
			return null;
		}
		String dataFileName = dataFile.getName();
		// Uses the last dot: "a.tar.gz" gives "gz", a name ending in a dot gives "", and the
		// result is lower-cased.
		int post = dataFileName.lastIndexOf(".");
		if (post <= 0) {// ext =》 NULL，例如： aa 或 .aa 这样的文件名！
			return null;
		}
		post += 1;
		String extName = dataFileName.substring(post).toLowerCase();

		return StringUtils.trim(extName);
	}
	
	/**
	 * 参数允许为null
	 * 
	 * /home/recedir/zlzddata/fbz/xml/1044062_ACCOUNT_3_3301061520530878759_1905.V2.XML
	 * =》v2.xml
	 * 
	 * @param dataFile
	 * @return
	 */
	public static String extNameV2(File dataFile) {
		if (dataFile == null) {
			return null;
		}
		String dataFileName = dataFile.getName();
		// Uses the first dot instead, so everything after it is returned: "a.tar.gz" gives
		// "tar.gz".
		int post = dataFileName.indexOf(".");
		if (post <= 0) {// ext =》 NULL，例如： aa 或 .aa 这样的文件名！
			return null;
		}
		post += 1;
		String extName = dataFileName.substring(post).toLowerCase();

		return StringUtils.trim(extName);
	}
	
	public static String onlyFileName(File dataFile){
		if (dataFile == null) {
			return null;
		}
		String dataFileName = dataFile.getName();
		// Keeps text before the first dot, so "a.tar.gz" gives "a", while ".aa" is returned whole
		// because its dot is at index 0.
		int post = dataFileName.indexOf(".");
		if (post <= 0) {// 没有后缀时返回完整文件名
			return dataFileName;
		}
		
		String onlyFileName = dataFileName.substring(0, post);
		return StringUtils.trim(onlyFileName);
		
	}

	public static int getHour() {
		Calendar cal = Calendar.getInstance();
		// Hour of day 0 to 23 in the default time zone.
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		return hour;
	}

	public static void main(String[] args) {
		// Prints "xml" for the first name, whose only dot precedes XML, and "v2.xml" for the
		// second, where extNameV2 starts at the first dot.
		System.out.println(extName(new File("/home/recedir/zlzddata/fbz/xml/1044062_ACCOUNT_3_3301061520530878759_1905_V2.XML")));
		System.out.println(extNameV2(new File("/home/recedir/zlzddata/fbz/xml/1044062_ACCOUNT_3_3301061520530878759_1905.V2.XML")));
	}
}
