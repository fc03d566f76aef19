/*
 * Holds the program's general settings as public static fields, each read once from the classpath
 * file config.properties when the class is first used, with an inline default when a key is
 * missing. Static initializers run top to bottom, so pc is filled in before every field below it
 * reads from it. Most fields are paths for scanning, parsing, backup and archive directories; the
 * rest are flags, sizes, list settings, message queue settings and the method for loading
 * configuration. Callers read the fields directly; the singleton instance holds no state of its
 * own.
 */
package com.veldafen.whale.conf;

import com.veldafen.whale.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * 通用配置参数类
 */
public class MyConfig {

	/**
	 * Created eagerly during class initialization, before pc is loaded, because it is declared
	 * first; this is harmless only because the constructor reads no settings.
	 */
	private static final MyConfig myConfig = new MyConfig();

	/**
	 * Private so no other instances exist; since every setting is static, the instance adds
	 * nothing beyond a shared handle.
	 */
	private MyConfig() {
	};

	/**
	 * 获取本类实例
	 * @return
	 */
	public static MyConfig getInstance() {
		// Returns the same object on every call; no locking is needed because it was set during
		// class initialization.
		return myConfig;
	}

	/**
	 * Every static field that reads a setting depends on this being assigned first, so it must
	 * stay above them; moved lower, those reads would hit a null pc and class loading would fail.
	 */
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");

	/**
	 * 协议文件路径
	 */
	public static String SCAN_PROTOCOL_PATH = pc.getString("scanner.protocolPath", "/data/whaleGa/receDir/");
	/**
	 * 解析文件所在根路径
	 */
	public static String SCAN_FILE_PATH = pc.getString("scanner.scanFilePath", "/data/whaleGa/scanDir/scanFilePath/");
	/**
	 * 待解析文件所放路径
	 */
	public static String SRC_FILE_PATH = pc.getString("common.srcFilePath", "/data/whaleGa/scanDir/srcFilePath/");
	/**
	 * 解析完成后文件备份所在根路径
	 */
	public static String SUCCEED_BAK_PATH = pc.getString("common.succeedBakPath", "/data/whaleGa/scanDir/succeedBakPath/");
	/**
	 * 解析出错后文件备份所在根路径
	 */
	public static String ERROR_BAK_PATH = pc.getString("common.errorBakPath", "/data/whaleGa/scanDir/errorBakPath/");
	/**
	 * parser程序运行日志
	 */
	public static String OPT_LOGS_PATH = pc.getString("common.optLog.path", "/data/whaleGa/scanDir/optLogs/");

	/**
	 * hbase照片文件导入表名
	 */
	public static String HBASE_IMPORT_TABLE = pc.getString("common.db.hbase.import.table", "photofile");
	/**
	 * 关系型数据库中 工安对应的数据库名称
	 * 用来保证 解析的数据 与关系型数据库 中的数据 city是一一对应的；
	 * 工安数据中存在数据不在本市的 通过本字段进行过滤
	 */
	public static String MYSQL_DBN_GA = pc.getString("common.db.mysql.gaDbN", "gabm");
	/**
	 * 识别为解析源文件的文件后缀 多个使用逗号分隔
	 */
	public static List<String> PARSER_DATAFILE_SUFFIX = pc.getList("parser.datafile.suffix");
	/**
	 * 通用parser类 具体某一解析器需要自行指定
	 */
	public static String PARSER_DATAFILE_CLASS = pc.getString("parser.datafile.class", "com.veldafen.whale.ga.parser.area.ParserStandardImpl");

	/**
	 * 是否将待解析的数据在关系型数据库中获取 只存在一次
	 */
	public static boolean DB_RDMS_FETCH = pc.getBoolean("common.db.rdms.fetch", false);
	/**
	 * 是否将待解析的数据在关系型数据库中 只存在一次，并添加到xml报文中
	 */
	public static boolean COMMON_DB_RDMS_FETCH_MAKE_XML = pc.getBoolean("common.db.rdms.fetch_make_xml", false);

