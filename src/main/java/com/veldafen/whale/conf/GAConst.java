/*
 * Collects shared constants: separators, map keys, table-name strings and field-name and code
 * pairs. Other code looks them up by name, so these values act as keys in maps, messages and
 * configuration. It also holds three lookup maps filled by double-brace initialisation, plus a
 * helper that resolves a unit name, ignoring case and outer spaces, to a TimeUnit. No state
 * changes after class loading unless a caller changes one of the non-final fields or one of the
 * mutable maps.
 */
package com.veldafen.whale.conf;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

/**
 * Holds only static members and is never instantiated here; changing a value changes every key or
 * field name built from it.
 */
public class GAConst {
    /**
     * 文件队列 最大数量
     */
    public static final long QUEUE_FILE_MAX = 300L;

    /**
     * 井号
     */
    public static final String SPLIT_WELL = "#";
    public static final String SPLIT_MID_LINE = "-";
    public static final String SPLIT_LOW_LINE = "_";
    /**
     * A literal vertical bar; passed to String.split it must be escaped, since | is a regex
     * metacharacter, and the same holds for SPLIT_POINT.
     */
    public static final String SPLIT_VERTICAL_LINE = "|";

    /**
     * 逗号
     */
    public static final String SPLIT_COMMA = ",";

    /**
     * 原点
     */
    public static final String SPLIT_POINT = ".";

    /**
     * 冒号
     */
    public static final String SPLIT_2POINT = ":";

    /**
     * 分号
     */
    public static final String SPLIT_SEMICOLON = ";";

    /**
     * 等号
     */
    public static final String SPLIT_EQUAL = "=";

    /**
     * 行分隔符
     */
    public static final String ROW_SPLIT = "\r\n";

    /**
     * Byte.valueOf parses the decimal string, so the value is the signed byte -17; a byte read as
     * an unsigned int from InputStream.read() comes back as 239 and must be cast to byte before
     * comparing.
     */
    public static final byte FILE_START_CHAR =  Byte.valueOf("-17");

    /**
     * KAFKA消息中源数据字段 以WA开头
     */
    public static final String WA_SOURCE_PREFIX = "WA_SOURCE";
    public static final String WA_BASIC_PREFIX = "WA_BASIC";

    public static final String PREPROCESS_DRAIN_KEY = "DRAIN_DATAS";

    //代码值模板 KEY
    public static final String PREPROCESS_CODE_VALUE_KEY = "CODE_VALUE_MAPS";

    //配置作用字段 或对象
    public static final String MAPFIELD_COMM_FIELDS = "COMMON_TABLE_FIELDS";

    //采集时间
    public static final String FIELD_PREPRECE_CAPTURETIME = "captureTime";
    /**
     * FIELD_* names pair with WACODE_* codes; GA_REQUIRED_FIELDS below maps codes back to names,
     * so both halves of a pair must change together.
     */
    public static final String WACODE_PREPRECE_CAPTURETIME = "H010014";

    //入库时间
    public static final String FIELD_PREPRECE_GATHERTIME = "gatherTime";
    public static final String WACODE_PREPRECE_GATHERTIME = "B050013";

    //数据类型
    public static final String FIELD_MTYPE = "mtype";
    public static final String WACODE_MTYPE = "H010001";

    //数据类型
    public static final String FIELD_DATATYPE = "dataType";
    public static final String WACODE_DATATYPE = "H010002";

    //无需预处理流程标识字段
    public static final String FIELD_NOPREPROCESS_FLAG = "noPreprocessFlag";
    /**
     * The flag value is the text "true", so a check compares strings; a Boolean.TRUE stored under
     * the field would not equal it.
     */
    public static final String VAL_NOPREPROCESS_FLAG_TRUE = "true";


    //是否存在头像的字段名
    public static final String FIELD_ISPHOTOFLAG = "isPhotoFlag";
    /**
     * Same rule as VAL_NOPREPROCESS_FLAG_TRUE: the photo flag is matched as the string "true".
     */
    public static final String VAL_FIELD_ISPHOTOFLAG = "true";

