/*
 * Reads a fixed-width CDR text file line by line, slices each line into named fields at fixed
 * character offsets, and sends each enriched row map to a Kafka topic. The static initializer
 * turns field_locstr into start and end offset maps, which handlerline uses to cut each line.
 * handlerline then derives extra keys: formatted times, LAC and CI decimals, phone variants, an
 * _id and location fields. parser adds file-level keys such as stat_date and sends each row.
 * processFile wraps parsing in a temp-file lifecycle and renames the result with a .suc or .err
 * suffix.
 */
package com.veldafen.whale.parser.huadan;

import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.ga.thread.ParserThreadRunner;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.LocLatUtil;
import com.veldafen.whale.util.MapUtil;
import com.veldafen.whale.util.PhoneUtil;
import com.veldafen.whale.util.common.Singleton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParserHuadanCDRMidDataImpl extends ParserThreadRunner implements Runnable{
	protected static final Logger logger = LoggerFactory
			.getLogger(ParserHuadanCDRMidDataImpl.class);
	private static final String tableN = "PCCW_PGWCDR";
	/**
	 * Kafka topic that every parsed row is sent to by parser.
	 */
	String topic = "pccw_pgwcdr";
	private Singleton s = Singleton.getInstance();
	/**
	 * Each entry is name:start-end, used as substring(start, end), so end is exclusive; for
	 * example phone:27-51 yields characters 27 to 50, 24 in all.
	 */
	public static String field_locstr="phone:27-51;"
			+ "start_time:96-110;end_time:110-124;"
			+ "apn:485-517;"
			+ "imsi:517-532;"
			+ "outer_ip:532-568;"
			+ "inner_ip:568-584;"
			+ "imei:879-897;"
			+ "tower_code:993-1019;"
			+ "mnc:983-988;"
			+ "mcc:988-993";
	public static Map<String, String> map_field_loc_start = new HashMap<>();
	public static Map<String, String> map_field_loc_end = new HashMap<>();
	
	static {
		// Every entry must contain a dash, otherwise vs[1] throws and the class fails to
		// initialize.
		Map<String, String> map_field_loc = getMap_str(field_locstr);
		for (String key : map_field_loc.keySet()) {
			String v = map_field_loc.get(key);
			String[] vs = v.split(Pattern.quote("-"));
			map_field_loc_start.put(key, vs[0].trim());
			map_field_loc_end.put(key, vs[1].trim());
		}
	}
	
	public File gf = null;
	public ParserHuadanCDRMidDataImpl(File f) {
		gf = f;
	}

	/**
	 * Splits on ";" into entries, then each entry on ":" into key and value; an entry with no ":"
	 * maps to "", an empty key is dropped, and a repeated key keeps its last value.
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
			if(str_0_Array.length >0) {
				oldstr = str_0_Array[0];
			}
			if(str_0_Array.length >1) {
				newstr = str_0_Array[1];
			}
			if(!StringUtils.isEmpty(oldstr)) {
				retm.put(oldstr, newstr);
			}
		}
		return retm;
	}
	
	public static void main(String[] args) {
		
		try {
			String fstr = "h://user//20191203-pgwcdr_FTN-CG13_CGU03_20191203013218_00507895.mid";
			// Runs one file synchronously, taking its path from the huadan.cdr.file property, with
			// a fallback path if the property is absent.
			fstr = com.veldafen.whale.util.io.PropertyLoadUtil.load("config.properties").getProperty("huadan.cdr.file", "D:/data/cdr/pgwcdr_TPC-CG11_CGU03_20191205225126_00799295.mid");
			File f = new File(fstr);
			ParserHuadanCDRMidDataImpl impl = new ParserHuadanCDRMidDataImpl(f);
			impl.processFile(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void parser(File file) throws Exception{
		BufferedReader br = null;
		boolean isParserFail = false;
		int count = 0;// 行数
		try {
			count++;
			String filename = file.getName();
			// The date is the first "-" segment when it starts with "20"; otherwise it is the
			// second-to-last "_" segment cut to eight characters, e.g. a 14-digit timestamp
			// becomes its yyyyMMdd part.
			String[] tableNames = filename.split("-");
			String[] ts = filename.split("_");
			String dateN = "";
			String datatype = "";
			try {
				dateN = tableNames[0];
				// datatype is always the first "-" segment, even when dateN falls back to the "_"
				// segment.
				datatype = tableNames[0];
				if(!dateN.startsWith("20")) {
					dateN = ts[ts.length - 2];
					if(dateN.length()>8) {
						dateN = dateN.substring(0, 8);
					}
				}
			}catch (Exception e) {
				
				logger.error(ExceptionUtils.getStackTrace(e));
			}		
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
			
			String nLine = null;
			while ((nLine = (br.readLine())) != null) {
				if (StringUtils.isBlank(nLine)) {
					continue;
				} 
				Map<String,String> rowDataMap = handlerline(nLine,filename);
				// Lines that handlerline cannot parse come back as null and are skipped, so one
				// bad line does not stop the file.
				if (rowDataMap == null) {
					continue;
				}
				rowDataMap.put("datatype", datatype);
				rowDataMap.put("stat_date", dateN);
				rowDataMap.put("dtc", "PCCW_PGWCDR");
				rowDataMap.put("source", FileUtil.getSrcFileName(filename));
				rowDataMap.put("daso", "118");
				rowDataMap.put("rema", "BU电讯盈科");
				rowDataMap.put("imtm", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", new Date()));
				KafkaProducerUtils.addMap2Kafka(rowDataMap, topic, FileUtil.getSrcFileName(file.getAbsolutePath()));
			}
		} catch (Exception e) {
			logger.error("解析jsonFile文件出错{},错误行:{}", new Object[]{file.getName(), count}, e);
			e.printStackTrace();
			isParserFail = true;
			// Rethrown so processFile's catch moves the temp file to the error directory.
			throw new Exception(e);
		} finally {
			if (br != null) {
				IOUtils.closeQuietly(br);
			}
		}
	}

	/** Parses one fixed-width CDR line into a field map; returns null if the line cannot be parsed. */
	public Map<String,String> handlerline(String nLine,String filename){
		try {
			// Trailing CR and LF are removed before slicing, so the offsets count from the start
			// of the record; a line shorter than an end offset makes substring throw, and the
			// method returns null.
			nLine = StringUtils.stripEnd(nLine, "\r\n");
			Map<String,String> rowDataMap = new LinkedHashMap<String,String>();
			// The start map is a HashMap, so fields are put in hash order, and the LinkedHashMap
			// keeps that order.
			for (String k : map_field_loc_start.keySet()) {
				Integer k_start = Integer.parseInt(map_field_loc_start.get(k));
				Integer k_end = Integer.parseInt(map_field_loc_end.get(k));
				
				rowDataMap.put(k, nLine.substring(k_start, k_end).replace(" ", ""));
			}
			
			rowDataMap.put("start_time",DateUtil.formatDateTimeStr(rowDataMap.get("start_time")));
			rowDataMap.put("end_time",DateUtil.formatDateTimeStr(rowDataMap.get("end_time")));
			rowDataMap.put("crti",rowDataMap.get("start_time"));
			
			rowDataMap.put("iip",rowDataMap.get("inner_ip"));
			rowDataMap.put("oip",rowDataMap.get("outer_ip"));
			
			// imeis keeps the raw sliced value, while imei has every "Y" removed.
			rowDataMap.put("imeis",rowDataMap.get("imei"));
			rowDataMap.put("imei",rowDataMap.get("imei").replace("Y", ""));
			
			String tower_code = rowDataMap.get("tower_code");
			String LAC ="0";
			String CI = "0";
			// The 26-character tower_code field has its spaces removed, so the remaining text is
			// either 26 or 16 characters long. Both lengths take LAC from characters 8 to 11; CI
			// is seven hex digits at the end of a 26-character code or four hex digits at the end
			// of a 16-character code. Any other length gives 0 for both.
			if(tower_code.length() == 26) {
				LAC = tower_code.substring(8, 12);
				CI = tower_code.substring(19, 26);
			}else if(tower_code.length() == 16) {
				LAC = tower_code.substring(8, 12);
				CI = tower_code.substring(12, 16);
			}else {
				LAC = "0";
				CI = "0";
			}
			// Hex to decimal, e.g. LAC "1A2B" becomes "6699"; a non-hex character throws and the
			// line is dropped.
			String LAC_INT = new BigInteger(LAC,16).toString(10);
			String CI_INT = new BigInteger(CI,16).toString(10);
			
			rowDataMap.put("lac_int",LAC_INT);
			rowDataMap.put("lac",rowDataMap.get("lac_int"));
			rowDataMap.put("ci_int",CI_INT);
			rowDataMap.put("cid",rowDataMap.get("ci_int"));
			rowDataMap.put("lac_str",LAC);
			rowDataMap.put("ci_str",CI);
			
			rowDataMap.put("isco",PhoneUtil.getPcarryByPhone(rowDataMap.get("phone")));
			rowDataMap.put("msis",rowDataMap.get("phone"));
			rowDataMap.put("msisB",PhoneUtil.getNormPhonenum(rowDataMap.get("phone")));
			
			Integer mnc=null;
			String mncstr = rowDataMap.get("mnc");
			if(StringUtils.isNotBlank(mncstr)) {
				mnc =Integer.parseInt(rowDataMap.get("mnc"));
			}
			// A blank mnc stays null, and the concatenation stores it as the text "null".
			rowDataMap.put("mnc",mnc+"");
			// The _id is built from the map as it stands here, before loc, lat and sspo are added.
			rowDataMap.put("_id",MapUtil.getId(rowDataMap));
			
			String loc="";
			String lat="";
			String sspo="";
			// The lookup key joins mcc with the decimal lac and cid, e.g. "mcc_6699_cid".
			String mcc_lac_cid = rowDataMap.get("mcc")
					+"_"+rowDataMap.get("lac")
					+"_"+rowDataMap.get("cid");
			
			Map<String,String> locm = LocLatUtil.getLoc(mcc_lac_cid);
			if(locm.size()>0) {
				locm.size();
			}
			// A missing location entry is stored as an empty string.
			loc = locm.get(LocLatUtil.tag_loc)==null?"":locm.get(LocLatUtil.tag_loc);
			lat = locm.get(LocLatUtil.tag_lat)==null?"":locm.get(LocLatUtil.tag_lat);
			sspo = locm.get(LocLatUtil.tag_locationcn)==null?"":locm.get(LocLatUtil.tag_locationcn);
			rowDataMap.put("loc",loc);
			rowDataMap.put("lat",lat);
			rowDataMap.put("sspo",sspo);
			
			return rowDataMap;
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			return null;
		}
	}
	
	@Override
	public void run() {
		// Thread entry point that processes the file given to the constructor.
		processFile(gf);                   
	}
	
	@Override
	public void processFile(File file) {
		// This local name, not the class constant, is passed to the error and success directory
		// moves.
		String tableN = "huadan_dxyk";
		File tf = null;
		try {
			// Parsing works on a temp copy; only after doprocess returns is it turned into a done
			// file and then moved.
			tf =FileUtil.getTempFile(file);
			logger.info("preParsing  ["+file.getName()+"]");
			doprocess(tf);
			tf = FileUtil.getDonefileFrmTemfile(tf);
			if (tf != null) {
				// A file flagged in the shared Singleton map goes to the error directory even
				// though parsing raised no exception.
				if (isError(tf.getAbsolutePath())) {
					File f0 = moveFile2ErrorDir_src(tableN, tf);
					if (f0 != null) {
						String fn = getSrcFileName(f0.getAbsolutePath()) + ".err";
						FileUtil.moveFile(f0, new File(fn));
						logger.info(
								"begin errorDir rename [" + f0.getAbsolutePath() + "] to [" + fn + "] ");
					}
				} else {
					logger.info("move [" + tf.getAbsolutePath() + "] to successDir");
					File f0 = moveFile2SueccDir(tableN, tf);
					if (f0 != null) {
						logger.info("begin successDir rename [" + f0.getAbsolutePath() + "] ");
						String fn = getSrcFileName(f0.getAbsolutePath()) + ".suc";
						FileUtil.moveFile(f0, new File(fn));
						logger.info(
								"end successDir rename [" + f0.getAbsolutePath() + "] to [" + fn + "] ");
					}
				}
			}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			if (tf != null) {
				File f0 = moveFile2ErrorDir_src(tableN, tf);
				if (f0 != null) {
					String fn = getSrcFileName(f0.getAbsolutePath()) + ".err";
					FileUtil.moveFile(f0, new File(fn));
					logger.info(
							"begin errorDir rename [" + f0.getAbsolutePath() + "] to [" + fn + "] ");
				}
			}
		}
		logger.info("[" + file.getName() + "] completed");
	}
	
	private void doprocess(File file) throws Exception  {
		// The thread is renamed after the file so that log lines can be tied to it.
		Thread.currentThread().setName(file.getName());
		String srcfname = file.getName();
		srcfname = getSrcFileName(srcfname);
		// Only files whose source name ends in .mid are parsed; others go through the done and
		// move steps without parsing.
		if (srcfname.endsWith(".mid")) {
			parser(file);
		}
	}
	private Boolean isError(String filepath) {
		Boolean retb = false;
		// The entry is removed as it is read, so each error flag applies to one check only.
		if (Singleton.getInstance().map.containsKey(getSrcFileName(filepath))) {
			retb = true;
			Singleton.getInstance().map.remove(getSrcFileName(filepath));
		}
		return retb;
	}

}