	/**
	 * 生成xml报文和解析正常入库以后，是否要把待解析的数据在关系型数据库中 只存在一次
	 */
	public static boolean COMMON_DB_RDMS_FETCH_DATA = pc.getBoolean("common_db_rdms_fetch_data", false);


	/**
	 * xml报文生成路径
	 */
	public static String COMMON_CREATEXMLPATH = pc.getString("common.createXmlPath", "/data/whaleGaXml/");

	/**
	 * 工安数据是否入询码记录表 CASE_SURVEY_SERIAL_RECORD 只存在一次
	 */
	public static boolean COMMON_STATISTICS_RECORD_SMT = pc.getBoolean("common.statistics.record.smt", false);

	/**
	 * Manual check that loading works: touching any field runs the whole static initialization, so
	 * a missing or unreadable config.properties shows up here.
	 */
	public static void main(String[] args) {
		// Prints the list form of a comma-separated key, e.g. csv,txt in the file prints as [csv,
		// txt].
		System.out.println(PARSER_DATAFILE_SUFFIX);
		// Prints false when common.db.rdms.fetch is absent, since that is its default.
		System.out.println(DB_RDMS_FETCH);
	}

	/**
	 * 最终移动到的路径
	 */
	public static String SUCCEED_MOVE_PATH = pc.getString("common.succeedMovePath", "/home/whale/data/movebak");
	/**
	 * 精专网络 dat 数据后缀
	 */
	public static String PARSER_DAT_SUFFIX = pc.getString("parser.dat.suffix", "dat");
	/**
	 * 精专网络 rar 压缩包
	 */
	public static String PARSER_RAR_SUFFIX = pc.getString("parser.rar.suffix", "rar");
	/**
	 * 精专网络 文件扫描rar路径
	 */
	public static String SCAN_RAR_PATH = pc.getString("jzwl.scanRarPath", "/home/whale/data/rar");
	/**
	 * 精专网络 解析rar路径
	 */
	public static String PARSER_RAR_PATH = pc.getString("jzwl.parserRarPath", "/home/whale/data/parserRAR");
	/**
	 * 精专网络 解压rar密码
	 */
	public static String JZWL_PASSWORD = pc.getString("jzwl.password", "<rar-password>");
	/**
	 * 精专网络 move.rar文件路径
	 */
	public static String MOVE_RAR_PATH = pc.getString("jzwl.moveRARPath", "/home/whale/data/datcsv");

	/**
	 * Read from the key wl_message, which, unlike most keys here, has no dotted prefix; the csv
	 * directory is used when it is absent.
	 */
	public static String WL_MESSAGE = pc.getString("wl_message", "/home/gawdata/csv");
	/**
	 * 虚拟运营商 rar路径
	 */
	public static String SCAN_RAR_BILL_PATH = pc.getString("bill.scanRarPath", "/home/whale/data/rar");
	/**
	 * 虚拟运营商 zip 路径
	 */
	public static String SCAN_ZIP_BILL_PATH = pc.getString("bill.scanZipPath", "/home/whale/data/zip");
	/**
	 * 虚拟运营商 csv路径
	 */
	public static String SCAN_CSV_BILL_PATH = pc.getString("bill.scanCsvPath", "/home/whale/data/csv");
	/**
	 * 福州搜狗 jar位置
	 */
	public static String FZSG_PATH = pc.getString("FZSG_PATH");

	/**
	 * 城市code
	 */
	public static String COMMON_CITYCODE = pc.getString("common.citycode", "350200");
	/**
	 * 需要删除的文件（支持正则表达式） 注意：多个使用逗号分隔
	 */
	public static List COMMON_DELETE_PARSER_FILES = pc.getList("common.delete.parser.file");
	/**
	 * 12306列车地铁
	 */
	public static String train1_path = pc.getString("train1.path");
	/**
	 * 12306列车 购票原始文件备份地址
	 */
	public static String train1_sale_bak_path = pc.getString("train1.sale.bak.path");

	/**
	 * 12306列车扫描地址
	 */
	public static String train1_scan_path = pc.getString("train1.scan.path", "/home/xm12306");

	/**
	 * wifiBanlv 解析源数据文件路径
	 */
	public static String wifiBanlvSourcePath = pc.getString("wifibanlv.source.path", "");