    //数据来源
    public static final String FIELD_PREPRECE_DATASOURCE = "dataSource";
    public static final String WACODE_PREPRECE_DATASOURCE = "B050016";

    //网站标识
    public static final String FIELD_WEBSITE_ALIAS = "websiteAlias";

    /**
     * 网站名称字段
     */
    public static final String FIELD_WEBSITE_NAME = "websiteName";

    //应用模块
    public static final String FIELD_BUSI_MODULE = "busiModule";

    //发现处所
    public static final String FIELD_COLLECTPLACE = "collectPlace";
    public static final String WACODE_COLLECTPLACE = "F010008";

    public static final String FIELD_VALUE_CLEAR_FLAG = "clear";

    /**
     * 将前置机处理后的数据变更为WA后 赋值给此KEY
     */
    public static final String PREPROCESS_GAWSRC_MAPS_KEY = "GAWSRC_MAPS_KEY";


    //表名对应字段 系统数据是GA标准TABLE
    public static final String TABLE_GA_TNAME            = "GA_TABLEN";

    //zip包内存放的各表名前缀
    public static final String TABLE_MTYPE_PREFIX_SOURCE = "source.";

    //zip包内存放的各表名前缀
    public static final String TABLE_MTYPE_PREFIX_GAWSRC = "gawsrc.";

    //我的各表表名 用于kafka消息及 topic 公共字段
    public static final String TABLE_MY_TNAME            = "MY_TNAME";

    //我的各表表名 附加于 kafka消息及 topic 公共字段
    public static final String TABLE_MY_SOURCE_TNAME     = "TABLE_MY_SOURCE_TNAME";

    //表名对应字段 如果无法识别 其值为
    public static final String TABLE_UNKONWN_TABLE      = "UNKONWN_TABLE";

    //标准 分析应用使用的库表名
    public static final String TABLE_STANDARD_TNAME     = "TABLE_STANDARD_TNAME";

    public static final String RESOURCEID               = "RESOURCE_ID";

    //表名对应字段 存放库表主键
    public static final String TABLE_PRIMARY_KEY        = "PRI_KEY";

    //网民操作及静态表名
    public static final String TABLE_DRAIN_NETIZEN = "netizen";
    /**
     * Table-name values are lower-case strings and are what reaches the data, not the constant
     * names.
     */
    public static final String TABLE_DRAIN_RELATIONSHIP = "relationship";
    public static final String TABLE_DRAIN_CONTACT = "contact";
    public static final String TABLE_DRAIN_NETIZENGROUP = "netizengroup";
    public static final String TABLE_DRAIN_CTRLGROUP = "ctrlgroup";
    public static final String TABLE_DRAIN_CTRLPERSON = "ctrlperson";
    public static final String TABLE_DRAIN_CTRLCLUE = "ctrlclue";
    public static final String TABLE_DRAIN_NETIZENACCOUNT = "netizenaccount";
    public static final String TABLE_DRAIN_PLACEREL = "placerel";
    public static final String TABLE_DRAIN_NETIZENPROPERTY = "netizenproperty";
    public static final String TABLE_DRAIN_NETIZENEDU = "netizenedu";
    public static final String TABLE_DRAIN_NETSIZE = "netsite";
    public static final String TABLE_DRAIN_JOB = "job";
    public static final String TABLE_DRAIN_BANK = "bank";

    public static final String FIELD_WA_DATA_TYPE_EN = "dataTypeCode";
    /**
     * Pairs the name dataTypeCode with its code in the same FIELD and WACODE pattern as above.
     */
    public static final String FIELD_WA_DATA_TYPE_CODE = "Z005206";

    //规则版本 与表及字段WA编码的对应关系
    public static final String KEY_RULE_VERSION_TYPE   = "ruleVersion";
    /**
     * This code is the key GA_REQUIRED_FIELDS uses to find ruleVersion.
     */
    public static final String CODE_RULE_VERSION_TYPE  = "Z005326";

    public static final String ISGAORWA                = "isGaOrWa";

    //数据库操作标识
    public static final String FIELD_DATAOPERATION_EN = "dataOperation";


