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

public class Utils {
    private static final Logger logger = LoggerFactory.getLogger(Utils.class);
	public static boolean isLinuxOs=true;
	
    static {
    	String osName = System.getProperty("os.name");
    	// Any OS name containing "window", in any case, counts as non-Linux.
    	if(StringUtils.isNotBlank(osName) && osName.toLowerCase().indexOf("window")>=0){
    		isLinuxOs=false;
    	}
    }
   
    
    public static boolean is_Num(String str) {  
        // The pattern also matches the empty string, so "" counts as numeric.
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
		if(file != null && file.isFile()){
			//-1：不限制
			long MAX_INTERVAL=MyConfig.fileIsCompletedBeforeTime;
			if(MAX_INTERVAL == -1l){
				return true;
			}
			long lastModified = file.lastModified();
			long nowTime	  = new Date().getTime();
			
			// A file changed within the last MAX_INTERVAL milliseconds counts as still being
			// written. A modification time ahead of the clock gives a negative interval and also
			// returns false.
			long intervalMillis = nowTime - lastModified;
			if(intervalMillis < MAX_INTERVAL){
				//表示文件没有传输完成
				return false;
			}
			return true;
		}
		// Missing files and directories are never treated as complete.
		return false;
	}
    
    public static void makeMap(Map<String, ColumnProcessBean> data,String key,String value,String code,String orig_key){
	    	ColumnProcessBean bean=new ColumnProcessBean();
		    bean.setCode(code);
		    // Blank values are stored as "" so that later reads never see null.
		    value=StringUtils.isBlank(value) ? "":value;
		    bean.setValue(value);
		    data.put(key, bean);
	    }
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
		ColumnProcessBean bean = dataBeanMap.get(beanKey);
		// A missing bean and a blank value both give null. Non-blank values come back trimmed.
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
		String slitcode="";
		// This first pass only checks whether any separator occurs. With none, the value comes
		// back as a single element.
		for (String sn : spileSign) {
			if(value.indexOf(sn)>-1){
				slitcode=sn;
				break;
			}
		}
		if(!"".equals(slitcode)){
			String splitChar = "#@@#";
			for(String sn : spileSign){
				value = value.replace(sn, splitChar);
			}
			
			// Every separator is swapped for one marker and split on it. "a、b,c" gives [a, b, c].
			// Adjacent or leading separators leave empty elements; trailing ones are dropped by
			// split.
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
		String fullName = file.getName();
		String newFullName = fullName;
		if(flag != null){
			// The flag goes before the last extension, so "a.b.xml" with "ok" becomes
			// "a.b.ok.xml". A name without a dot makes pos -1, and substring throws.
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
		// commons-io moveFile fails when the destination exists, so an old target is removed
		// first. This only happens when the source exists, so the target is not lost for nothing.
		if(destFile.exists() && file.exists()){//如果已存在的话将原有的删除防止覆盖失败
			destFile.delete();
		}
		boolean moveFlag = false;
		// Up to three attempts, back to back with no delay.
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
        String $CertNo =CertNo ;
        // Drops positions 6-7 (the century digits of the birth year) and the final check digit.
        // The 6-digit prefix and digits 8-16 remain, giving 15 characters. Other lengths are
        // returned unchanged.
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
				// A 15-digit number holds the birth date as yyMMdd at positions 6-11. A two-digit
				// year greater than the current one is taken as 19yy, otherwise 20yy.
				case 15:
					//根据前两位取年份
					birthday.append(idcard.substring(6,12));
					String idcard_year=birthday.substring(0,2);//前两位(年)
					//获取当前 日期
					String now_year=DateUtils.formatDate(DateUtils.getToday(), "yyyy-MM-dd");
					now_year=now_year.substring(2,4);
					if(Integer.parseInt(idcard_year)>Integer.parseInt(now_year)){
						birthday.insert(0,"19");
						// After the century insert the text is yyyyMMdd. A dash at 4 and then at 7
						// yields yyyy-MM-dd.
						birthday.insert(4, "-").insert(7, "-");
					}else{
						birthday.insert(0,"20");
						birthday.insert(4, "-").insert(7, "-");
					}
					break;
				case 18:
					birthday.append(idcard.substring(6,14));
					birthday.insert(4, "-").insert(7, "-");
					break;
				// Any other length returns an empty string.
				default:
					
			}
		return birthday.toString();
	}
    /**
     * 方法描述：阻塞一定时间
     * 参数说明：millis 阻塞时间
     */
    public static void sleep(long millis){
    	try {
			// An interrupt ends the wait early and is only printed.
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
    	File dir=null;
    	// Files are grouped as path[/tableN]/yyyyMMdd by today's date.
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
    	try {
    		// Null, blank or unparsable input yields 0.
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
    	try {
    		// Only "true", in any case, gives true. Null gives false.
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
    	 Map<String,String> toMap = new HashMap<String, String>();
    	 for (Map.Entry<String, Object> nEntry : srcMap.entrySet()) {
    		 // Entries with null values are left out of the result.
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
		if(str==null || "".equals(str)){
			return str;
		}
		str = str.trim();
		Pattern p = Pattern.compile("\\s");
        Matcher matcher = p.matcher(str);
        String emptyStr=null;
        while(matcher.find()){
        	emptyStr = matcher.group();//得到当前位置的空白字符串
        	str = StringUtils.replace(str, emptyStr, "");
        	// The string changed, so matching restarts on the new text. Each found whitespace
        	// character is removed everywhere at once.
        	matcher = p.matcher(str);
        }
        
        return str;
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
		for (int i = 0; i < fanInfos.length(); i++) {
			nFanChar=String.valueOf(fanInfos.charAt(i));
			nJanChar=tranFan2Jan(nFanChar);
			if(!nFanChar.equals(nJanChar)){
				// Each differing character is replaced everywhere in the string in one step.
				fanInfos=fanInfos.replaceAll(nFanChar, nJanChar);
			}
		}
		return fanInfos;
	}
}
