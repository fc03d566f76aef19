/*
 * Parses billing XML into JAXB `Bill` objects, flattens each bill into string maps, and publishes
 * them to Kafka topics, with an optional append to JSON text files. The input is either a single
 * `.xml` file or a `.zip` whose `.xml` entries, including those in nested zips, are read one by
 * one. `processFile` controls the file's lifecycle: it renames the input to a `.tmp` name, parses
 * it, and renames the result to `.done`. It then moves the file to a success or an error
 * directory; the error directory is used when an exception occurs or when the shared Singleton map
 * holds a flag for the file. Phone numbers are normalised, and their carrier and region are looked
 * up, from fixed values for some prefixes and from Redis `telarea:` keys otherwise.
 */
package com.veldafen.whale.parser.huadan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.ga.thread.ParserThreadRunner;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.Address;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.Bill;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.CallDetail;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.CallDetailGroup;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.Cdr;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.CdrGroup;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.ContactInfo;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.FirstName;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.LastName;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.PersonName;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.SubInfo;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.SummaryFee;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.SummaryFeeGroup;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.SummaryFeeItem;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.UsageSummary;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.UsageSummaryGroup;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.UsbRegularColumn;
import com.veldafen.whale.preprocess.entity.dxyk.huadan.UsbTable;
import com.veldafen.whale.redis.RedisUtil;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.common.Singleton;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class ParserDSYKHuadan129 extends ParserThreadRunner implements Runnable{
	/**
	 * Output switches: `enterkafka` gates every send in `addMap2Kafka` and `write2txt` gates every
	 * append in `writetoTxt`. `movefile` decides whether a finished file goes to the success/error
	 * directories or is renamed back to its original path.
	 */
	static Boolean enterkafka=true;
	static Boolean write2txt=false;
	static Boolean movefile=true;
	static Boolean enteres = false;
	static Boolean usetj = false;
	static String baseTxtPath = "/data/out/huadan/";
	private Singleton s = Singleton.getInstance();

    public static void main(String args[]) {
    	try{
    		String strf = "D:/xml/73000145670073_20191124.xml";
    		strf = "D:/xml/73001131020033_20191124.xml";
    		strf = "D:/xml/serviceType-36.xml";
    		strf = "D:/xml/serviceType-31.xml";
    		strf = "D:/xml/2/serviceType-31.zip";
    		strf = "D:/xml/serviceType-31.xml";
    		strf = "D:/xml/20201007_xml.zip";
    		strf = "D:/xml/20201007-20201007_xml_04.zip";
    		strf = "D:/xml/3/75100104372870_20201014.xml";
    		strf = "D:/xml/3/75100219555923_20200704.xml";
    		strf = "D:/xml/3/75100104372870_20200614.xml";
    		// Each earlier assignment is overwritten, so only the `huadan.dxyk.file` property, or
    		// its fallback path, reaches the parser.
    		strf = com.veldafen.whale.util.io.PropertyLoadUtil.load("config.properties").getProperty("huadan.dxyk.file", "D:/xml/3/75100244460248_20200707.xml");
    		File f = new File(strf);
    		// `processFile` runs here on the calling thread rather than through `run()`, and the
    		// method then sleeps 15 seconds before returning.
    		ParserDSYKHuadan129 p = new ParserDSYKHuadan129(f);
    		p.processFile(f);
    		Thread.sleep(15000);
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	
	/**
	 * File handed to the constructor; only `run()` reads it.
	 */
	File gfile = null;
	public ParserDSYKHuadan129(File file){
		gfile = file;
	}
	
	@Override
	public void processFile(File file) {
		// Table name passed to both the success and the error move helpers.
		String tableN = "huadan_dxyk";
		File tf = null;
		try {
			// The input is renamed to `name.tmp` before parsing, and the temp file is what
			// `doprocess` reads. If this rename throws, `tf` stays null and the catch block leaves
			// the file where it is.
			tf = getTempFile(file);
			logger.info(new StringBuilder("preParsing  [").append(file.getName()).append("]").toString());
			doprocess(tf);
			// Renames `.tmp` to `.done`. A null result means neither the temp file nor the
			// plain-named file existed, so no move is attempted.
			tf = getDonefileFrmTemfile(tf);
			if(tf!=null){
				if(movefile){
					// Consumes a one-shot error flag keyed by the source name without its `.tmp`
					// or `.done` suffix.
					if(this.isError(tf.getAbsolutePath())){
						File f0 = moveFile2ErrorDir_src(tableN, tf);
						if(f0!=null){
							// Stripping `.done` and adding `.err` renames, for example,
							// `a.xml.done` in the error directory to `a.xml.err`.
							String fn = new StringBuilder(getSrcFileName(f0.getAbsolutePath())).append(".err").toString();
							FileUtil.moveFile(f0, new File(fn));
							logger.info(new StringBuilder("begin errorDir rename [").append(f0.getAbsolutePath()).append("] to [").append(fn).append("] ").toString());
						}
						}else{
							logger.info(new StringBuilder("move [").append(tf.getAbsolutePath()).append("] to successDir").toString());
							File f0 = moveFile2SueccDir(tableN, tf);
							if(f0!=null){
								logger.info(new StringBuilder("begin successDir rename [").append(f0.getAbsolutePath()).append("] ").toString());
								// Same renaming as the error branch but with `.suc`, so
								// `a.xml.done` becomes `a.xml.suc`.
								String fn = new StringBuilder(getSrcFileName(f0.getAbsolutePath())).append(".suc").toString();
								FileUtil.moveFile(f0, new File(fn));
								logger.info(new StringBuilder("end successDir rename [").append(f0.getAbsolutePath()).append("] to [").append(fn).append("] ").toString());
							}
						}
					}else{
						// With moving disabled, the `.done` file is renamed back to the original
						// input path, so it reappears under its own name.
						FileUtil.moveFile(tf, file);
					}
				}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			// Any exception from renaming, parsing or sending lands here. The file, under whatever
			// suffix it had reached, goes to the error directory, or back to its original path
			// when moving is off.
			if(tf!=null){
				if(movefile){
					File f0 = moveFile2ErrorDir_src(tableN, tf);
					if(f0!=null){
						String fn = new StringBuilder(getSrcFileName(f0.getAbsolutePath())).append(".err").toString();
						FileUtil.moveFile(f0, new File(fn));
						logger.info(new StringBuilder("begin errorDir rename [").append(f0.getAbsolutePath()).append("] to [").append(fn).append("] ").toString());
					}
				}else{
					FileUtil.moveFile(tf, file);
				}
			}
		}
		logger.info(new StringBuilder("[").append(file.getName()).append("] completed").toString());
	}

	/**
	 * 判断文件是否被标记为错误，并清除该标记
	 * @param filepath
	 * @return
	 */
	private Boolean isError(String filepath) {
		// The key is removed on a hit, so a second call for the same file returns false unless the
		// flag is set again.
		Boolean retb = false;
		if(Singleton.getInstance().map.containsKey(getSrcFileName(filepath))){
			retb = true;
			Singleton.getInstance().map.remove(getSrcFileName(filepath));
		}
		return retb;
	}



	/**
	 * Strips one `.tmp` or `.done` suffix and renames the file back to that plain name.
	 */
	public void dotempfile(File file){
		String fn = getSrcFileName(file.getAbsolutePath());
		File f_t = new File(fn);
		FileUtil.moveFile(file, f_t);
		logger.info(new StringBuilder("rename [").append(file.getAbsolutePath()).append("] to [").append(f_t.getAbsolutePath()).append("]").toString());
	}
	
	private void doprocess(File file) throws Exception {
		// The worker thread takes the temp file's name, e.g. `a.xml.tmp`.
		Thread.currentThread().setName(file.getName());
		String srcfname = file.getName();
		// The suffix is stripped so that `a.xml.tmp` matches `.xml`. The `.xml` test is
		// case-sensitive while the `.zip` test lowercases, so `A.XML` is skipped but `A.ZIP` is
		// parsed.
		srcfname = this.getSrcFileName(srcfname);
		if(srcfname.endsWith(".xml")){
			Bill b = getBillByFile(file);
			// A standalone XML passes an empty zip name, so `addMap2Kafka` falls back to the
			// record's `source` for its file path.
			parser(file.getAbsolutePath(),b,"");
		}
		if(srcfname.toLowerCase().endsWith(".zip")){
			String fname = file.getAbsolutePath();
			FileInputStream input= new FileInputStream(file.getAbsolutePath());
			try{
				// Both the stream and the path are passed; the path is reopened as a `ZipFile` to
				// read nested zip entries.
				parserZipXML(input,fname,"");
			}finally{
				IOUtils.closeQuietly(input);
			}
			if (input != null) {
				input.close();
				input=null;
			}
		}
	}
	/**
	 * Builds four lists of maps (contacts, fee items, call records, usage columns) before any is
	 * sent, so a failure while building sends nothing from this bill. Sending then runs in that
	 * order, and a failing send leaves earlier records already published. Every value put in the
	 * maps is a string or null.
	 */
	private void parser(String srcfilename,Bill b, String zipfilename) throws Exception {
		List<Map> p_ms = new ArrayList<Map>();
		Map p_m = new HashMap();
		// A null bill, which `getBillByContent` returns when unmarshalling fails, or a missing
		// account-level contact info or address throws here; `processFile` treats that as an
		// error.
		ContactInfo cf0 = b.getContactInfo();
		String acctCode = b.getAcctCode();
		String fname0 = "" ;
		String lname0 = "";
		if(cf0.getPersonName()!=null){
			if(cf0.getPersonName().getFirstName()!=null){
				fname0 = cf0.getPersonName().getFirstName().getL1();
			}
			if(cf0.getPersonName().getLastName()!=null){
				lname0 = cf0.getPersonName().getLastName().getL1();
			}
		}
		String businesstype0 = String.valueOf(cf0.getBusinessType());
		String aliasName0 = String.valueOf(fname0)+" "+String.valueOf(lname0);
		Address ad0 = cf0.getAddress();
		// Nine address parts are joined with `-`, and null parts print as `null`; e.g. L1 `A` with
		// the rest null gives `A-null-null-null-null-null-null-null-null`.
		String adress0 = ad0.getL1()+"-"+ad0.getL2()+"-"+ad0.getL3()+"-"+ad0.getL4()+"-"+ad0.getL5()+"-"+ad0.getL6()+"-"+ad0.getFBM()+"-"+ad0.getPB()+"-"+ad0.getPSB();
		p_m.put("acctcode",acctCode);
		p_m.put("firstname",fname0);
		p_m.put("lastname",lname0);
		p_m.put("address",adress0);
		p_m.put("businesstype",businesstype0);
		List<SubInfo> sinfs = b.getSubInfo();
		// The account-level record borrows the first subscriber's number and is kept only when a
		// subscriber exists. The loop below then adds that subscriber again, so the first number
		// yields two contact records.
		if(sinfs.size()>0){
			p_m.put("msisdn",sinfs.get(0).getMsisdn());
			p_m.put("msisdn_852",getNormPhonenum(sinfs.get(0).getMsisdn()));
			p_ms.add(p_m);
		}
		// One record per subscriber. Missing names stay empty and a missing address falls back to
		// the account address. Business type is empty when there is no contact info, and a null
		// msisdn becomes the string `null`.
		for(SubInfo s:sinfs){
			p_m = new HashMap<String,String>();
			String msisdn = String.valueOf(s.getMsisdn());
			ContactInfo c = s.getContactInfo();
			PersonName p = null;
			if(c!=null){
				p = c.getPersonName();
			}
			String fn="";
			String ln="";
			if(p!=null){
				FirstName f_n = p.getFirstName();
				LastName l_n = p.getLastName();
				if(f_n!=null){
					fn = f_n.getL1();
				}
				if(l_n!=null){
					ln = l_n.getL1();
				}
			}
			String adress = "";
			Address ad = null;
			if(c!=null){
				ad = c.getAddress();
			}
			if(ad!=null){
				adress = ad.getL1()+"-"+ad.getL2()+"-"+ad.getL3()+"-"+ad.getL4()+"-"+ad.getL5()+"-"+ad.getL6()+"-"+ad.getFBM()+"-"+ad.getPB()+"-"+ad.getPSB();
			}else{
				adress = adress0;
			}
			String businesstype = c!=null?c.getBusinessType():"";
			p_m.put("acctcode",acctCode);
			p_m.put("firstname",fn);
			p_m.put("lastname",ln);
			p_m.put("msisdn",msisdn);
			p_m.put("msisdn_852",getNormPhonenum(msisdn));
			p_m.put("address",adress);
			p_m.put("businesstype",businesstype);
			p_ms.add(p_m);
		}
		logger.info(new StringBuilder("p_ms.size[").append(p_ms.size()).append("]").toString());
		List<Map> fee_ms = new ArrayList<Map>();
		List<SummaryFeeGroup> gs = b.getSummaryFeeGroup();
		// One fee map per `SummaryFeeItem`, with the group's contract fields and the `SummaryFee`
		// type and amount repeated on each.
		for(SummaryFeeGroup g:gs){
			List<SummaryFee> sfs = g.getSummaryFee();
			for(SummaryFee sf:sfs){
				List<SummaryFeeItem> sfis = sf.getSummaryFeeItem();
				for(SummaryFeeItem fi : sfis){
					Map fee_m = new HashMap<String,String>();
					fee_m.put("acctcode",acctCode);
					fee_m.put("contrstatus",g.getContrStatus());
					fee_m.put("msisdn",g.getMsisdn());
					fee_m.put("msisdn_852",getNormPhonenum(g.getMsisdn()));
					String contrstartDate = String.valueOf(g.getContrStartDate());
					// A 14-character value such as `20201007123000` becomes `2020-10-07 12:30:00`;
					// any other non-blank value is kept unchanged.
					contrstartDate = formatDateTimeStr(contrstartDate);
					fee_m.put("contrstartdate",contrstartDate);
					fee_m.put("feetype",String.valueOf(sf.getFeeType()));
					fee_m.put("feecount",getValuestr(sf.getFee()));
					fee_m.put("feetypecode",String.valueOf(fi.getFeeTypeCode()));
					// Joins the item's L1 and L3 names with a space and trims; a null part prints
					// as `null`. `getNames()` must not return null.
					fee_m.put("names",new StringBuilder(String.valueOf(fi.getNames().getL1())).append(" ").append(fi.getNames().getL3()).toString().trim());
					fee_m.put("fee",getValuestr(fi.getFee()));
					// `20201007` becomes `2020-10-07`; an unparsable or null value becomes empty.
					fee_m.put("startdate",formatDateStr(String.valueOf(fi.getStartDate()),"yyyyMMdd"));
					fee_m.put("enddate",formatDateStr(String.valueOf(fi.getEndDate()),"yyyyMMdd"));
					fee_m.put("eventid",getValuestr(fi.getEventID()));
					fee_m.put("ratetag",getValuestr(fi.getRateTag()));
					fee_ms.add(fee_m);
				}
			}
		}
		logger.info(new StringBuilder("fee_ms.size[").append(fee_ms.size()).append("]").toString());
		List<Map> calldetail_ms = new ArrayList<Map>();
		List<CallDetailGroup> cdgs = b.getCallDetailGroup();
		for(CallDetailGroup cdg:cdgs){
			String msisdn = String.valueOf(cdg.getMsisdn());
			String subId = String.valueOf(cdg.getSubId());
			List<CallDetail> ds = cdg.getCallDetail();
			// For each `CallDetail`, records from all of its `CdrGroup`s come first, then its
			// direct `Cdr` list. Both lists must be non-null because `isEmpty` is called on them.
			for(CallDetail d:ds){
				List<CdrGroup> dgs = d.getCdrGroup();
				String serviceType= String.valueOf(d.getServiceType());
				String order = String.valueOf(d.getOrder());
				String l1 = d.getL1();
				String l3 = d.getL3();
				List<Cdr> cdrs = new ArrayList<Cdr>();
				if(!dgs.isEmpty()&&dgs.size()>0){
					for(CdrGroup cg:dgs){
						cdrs.addAll(cg.getCdr());	
					}
				}
				List<Cdr> cdrs0 = d.getCdr();
				if(!cdrs0.isEmpty()&&cdrs0.size()>0){
					cdrs.addAll(d.getCdr());
				}
				for(Cdr cdr :cdrs){
					Map callm = new HashMap<String,String>();
					callm.put("acctcode",acctCode);
					callm.put("servicetype",serviceType);
					callm.put("msisdn",msisdn);
					callm.put("msisdn_852",this.getNormPhonenum(msisdn));
					callm.put("l1",cdr.getL1());
					callm.put("l3",cdr.getL3());
					callm.put("order",order);
					callm.put("ts",cdr.getTs());
					callm.put("st",cdr.getSt());
					callm.put("sn",cdr.getSn());
					callm.put("sid",cdr.getSid());
					String sd = cdr.getSd();
					// `07/10/2020` becomes `2020-10-07`; a null or unparsable date becomes empty.
					sd = formatDateStr(sd);
					callm.put("sd",sd);
					callm.put("rv",cdr.getRv());
					callm.put("rp",cdr.getRp());
					callm.put("rd",cdr.getRd());
					callm.put("pk",cdr.getPk());
					callm.put("on",cdr.getOn());
					callm.put("on_852",this.getNormPhonenum(cdr.getOn()));
					callm.put("oc",cdr.getOc());
					callm.put("ic",cdr.getIc());
					callm.put("it",cdr.getIt());
					callm.put("ct",cdr.getCt());
					callm.put("id",cdr.getId());
					callm.put("srcid",cdr.getId());
					callm.put("av",cdr.getAv());
					callm.put("bf",cdr.getBf());
					callm.put("apn",cdr.getApn());
					callm.put("ad",cdr.getAd());
					callm.put("cdrt",cdr.getCdrt());
					// These keys were already set from the `Cdr`; writing them again means the map
					// carries the enclosing `CallDetail`'s L1 and L3.
					callm.put("l1",l1);
					callm.put("l3",l3);
					calldetail_ms.add(callm);
				}
			}
		}
		logger.info(new StringBuilder("calldetail_ms.size[").append(calldetail_ms.size()).append("]").toString());
		List<Map> usage_ms = new ArrayList<Map>();
		List<UsageSummaryGroup> ugs = b.getUsageSummaryGroup();
		// One map per `UsbRegularColumn`. Each map embeds that column and the whole enclosing
		// group as JSON, so a group with n columns is serialised n times.
		for(UsageSummaryGroup ug:ugs){
			String ug_msisdn = String.valueOf(ug.getMsisdn());
			String ug_subId = String.valueOf(ug.getSubId());
			List<UsageSummary> us = ug.getUsageSummary();
			for(UsageSummary u:us){
				List<UsbTable> uts = u.getUsbTable();
				for(UsbTable ut:uts){
					List<UsbRegularColumn> rcs = ut.getUsbRegularColumn();
					for(UsbRegularColumn rc:rcs){
						Map um = new HashMap<String,String>();
						um.put("acctcode",acctCode);
						um.put("msisdn",ug_msisdn);
						um.put("msisdn_852",getNormPhonenum(ug_msisdn));
						um.put("servicetype",String.valueOf(u.getServiceType()));
						um.put("number",String.valueOf(u.getNumber()));
						um.put("name_eng",String.valueOf(u.getNameEng()));
						um.put("name_chi",String.valueOf(u.getNameChi()));
						um.put("countrychi",String.valueOf(u.getCountryChi()));
						um.put("countryeng",String.valueOf(u.getCountryEng()));
						um.put("countrybi",String.valueOf(u.getCountryBi()));
						um.put("usbregular", tojsonstr(rc));
						um.put("usagesummarygroup_json", tojsonstr(ug));
						usage_ms.add(um);
					}
				}
			}
		}
		logger.info(new StringBuilder("usage_ms.size[").append(usage_ms.size()).append("]").toString());
        String subdir = "";
		String topic_pccw_contact_info = "pccw_contact_info";
		// Only XML sources, plain or `.tmp`, get a text-output subdirectory: the file name up to
		// its first dot. E.g. `/in/75100_20201014.xml.tmp` gives `75100_20201014`; zip entry names
		// end in `.xml` too.
		if(srcfilename.endsWith(new StringBuilder(".xml").append(endix_tmpfile).toString())||srcfilename.endsWith(".xml")){
			subdir = getFilenameNoEndix(srcfilename); 
		}
		logger.info(new StringBuilder("联系人标签[").append(p_ms.size()).append("]").toString());
		for(Map m:p_ms){
			//add nessesary tags
			m.put("dtc",topic_pccw_contact_info);
			m.put("source",getSrcFileName(srcfilename));
			m.put("zipfilename",getSrcFileName(zipfilename));
			m.put("imtm",DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", new Date()));
			//firstname+lastname==>ex_nm
			String ex_name = new StringBuilder(String.valueOf(m.get("firstname"))).append(m.get("lastname")).toString();
			m.put("ex_nm", ex_name);
			m.put("ex_msisB", (String)(m.get("msisdn_852")));
			m.put("ex_msis", (String)(m.get("msisdn")));
			m.put("ex_isco", getPcarryByPhone((String)(m.get("msisdn"))));
			m.put("ex_trad", (String)(m.get("address")));
			commonM(m);
			// `addMap2Kafka` adds `ex_sid` to this map, so when Kafka is enabled the text line
			// written next also carries it.
			addMap2Kafka(m,topic_pccw_contact_info,getSrcFileName(zipfilename));
			writetoTxt(m,topic_pccw_contact_info,subdir);
		}

		p_ms.clear();

		
		String topic_pccw_summary_fee ="pccw_summary_fee";
		logger.info(new StringBuilder("套餐费用标签[").append(fee_ms.size()).append("]").toString());
		for(Map m:fee_ms){
			//add nessesary tags
			commonM(m);
			m.put("ex_msisB", (String)(m.get("msisdn_852")));
			m.put("ex_msis", (String)(m.get("msisdn")));
			m.put("ex_isco", getPcarryByPhone((String)(m.get("msisdn"))));
			m.put("ex_stat",(String)(m.get("contrstatus")));
			m.put("ex_csta",(String)(m.get("contrstartdate")));
			m.put("ex_ftyp",(String)(m.get("feetype")));
			m.put("ex_pupr",(String)(m.get("feecount")));
			m.put("ex_name",(String)(m.get("names")));
			m.put("ex_fee",(String)(m.get("fee")));
			m.put("ex_hoda",(String)(m.get("startdate")));
			m.put("ex_hlda",(String)(m.get("enddate")));
			m.put("ex_labe",(String)(m.get("ratetag")));
			m.put("dtc", topic_pccw_summary_fee);
			m.put("source",getSrcFileName(srcfilename));
			m.put("zipfilename",getSrcFileName(zipfilename));
			addMap2Kafka(m,topic_pccw_summary_fee,getSrcFileName(zipfilename));
			writetoTxt(m,topic_pccw_summary_fee,subdir);
		}
		fee_ms.clear();
		
		// Only the main and called call-detail topics get the configured append suffix;
		// `addMap2Kafka` later adds the global prefix to all five.
		String topic_pccw_call_detail =new StringBuilder("pccw_call_detail").append(SystemConfig.kafkaTopicAppend).toString();
		String topic_pccw_call_detail_sms ="pccw_call_detail_sms";
		String topic_pccw_call_detail_called =new StringBuilder("pccw_call_detail_called").append(SystemConfig.kafkaTopicAppend).toString();
		String topic_pccw_call_detail_traffic ="pccw_call_detail_traffic";
		String topic_pccw_call_detail_others ="pccw_call_detail_others";
		logger.info(new StringBuilder("话单详情标签[").append(calldetail_ms.size()).append("]").toString());
		for(Map m:calldetail_ms){	
			//add nessesary tags
			commonM(m);
			m.put("dtc",topic_pccw_call_detail);
			m.put("source",getSrcFileName(srcfilename));
			m.put("zipfilename",getSrcFileName(zipfilename));
			// Start time is the converted date, a space, and the raw `ts` value.
			m.put("ex_stti",m.get("sd")+" "+m.get("ts"));
			m.put("ex_aistB",m.get("msisdn_852"));
			m.put("ex_aist",m.get("msisdn"));
			m.put("ex_bistB",m.get("on_852"));
			m.put("ex_bist",m.get("on"));
			m.put("fiphB",m.get("msisdn_852"));
			String fiph = (String)m.get("msisdn");
			m.put("fiph",fiph);
			m.put("ex_duti",m.get("ad"));
			String cdrt = (String)m.get("cdrt");
			//被叫类取反
			if("CSMTC".equals(cdrt)||"SMSMT".equals(cdrt)){
				m.put("ex_aistB",m.get("on_852"));
				m.put("ex_aist",m.get("on"));
				m.put("ex_bistB",m.get("msisdn_852"));
				m.put("ex_bist",m.get("msisdn"));
			}
			
			//根据电话号码获取运营商
			String ex_aist = (String)m.get("ex_aist");
			String ex_bist = (String)m.get("ex_bist");
			m.put("ex_iscoA",getPcarryByPhone(ex_aist));
			m.put("ex_iscoB",getPcarryByPhone(ex_bist));
			m.put("ex_isco",getPcarryByPhone(fiph));
			
			//根据电话号码获取归属地
			String bola_phone =(String) m.get("ex_aist");
			//如果第一行获取的号码还是本方电话号码，换成第二行的
			if(fiph.equals(bola_phone)){
				bola_phone =(String) m.get("ex_bist");
			}
			m.put("ex_bola", getPlocByPhone(bola_phone));
			
			m.put("ex_imtm", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", new Date()));
			m.put("ex_cbty", m.get("cdrt"));
			
			m.put("ex_cbty", m.get("cdrt"));
			m.put("ex_stat", m.get("servicetype"));
			
			m.put("ex_aety", m.get("servicetype"));
			
			// Each record goes first to the main call-detail topic and text file, then to exactly
			// one subtopic. Each send hashes the map's current values with its topic, so the
			// `dtc`, `ex_subtype` and earlier `ex_sid` changes give each message its own key.
			addMap2Kafka(m,topic_pccw_call_detail,getSrcFileName(zipfilename));
			writetoTxt(m,topic_pccw_call_detail,subdir);
			
			String servicetype = (String)m.get("servicetype");
			Boolean isothers = true;
			// The three code pairs do not overlap, so at most one of these branches runs, and
			// `isothers` routes every remaining service type to the others topic.
			if("1".equals(servicetype)||"4".equals(servicetype)){//通话
				m.put("ex_subtype", "called");
				m.put("dtc",topic_pccw_call_detail_called);
				isothers = false;
				addMap2Kafka(m,topic_pccw_call_detail_called,getSrcFileName(zipfilename));
			}
			if("9".equals(servicetype)||"10".equals(servicetype)){//短信
				m.put("ex_subtype", "sms");
				m.put("dtc",topic_pccw_call_detail_sms);
				isothers = false;
				addMap2Kafka(m,topic_pccw_call_detail_sms,getSrcFileName(zipfilename));
			}
			if("8".equals(servicetype)||"30".equals(servicetype)){//流量
				m.put("ex_subtype", "traffic");
				m.put("dtc",topic_pccw_call_detail_traffic);
				isothers = false;
				addMap2Kafka(m,topic_pccw_call_detail_traffic,getSrcFileName(zipfilename));
			}
			if(isothers){
				m.put("ex_subtype", "others");
				m.put("dtc",topic_pccw_call_detail_others);
				addMap2Kafka(m,topic_pccw_call_detail_others,getSrcFileName(zipfilename));
			}
		}
		calldetail_ms.clear();

		String topic_pccw_usage_summary ="pccw_usage_summary";
		logger.info(new StringBuilder("套餐用量标签[").append(usage_ms.size()).append("]").toString());
		for(Map m:usage_ms){
			m.put("ex_msisB", (String)(m.get("msisdn_852")));
			m.put("ex_msis", (String)(m.get("msisdn")));
			m.put("ex_isco", getPcarryByPhone((String)(m.get("msisdn"))));
			m.put("ex_bitc",(String)(m.get("servicetype")));
			m.put("ex_csta",(String)(m.get("name_chi")));
			//公共字段
			m.put("dtc",topic_pccw_usage_summary);
			m.put("source",getSrcFileName(srcfilename));
			m.put("zipfilename",getSrcFileName(zipfilename));
			commonM(m);
			addMap2Kafka(m,topic_pccw_usage_summary,getSrcFileName(zipfilename));
			writetoTxt(m,topic_pccw_usage_summary,subdir);
		}
		usage_ms.clear();
	}
	/**
	 * Adds shared tags and fills `ex_mold` and `ex_isco` only when absent. In each caller here
	 * `ex_isco` ends as the phone lookup's result: contact and usage maps already hold the key,
	 * while fee and call maps set it afterwards.
	 */
	public void commonM(Map m){
		m.put("imtm", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", new Date()));
		m.put("daso","142");
		m.put("reme","BU电讯盈科");
		if(!m.containsKey("ex_mold")){
			m.put("ex_mold","中国香港");
		}
		if(!m.containsKey("ex_isco")){
			m.put("ex_isco","电讯盈科");
		}
	}
	/**
	 * Walks entries in stream order. Directory entries only update `dir`, which is used in the log
	 * line. Each `.xml` entry is read to its end, since the zip stream reports end-of-data at each
	 * entry boundary, and decoded with the platform default charset. `readLine` drops line breaks,
	 * so lines are joined with no separator before unmarshalling.
	 */
	public void parserZipXML(InputStream input,String fname, String dir) throws Exception {
		ZipFile zf = new ZipFile(fname);
		BufferedInputStream bis = new BufferedInputStream(input);
        ZipInputStream zipInputStream = new ZipInputStream(bis);
        ZipEntry ze = null;
        InputStream is0 = null;
        InputStreamReader ins = null;
        BufferedReader bufferedReader = null;
        while ((ze = zipInputStream.getNextEntry()) != null) {
            if (ze.isDirectory()) {
            	dir = ze.getName();
            } else {
                if(ze.getName().endsWith(".xml")){
                	logger.info(new StringBuilder("parsing xml====zip[").append(fname).append("] \ninfile[").append(dir).append("] \nxmlfile[").append(ze.getName()).append("]=====").toString());
                	ins = new InputStreamReader(zipInputStream);
                	bufferedReader = new BufferedReader(ins);
                	StringBuffer sb = new StringBuffer();
            		String line;
            		while ((line = bufferedReader.readLine()) != null) {
            			sb.append(line);
            		}
            		String content = sb.toString();
                	Bill b = getBillByContent(content);
                	// The entry name becomes the record source, and `fname`, the outer zip path,
                	// becomes the zip name on every record.
                	this.parser(ze.getName(),b, fname);
                }
                if(ze.getName().endsWith(".zip")){
                	// A nested zip is opened from the `ZipFile` by entry and parsed recursively,
                	// keeping the outermost zip path as `fname`.
                	is0 = zf.getInputStream(ze);
                	this.parserZipXML(is0, fname, dir);
                }
            }
        }
        if (zipInputStream != null) {
        	try{
				zipInputStream.closeEntry();
		        zipInputStream.close();
		        zipInputStream=null;
			}catch(Exception e){
				logger.error(ExceptionUtils.getStackTrace(e));
			}
        }
        if (bufferedReader != null) {
        	bufferedReader.close();
        	zipInputStream=null;
        }
        if (is0 != null) {
        	is0.close();
        	is0=null;
        }
        if (ins != null) {
        	ins.close();
        	ins=null;
        }
        if (bis != null) {
        	bis.close();
        	bis=null;
        }
        if (input != null) {
        	input.close();
        	input=null;
        }
        zf.close();
	}
	/**
	 * Appends one JSON object per call. The path is `baseTxtPath/subdir/topic.json`, e.g.
	 * `/data/out/huadan//abc/t.json` for subdir `abc` and topic `t`, or `baseTxtPath` plus
	 * `topic.json` when subdir is blank. Write failures are logged and not rethrown.
	 */
	public static void writetoTxt(Map map,String topic, String subdir){
		if(write2txt){
			String dateFormat="yyyy-MM-dd HH:mm:ss";
			Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
			JsonObject d = gson.toJsonTree(map).getAsJsonObject();
			String filepath = new StringBuilder(baseTxtPath).append("/").append(subdir).append("/").append(topic).append(".json").toString();
			if(StringUtils.isBlank(subdir)){
				filepath = new StringBuilder(baseTxtPath).append(topic).append(".json").toString();
			}
			try {
				FileUtil.write_append(filepath, d.toString());
			} catch (IOException e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}

    /**
     * 送数据至Kafka
     */
	public static void addMap2Kafka(Map map,String topic,String zipfilename)
            throws Exception {
		// The message key is an MD5 of the map's values plus the topic, taken from a copy without
		// the two import timestamps. It therefore depends on record content and topic rather than
		// import time. `md5Hex` always yields 32 hex characters, so the `dtc` fallback key is not
		// reached. The key is stored in the map as `ex_sid` before serialising. Any failure is
		// logged and rethrown wrapped, which sends `processFile` to its error path.
		String dtc = null;
		String id =null;
        try {
			if(enterkafka){
				String dateFormat="yyyy-MM-dd HH:mm:ss";
				Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
				dtc = (String) map.get("dtc");
				Map m0 = new HashMap<>();
				m0.putAll(map);
				m0.remove("imtm");
				m0.remove("ex_imtm");
				//只传值
				id = DigestUtils.md5Hex(new StringBuilder(ArrayUtils.toString(m0.values())).append(topic).toString());
				String messageKey = StringUtils.isNotBlank(id)?id:dtc;//kafka的key
				map.put("ex_sid",messageKey);
				JsonObject d = gson.toJsonTree(map).getAsJsonObject();
				String filepath = zipfilename;
				// For a standalone XML the zip name is empty, so the record's `source` names the
				// file passed with the message.
				if(StringUtils.isBlank(filepath)){
					filepath = (String)map.get("source");
				}
		    	
				KafkaProducerUtils.sendMessage(
		    			new StringBuilder(SystemConfig.kafkaTopicPrefix).append(topic).toString(),messageKey ,
		    			d.toString(),
		    			getSrcFileName(filepath));
		    	logger.info("--->topic{}协议{}数据推送到Kafka",new StringBuilder(SystemConfig.kafkaTopicPrefix).append(topic).toString(), dtc);
			}
		} catch (Exception exception) {
			logger.error("--->协议{}数据推送到Kafka异常{}", dtc, exception);
            throw new Exception(exception);
		}
	}
	
	/**
	 * Maps each declared field to the value of its getter, e.g. field `msisdn` calls `getMsisdn`.
	 * A getter that is missing, fails, or returns a non-String is logged and its field left out.
	 */
	private Map<String, String> getFieldsMapByObject(Object o) {
		Map<String, String> retm = new HashMap<String,String>();
        Class clz = o.getClass();
        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            // 获取属性的名字      
            String name = field.getName();
            // 将属性的首字母大写  
            String methodName = name.substring(0, 1).toUpperCase() +name.substring(1, name.length());  
            // 执行get方法      
            String getMethod = new StringBuilder("get").append(methodName.substring(0, 1).toUpperCase()).append(methodName.substring(1, methodName.length())).toString();
            try {
				retm.put(field.getName(), (String)(o.getClass().getMethod(getMethod).invoke(o)));
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
        }
        return retm;
	}
	// 使用禁用外部实体的解析器，防止XXE
	private static Source safeSource(Source src) throws Exception {
		// A SAX reader from a fresh factory is not namespace-aware by default, so awareness is
		// turned on here before external general and parameter entities and external DTD loading
		// are switched off.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return new SAXSource(spf.newSAXParser().getXMLReader(), SAXSource.sourceToInputSource(src));
	}
	/**
	 * On a first failure, a file whose detected charset is not UTF-8 is converted in place and
	 * parsed once more; an error on that retry propagates. A UTF-8 file that fails returns null.
	 */
	private Bill getBillByFile(File f) throws Exception{
		Bill d = null;
        JAXBContext context = null;
        Unmarshaller shaller = null;
        try {
        	context =JAXBContext.newInstance(Bill.class);
            shaller =context.createUnmarshaller();
        	JAXBElement<Bill> root = shaller.unmarshal(safeSource(new StreamSource(f)),Bill.class);
		    d =root.getValue();
        } catch (Exception e) {
        	logger.error(ExceptionUtils.getStackTrace(e));
        	// 非UTF-8编码时转码后重新解析
			if(!FileUtil.getCharset(f).equals("UTF-8")){
				FileUtil.convertToUTF8(f);
				JAXBElement<Bill> root = shaller.unmarshal(safeSource(new StreamSource(f)),Bill.class);
				d =root.getValue();
			}
		}
		return d;
	}
	/**
	 * Unmarshals the given source as a `Bill`; any failure prints the stack trace and returns
	 * null.
	 */
	private Bill getBillBySource(Source s) {
		Bill d = null;
        JAXBContext context = null;
        try {
        	context =JAXBContext.newInstance(Bill.class);
            Unmarshaller shaller =context.createUnmarshaller();
        	JAXBElement<Bill> root = shaller.unmarshal(s,Bill.class);
		    d =root.getValue();
        } catch (Exception e) {
        	e.printStackTrace();
		}
		return d;
	}
	/**
	 * Unmarshals without a declared type, so the root element itself must bind to `Bill` for the
	 * cast. Any failure returns null, which makes `parser` throw and the file take the error path.
	 */
	private Bill getBillByContent(String s) {
		Bill d = null;
        JAXBContext context = null;
        try {
        	context =JAXBContext.newInstance(Bill.class);
            Unmarshaller shaller =context.createUnmarshaller();
            StringWriter w = new StringWriter();
            d =(Bill)shaller.unmarshal(safeSource(new StreamSource(new StringReader(s))));
        } catch (Exception e) {
        	e.printStackTrace();
		}
		return d;
	}
	/**
	 * The cast needs `o` to serialise as a JSON object; both callers pass bound entity objects.
	 */
	private String tojsonstr(Object o){
		Gson gson = new GsonBuilder().create();
		JsonObject d = (JsonObject) gson.toJsonTree(o);
		return d.toString();
	}
	/**
	 * Marshals unformatted UTF-8 XML and removes the exact standalone declaration the marshaller
	 * emits. A null object or any failure yields an empty string.
	 */
	private String toxml(Object o) {
		String rets = "";
        try {
        	if(o!=null){
		        StringWriter w = new StringWriter();
		        JAXBContext context = JAXBContext.newInstance(o.getClass());
		        Marshaller marshal = context.createMarshaller();
		        marshal.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
		        marshal.setProperty(Marshaller.JAXB_ENCODING,"UTF-8");
		        marshal.marshal(o, w);
		        rets = w.toString();
		        String headstr = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
		        rets = rets.replaceAll(Pattern.quote(headstr), "");
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return rets;
	}
	/**
	 * dd/MM/yyyy==>yyyy-MM-dd
	 * @param dateStr
	 * @return
	 */
	public String formatDateStr(String dateStr) {
		try {
			Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dateStr);
		    String formatDate=new SimpleDateFormat("yyyy-MM-dd").format(date);
		    return formatDate;
		} catch (Exception e) {
			return "";
		} 
		
	}
	/**
	 * Same conversion with a caller-given input pattern, e.g. `yyyyMMdd` turns `20201007` into
	 * `2020-10-07`.
	 */
	public String formatDateStr(String dateStr,String src_pattern) {
		try {
			Date date = new SimpleDateFormat(src_pattern).parse(dateStr);
		    String formatDate=new SimpleDateFormat("yyyy-MM-dd").format(date);
		    return formatDate;
		} catch (Exception e) {
			return "";
		} 
		
	}
	/**
	 * yyyyMMddHHmmss==>yyyy-MM-dd HH:mm:ss
	 * @param dateStr
	 * @return
	 */
	public String formatDateTimeStr(String dateStr) {
		try {
			Date date = null;
			String formatDate = dateStr;
			if(StringUtils.isNotBlank(formatDate)){
				if(dateStr.length()==14){
					date = new SimpleDateFormat("yyyyMMddHHmmss").parse(dateStr);
					formatDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
				}
			}else{				
				date = new SimpleDateFormat("yyyyMMdd/").parse(dateStr);
				formatDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
			}
		    return formatDate;
		} catch (Exception e) {
			return "";
		} 		
	}
	/**
	 * Null becomes empty; anything else is its `toString` with surrounding whitespace trimmed.
	 */
	private String getValuestr(Object v){
		String rets = "";
		if(v!=null){
			rets = new StringBuilder().append(v).toString();
			rets = rets.trim();
		}
		return rets;
	}
	/**
	 * The move starts from the suffix-stripped path, so `a.xml` becomes `a.xml.tmp`; the file must
	 * exist under its plain name. Commons IO's `moveFile` throws if the target already exists.
	 */
	public File getTempFile(File file) throws Exception {
		String srcFile=getSrcFileName(file.getAbsolutePath());
		String destFile = new StringBuilder(srcFile).append(endix_tmpfile).toString();
		File destf = new File(destFile);
		FileUtils.moveFile(new File(srcFile), destf);
		return destf;
	}
	/**
	 * Falls back to the plain name when the `.tmp` file is gone, so `a.xml.tmp` or `a.xml` becomes
	 * `a.xml.done`.
	 */
	public File getDonefileFrmTemfile(File tempfile) throws Exception {
		String srcFile=tempfile.getAbsolutePath();
		srcFile = getSrcFileName(srcFile);
		String doneFile = new StringBuilder(srcFile).append(endix_done).toString();
		File destf = new File(doneFile);
		File srcf = new File(tempfile.getAbsolutePath());
		if(!srcf.isFile()){
			srcf = new File(srcFile);
		}
		//判定tmp文件是否还在
		if(srcf.isFile()){
			FileUtils.moveFile(srcf, destf);	
		}else{
			destf = null;
		}
		return destf;
	}
	public static String endix_tmpfile=".tmp";
	public static String endix_done=".done";
	public static String tjfn = "D:/xml/tj/tj.txt";
	/**
	 * Removes at most one suffix, with both checks made on the original name: `a.xml.done` gives
	 * `a.xml`, and `a.xml.tmp.done` gives `a.xml.tmp`. Blank names are returned unchanged.
	 */
	public static String getSrcFileName(String fname){
		String rets = fname;
		if(StringUtils.isNotBlank(fname)){
			if(fname.endsWith(endix_tmpfile)){
				rets = fname.substring(0, fname.length()-endix_tmpfile.length());
			}
			if(fname.endsWith(endix_done)){
				rets = fname.substring(0, fname.length()-endix_done.length());
			}
		}
		return rets;
	}
	/**
	 * Returns the last segment of the parent path after normalising backslashes, e.g.
	 * `D:\x\y\a.xml` gives `y`.
	 */
	public String getParendir(String fstr){
		String rets = "";
		File f = new File(fstr);
		rets = f.getParent();
		rets = rets.replaceAll("\\\\", "/"); 
		if(rets.contains("/")){
			rets = rets.substring(rets.lastIndexOf("/")+1);
		}
		return rets;
	}
	/**
	 * Cuts the file name at its first dot, so `a.b.xml` gives `a` and a name without a dot is
	 * returned whole.
	 */
	public String getFilenameNoEndix(String fstr){
		String rets = "";
		File f = new File(fstr);
		rets = f.getName();
		if(rets.contains(".")){
			rets = rets.substring(0,rets.indexOf("."));
		}
		return rets;
	}
	/**
	 * 不足11位的号码加852前缀，超过11位的去掉86/+86/-86前缀
	 * @param msisdn
	 * @return
	 */
	public String getNormPhonenum(String msisdn) {
		String rets = msisdn;
		if(StringUtils.isNotBlank(msisdn)){
			if(msisdn.length()<11){
				rets =new StringBuilder("852").append(msisdn).toString();
			}
			if(msisdn.length()>11){
				if(msisdn.startsWith("86")){
					rets = msisdn.substring(2);
				}
				if(msisdn.startsWith("+86")){
					rets = msisdn.substring(3);
				}
				if(msisdn.startsWith("-86")){
					rets = msisdn.substring(3);
				}
			}
		}
		return rets;
	}

	/**
	 * First element of the lookup list, or empty when the lookup finds nothing.
	 */
	public String getPcarryByPhone(String phone){
		String rets = "";
		List<String> ls = this.getPlocsByPhone(phone);
		if(ls.size()>0){
			rets = ls.get(0);
		}
		return rets;
	}
	/**
	 * Second element of the lookup list, or empty when fewer than two were found.
	 */
	public String getPlocByPhone(String phone){
		String rets = "";
		List<String> ls = this.getPlocsByPhone(phone);
		if(ls.size()>1){
			rets = ls.get(1);
		}
		return rets;
	}
	/**
	 * Returns carrier then region. Numbers longer than 11 digits lose a leading `86`, `+86` or
	 * `-86`, e.g. `+8613812345678` gives `13812345678`. An 11-digit number starting `852` or `853`
	 * gets a fixed pair. Any other 11-digit number is looked up in Redis under `telarea:` plus its
	 * first 7 digits, and the `|`-separated fields are each prefixed with the fixed country word.
	 * An 8-digit number gets the same pair as `852`. A missing or unsplit Redis value, or any
	 * other length, yields an empty list.
	 */
	public List<String> getPlocsByPhone(String phone){
		List<String> retls = new ArrayList<String>();
		String rets = "";
		if(StringUtils.isNotBlank(phone)){
			String prep = phone;
			if(prep.length()>11){
				if(prep.startsWith("86")){
					prep = prep.substring(2);
				}
				if(prep.startsWith("+86")||prep.startsWith("-86")){
					prep = prep.substring(3);
				}
			}
			if(prep.length()==11){
				if(prep.startsWith("852")){
					retls.add("电讯盈科");
					retls.add("中国香港");
					return retls;
				}
				if(prep.startsWith("853")){
					retls.add("电讯盈科");
					retls.add("中国澳门");
					return retls;
				}
				rets = RedisUtil.getV(new StringBuilder("telarea:").append(prep.substring(0,7)).toString());
				if(rets!=null&&rets.contains("|")){
					String[] vs = rets.split(Pattern.quote("|"));
					if(vs.length>0){
						retls.add(new StringBuilder("中国").append(vs[0]).toString());
					}
					if(vs.length>1){
						retls.add(new StringBuilder("中国").append(vs[1]).toString());
					}
				}
			}
			if(prep.length()==8){
				//电讯盈科|中国香港
				retls.add("电讯盈科");
				retls.add("中国香港");
			}
		}
		return retls;
	}
	
	@Override
	public void run() {
		processFile(gfile);
	}
}