    //批次符
    public static final String DATA_FILE_BATCH_NO = "batchNo";


    public static final String FIELD_DEBUG_EN      = "DEBUG";


    //XML 标签 value
    public static final String ATTR_DRAIN_VALUE = "value";

    //XML 标签 handler
    public static final String ATTR_DRAIN_HANDLER = "handler";

    //XML 标签 enabled
    public static final String ATTR_DRAIN_ENABLED = "enabled";


    //XML 标签 日期fmt
    //<field name=\"lastlogintime\" type=\"timestamp\" src=\"u005220\" fmt=\"yyyy-MM-dd HH:mm:ss\" />"
    public static final String ATTR_FMT = "fmt";
    public static final String VAL_ATTR_BASE64 = "base64";



    /**
     * Same text as KEY_MAIN_FILE_PATH further down, so both constants address one map entry.
     */
    public static final String ZIP_FILE_PATH_KEY = "zipFilePath";


    //行处理对象名
    public static final String ROW_HANDLER = "rowHandler";

    public static final String ATTR_HANDLER_PARARM_EXPR = "paramExpr";

    /**
     * Matched by exact text, so its spelling must be kept as it is.
     */
    public static final String  ATTR_HANDLER_PARARM_ALL_SRC_FIELDVAL = "@srcAllFeilds";

    public static final String ATTR_DRAIN_REMARK = "remark";
    public static final String ATTR_DRAIN_RENDER_WA_CODE = "renderWaCode";

    //图片文件
    public static final String TABLE_DRAIN_PICFILE = "picfile";

    public static final String TABLE_DRAIN_RYSAQK = "rysaqk";

    //个人指纹
    public static final String TABLE_DRAIN_FINGER = "finger";

    //个人基因
    public static final String TABLE_DRAIN_NETIZENDNA = "netizendna";
    public static final String TABLE_DRAIN_QQFRIEND = "qqfriend";
    public static final String TABLE_DRAIN_ACCOUNTFRIEND = "accountfriend";
    public static final String TABLE_DRAIN_NETIZENCERT = "netizencert";
    public static final String TABLE_DRAIN_CLUEREMARK = "clueremark";
    public static final String TABLE_DRAIN_PPPOE = "pppoe";

    public static final String TABLE_DRAIN_IDENTITY = "identity";
    public static final String TABLE_DRAIN_NETIZENLIVE = "netizenlive";
    public static final String TABLE_DRAIN_MOBILEREG = "mobilereg";
    public static final String TABLE_DRAIN_SERVICEUNIT = "serviceunit";

    public static final String TABLE_DRAIN_IPCIDC = "ipcidc";
    /**
     * Not final, unlike its neighbours, so any code can reassign it at runtime.
     */
    public static String FOLDER_CITIES = "cities";

    //QQ群 TABLE_NAME
    public static final String TABLE_DRAIN_QQGROUP = "qqgroup";

    /**
     * Values do not always repeat the constant name; for example TABLE_DRAIN_WB0099FKPERSON holds
     * "fkperson", so use the constant rather than deriving the text from its name.
     */
    public static final String TABLE_DRAIN_WB0099CONTACTS = "wb0099contacts";
    public static final String TABLE_DRAIN_WB0099FKPERSON = "fkperson";
    public static final String TABLE_DRAIN_WB0099BAYONET = "bayonet";
    public static final String TABLE_DRAIN_WB0025COMMUNITY = "community";

    public static final String TABLE_DRAIN_WB0027PHOTO = "wb0027photo";

    /**
     * 在押人员：IN_PRISON_KEYPERSON
     */
    public static final String TABLE_DRAIN_PRISON1 = "prison1";

    /**
     * 户籍：RESIDENCE
     */
    public static final String TABLE_DRAIN_HUJI = "huji";


    public static final String TABLE_DRAIN_LOCATION = "location";
    public static final String TABLE_DRAIN_CTRLFEEDBACK = "ctrlfeedback";
    public static final String TABLE_DRAIN_CTRLGZRQJBXX = "ctrlgzrqjbxx";
    public static final String TABLE_DRAIN_JQAJ = "wb0099jqaj";

