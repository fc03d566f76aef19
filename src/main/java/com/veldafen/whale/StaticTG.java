/*
 * Builds a plain-text report of record counts held in Elasticsearch indices and of the sizes of
 * uploaded zip attachments for one date window. A static initializer parses the inline
 * "key:value;key:value" strings into lookup maps through getMap_str and builds one static
 * RestHighLevelClient. do_main calls getStaticData4TG, which works out the window and fills a
 * header template by placeholder replacement, using queryCount and queryCount_aggs. It then
 * appends per-index and per-source breakdowns and finally scans dated folders for zip files whose
 * sizes are summed and formatted. All instances share the client, and do_main closes and nulls it
 * when it ends, so each later call rebuilds it through getClient.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.io.PropertyLoadUtil;
import com.uwyn.jhighlight.tools.ExceptionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.core.CountRequest;
import org.elasticsearch.client.core.CountResponse;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.metrics.CardinalityAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.ParsedCardinality;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticTG
{
	/**
	 * pc is declared before the es settings because static fields initialize in textual order, so
	 * es_host and es_port read an already loaded Properties.
	 */
	private static final Logger logger = LoggerFactory.getLogger( StaticTG.class );
	// load properties config.
	static  Properties pc   = PropertyLoadUtil.load( "config.properties" );
	
	//电报文件存放地址配置
	String tgdata_as_inroot	=	pc.getProperty("tgdata.as.inroot","");
	String tgdata_yg_inroot	=	pc.getProperty("tgdata.yg.inroot","");
	
	//es配置
	static String  es_host		=	pc.getProperty("es.host","203.0.113.10")	 ;
	/**
	 * Integer.parseInt throws on a non-numeric es.port, which fails class initialization before
	 * any method can run.
	 */
	static Integer es_port		=	Integer.parseInt(pc.getProperty("es.port","0"));

	/**
	 * Index name to label. Its keys drive the per-index loop of getStaticData4TG, which reads
	 * index_dasomap for each key with no null check, so every index listed here needs an entry
	 * there too.
	 */
	static String index_cn				="ds0002im_all:群消息;ds0105group_all:群信息;ds0103friend:账号私聊好友;ds0105groupmember:群成员;ds0103account_all:帐号信息";
	/**
	 * Index name to the field that queryCount and queryCount_aggs match, with a term query,
	 * against the literal value "1030063".
	 */
	static String index_1030063			="ds0002im_all:mt;ds0105group_all:mt;ds0103friend:mt;ds0105groupmember:mt;ds0103account_all:raty";
	
	/**
	 * Source (daso) code to label for ds0002im_all; each key becomes a term filter on field "daso"
	 * when per-source counts are taken.
	 */
	static String ds0002im_dasocn		="im_msg:东岳;im_MQ_msg:东岳_密取;im_MQ_msgMQ_02:西林_密取;BJHZ_BY:北京会战_币用MYSQL数据;BY_20220106:示例单位乙-币用;"
			+ "zdgrp_WA_SOURCE_0005:_重点群;im_msg_czgrp:_参政群;010000000003:示例单位甲"
			;
    /**
     * atty code to label; getStaticData4TG also passes "13" literally for its group-chat totals,
     * so that code is used outside this map as well.
     */
    static String ds0002im_attycn		="13:群聊;01:私聊;A1:广播";
    
	static String ds0105group_dasocn		="im_group:东岳;im_MQ_groupMQ_02:西林_密取;im_group_czgrp:_参政群;zdgrp_WA_BASIC_0099_gpinfo:_重点群;BY_20220106:示例单位乙-币用;BJHZ_BY:北京会战_币用MYSQL数据";
	static String ds0103friend_dasocn	="IM_MQ_SL_FRIEND:东岳_密取;IM_MQ_SL_FRIENDMQ_02:西林_密取"
										;
	static String ds0105groupmember_dasocn	="im_group:东岳"
			+";im_MQ_groupmember:东岳_密取;im_groupmember_czgrp:_参政群;im_MQ_groupmemberMQ_02:西林_密取;BJHZ_BY:北京会战_币用MYSQL数据;BY_20220106:示例单位乙-币用;zdgrp_WA_BASIC_0024:_重点群"
			;
	/**
	 * The key R_yy2_tg_sh_all_1029_1030_1031 is also matched by name in getStaticData4TG to fill a
	 * separate placeholder.
	 */
	static String ds0103account_dasoncn	="R_yy2_tg_sh_all_1029_1030_1031:扫号;im_result:东岳;im_result_02:西林;im_MQ_resultMQ_02:西林_密取;010000000003:示例单位甲;BJHZ_BY:北京会战_币用MYSQL数据;BY_20220106:示例单位乙-币用"
			+";ds0002im_extract:TG群聊中提取"
			;
	
 	/**
 	 * These empty maps are replaced by getMap_str results in the static block, except
 	 * index_dasomap, which keeps this instance and is filled there. HashMap iteration order
 	 * decides the order of report sections.
 	 */
 	static Map<String,String> index_cnmap							=new HashMap<String,String>();
	static Map<String,Map<String,String>> index_dasomap			=new HashMap<String,Map<String,String>>();
	static Map<String,String> index_1030063map						=new HashMap<String,String>();
	static Map<String,String> ds0002im_dasocnmap					=new HashMap<String,String>();
	static Map<String,String> ds0105group_dasocnmap				=new HashMap<String,String>();
	static Map<String,String> ds0103friend_dasocnmap				=new HashMap<String,String>();
	static Map<String,String> ds0105groupmember_dasocnmap			=new HashMap<String,String>();
	static Map<String,String> ds0103account_dasoncnmap				=new HashMap<String,String>();
	static Map<String,String> ds0002im_attycnmap					=new HashMap<String,String>();
	static RestClientBuilder builder =null;
	static RestHighLevelClient client=null;
	  /**
	   * Order matters: the per-index maps must be parsed before they are put into index_dasomap,
	   * and the client is built last, once es_host and es_port are set.
	   */
	  static
	  {
		  index_cnmap							=getMap_str(index_cn					)	;
		  index_1030063map						=getMap_str(index_1030063		)	;
		  ds0002im_dasocnmap					=getMap_str(ds0002im_dasocn			)	;
		  ds0105group_dasocnmap					=getMap_str(ds0105group_dasocn		)	;
		  ds0103friend_dasocnmap				=getMap_str(ds0103friend_dasocn		)	;
		  ds0105groupmember_dasocnmap			=getMap_str(ds0105groupmember_dasocn)	;
		  ds0103account_dasoncnmap				=getMap_str(ds0103account_dasoncn	)	;
		  ds0002im_attycnmap				=getMap_str(ds0002im_attycn	)	;
		  
		  index_dasomap.put("ds0002im_all",ds0002im_dasocnmap);
		  index_dasomap.put("ds0105group_all",ds0105group_dasocnmap);
		  index_dasomap.put("ds0103friend",ds0103friend_dasocnmap);
		  index_dasomap.put("ds0105groupmember",ds0105groupmember_dasocnmap);
		  index_dasomap.put("ds0103account_all",ds0103account_dasoncnmap);
		  
		  getClient();
	  }
	  /**
	   * Replaces the static client. Any existing one is closed first, and a failure to close is
	   * only logged, so a new client is built either way. The method is not synchronized, so
	   * concurrent callers can race on builder and client.
	   */
	  public static void getClient()
	  {
		  if(client!=null)
		  {
			  try
			{
				client.close();
			} catch (IOException e)
			{
				logger.error(ExceptionUtils.getExceptionStackTrace(e));
			}
		  }
		    builder = RestClient.builder(
				new HttpHost( es_host, es_port, "http" )
				);
		// Apache HttpClient timeouts are in milliseconds; for example 33800000 ms is about 9.4
		// hours to connect and 34200000 ms about 9.5 hours for socket reads.
		builder.setRequestConfigCallback(new RestClientBuilder.RequestConfigCallback() {
	        public RequestConfig.Builder customizeRequestConfig(RequestConfig.Builder b) {
	            b.setConnectTimeout(33800000);
	            b.setSocketTimeout(34200000);
	            b.setConnectionRequestTimeout(5600000);
	            return b;
	        }
	    });
		client = new RestHighLevelClient(builder );
	  }

	static BulkRequest bulkRequest =null;
	
	/**
	 * 测试关闭
	 * @param args
	 */
	public static void main(String[] args)
	{

		// "0" selects a window from the start of today until now, and byday true limits the
		// attachment scan to that single day's folder.
		StaticTG s=new StaticTG();
		String bs="0";
		Boolean byday=true;
		
		s.do_main(bs,byday);
		
		try
		{
			// do_main has already closed and nulled the client, so the null check skips a second
			// close here.
			if(client!=null) client.close();
			client=null;
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
	/**
	 * 统计数据并在结束后关闭客户端
	 * @param bstr
	 * @param byday
	 * @return
	 */
	public String do_main(String bstr,Boolean byday)
	{
		// Holds either the report text or an error message that embeds the stack trace; the method
		// never throws to its caller.
		String rets="";
		
		try
		{

			// The first call uses the client built by the static block; every call closes it at
			// the end, so later calls build their own. Because the client is static, calls must
			// not overlap.
			if(client==null)
			{
				getClient();
			}
			
			// A non-numeric bstr throws NumberFormatException here, which the catch below turns
			// into the returned error text.
			Integer b=Integer.parseInt(bstr);
			
			// Empty overrides make getStaticData4TG use the window it computes itself.
			String 	fromdatestr="";
			String 	todatestr="";
			
			String str=getStaticData4TG(b,byday,fromdatestr,todatestr);
			logger.info(str);
			rets=str;
		} catch (Exception e)
		{
			e.printStackTrace();
			logger.error(ExceptionUtils.getExceptionStackTrace(e));
			rets="服务端异常["+ExceptionUtils.getExceptionStackTrace(e)+"]";
			// If client is already null, close throws NullPointerException, which the inner catch
			// only logs.
			try
			{
				client.close();client=null;
			} catch (Exception e1)
			{
				logger.error(ExceptionUtils.getExceptionStackTrace(e1));
			}
		}finally
		{
			// Closes the client on the success path too, so the next call will build a fresh one.
			try
			{
				if(client!=null)
				{
					client.close();client=null;
				}
			} catch (Exception e1)
			{
				logger.error(ExceptionUtils.getExceptionStackTrace(e1));
			}
		}
		return rets;
	}
	/**
	 * Splits on ';' and then ':', both quoted so they match literally. Only the first two parts of
	 * a pair are kept, a pair without ':' maps to "", an empty key is skipped, and a repeated key
	 * keeps its last value. Example: "13:a;01:b:c;;x" gives {13=a, 01=b, x=""}.
	 */
	public synchronized  static Map getMap_str(String str)
	{
		Map retm=new HashMap();
		// 格式: key:value;key:value
		String plit_tag_0 =":";
		String plit_tag =";";
		String[] strs=str.split(Pattern.quote(plit_tag));
		for (String str_0 : strs)
		{
			String[] str_0_Array=str_0.split(Pattern.quote(plit_tag_0));
			String oldstr="";
			String newstr="";
			if(str_0_Array.length>0)
			{
				oldstr=str_0_Array[0];
			}
			if(str_0_Array.length>1)
			{
				newstr=str_0_Array[1];
			}
			if(!StringUtils.isEmpty(oldstr))
			{
				retm.put(oldstr,newstr);
			}
		}
		return retm;
	}
	
	/**
	 * 功能描述:静态数据总和
	 * @param beforedate
	 * @param byday
	 * @param fromdatestr0
	 * @param todatestr0
	 * @return 
	 * @throws Exception
	 */
	public  String  getStaticData4TG(int beforedate,boolean byday,String fromdatestr0,String todatestr0) throws Exception
	{
		String returns="";

		// The start bound is midnight of the day DateUtil.getBeforeDay returns for beforedate; the
		// end bound defaults to midnight of today.
		Date date0 =DateUtil.getBeforeDay(beforedate);
		String fromdatestr_yyyymmdd=DateUtil.formatDate(date0,"yyyy-MM-dd");
		String fromdatestr=fromdatestr_yyyymmdd+" 00:00:00";
		String todatestr=DateUtil.formatDate(new Date(),"yyyy-MM-dd")+" 00:00:00";

		// beforedate 0 ends the window at the current time. A positive beforedate with byday ends
		// it at midnight of getBeforeDay(beforedate-1), so it covers one calendar day; without
		// byday it ends now. A negative value keeps today's midnight.
		if(beforedate==0)
		{
			todatestr=DateUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
		}
		if(beforedate>0)
		{
			if(byday)
			{
				todatestr=DateUtil.formatDate(DateUtil.getBeforeDay(beforedate-1),"yyyy-MM-dd")+" 00:00:00";
			}else
			{

				// Date and time come from two separate new Date() calls but give the same
				// "yyyy-MM-dd HH:mm:ss" shape as the beforedate 0 case.
				todatestr=DateUtil.formatDate(new Date(),"yyyy-MM-dd")+DateUtil.formatDate(new Date()," HH:mm:ss");
			}
		}
		// Non-blank overrides replace the computed bounds; do_main always passes "", so they apply
		// only to other callers.
		if(StringUtils.isNotBlank(fromdatestr0))
		{
			fromdatestr=	fromdatestr0;
		}
		if(StringUtils.isNotBlank(todatestr0))
		{
			todatestr=		todatestr0	;
		}
		StringBuffer sb			=new StringBuffer();
		// These header figures ignore the window's start: fromdate null leaves only an upper bound
		// on imtm. The first counts all accounts whose ploc starts with 中国; the second counts
		// ds0002im_all records with atty 13.
		Long cn_account_alc				=queryCount("ds0103account_all","","","raty",null,todatestr,true);
		Long gl_c						=queryCount("ds0002im_all","","13","mt",null,todatestr,null);
		// Distinct counts come from cardinality aggregations over the window, on npid in
		// ds0105group_all and grnu in ds0002im_all.
		Long grpid_gpinfo_c				=queryCount_aggs("ds0105group_all","mt","npid",fromdatestr,todatestr);
		Long grpid_ds0002im_c			=queryCount_aggs("ds0002im_all","mt","grnu",fromdatestr,todatestr);
		
		// Each <indexname_c> placeholder is filled by geth0 from the per-index loop,
		// <ds0103account_all_c_in>/<_out> by the location split, <ds0002im_13_c> from the
		// per-source pass, and <fj_c> from the attachment total. A placeholder with no matching
		// index stays in the text as written.
		String h0=""
			+	"境内注册帐号总数:"+cn_account_alc+";群聊总数:"+gl_c+";"
			+	"入库群信息中群ID数量(去重):"+grpid_gpinfo_c+";群聊中群ID数量(去重):"+grpid_ds0002im_c+"\r\n"
		
			+"新增或更新<ds0103account_all_c>(国内:<ds0103account_all_c_in>|国外:<ds0103account_all_c_out>)条电报用户信息;"
			+"新增或更新<ds0105groupmember_c>条电报群成员信息;"
			+"新增或更新<ds0002im_13_c>条电报群聊信息；"
			+"新增或更新<fj_c>电报用户属性和头像信息及群聊附件;"
			+"新增或更新<ds0103friend_c>条账号好友信息；"
			+"新增或更新<ds0105group_all_c>条群信息";
		String t="<name>:<value>\t";
		String row_endtag="\r\n";
		String seg_tag="---------------------------------------------------";
		String daterange="["+fromdatestr+"~"+todatestr+"]  电报数据录入情况";
		
		// An IOException from one index is logged and the loop moves on, leaving that index's
		// placeholders unfilled. Any other exception leaves the method and reaches do_main's
		// catch.
		for (String indexcn_key : index_cnmap.keySet())
		{
			String indexname = indexcn_key;
			String indexcn = index_cnmap.get(indexname);
			String f_1030063 = index_1030063map.get(indexname);
			try
			{
				String name=indexcn;
				Map<String,String> dasomap = index_dasomap.get(indexname);
				// The total for the whole index within the window, with no source or atty filter.
				long returnc = queryCount(indexname,"","",f_1030063,fromdatestr,todatestr,null);
				
				// Only the account index gets the location split: true adds the ploc 中国* wildcard
				// as must, and false adds it as must_not.
				if("ds0103account_all".equals(indexname))
				{						
					long returnc_inner = queryCount(indexname,"","",f_1030063,fromdatestr,todatestr,true);
					long returnc_ountter = queryCount(indexname,"","",f_1030063,fromdatestr,todatestr,false);
					h0=h0.replaceAll(Pattern.quote("<"+indexname+"_c_in>"),returnc_inner+"");
					h0=h0.replaceAll(Pattern.quote("<"+indexname+"_c_out>"),returnc_ountter+"");
				}
				h0=geth0(h0, indexname, returnc+"");
				
				
				String t_0=t.replaceAll(Pattern.quote("<value>"),returnc+"");
					t_0=t_0.replaceAll(Pattern.quote("<name>"),name);
				sb.append(t_0);
				sb.append(row_endtag);
				
				sb.append(seg_tag);
				sb.append(row_endtag);
				// Each source yields one tab-ended "indexlabel_sourcelabel:count" entry, with no
				// line break between sources of the same index.
				for (String key : dasomap.keySet())
				{
					String daso_name_key = key;
					String daso_name_value = dasomap.get(daso_name_key);
					String t0 = t.replaceAll(Pattern.quote("<name>"),name+"_"+daso_name_value);
					String atty=	"";
					String s_0=	"";
					// For ds0002im_all each source also gets a count per atty code, joined as
					// "(label:n|label:n|label:n)"; the trailing '|' is then swapped for ')'.
					if("ds0002im_all".equalsIgnoreCase(indexname))
					{
						s_0=	"(";
						for (String k : ds0002im_attycnmap.keySet())
						{
							String s0="<name>:<value>|";
							String cn=ds0002im_attycnmap.get(k);
							atty=k;
							returnc=queryCount(indexname,daso_name_key,atty,f_1030063,fromdatestr,todatestr,null);
							s0=s0.replaceAll(Pattern.quote("<name>"),cn);
							s0=s0.replaceAll(Pattern.quote("<value>"),returnc+"");
							s_0=s_0+s0;
						}
						if(s_0.endsWith("|"))
						{
							s_0=s_0.substring(0,s_0.length()-1)+")";
						}
						// ds0002im_13_c
						returnc=queryCount(indexname,"","13",f_1030063,fromdatestr,todatestr,null);
						h0=h0.replaceAll(Pattern.quote("<ds0002im_13_c>"),returnc+"");
					}
					// atty is cleared so the source total below is not filtered by the last code
					// from the loop above, and returnc is reused for that total.
					atty="";
					returnc = queryCount(indexname,daso_name_key,atty,f_1030063,fromdatestr,todatestr,null);
					if("R_yy2_tg_sh_all_1029_1030_1031".equalsIgnoreCase(daso_name_key))
					{
						// This source's count goes into the <ds0103account_sh_c> placeholder
						// through geth0.
						h0=geth0(h0, "ds0103account_sh", returnc+"");
					}
					// The breakdown follows the number directly, e.g.
					// "label_source:120(label:100|label:15|label:5)".
					if(StringUtils.isNotBlank(s_0))
					{
						t0=t0.replaceAll(Pattern.quote("<value>"),
							returnc+""+s_0
						);
					}else
					{
						t0=t0.replaceAll(Pattern.quote("<value>"),returnc+"");
					}
					sb.append(t0);
				}
				sb.append(row_endtag);
				sb.append("===================================================");
				sb.append(row_endtag);
			} catch (IOException e)
			{
				logger.error(ExceptionUtils.getExceptionStackTrace(e));
			}
		}
		/*
		 * 附件文件: 6_1_1:帐号数据, 6_2_:聊天数据, 6_5_:密取数据
		 */
		List<File> as_flies=new ArrayList<File>();
		List<File> yg_files=new ArrayList<File>();
		// Without byday, every folder from offset 0 through beforedate is scanned; beforedate 2
		// means three dated folders. Fresh lists are passed each time because getFiles appends
		// into the list it receives. With byday, only the folder for the window's start date is
		// read.
		if(!byday)
		{
			List<String> datestr_yyyymmdd_ls=new ArrayList<String>();
			for (int i=0;i<=beforedate;i++)
			{
				Date date_0 =DateUtil.getBeforeDay(i);
				String datestr_yyyymmdd_0=DateUtil.formatDate(date_0,"yyyy-MM-dd");
				datestr_yyyymmdd_ls.add(datestr_yyyymmdd_0);
				List<File> _as_flies=new ArrayList<File>();
				List<File> _yg_files=new ArrayList<File>();
				
				List<File> as_flies_0= getFiles(new File(tgdata_as_inroot+datestr_yyyymmdd_0),".zip",_as_flies);
				// The second root keeps only names ending "_02.zip"; the first accepts any ".zip",
				// which includes such names.
				List<File> yg_files_0= getFiles(new File(tgdata_yg_inroot+datestr_yyyymmdd_0),"_02.zip",_yg_files);
				as_flies.addAll(as_flies_0);
				yg_files.addAll(yg_files_0);
			}
		}else
		{
			as_flies= getFiles(new File(tgdata_as_inroot+fromdatestr_yyyymmdd),".zip",as_flies);
			yg_files= getFiles(new File(tgdata_yg_inroot+fromdatestr_yyyymmdd),"_02.zip",yg_files);
		}
		long fj_as_size=getFilesSize(as_flies);
		long fj_yg_size=getFilesSize(yg_files);
		
		// The total is in bytes and is turned into a K/M/G string before it fills <fj_c>.
		long fj_c=fj_as_size+fj_yg_size;
		
		h0=geth0(h0, "fj", getFilesSize(fj_c)+"");
		
		
		sb.append("上传附件大小：【东岳："+getFilesSize(fj_as_size)+" 西林："+getFilesSize(fj_yg_size)+"】");
		sb.append(row_endtag);
		sb.append(seg_tag);
		sb.append(row_endtag);
		String as_fjmstr=getFJms(as_flies,"东岳");
		sb.append(as_fjmstr);
		sb.append(seg_tag);
		sb.append(row_endtag);
		String yg_fjmstr=getFJms(yg_files,"西林");
		sb.append(yg_fjmstr);
		String contents
			=daterange+row_endtag
			+h0+row_endtag
			+sb.toString();
		returns = contents;
		return returns;
	}
	/**
	 * Groups the files by name prefix and infix, sums the bytes of each group, formats them, and
	 * fills the <company> and <content> placeholders. An empty list gives "0B" for every group.
	 */
	private String getFJms(List<File> as_flies,String company)
	{
		String rests = "";
			String fjstr="<company>_上传附件明细\r\n"
			+"<content>";
			String content="";
			content=content+("帐号数据:"+ getFilesSize(getFilesSize(getFiles(as_flies,"6_1_1_","")))+"\r\n");
			content=content+("聊天数据_群头像:"				+getFilesSize(getFilesSize(getFiles(as_flies,"6_2_","_a_1_")))+"\r\n");
			content=content+("聊天数据_群成员:"				+getFilesSize(getFilesSize(getFiles(as_flies,"6_2_","_m_1_")))+"\r\n");
			content=content+("聊天数据_群聊:"					+getFilesSize(getFilesSize(getFiles(as_flies,"6_2_","_c_1_")))+"\r\n");
			content=content+("密取数据_密取帐号头像:"			+getFilesSize(getFilesSize(getFiles(as_flies,"6_5_","_s_1_")))+"\r\n");
			content=content+("密取数据_私聊好友头像:"			+getFilesSize(getFilesSize(getFiles(as_flies,"6_5_","_f_1_")))+"\r\n");
			content=content+("密取数据_群信息:"				+getFilesSize(getFilesSize(getFiles(as_flies,"6_5_","_a_1_")))+"\r\n");
			content=content+("密取数据_群成员信息:"			+getFilesSize(getFilesSize(getFiles(as_flies,"6_5_","_m_1_")))+"\r\n");
			content=content+("密取数据_私聊好友聊天文件:"		+getFilesSize(getFilesSize(getFiles(as_flies,"6_5_","_c_1_")))+"\r\n");
			fjstr=fjstr.replaceAll(Pattern.quote("<company>"),company);
			fjstr=fjstr.replaceAll(Pattern.quote("<content>"),content);
			rests=fjstr;
			return rests;
	}
	/**
	 * An empty containstr matches every name, because String.contains("") is true; only the prefix
	 * then decides.
	 */
	private List<File> getFiles(List<File> fs,String startstr,String containstr)
	{
		// 文件名以 startstr 开头且包含 containstr
		List<File> rets=new ArrayList<File>();
		for (File f : fs)
		{
			String name=f.getName();
			if(name.startsWith(startstr)&&name.contains(containstr))
			{
				rets.add(f);
			}
		}
		return rets;
	}
	/**
	 * Pattern.quote makes the angle-bracket placeholder literal, and every occurrence is replaced.
	 * c is a replaceAll replacement string, so a '$' or '\' in it would be read as a group
	 * reference or an escape; numeric counts avoid this.
	 */
	private String geth0(String h0,String indexname,String c)
	{
		h0=h0.replaceAll(Pattern.quote("<"+indexname+"_c>"),c);
		return h0;
	}
	/**
	 * ploc like 中国*	中国  境内
	 * ploc not like 中国*  境外
	 * @param indexname
	 * @param daso_name
	 * @param atty
	 * @param f_1030063
	 * @param fromdate
	 * @param todate
	 * @param isinner 是否为境内
	 * @return
	 * @throws IOException
	 */
	public Long queryCount(String indexname, String daso_name, String atty, String f_1030063, String fromdate, String todate, Boolean isinner) throws IOException
	{
		Long returnc=0L;

		 SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		 BoolQueryBuilder bool_queryBuilder=QueryBuilders.boolQuery();
		 if(StringUtils.isNotBlank(daso_name))
		 {
			 bool_queryBuilder.must(QueryBuilders.termQuery("daso", daso_name));
		 }
		 //境内
		 if( isinner!=null)
		 {
			 if(isinner)
			 {
				 bool_queryBuilder.must(QueryBuilders.wildcardQuery("ploc", "中国*"));
			 }else
			 {
				 bool_queryBuilder.mustNot(QueryBuilders.wildcardQuery("ploc", "中国*"));
			 }
		 }
		 
		 if(StringUtils.isNotBlank(atty))
		 {
			 bool_queryBuilder.must(QueryBuilders.termQuery("atty", atty));
		 }

		 if(StringUtils.isNotBlank(f_1030063))
		 {
			 bool_queryBuilder.must(QueryBuilders.termQuery(f_1030063, "1030063"));
		 }
		 //>= fromdate && <= todate
		 if(StringUtils.isNotBlank(fromdate)&&StringUtils.isNotBlank(todate))
		 {
			 	RangeQueryBuilder rqb= QueryBuilders.rangeQuery("imtm").from(fromdate).to(todate);
			 	bool_queryBuilder.must(rqb);
		 }
		 //fromdate 为空,则 <= todate
		 if(StringUtils.isBlank(fromdate)&&StringUtils.isNotBlank(todate))
		 {
			 RangeQueryBuilder rqb= QueryBuilders.rangeQuery("imtm").to(todate);
			 bool_queryBuilder.must(rqb);
		 }
		 //todate 为空  >= fromdate
		 if(StringUtils.isNotBlank(fromdate)&&StringUtils.isBlank(todate))
		 {
			 RangeQueryBuilder rqb= QueryBuilders.rangeQuery("imtm").from(fromdate);
			 bool_queryBuilder.must(rqb);
		 }
		 searchSourceBuilder.query(bool_queryBuilder);

		 CountRequest countRequest=new CountRequest(indexname); 
		 countRequest.source(searchSourceBuilder);
		 CountResponse countresponse = client.count(countRequest, RequestOptions.DEFAULT); 
		 returnc=countresponse.getCount();
		 return returnc;
	}
	
	/**
	 * 去重	count
	 * @param indexname
	 * @param f_1030063
	 * @param distinct_field
	 * @param fromdate
	 * @param todate
	 * @return
	 */
	public Long queryCount_aggs(String indexname, String f_1030063, String distinct_field, String fromdate, String todate) 
	{
		Long returnc=0L;
		SearchRequest rq = new SearchRequest(indexname );
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		//filter
		BoolQueryBuilder bool_queryBuilder = QueryBuilders.boolQuery();
		 //1030063
		 if(StringUtils.isNotBlank(f_1030063))
		 {
			 bool_queryBuilder.must(QueryBuilders.termQuery(f_1030063, "1030063"));
		 }
		 //>= fromdate && <= todate
		 if(StringUtils.isNotBlank(fromdate)&&StringUtils.isNotBlank(todate))
		 {
			 	RangeQueryBuilder rqb= QueryBuilders.rangeQuery("imtm").from(fromdate).to(todate);
			 	bool_queryBuilder.must(rqb);
		 }
		 //fromdate 为空,则 <= todate
		 if(StringUtils.isBlank(fromdate)&&StringUtils.isNotBlank(todate))
		 {
			 RangeQueryBuilder rqb= QueryBuilders.rangeQuery("imtm").to(todate);
			 bool_queryBuilder.must(rqb);
		 }
		 //todate 为空  >= fromdate
		 if(StringUtils.isNotBlank(fromdate)&&StringUtils.isBlank(todate))
		 {
			 RangeQueryBuilder rqb= QueryBuilders.rangeQuery("imtm").from(fromdate);
			 bool_queryBuilder.must(rqb);
		 }

		 searchSourceBuilder.query(bool_queryBuilder);
		// 创建聚合
		 CardinalityAggregationBuilder grnu_distinct = AggregationBuilders.cardinality(distinct_field).field(distinct_field);
		 searchSourceBuilder.aggregation(grnu_distinct);
		 rq.source(searchSourceBuilder);
		 try
		{
			SearchResponse searchResponse =
					client.search(rq, RequestOptions.DEFAULT );

			Aggregations aggs = searchResponse.getAggregations();
			// If the aggregation is missing, the request is logged and 0 is returned; an
			// IOException also yields 0 rather than an exception.
			if(aggs!=null)
			{
				ParsedCardinality distincts  = aggs.get(distinct_field);
				returnc =  distincts.getValue();
			}
			if(aggs==null)
			{
				logger.error("rq["+rq.toString()+"]");
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			logger.error(ExceptionUtils.getExceptionStackTrace(e));
		}
		 return returnc;
	}

	/**
	 * 返回文件list
	 * @param rootpath	
	 * @param append_fileTag
	 * @param filels
	 * @return
	 */
	public List<File> getFiles(File rootpath, String append_fileTag,List<File> filels)
	{
		File[] files=rootpath.listFiles();
		if(files!=null)
		{
			for (File zipFile : files)
			{
				if(zipFile.isFile())
				{
					if(zipFile.getName().endsWith(append_fileTag))
					{
						if(zipFile.getName().startsWith("6_1_1"))
						{
							filels.add(zipFile);
						}
						if(zipFile.getName().contains("_a_1_")||zipFile.getName().contains("_m_1_")||zipFile.getName().contains("_c_1_")||zipFile.getName().contains("_s_1_")||zipFile.getName().contains("_f_1_"))
						{
							filels.add(zipFile);
						}
					}
				}else
				{
					getFiles(zipFile,append_fileTag,filels);
				}
			}
			return filels;
		}else
		{
			return filels;
		}
	}
	/**
	 * Sums File.length(), which is 0 for a file that no longer exists.
	 */
	public long getFilesSize(List<File> fs)
	{
		long retl=0l;
		for (File f : fs)
		{
			retl=retl+f.length();
		}
		return retl;
	}
	//K M G
	public String getFilesSize(long fsize)
	{
		String rets="";
		if(fsize/1024>0)
		{
			rets=fsize/1024+"K";
			if(fsize/1024/1024>0)
			{
				rets=fsize/1024/1024+"M";
				if(fsize/1024/1024/1024>0)
				{
					rets=fsize/1024/1024/1024+"G";
				}
			}
		}else
		{
			rets=fsize+"B";
		}
		return rets;
	}
	 /**
	  * Prints the total hit count from one search of ds0002im_all with hit counting fully tracked,
	  * then closes the shared static client.
	  */
	 public void query() throws IOException
	{
		SearchRequest searchRequest = new SearchRequest("ds0002im_all");  
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();  
		searchSourceBuilder.size(50000);
		searchSourceBuilder.trackTotalHits(true);
		//创建布尔查询条件

		 BoolQueryBuilder queryBuilder =QueryBuilders.boolQuery();

		 
		queryBuilder.should(QueryBuilders.termQuery("daso", "zdgrp_WA_SOURCE_0005"));
		
		 searchSourceBuilder.query(queryBuilder);

		SearchResponse searchResponse = client.search(searchRequest, RequestOptions.DEFAULT );
		System.out.println(searchResponse.getHits().getTotalHits().value);
		
		try
		{
			client.close();

		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
	    /**
	     *统计一个时间段总数
	     */
	    public SearchHits getCountByTimeRange(String index, String type, Long startTime, Long endTime) throws IOException
	    {
	        //构建命令
	        SearchRequest request = new SearchRequest(index);
	        request.types(type); //type已过时

	        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
	        //构建查询的请求体
	        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
	        queryBuilder.must(QueryBuilders.rangeQuery("data.requestTime").gt(startTime).lt(endTime)); //gt >  lt <
	        searchSourceBuilder.query(queryBuilder);
	        request.source(searchSourceBuilder);

	        SearchResponse searchResponse = client.search(request, RequestOptions.DEFAULT);
	        SearchHits searchHits = searchResponse.getHits();
	        return searchHits;
	    }

}