	/**
	 * wifiBanlv解析文件成功，解析目标数据文件路径
	 */
	public static String wifiBanlvSuccessBakPath = pc.getString("wifibanlv.success.bak.path", "");

	/**
	 * wifiBanlv解析文件失败，备份文件路径
	 */
	public static String wifiBanlvErrorBakPath = pc.getString("wifibanlv.error.bak.path", "");

	/**
	 * 考点
	 */
	public static String kdbaxx = pc.getString("kdbaxx.path");

	/**
	 * precase表专用编码
	 */
	public static String MYSQL_PRECASE_CODE = "precase";

	/**
	 * Read with getLong, so a non-numeric value in the file raises a conversion error during class
	 * initialization rather than falling back to 300.
	 */
	public static long fileIsCompletedBeforeTime = pc.getLong("common.file.iscompleted.beforeTime", 300);
	/**
	 * 将源文件 按规则每层文件夹保存两个字符
	 */
	public static boolean tranSrcDirStruct = pc.getBoolean("common.transfer.srcFile.dirstruct",false);

	/**
	 * 解析完成后，是否要删除结果文件
	 */
	public static boolean parserDelete = pc.getBoolean("parser.delete",false);

	/**
	 * 保存移动文件天数，小于1天不做清理
	 */
	public static int fileSavedDays = pc.getInt("parser.sourceFileSavedDays",-1);

	/**
	 * 切割大文件标志，默认不会切割大文件，均为处理
	 */
	public static boolean splitFileFlag = pc.getBoolean("parser.largeFile.splitFileFlag",false);
	/**
	 * 大文件临界值，默认为20M
	 */
	public static long splitFileSize = pc.getLong("parser.largeFile.splitFileSize",1024*1024*20);
	/**
	 *切割大文件时的缓存大小
	 */
	public static long splitBufferSize = pc.getLong("parser.largeFile.splitBufferSize",1024*1024*5);
	/**
	 * 处理的大文件类型,默认有csv、txt两种格式
	 */
	public static List<String> largeFileTypes = pc.getList("parser.largeFile.largeFileTypes",new ArrayList<String>(){{add("csv");add("txt");}});
	/**
	 * 需求：解析完成后,向消息队列发送消息时XML中是否附带xmlDataMaps数据
	 */
	public static boolean fileMessageFlag = pc.getBoolean("common.jms.xml.fileMessage",true);

	/**
	 * '是否在xml消息中追加srcRowDataMap参数，生成 xxx_msg.xml文件，消息队列消费数据时可以不使用parser直接使用xxx_msg.xml生成hbase数据
	 */
	public static boolean srcRowDataMapFlag = pc.getBoolean("common.append.srcRowDataMapFlag",false);

	/**
	 * Like the other scanDir defaults this path ends with a slash, while the /home/whale defaults
	 * above do not, so code joining names onto these paths must allow for both forms.
	 */
	public static String COMMON_WAIT_DATA_BAK_PATH = pc.getString("common.waitDataBakPath","/data/whaleGa/scanDir/waitDataBakPath/");


	/**
	 * activemq url
	 */
	public static String COMMON_JMS_XML_URL = pc.getString("common.jms.xml.url", "tcp://localhost:61616");

	/**
	 * activemq name
	 */
	public static String COMMON_JMS_XML_NAME = pc.getString("common.jms.xml.name", "gaXmlFileQueue");

	/**
	 * activemq task num
	 */
	public static final int COMMON_JMS_XML_TASK_NUM =  pc.getInt("common.jms.xml.task.num", 5);

	/**
	 * 加载配置信息的文件加载方法
	 */
	public static String loadConfigInfoMethod_local = "local";


	/**
	 * Alternative value for the common.loadConfigInfo.method setting, paired with
	 * loadConfigInfoMethod_local.
	 */
	public static String loadConfigInfoMethod_mysql = "mysql";

	/**
	 * The default refers to loadConfigInfoMethod_local, which works only because that field is
	 * declared, and so initialized, above this one.
	 */
	public static String loadConfigInfoMethod = pc.getString("common.loadConfigInfo.method", loadConfigInfoMethod_local);

}