    public static final String TABLE_DRAIN_ICPREG = "icpreg";


    public static final String TABLE_DRAIN_IMSIINFO = "imsiinfo";
    public static final String TABLE_DRAIN_MOBILEMACINFO = "mobilemacinfo";

    public static final String TABLE_DRAIN_SITE = "wb0099site";
    public static final String TABLE_DRAIN_COMPANY = "company";
    public static final String TABLE_DRAIN_RELATION = "relation";

    public static final String TABLE_DRAIN_WB0099DEVLOC = "wb0099devloc";
    public static final String TABLE_DRAIN_WB0099DEVCITY = "wb0099devcity";
    public static final String TABLE_DRAIN_WB0099DEVREL = "wb0099devrel";
    public static final String TABLE_DRAIN_WB0099COLADD = "wb0099coladd";

    public static final String TABLE_DRAIN_WB0099ACCOUNTLASTOUT = "wb0099accountlastout";

    public static final String RESOURCE_CLASS_FIRST_VAL_01 = "01";


    /**
     * Double-brace initialisation makes an anonymous HashMap subclass whose instance initialiser
     * runs the puts; the reference is final but the map stays mutable, so any caller can add or
     * remove entries.
     */
    public static final Map<String,String> peoplePhotoMap = new HashMap<String,String>(){
        {
            put("B030004","cety");
            put("B030005","cecoS");
            put("B010001","nm");
            put("H090013","remr");
            // The key is the same text as TABLE_MY_TNAME.
            put("MY_TNAME","rver");
            // B050013 is WACODE_PREPRECE_GATHERTIME; its value here is "captureTime", the same
            // field name GA_REQUIRED_FIELDS gives that code.
            put("B050013","captureTime");
        }
    };



    /**
     * keySet returns a live view, so entries added to or removed from peoplePhotoMap show up here,
     * and removing from this set removes from the map.
     */
    public static final Set<String> peoplePhotoSet = peoplePhotoMap.keySet();


    //处理的目标目录 主路径
    public static final String KEY_MAIN_FILE_PATH = "zipFilePath";


    /**
     * Neither the field nor the map is final, and only these four units are known; a name such as
     * MILLISECONDS gets null from getTimeUnit.
     */
    public static Map<String,TimeUnit> timeUnitMap = new HashMap<String, TimeUnit>() {{
        put("SECONDS", TimeUnit.SECONDS);
        put("MINUTES", TimeUnit.MINUTES);
        put("HOURS", TimeUnit.HOURS);
        put("DAYS", TimeUnit.DAYS);
    }};

    /**
     * Null, empty or whitespace-only names return null; otherwise the name is trimmed and
     * upper-cased, so " minutes " resolves to TimeUnit.MINUTES, and unknown names also return
     * null.
     */
    public static TimeUnit getTimeUnit (String timeUnitName) {
        if(StringUtils.isBlank(timeUnitName)) {
            return null;
        }
        timeUnitName = StringUtils.trim(timeUnitName).toUpperCase();
        return timeUnitMap.get(timeUnitName);
    }


    /**
     * 必需字段 WA编码与字段名的对应关系
     */
    public static final Map<String,String>  GA_REQUIRED_FIELDS = new HashMap<String,String>(){
        {
            //采集地点 F010008
            put(WACODE_COLLECTPLACE,FIELD_COLLECTPLACE);
            put(WACODE_PREPRECE_DATASOURCE,FIELD_PREPRECE_DATASOURCE);
            // This entry's key and value are both dataOperation, unlike its neighbours, which map
            // a code to a field name.
            put(FIELD_DATAOPERATION_EN,FIELD_DATAOPERATION_EN);
            // Links the rule-version code to the key ruleVersion, the same pair as
            // CODE_RULE_VERSION_TYPE and KEY_RULE_VERSION_TYPE.
            put(CODE_RULE_VERSION_TYPE,KEY_RULE_VERSION_TYPE);

            //入库时间
            put(WACODE_PREPRECE_GATHERTIME,FIELD_PREPRECE_CAPTURETIME);
        }
    };

}
