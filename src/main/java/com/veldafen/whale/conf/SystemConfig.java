/*
 * Loads the preprocessing settings once, during class initialization, from the
 * PropertiesConfiguration that Utilities.getClasspathProps returns for
 * preprocess-config.properties, and exposes each one as a public static field that other code
 * reads directly. Java runs static initializers in declaration order, so pc must stay declared
 * above the first field that calls it. Most lookups pass a fallback. Lookups without one give null
 * for strings and an empty list or array for collections, while getInt, getLong and getBoolean
 * throw NoSuchElementException, which aborts class loading. refreshConfigValue re-reads a subset
 * of the fields from the same pc for hot reloading, and refreshConfig does nothing.
 */
package com.veldafen.whale.conf;

import com.veldafen.whale.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * 系统配置管理类.
 */
public class SystemConfig {
  /** Mysql分段查询每段数量. */
  public static int MYSQL_SKIP = 100000;

  /** Hbase 列族名. */
  public static String HBASE_FAMILY_B = "B";
  /**
   * Plain literal with no property key behind it, so neither startup nor refreshConfigValue
   * changes it. It needs nothing from pc, which is why it can sit above pc's declaration. Because
   * it is public and non-final, an assignment anywhere else changes the family name for all later
   * readers in the JVM.
   */
  public static String HBASE_FAMILY_C = "C";

  /** 数据操作（收敛）. */
  public static String DATA_OPERATION_CONVERGE = "converge";

  /**预处理-修正配置文件. */
  public static PropertiesConfiguration pc =
      Utilities.getClasspathProps("preprocess-config.properties");

  /** 大于等于. */
  public static final String moreEqual = ">=";
  /** 小于等于. */
  public static final String lessEqual = "<=";
  /** 不等于. */
  public static final String notEqual = "!=";
  /** 大于. */
  public static final String more = ">";
  /** 小于. */
  public static final String less = "<";
  /** 等于. */
  public static final String equal = "=";

  // 相关表名====================================相关表名=开始====================================
  /** 预处理-统计表. */
  public static String whale_preprocess_stats = "whale_preprocess_stats";

  /** 预处理-统计详情表. */
  public static String whale_preprocess_stats_detail = "whale_preprocess_stats_item";

  /** 预处理-统计节点表. */
  public static String whale_preprocess_stats_node = "whale_preprocess_stats_node";
  /** 预处理调用大数据平台入库统计表，即性能表. */
  public static final String whale_stats_line_coun = "whale_stats_line_coun";
  /** 预处理根据公式的统计表，即统计表. */
  public static final String whale_stats_item_coun = "whale_stats_item_coun";

  /** 统计公式-统计中间表（用于查询数据）. */
  public static final String whale_preprocess_stats_item_coun_middle =
      "whale_preprocess_stats_item_coun_middle";
  /** 统计（出错类型）-统计中间表（用于查询数据）. */
  public static final String whale_preprocess_stats_errorType_coun_middle =
      "whale_preprocess_stats_errorType_coun_middle";
  /** 统计（出错文件）-topN-统计表 25（用于查询数据）. */
  public static final String whale_preprocess_stats_item_error_top =
      "whale_preprocess_stats_item_error_top";
  /** 统计中间表查询程序，单节点查询. */
  public static final String whale_preprocess_stats_dtc_middle_select =
      "whale_preprocess_stats_dtc_middle_select";
  /** 统计中间表，各个节点的统计内容，单节点level级别的数量. */
  public static final String whale_preprocess_stats_dtc_middle =
      "whale_preprocess_stats_dtc_middle";
  /** 统计中间表查询程序，单节点查询. */
  public static final String whale_preprocess_stats_copl_middle_select =
      "whale_preprocess_stats_copl_middle_select";
  /** 统计中间表，各个节点的统计内容，单节点level级别的数量. */
  public static final String whale_preprocess_stats_copl_middle =
      "whale_preprocess_stats_copl_middle";
  /** 专题追踪-结果表. */
  public static String whale_focaltrack = "whale_focaltrack";

  /** 预处理-文件详情信息表. */
  public static String whale_preprocess_file_info = "whale_preprocess_file_info";

  /** 预处理-出错文件详情信息表. */
  public static String whale_preprocess_errorfile_info = "whale_preprocess_file_error";

  /** 预处理-统计文件时间表. */
  public static String whale_preprocess_stats_item_time = "whale_preprocess_stats_item_time";
  /** 预处理-统计错误文件.入库速度检查. */
  public static final String whale_preprocess_stats_examine_err =
      "whale_preprocess_stats_examine_err";
  /** 预处理-流程检查预期示例表. */
  public static final String whale_preprocess_stats_examine_example =
      "whale_preprocess_stats_examine_example";
  /** 迁移，统计表. */
  public static String whale_preprocess_mgo_to_orgin_stat =
      "whale_preprocess_mgo_to_orgin_stat";
  // 相关表名==========================================================相关表名=结束====================================
  // 可配置参数===================================可配置参数=开始====================================
  /** 1--预处理计算统计1,统计职务数据（例如：iss系统：入库数量，重复数量，增量数量）. */
  public static final String preprocessStatsCountType1 = "1";
  /** 2--预处理计算统计2,统计单个节点数据，生成预处理统计中间表（例如：level统计）. */
  public static final String preprocessStatsCountType2 = "2";
  /** 3--预处理计算统计3，统计中间表汇总生成预处理统计表（例如：level，数据量）. */
  public static final String preprocessStatsCountType3 = "3";
  /** 4--预处理计算统计4，统计各个条块的数据产生时间. */
  public static final String preprocessStatsCountType4 = "4";
  /** 5-预处理-按照公式进行统计,包括 25,所有预处理文件的topN error，mysql数据. */
  public static final String preprocessStatsCountType5 = "5";
  /** 6--预处理计算统计6，各类型的错误文件数. */
  public static final String preprocessStatsCountType6 = "6";
  /** 7--预处理计算统计7，各数据类型的数据条数 conn,cntt,等.和 预处理计算统计9. */
  public static final String preprocessStatsCountType7 = "7";
  /** 8--预处理计算统计8,各节点的数据性能，是否卡住. */
  public static final String preprocessStatsCountType8 = "8";
  /** 9--预处理计算统计9，各数据类型的数据条数 conn,cntt,等.和预处理计算统计7. 同时补采上级统计 */
  public static final String preprocessStatsCountType9 = "9";

  /** 各批数据文件根据公式的详情统计. */
  public static boolean savePreprocessStatsCountType1 =
      pc.getBoolean("save.preprocess.stats.count.type1", false);

  /** 各批数据文件根据公式的详情统计. */
  public static boolean savePreprocessStatsCountType2 =
      pc.getBoolean("save.preprocess.stats.count.type2", false);
  /** 各批数据文件根据公式的详情统计. */
  public static boolean savePreprocessStatsCountType3 =
      pc.getBoolean("save.preprocess.stats.count.type3", false);

  /** 各批数据文件根据公式的详情统计. */
  public static boolean savePreprocessStatsCountType4 =
      pc.getBoolean("save.preprocess.stats.count.type4", false);
  /** 各批数据文件根据公式的详情统计. */
  public static boolean savePreprocessStatsCountType5 =
      pc.getBoolean("save.preprocess.stats.count.type5", false);
  /** 各批数据文件根据公式的详情统计. */
  public static boolean savePreprocessStatsCountType6 =
      pc.getBoolean("save.preprocess.stats.count.type6", false);
  /** 各批数据文件根据公式的详情统计. */
  public static boolean savePreprocessStatsCountType7 =
      pc.getBoolean("save.preprocess.stats.count.type7", false);
  /** 各批数据文件根据公式的详情统计. */
  public static boolean savePreprocessStatsCountType8 =
      pc.getBoolean("save.preprocess.stats.count.type8", false);
  /** 各批数据文件根据公式的详情统计. */
  public static boolean savePreprocessStatsCountType9 =
      pc.getBoolean("save.preprocess.stats.count.type9", false);

  /** 统计文件条块,如果为true，报存到whale_preprocess_stats_item表. */
  public static boolean savePreprocessStatsItemButton =
      pc.getBoolean("save.preprocess.stats.item.button", false);

  /** 直接发送，新对象，无中间环节. */
  public static boolean directSendCtrNewObjectButton =
      pc.getBoolean("direct.send.ctr.new.object.button", false);

  /** 实时新对象写入redis方式，true 直接发送,false 先放入队列，再由程序取出放入. */
  public static boolean ctrNewObjectRedisLocal = pc.getBoolean("ctr.new.object.redis.local", false);

  /** 用于判断如果 ip 出现次数大于 5000 且 命令起始值范围在 数据源区间内 则为脏数据. */
  public static boolean judegeDirtyipCommand = pc.getBoolean("judege.Dirty.ip.Command", true);

  /**
   * (创新定制----之 公式表拆分 1 使用自定义字段 关联相关表而不是 使用与 basic 字段的相同字段 关联基础表，字段从 wb0099account 变成
   * wb00991account wb00992account).
   */
  public static boolean isNonStandardFlag = pc.getBoolean("is.nonstandard.flag", false);

  /** 是否从redis初始化基站数据. */
  public static boolean isInitBaseCellFromRedis = pc.getBoolean("is.init.basecell.fromredis", false);
  // 其它数据权重
  public static List<String> otherDataweightDataTypeCode =
      pc.getList("other.dataweight.datatypecode", new ArrayList<String>());
  // 邮件鉴权缓存key 超时时间
  public static int otherDataweightAuthTimeToLiveSecond =
      pc.getInt("other.dataweight.auth.timeToLiveSecond", 600);
  // 其它数据权重缓存key 超时时间
  public static int otherDataweightTimeToLiveSecond =
      pc.getInt("other.dataweight.timeToLiveSecond", 300);
  /** 各个节点的统计信息. */
  public static boolean savePreprocessStatsCountNode =
      pc.getBoolean("save.preprocess.stats.count.node", false);

  /** 专题追踪，专题统计(默认 true 开启). */
  public static boolean saveFocaltrackStats = pc.getBoolean("save.focal.track.stats", true);

  /** 鉴权时认证信息是否存入 基表. */
  public static boolean authMobileMarkFromImsiinfobak =
      pc.getBoolean("auth.mobile.mark.from.imsiinfobak", false);

  // 可配置参数============================================================可配置参数=结束====================================
  // 线程配置=========================================================线程开始====================================
  /** 预处理下载源文件线程池线程数. 默认30个 */
  public static int contextLoadOrgiThreadPool = pc.getInt("contextLoad.orgiThreadPool", 30);
  /** 预处理下载9.26和附件文件线程池线程数. */
  public static int contextLoadSrcThreadPool = pc.getInt("contextLoad.srcThreadPool");
  /** 预处理下载邮件服务器邮件线程池线程数. 50个 */
  public static int contextWeibmailThreadPool = pc.getInt("contextLoad.weibmailThreadPool", 50);
  /** 预处理inserter插入hbase线程池线程数. */
  public static int contextLoadBasicThreadPool = pc.getInt("contextLoad.basicThreadPool");
  /** 预处理inserter插入mongo线程池线程数. */
  public static int contextLoadMongoThreadPool = pc.getInt("contextLoad.mongoThreadPool");
  /** 导出文件打包locker线程池线程数. 30 个 */
  public static int exportZipThreadPool = pc.getInt("contextLoad.exportZipThreadPool", 30);
  /** 预处理各分支处理器线程数. */
  public static int chainsThreadPool = pc.getInt("contextLoad.chainsThreadPool", 50);
  /** 修正创建文件路径为破解程序发生异常导致找不到情况的路径下（30），解析tar.gz,shp线程. */
  public static int oriCreateFileLoadFilePoll = pc.getInt("origin.CreateFileLoadFile", 30);

  /** dataInsertUtil 线程池 插入 mongo 和 solr 和 hbase. */
  public static int dataInsertUtilSolrAndHbase = pc.getInt("dataInsertUtil.solrAndHbase");
  /** dataInsertUtil 线程池 插入 mongo 和 solr . */
  public static int dataInsertUtilSolr = pc.getInt("dataInsertUtil.solr");
  /** dataInsertUtil 线程池 插入 mongo 和 solr . */
  public static int dataInsertUtilMongo = pc.getInt("dataInsertUtil.mongo");

  /** 找数线程池. */
  public static int proControlThreadPool = pc.getInt("contextLoad.proControlThreadPool", 45);

  /** gaFileParserThreadPool线程池. */
  public static int gaFileParserThreadPool = pc.getInt("whalegaw.gaFileParserThreadPool", 40);

  /** gaThreadPool 线程池. */
  public static int gaThreadPool = pc.getInt("whalegaw.gaThreadPool", 100);

  /** write体系到mongo内存的表名. */
  public static List<String> tableNameWriteToMongoMemory =
      pc.getList("tablename.write.to.mongo.memory", Arrays.asList(new String[] {}));

  /** ceco寻找所有的item 码. */
  public static String cecoAllItemcode = pc.getString("ceco.all.itemcode", "");

  /** 开放云平台 中间加 唯一 分割，用于确定 主top账号. */
  public static String opneAuthAccountSplit = pc.getString("opne.auth.account.split", "");
  /** 基表插入mongo 是否同时插入solr. */
  public static boolean isBasicMongoToSolr = pc.getBoolean("is.basic.mongo.to.solr", true);

  /** 列车 生成 专题追踪 时间范围. */
  public static String focalTrackTrainLocal = pc.getString("focal.track.train.local", "");
  /** 航班 生成 专题追踪 时间范围. */
  public static String focalTrackAirLocal = pc.getString("focal.track.air.local", "");
  /** 是否存auth,mac,aac关系表. */
  public static boolean macRelAutAacSave = pc.getBoolean("mac.rel.aut.aac.save", true);


  /** mysql 统计 写入各个节点. */
  public static String preprocessMsyqlStatsNode = pc.getString("preprocess.msyql.stats.node", "");

  /** 读取http下载线程池. */
  public static int httpMultiThreadPool = pc.getInt("contextLoad.httpMultiThreadPool", 20);

  /** mysql 提交作业每次提交数量. */
  public static int preprocessMysqlSubmitCount =
      pc.getInt("preprocess.mysql.submit.count", 100000);
  /** mysql 提交作业线程数量. */
  public static int preprocessMysqlSubmitThreadCount =
      pc.getInt("preprocess.mysql.submit.thread.count", 30);
  /** mysql 提交作业每隔多少次提交做一次批量更新. */
  public static int preprocessMysqlSubmitUpdateBathNum =
      pc.getInt("preprocess.mysql.submit.update.bath.num", 5);

  /** 文件多目录容灾的扫描线程数. */
  public static int adsOtoScanFileThread = pc.getInt("ads.oto.scan.file.thread.count", 5);

  /** 文件多目录容灾的消费线程数. */
  public static int adsOtoConsumerThread = pc.getInt("ads.oto.consumer.thread.count", 20);

  /** mysql 提交时间间隔. */
  public static int preprocessMysqlSubmitTime = pc.getInt("preprocess.mysql.submit.time", 6);

  /** new对象写入map时间间隔. */
  public static int preprocessNewObjectSubmitTime = pc.getInt("ctrl.new.obj.command.time", 5);
  // 线程配置===========================================================线程结束====================================

  /** 找数据是否存储大数据平台: true 存，false:不存. */
  public static boolean proControlSaveBig = pc.getBoolean("pro.control.save.big", false);

  /** 找数据需要处理的情况（domain、unknow、inet_ntoa）. */
  public static List<String> proControlSave =
      pc.getList("pro.control.save", Arrays.asList(new String[] {}));

  /** 找数据不需要处理的情况（内容返回到 画像的黑名单标志）. */
  public static List<String> proControlMtypeNotSave =
      pc.getList("pro.control.mtype.not.save", Arrays.asList(new String[] {}));

  /** domain 请求 ip地址 错误码（domain、unknow、inet_ntoa）为true 发送redis. */
  public static boolean unknowDomainCommand =
      pc.getBoolean("chain.basic.unknowDomainCommand", false);

  /** 核查 mysql 是否存储微信头像. */
  public static boolean isSaveWeixinHead = pc.getBoolean("is.save.weixin.head", true);

  /** 核查 mysql 是否存储QQ头像. */
  public static boolean isSaveQqHead = pc.getBoolean("is.save.qq.head", true);

  /** QQ头像md5过滤. */
  public static List<String> qqHeadFilterMd5 = pc.getList("qq.head.filter.md5",
      Arrays.asList(new String[] {"7018d2f7dfca8bb5cc18460375ef7b4a", "a6eeed47e8e2982b9b294f7bb3b75705"}));

  /** 是否保存轨迹信息. */
  public static boolean authLocSave = pc.getBoolean("auth.loc.save", true);
  /** 基表存redis 更新是否存 dataweight 公式表. */
  public static boolean basicMongoToMemcachedDataWeight =
      pc.getBoolean("basic.mongo.to.memcached.dataweight", true);

  /** 图片格式集合. */
  public static List<String> photoMedaSubfix = pc.getList("photo.meda.subfix",
      Arrays.asList(new String[] {"jpg", "jpeg", "gif", "bmp", "png"}));

  /** 上网账号时空碰撞 是否启动. */
  public static boolean ipMarkAuthAccountStart = pc.getBoolean("ip.mark.authaccount.start", false);
  /** 同步认证缓存，是否生成，增量. */
  public static boolean isExtractAuthcache = pc.getBoolean("is.extract.authcache", false);

  /** authaccount 表 根据虚拟ip,获得 aac 信息，例如 pppoe信息关联用户 注册ip地址 查询关联的信息. */
  public static String ipMarkAuthAccountQuartzExpression =
      pc.getString("ip.mark.pppoe.quartz.expression", "0 30 23 * * ?");

  /** mysql 多少天没数据，更新mysql信息. */
  public static int ipMarkAuthcacheSave = pc.getInteger("ip.mark.authcache.save", 7);

  /** 过滤固话后缀. */
  public static List<String> authAccountSubfixRemove =
      pc.getList("auth.account.subfix.remove", null);

  /** 是否保存微信图片. */
  public static boolean isSavePicFileWeixin = pc.getBoolean("is.save.pic.file.weixin", false);

  /** 是否保存gjk关系数据. */
  public static boolean isSaveGjkRelations = pc.getBoolean("is.save.gjk.relations", false);

  /** 是否保存qq图片. */
  public static boolean isSavePicFileQq = pc.getBoolean("is.save.pic.file.qq", false);
  /** 是否保存图片文件. */
  public static boolean isSavePicFile = pc.getBoolean("is.save.pic.file", false);
  /** 预处理收集地路径（北京 115）. */
  public static String preprocessCollectPlace = pc.getString("preprocess.collect.place", null);

  /** 线程间隔、定时任务. 只启 北京 */
  public static String updatePppoeLocQuartzExpression =
      pc.getString("update.pppoe.loc.quartz.expression", "0 00 21 * * ?");

  // dataWeight配置文件========================================载入DataWeight相关配置开始====================================
  /** 图片格式转化成 hbase格式 的 相应 code 码. */
  public static List<String> picFileHbaseFormat =
      pc.getList("picfile.to.hbase.format", new ArrayList<String>());

  /** 图片格式转化成 hbase attr 相应修改. */
  public static List<String> picFileHbaseAtty =
      pc.getList("picfile.to.hbase.atty", new ArrayList<String>());

  /** 校验缓存实效 定时任务task构建运行表达式. */
  public static String veriviedCacheQuartzExpression =
      pc.getString("verified.cache.quartz.expression", "0 0 23 * * 7");
  /** 初始化二次计算原geopoi表的sql定时任务运行表达式. */
  public static String initPppoeQuartzExpression = "0 00 03 * * ?";
  /** 初始化号码标签 hash表的 sql定时任务运行表达式. */
  public static String initHashQuartzExpression = "0 00 23 * * ?";
  /** 初始化静态ip的 sql定时任务运行表达式. */
  public static String initIpStaticQuartzExpression = "0 00 23 * * ?";
  /** 布控任务定时任务运行表达式. */
  public static String taskUnicontrolQuartzExpression =
      pc.getString("task_unicontrol_quartz_expression", "0 0 0/3 * * ?");

  /** 轨迹，是否保存http的get请求信息（wbhttpfile表）. */
  public static boolean httpGetToMongoSave = pc.getBoolean("http.get.to.mongo", false);
  /** 是否更新最后lat lon 坐标，和更新 同一坐标出现的次数. */
  public static List<String> noUpdateLatmAndCount =
      pc.getList("no.update.latm.and.count", Arrays.asList(new String[] {}));

  /** solr和hbase不保存多少天的数据（Redis 数据 除外） solrHbaseNotSaveAgo 天 solr. */
  public static int solrHbaseNotSaveAgo = pc.getInt("solr.hbase.not.save.ago", 0);

  /** basic memcached 基表缓存时间（秒）. */
  public static int memcached_basic_timeToLiveSecond =
      pc.getInt("memcached.basic.timeToLiveSecond", 2400);
  /** basic memcached 导入类型数据 存5分钟配置. */
  public static int memcached_basic_timeToLiveSecond_importTable =
      pc.getInt("memcached.basic.timeToLiveSecond.importTable", 300);
  /** basic memcached 导入类型数据的表名. */
  public static List<String> memcached_basic_tablename_importTable =
      pc.getList("memcached.basic.tablename.importTable", java.util.Arrays.asList(new String[] {}));

  /** basic memcached 存12个小时配置. */
  public static int memcached_basic_timeToLiveSecond_noimportTable =
      pc.getInt("memcached.basic.timeToLiveSecond.noimportTable", 43200);
  /** basic memcached 存12个小时的表名. */
  public static List<String> memcached_basic_tablename_noimportTable = pc
      .getList("memcached.basic.tablename.noimportTable", java.util.Arrays.asList(new String[] {}));

  /** nagios对应的接口名和目录. */
  public static List<String> nagiosTypeCount = pc.getList("nagios.type.count");

  /** 是否保存ioip. */
  public static boolean ioipSave = pc.getBoolean("ioip.save", false);

  /** 提线表监控是否开启. */
  public static boolean clueListenerStart = pc.getBoolean("clue.listener.start", false);
  /** 提线表删除的hit条件. */
  public static long clueHitCount = pc.getLong("clue.hit.count", 10000l);
  /** 提线表删除的定时任务表达式. 每天 23:30 执行. */
  public static String clueQuartzExpression = pc.getString("clue.quartz.expression", "0 30 23 * * ?");

  /** 提线表原始扫描的ip. */
  public static List<String> clueScanIp = pc.getList("clue.scan.ip", new ArrayList<String>());

  /** 基表插入solr判断id中是否包含值 不插 solr 如 _0 的不插 solr中. */
  public static List<String> basicSolrNotSave = pc.getList("basic.solr.not.save");

  /** 基表插入solr判断id中是否包含值 必须插 solr 的 _6_ _5_ _4_ 例如 _6_: 业务自产，_5_: 原始数据，_4_: 数据源数据. */
  public static List<String> basicSolrHashSave = pc.getList("basic.solr.hash.save");

  /** wb0011relations 不保存的 bist. */
  public static List<String> Wb0011relationsBistNotSave = pc.getList("wb0011relations.bist.not.save");

  /** 是否保存 https 类型的host. */
  public static boolean httpsSave = pc.getBoolean("https.save", false);

  /** mongo体系下，先更新 latm 相同计数的表名. */
  public static List<String> mongoLatmCounUpdateFirst = pc.getList("mongo.latm.coun.update.first",
      new ArrayList<String>());
  /** mongo体系下，更新lat lon 坐标是否同时更新latm轨迹. */
  public static String mongoLatmUpdateFirst = pc.getString("mongo.latm.update.first", "");

  /** mongo体系下，启动时更新 latm 相同计数 等于0的表名,redis体系下，始终更新的表名. */
  public static List<String> mongoLatmCounUpdateRedis = pc.getList("mongo.latm.coun.update.redis");
  /** redis体系下，是否始终更新表或启动更新表. */
  public static boolean train12306updateRedis = pc.getBoolean("train.12306.update.redis", false);

  /** redis体系下，间隔多少秒更新一次（这个参数只是间隔的极限时间（秒），真正是否更新是比较 比如 原来车票是2点开的，你的2点10分的同样车次，应该不更新的）. */
  public static long updateRedisIntervaltime =
      pc.getLong("mongo.latm.coun.update.redis.intervaltime", 900l);

  /** 预处理入库mysql地址， 空字符为不入库 或 抽取 mysql. */
  public static String PREPROCESS_DATASOURCE = pc.getString("preprocess.datasource", null);


  /** 大文件存磁盘. */
  public static boolean ATTACH_BIGFILE_SAVE = pc.getBoolean("attach.bigfile.save", false);
  /** 大文件存磁盘路径. */
  public static String ATTACH_BIGFILE_FILEPATH =
      pc.getString("attach.bigfile.filepath", "/home/whale/bigfile");

  /** 德国源数据入库不需要校验库. */
  public static String WBBASIC_REQUIRE_NOCHECK_DATASOURCE =
      pc.getString("wbbasic.require.nocheck.datasource");

  /** 德国源数据入库不需要校验表名. */
  public static String WBBASIC_REQUIRE_NOCHECK_TABLENAME =
      pc.getString("wbbasic.require.nocheck.tablename");

  /** 微信 post 鉴权信息接口的域名 不需要存库: blueeye.qq.com. */
  public static String httpPostDomainNoSave = pc.getString("http.post.domain.nosave", null);

  /** 过滤 微信 post 上传头像: multip/form-data. */
  public static String httpPostContentTypeNoSave =
      pc.getString("http.post.contentType.nosave", null);
  // 可配置参数===================================可配置==================================================================
  // 预警相关====================================预警相关开始====================================
  /** 预警明细入mysql. */
  public static boolean alarmItemStoreMysql = pc.getBoolean("alarm_item_store_mysql", true);
  /** 启动预警: 相关类：PreprocessTaskController. */
  public static boolean chlAlarm = pc.getBoolean("chl.alarm", false);

  /**
   * 布控的 账号 QQ,IP,MAC,手机号,是否开启基表写入memcached，或者 solr,redis (自定义key使用.) 可以作为是否 基表相应写入
   * memcached,solr,redis 标识，统计基表入库失败率,需要开启.
   */
  public static boolean basicToMongoUseMemcached = pc.getBoolean("basictomongo.use.memcached");

  /** VID 写入mongo 后也写一份到 solr 中. */
  public static boolean isVidentitySave = pc.getBoolean("videntity.save");

  /** http get 请求数据是否保存. */
  public static boolean isHttpGetSave = pc.getBoolean("http.get.save");

  /** 邮件 flagStr 或 邮件体 含有 http 的 post 数据是否保存. */
  public static boolean isPostSpamSave = pc.getBoolean("post.spam.save");

  /** 是否 将 邮件 垃圾邮件 单独 抽出来. */
  public static boolean isSpamAloneSave = pc.getBoolean("spam.alone.save");
  // 预警相关==========================================预警相关结束====================================
  // M公安相关字段========================================M公安相关字段开始====================================
  /** mongo单次插入大小配置. */
  public static long commitWriteBufferSize = pc.getLong("commit.writebuffersize");

  /** mongo同步策略. */
  public static int mongoServerWtimeout = pc.getInt("mongo.server.wtimeout");

  /** 是否检验鉴权账号. */
  public static boolean onoffMode = pc.getBoolean("accountonoff.action.strict");

  /** mongo 每个主机的连接数. */
  public static int Mongo_ConnPerHost = pc.getInt("mongo.server.connectionsPerHost", 60);
  /** mongo 允许阻塞等待连接的线程数. */
  public static int Mongo_threadsAllowedToBlock = pc.getInt("mongo.server.threadsAllowedToBlock", 60);

  /** 身份证   111   0 为不缺失身份证. */
  public static int IDCARD_NO_CODE = 111;

  /** 密码加密秘钥. */
  public static String ACCNT_PASS_ENC_KEY = pc.getString("accountpass.encrypt.key");
  /** 同房时间（分钟）. */
  public static int MAX_SAME_ROOM_MINUTE = pc.getInt("max.sameRoom.time", 5);
  /** 上下线时间（分钟）. */
  public static int MAX_SAME_ONOFF_MINUTE = pc.getInt("max.onoffs.time", 0);
  /**
   * The four Solr server settings use getString without a fallback. An absent key leaves the field
   * null rather than failing class loading, and that null reaches consumers unchanged.
   * refreshConfigValue reassigns all four from the same keys, so editing these properties and then
   * reloading pc takes effect there.
   */
  public static String SOLR_AUTH = pc.getString("solr.server.auth");
  /**
   * Follows the same missing-key rule as SOLR_AUTH: the field is null when solr.server.terminal is
   * absent, and nothing here validates the text as a URL or host.
   */
  public static String SOLR_TERMINAL = pc.getString("solr.server.terminal");
  /**
   * Comes from solr.server.nat with no default, so it is null on a missing key. A present but
   * empty property yields the empty text instead, and no check here tells the two apart.
   */
  public static String SOLR_NAT = pc.getString("solr.server.nat");
  /**
   * Note the field/key mismatch: the field is SOLR_VID but the key is solr.server.identity. Search
   * for the key, not the field name, when editing the properties file. The value is null if the
   * key is missing.
   */
  public static String SOLR_VID = pc.getString("solr.server.identity");
  // 可配置参数——-end
  /** email 重过滤 黑名单 推送文件地址 如: /home/whale/email/blacklist/. */
  public static String EMAIL_SPAM_FILTER_BLACKLIST_FILEPATH =
      pc.getString("email.sample.blacklist.file.path");

  /** email 重过滤 垃圾邮件 推送文件地址 如: /home/whale/email/sample/spam/. */
  public static String EMAIL_SPAM_FILTER_SPAM_SAMPLE_PATH =
      pc.getString("email.sample.spam.fold.path");

  /** email 重过滤 正常邮件 推送文件地址 如: /home/whale/email/sample/normal/. */
  public static String EMAIL_SPAM_FILTER_NORMAL_SAMPLE_PATH =
      pc.getString("email.sample.normal.fold.path");

  /** email 垃圾邮件过滤 保存的 文件地址 如: /home/whale/email/spam/. */
  public static String EMAIL_SPAM_SAVE_FILE_PATH = pc.getString("email.spam.save.file.path");

  /** http 垃圾邮件过滤 保存的 文件地址 如: /home/whale/wb1237/response/. */
  public static String HTTP_SPAM_SAVE_FILE_PATH = pc.getString("http.spam.save.file.path");

  /**
   * 期望过滤在 basic 中过滤掉 可能引起 鉴权 截断的问题, 使用固定的 key 值 ；是否截断 是靠 basic_4_？_？？相似程度 建议截取其中的唯一 key 值
   * 如 imei,imsi,mac,accountIM 等.
   */
  public static String TRUNC_KEY_NAME = pc.getString("preprocess.trunc.columnkey");

  /** 预处理的字符串连接符 MD5. */
  public static String MD5_Concator = "-";

  /** 预警solr服务地址. */
  public static String solr_alarm_server = pc.getString("solr_alarm_server");
  /**
   * Partner of solr_alarm_server. The key uses underscores rather than the dotted style of most
   * keys, so the properties file must spell it exactly as solr_alarm_schema. Without a fallback, a
   * missing key leaves the field null.
   */
  public static String solr_alarm_schema = pc.getString("solr_alarm_schema");

  /** 系统标志，whale. */
  public static String systemFlag = pc.getString("system.flag");

  // 索引字段
  /** 邮件标识. */
  public static String[] compare_message = pc.getStringArray("compare_message");

  /** 对象标识. */
  public static String[] compare_obj = pc.getStringArray("compare_obj");
  /** 身份证. */
  public static String[] compare_certificateCode = pc.getStringArray("compare_certificateCode");
  /** 手机号. */
  public static String[] compare_mobile = pc.getStringArray("compare_mobile");
  /** IMEI. */
  public static String[] compare_imei = pc.getStringArray("compare_imei");
  /** IMSI. */
  public static String[] compare_imsi = pc.getStringArray("compare_imsi");
  /** 帐号标识. */
  public static String[] compare_authAccount = pc.getStringArray("compare_authAccount");
  /** 帐号标识. */
  public static String[] compare_account = pc.getStringArray("compare_account");
  /** 昵称. */
  public static String[] compare_nickName = pc.getStringArray("compare_nickName");
  /** IP标识. */
  public static String[] compare_ip = pc.getStringArray("compare_ip");
  /** URL标识. */
  public static String[] compare_url = pc.getStringArray("compare_url");
  /** 域名标识. */
  public static String[] compare_domain = pc.getStringArray("compare_domain");
  /** MAC标识. */
  public static String[] compare_mac = pc.getStringArray("compare_mac");
  /** Devid标识. */
  public static String[] compare_devid = pc.getStringArray("compare_devid");
  /** Software标识. */
  public static String[] compare_software = pc.getStringArray("compare_software");
  /** Chl标识. */
  public static String[] compare_chl = pc.getStringArray("compare_chl");
  /** Hash标识. */
  public static String[] compare_hash = pc.getStringArray("compare_hash");
  /** crno标识. */
  public static String[] compare_crno = pc.getStringArray("compare_crno");
  /** group标识. */
  public static String[] compare_group = pc.getStringArray("compare_group");

  /** 提交作业.每次提交的记录条数. */
  public static int commit_num = pc.getInt("commit.num");
  /** mongo提交作业每次提交数量. */
  public static int commit_mongo_num = pc.getInt("commit.mongo.num");

  /** 每个线程批量提交数 JDBCSolrDataLoader提交到solr 时 每批批量提交的记录数量. */
  public static int commit_ysk_num = pc.getInt("commit.ysk.num", 10000);

  /**
   * SolrCloud.
   */
  public static String SOLRCLOUD_ZKHOST = pc.getString("solrCloud_zkHost");
  /**
   * The SolrCloud settings are all kept as raw Strings, read without defaults. A missing key gives
   * null, and nothing here checks that the instance value matches anything on the ZooKeeper host
   * given just above.
   */
  public static String SOLRCLOUD_INSTANCE = pc.getString("solrCloud_instance");
  /**
   * The shard count is stored as text, not an int. A non-numeric entry therefore loads without
   * error and only fails where some consumer converts it. This differs from the getInt fields,
   * which fail at class load.
   */
  public static String SOLRCLOUD_NUMSHARDS = pc.getString("solrCloud_numShards");
  /**
   * The replication factor is also text and is not parsed here. Together with SOLRCLOUD_NUMSHARDS
   * it is read again by refreshConfigValue, but only the field values change; nothing in this
   * class rebuilds a Solr client.
   */
  public static String SOLRCLOUD_REPLICATIONFACTOR = pc.getString("solrCloud_replicationFactor");


  /** 直接入库数据的基本信息. */
  public static String[] basic_to_solr = pc.getStringArray("basic.to.solr");

  /** Orgin相关. */
  public static String original_column_name = pc.getString("original.column.name");
  /**
   * Counterpart of original_column_name. Both come from getString without a fallback, so either
   * may be null, and refreshConfigValue reloads the pair from the same two keys.
   */
  public static String check_column_name = pc.getString("check.column.name");
  // 预处理配置文件========================================================================
  // memcached 配置文件========================================memcached开始====================================
  /**
   * 轨迹碰撞: 鉴权的缓存信息，缓存时间.
   */
  public static int memcached_auth_aac_aist_timeToLiveSecond =
      pc.getInt("memcached.auth.aac.aist.timeToLiveSecond", 172800);
  /**
   * Shorter-lived companion of memcached_auth_aac_aist_timeToLiveSecond. It defaults to 1800
   * seconds (30 minutes), against 172800 seconds (48 hours) for the general entry, so with both
   * defaults it lasts 1/96 as long. A non-integer value still throws ConversionException, because
   * the default only covers a missing key.
   */
  public static int memcached_auth_aac_aist_unknownimsi_timeToLiveSecond =
      pc.getInt("memcached.auth.aac.aist.unknownimsi.timeToLiveSecond", 1800);
  /** 鉴权的缓存信息，生产服务器地址. */
  public static String memcached_auth_aac_aist_server = pc.getString(
      "memcached.auth.aac.aist.server", "203.0.113.12:11211");
  /**
   * 鉴权的缓存信息，生产服务器的连接数.
   */
  public static int memcached_auth_aac_aist_connections =
      pc.getInt("memcached.auth.aac.aist.connections", 30);
  /**
   * 鉴权的缓存信息，生产服务器的链接等待时间.
   */
  public static int memcached_auth_aac_aist_soTimeout =
      pc.getInt("memcached.auth.aac.aist.soTimeout", 15000);
  /**
   * 鉴权的缓存信息，生产服务器的操作等待时间.
   */
  public static int memcached_auth_aac_aist_opTimeout =
      pc.getInt("memcached.auth.aac.aist.opTimeout", 2000);

  /** Mongoquery Memcached Server配置. */
  public static String memcached_basicmongo_server = pc.getString("memcached.basicmongo.server");
  /** Mongoquery Memcached timeToLiveSecond配置. */
  public static int memcached_basicmongo_timeToLiveSecond =
      pc.getInt("memcached.basicmongo.timeToLiveSecond");
  /** Mongoquery Memcached Sum配置. */
  public static int memcached_basicmongo_sum = pc.getInt("memcached.basicmongo.sum");
  /**
   * 缓存 生产服务器的连接数.
   */
  public static int memcached_basicmongo_connections =
      pc.getInt("memcached.basicmongo.connections");
  /**
   * 缓存 生产服务器的链接等待时间.
   */
  public static int memcached_basicmongo_soTimeout =
      pc.getInt("memcached.basicmongo.soTimeout", 15000);
  /**
   * 缓存 生产服务器的操作等待时间.
   */
  public static int memcached_basicmongo_opTimeout =
      pc.getInt("memcached.basicmongo.opTimeout", 2000);

  /** DATAWEIGHT Memcached Server配置. */
  public static String memcached_dataweight_server = pc.getString("memcached.dataweight.server");
  /** DATAWEIGHT Memcached timeToLiveSecond配置. */
  public static int memcached_dataweight_timeToLiveSecond =
      pc.getInt("memcached.dataweight.timeToLiveSecond");

  /** 时空碰撞 邮件鉴权 缓存失效时间. */
  public static int memcached_dataweight_auth_timeToLiveSecond =
      pc.getInt("memcached.dataweight.auth.timeToLiveSecond");


  /**
   * 关系生产服务器的连接数.
   */
  public static int memcached_dataweight_connections =
      pc.getInt("memcached.dataweight.connections");
  /**
   * 关系 生产服务器的链接等待时间.
   */
  public static int memcached_dataweight_soTimeout =
      pc.getInt("memcached.dataweight.soTimeout", 15000);
  /**
   * 关系生产服务器的操作等待时间.
   */
  public static int memcached_dataweight_opTimeout = pc.getInt("memcached.dataweight.opTimeout",
      2000);

  /** OTHERDATAWEIGHT Memcached Server配置. */
  public static String memcached_otherdataweight_server = pc.getString(
      "memcached.otherdataweight.server", null);

  /**
   * 关系生产服务器的连接数.
   */
  public static int memcached_otherdataweight_connections = pc
      .getInt("memcached.otherdataweight.connections", 30);

  /** 其它数据权重缓存key 超时时间. */
  public static int memcached_otherdataweight_timeToLiveSecond = pc.getInt(
      "memcached.otherdataweight.timeToLiveSecond", 600);

  /**
   * 关系 生产服务器的链接等待时间.
   */
  public static int memcached_otherdataweight_soTimeout = pc.getInt(
      "memcached.otherdataweight.soTimeout", 15000);
  /**
   * 关系生产服务器的操作等待时间.
   */
  public static int memcached_otherdataweight_opTimeout = pc.getInt(
      "memcached.otherdataweight.opTimeout", 2000);

  /** 编号对应的大类. */
  public static String code_to_my_mtype = pc.getString("code.to.my.mtype", null);

  /** 编号对应的动作类型. */
  public static String code_to_my_actiontype = pc.getString("code.to.my.actiontype", null);


  /** 预警刷新时间. 根据时间去点预警数据 */
  public static long alarm_refresh_time = pc.getLong("alarm.refresh.time");
  /** 预警刷新记录条数. 根据最新条数去点预警数据 */
  public static long alarm_refresh_count = pc.getLong("alarm.refresh.count");
  // memcached================================================memcached结束====================================
  // 预处理配置文件====================================================================================
  // webmail扫描===========================================================webmail扫描开始====================================
  /** 是否扫描 WEBMAIL 服务器邮件. */
  public static boolean isScanWebmail = pc.getBoolean("is.scan.webmail", false);

  /** WEBMAIL 服务定时读取间隔时间(分钟),默认10分钟. */
  public static int webmailScanInteval = pc.getInt("webmail.scan.inteval", 10);

  /** 删除已经在补录阶段的邮件服务器的邮件间隔(分钟),默认30分钟. */
  public static int webmailDeleteInteval = pc.getInt("webmail.delete.inteval", 30);

  /** WEBMAIL 完善关系.period. */
  public static int webmailPerfectImTime = pc.getInt("webmail.perfect.im.time", 10);
  // webmail扫描===========================================================webmail扫描结束====================================
  // GA打包============================================可配置参数====================================
  /** 包括bcp的 所有的 文件前缀，如果为空 则为finish. */
  public static String includeBcpMax = pc.getString("include.bcp.max");

  /** 导出文件存放路径与文件id组合. */
  public static String exportDataDir = pc.getString("export.data.dir");

  /** 压缩文件夹目录(注实际用此参数,相对路径/文件名). */
  public static String generatorZipDir = pc.getString("generator.zip.dir");
  /** 模糊导出整理目录建议唯一. */
  public static String collectPlace = pc.getString("collect.place");
  /** 附件来源. */
  public static String collectPlaceDest = pc.getString("collect.place.dest");
  /** GAB-003-2015国标标准数据集路径. */
  public static String gabZipPath = pc.getString("GAB.ZIP.INDEX.DATASET.PATH");
  /** 是否生产GAB-003-2015国标标准压缩包. */
  public static boolean isZipProduct = pc.getBoolean("is.zip.product", false);

  /** 可以生成 的 zip文件 所允许的 dataCode. */
  public static List<String> exportZipDataCode = pc.getList("export.zip.dataCode");

  /** 导出zip导出模式. */
  public static String zipExportMode = pc.getString("zip.export.mode");

  /** 变为 jz 存储系统，用于判断 哪些词条需要变成 Z打头 同时 mysql 增加 flag_z 标志. */
  public static boolean isZproduct = pc.getBoolean("is.Z.product", true);
  /** 变为 jz 存储系统，是否 订单下所有 item 码 全部变成 Z 打头. */
  public static boolean isZxmlItemHj = pc.getBoolean("is.Z.xml.item.hj", true);
  /** BCPCountUtils 是否启用. */
  public static boolean isCountMysql = pc.getBoolean("is.count.mysql", false);

  /** 上传官方 文件路径. */
  public static String uploadXmlDir = pc.getString("upload.xml.dir");
  // GA打包==============================================================================
  /** webmail_result webmailcode 改为webmail 默认改为50. */
  public static int webmailSourceMax = pc.getInt("webmail.source.max", 50);

  /** webmail 保存的数据库： hbase|mysql. */
  public static String webmailSaveDatabase = pc.getString("webmail.save.database", "hbase");

  // 航班列车提取时间===================================可配置参数====================================
  /** 动车提取追踪结果的时间表达式. */
  public static String moveTrainQuartzExpression = "0 35 20 * * ?";
  // 航班列车提取时间==================================可配置参数====================================
  /** 存12306车票入库缓存过期时间默认为10天. */
  public static int memcached_12306_tickets_timeToLiveSecond =
      pc.getInt("memcached.12306.tickets.timeToLiveSecond", 10 * 86400);

  /** 是否生产Z打头的 数据. */
  public static String isZipProductIp = pc.getString("is.Z.product.ip", "");

  /** 媒体音频是否开启. */
  public static boolean isAudioOn = pc.getBoolean("media.audio.on", false);

  /** wb0011relations 需要clean 的dtc. */
  public static String needCleanWb0011relations = pc.getString("need.clean.wb0011relations", "");
  /** 是否清除wb0011relations. */
  public static boolean isRemoveWb0011relations = pc.getBoolean("is.remove.wb0011relations", false);
  /** 进京车站. */
  public static String Ticket_12306_into_city = pc.getString("Ticket_12306_into_city", "");
  /** 不提取的始发站、终点站. **/
  public static List<String> Ticket_12306_Ticket_Station =
      pc.getList("Ticket_12306_Ticket_Station", Collections.emptyList());

  /** extract gmsfzh 业务开关. */
  public static List<String> EXTRACT_GMSFZH_INFO = pc.getList("chain.extract.gmsfzh.datatypecodes");
  /** 无始发、终点站. **/
  public static String Flight_In_Or_Out_Code = pc.getString("Flight_In_Or_Out_Code", "");
  //预处理扫描文件config配置===========================================预处理扫描文件config跟着配置开始====================================
  /** 预处理扫描文件扫描. */
  public static boolean isScanOtherfile = pc.getBoolean("is.scan.otherfile", false);
  /**预处理扫描文件扫描时间间隔（单位：分钟）. */
  public static int otherfileScanInteval = pc.getInt("otherfile.scan.inteval",10);
  /**预处理扫描文件删除时间间隔（单位：分钟）. */
  public static int otherfileDeleteInteval = pc.getInt("otherfile.delete.inteval",60);
//预处理扫描文件config配置===========================================预处理扫描文件config跟着配置结束==================================== 

  //zip压缩加密解密密码配置===========================================预处理扫描文件config跟着配置开始====================================
  /** 待加密zip文件路径. */
  public static String zipEncryptSourcePath = pc.getString("zip.encrypt.source.path", "");
  /** 待解密zip文件 临时路径. */
  public static String zipDecryptTempDir = pc.getString("zip.decrypt.temp.dir", "");
  /** 待解密zip文件路径. */
  public static String zipDecryptDestPath = pc.getString("zip.decrypt.dest.path", "");
  /** 待解密zip文件密码. */
  public static String zipDecryptPassWord = pc.getString("zip.decrypt.password", "");
  /** 解密成功文件路径. */
  public static String zipDecryptSuccessPath = pc.getString("zip.decrypt.success.path", "");
  /** 解密失败文件路径. */
  public static String zipDecryptErrorPath = pc.getString("zip.decrypt.error.path", "");
  /** 解密类型：0-本地省加密平台,1-厦门单位. */
  public static String zipDecryptType = pc.getString("zip.decrypt.type", "0");
  /** 是否删除ZIP原文件包. */
  public static boolean zipIsDelete = pc.getBoolean("zip.is.delete", true);
  /** 文件最大保存时间（单位：天）. */
  public static String zipKeepDays = pc.getString("zip.keepDays", "2");
  //zip压缩加密解密密码配置===========================================预处理扫描文件config跟着配置结束==================================== 

  /** 是否往mpp入库. */
  public static boolean isAtuhInsertMppdb = pc.getBoolean("isAtuhInsertMppdb", false);
  
  /** 是否开启hdfs磁盘监控. */
  public static boolean IS_DFS_MONITOR = pc.getBoolean("isDfsMonitor", false);
  
  /** hdfs磁盘最小剩余百分比. */
  public static double MIN_DFS_REMAIN_PERCENT = pc.getInt("minDfsRemainPercent", 5);
  
  /** 是否生成dataType xml文件. */
  public static boolean exportDataTypeXml = pc.getBoolean("export.dataType.xml", false);

  /**导出 dataType的xml文件放的目录.*/
  public static String exportDataTypeXmlDir = pc.getString("export.dataType.xml.dir",
                                                             "/home/whale/data/my/xml");
  
  /**0099数据根据表导出zip.*/
  public static boolean exportZipCrypt = pc.getBoolean("export.zip.crypt", false);
  
  /**0099数据根据表导出zip需要的字段.*/
  public static String exportZipCryptTableName = pc.getString("export.zip.crypt.tableName", "");
   
  /** webmail 数据类型code. */
  public static List<String> webmailCodes = pc.getList("webmail.code", new ArrayList<String>());

  
  /** 武汉-暗密抓取.josn文件 */
  public static String stlthsscanner_dir=pc.getString("stlthsscanner.dir", "/home/josn/");
  /**
   * Success directory, one of three file-location settings that all have built-in defaults. The
   * class therefore loads with none of these keys set, and each default path ends with a slash
   * like the scanner directory above.
   */
  public static String stlthssuccess_dir=pc.getString("stlthssuccess.dir", "/home/josnsuccess/");
  /**
   * Error directory, the third of the trio. Like the other two it is reread by refreshConfigValue
   * with the identical key and default, so deleting the key and reloading restores the built-in
   * path.
   */
  public static String stlthserror_dir=pc.getString("stlthserror.dir", "/home/josnerror/");
  
  /**0033 为true 为自己的term,为false为改为hostnat状态.*/
  public static boolean isExportWbHosturl = pc.getBoolean("is.export.wb.hosturl", false);
  
  /**终点站不为北京的 预警dtc. */
  public static String scheduled12306DataCode = pc.getString("scheduled12306data.code", "");
  /**计算fkperson,ceco 匹配邮箱前缀集合. */
  public static List<String> fkpersonCecoSMatchPrefixs = pc.getList("fkperson.match.ceco.prefixs", new ArrayList<String>());
  
  /** 邮箱关系treeview的zip的导出指令. */
  public static String exportZipEmailCode = pc.getString("export.zip.emailCode");
  
  /** socket传输 跳出循环的count. */
  public static int socketBufferLength = pc.getInt("socket.buffer.length", 50000);

  /** socket传输 ip 和端口号. */
  public static String socketIpPort = pc.getString("socket.ip.port");
  
  /**
   * Kept as the text "0.2" rather than as a number. No parsing happens here, so a malformed
   * override loads silently and only fails where a consumer converts it to a numeric type.
   */
  public static String uploadNumDiscount = pc.getString("upload.num.discount","0.2");
  
  /**
   * Same handling as uploadNumDiscount, but with the textual default "0.1". Both are strings, so
   * the comparison or arithmetic with them happens in the callers after their own parsing.
   */
  public static String uploadStoreDiscount = pc.getString("upload.store.discount","0.1");
  
  /**
   * getList splits a comma-delimited property value into separate elements, using Commons
   * Configuration's default list delimiter. For example, "a,b" gives a two-element list. When the
   * key is absent, the supplied empty ArrayList is returned instead.
   */
  public static List<String> behaviorMt = pc.getList("behavior.mt", new ArrayList<String>());
  
  /**
   * Another list filled from a comma-separated property. Reloading with refreshConfigValue
   * replaces the whole list object rather than editing it, so a caller holding the old reference
   * keeps seeing the old elements.
   */
  public static List<String> behaviorKeyw = pc.getList("behavior.keyw", new ArrayList<String>());
  
  /**
   * List of names from mongo.coun.by.record. It is empty unless the key is set, and an empty list
   * and a missing key are treated the same.
   */
  public static List<String> mongoCounByRecord = pc.getList("mongo.coun.by.record", new ArrayList<String>());

  /** mysql数据初始化到redius阈值. */
  public static String cacheBaseCellAllToRedis = pc.getString("cache.base.cell.all.to.redis","");
  
  /** mongo是否加载objgjbq表. */
  public static boolean isInobjgjbq = pc.getBoolean("mongo.isInobjgjbq",false);
  
  /** zip数据转化格式不存hbase. */
  public static List<String> zipNotFormat = pc.getList("zip.not.format",new ArrayList<String>());
  
  /** sso属地标识. */
  public static String ssonFlag = pc.getString("sson.flag","");
  
  /**
   * One of the few switches that defaults to true: the filter stays on unless
   * hardwarestring.null.filter is explicitly set off. getBoolean accepts words such as true/false,
   * yes/no or on/off; any other text throws ConversionException at load.
   */
  public static boolean hardNullIsFilter = pc.getBoolean("hardwarestring.null.filter",true);

  /** gab响应zip解析工具. */
  public static String parserZipTools = pc.getString("parser.zip.tools", "");

  /** 提取车次坐标seconds -Infinity ≤ x <  seconds数据. */
  public static Integer lbsTimeFilterGte = pc.getInt("lbs.time.filter.gte",90);
  
  /**  linux1.0/5000的dtc转wz上报/1.3/9500请求，/5000返回. */
  public static String szrentDtcToWZ = pc.getString("szrent.dtc.to.wz", "");
  
  /** GAB-定制-北京根据pci查询人员. */
  public static boolean gabPciQueryGmsfzh = pc.getBoolean("gab.pci.query.gmsfzh", false);
  
  /** GAB-定制-是否拔网彩信. */
  public static boolean caixinNotParserMms = pc.getBoolean("caixin.notparser.mms", false);
  
  /** mongo同步数据更新所有查询字段 集合的表名. */
  public static List<String> updateAllFieldsInTables = pc.getList("mongo.updateallfields.tables",
      new ArrayList<String>());
  
  /** mongo同步数据更新所有查询字段 线程池的基础线程数. */
  public static int updateAllFieldsPoolSize = pc.getInt("mongo.updateallfields.poolSize", 50);
  
  /** mongo同步数据更新所有查询字段 全部入库的值 达到此值更新所有字段. */
  public static int updateAllFieldsPerSecVal = pc.getInt("mongo.updateallfields.perSecVal", 60);
  
  /** mongo同步数据更新所有查询字段 cache的 大小 超过后 报内存溢出 提炼最大的值 达到这个值时 只从内存拿数据. */
  public static long updateAllFieldsCacheMaxSize = pc.getLong("mongo.updateallfields.CacheMaxSize", 1000L);
  
  /** 临沂判断是否打开可控地区查询. */
  public static boolean isOpenCtrlArea = pc.getBoolean("isopen.ctrl.area", false);
  
  /** 黑名单zip导出. */
  public static boolean blackListExportZip = pc.getBoolean("blackList.export.zip",false);
  
  /** 黑名单zip导出需要取的表对应的数据分类. */
  public static String blackListExportDtc = pc.getString("blackList.export.dtc","");
  
  /**  jzbz转成 wabz. */
  public static boolean jzbzTowabz = pc.getBoolean("jzbz.to.wabz",false);
  //wb0099accountlast 表进行基表mongodb入库
  /**  是否开启微信最后登陆地关联账号  true:开启  false:不开启. */
  public static boolean isWb0099accountlastSave = pc.getBoolean("is.wb0099accountlast.save",false);

  /**
   * Defaults to false. refreshConfigValue re-reads it with the same key and default, so removing
   * the key before a reload turns the switch back off.
   */
  public static boolean isLoadNatHost = pc.getBoolean("is.loadnathost",false);

  /** 是否开启商城订单专题表数据发送. */
  public static boolean isZdgkCores = pc.getBoolean("is.zdgk.cores", false);
  
  /** 航班进京车站. */
  public static String Ticket_flight_into_city =  pc.getString("Ticket_flight_into_city", "");

  /** 特殊单次hbase表批量插入（专项抽数需求）. */
  public static List<String> specHbaseTableName = pc.getList("spec.hbase.tablename",
      Arrays.asList(new String[] {"alarm1", "alarm2", "alarm3", "alarm4", "alarm5",
          "alarm6", "alarm11", "alarmarea", "attfile", "picfile", "friendfile","friendhead", 
          "tracklog", "qqhead"}));
  
  /** 是否防止特殊字符并且在文件的内容头添加相关信息. */
  public static boolean isZipfilenameEdit = pc.getBoolean("is.zipfilename.edit", false);

  /** 是否开启定制--非常规原始数据转换--陕西轨迹程序的功能--脚本调用  true:开启  false:不开启. */
  public static boolean isZhendiChange = pc.getBoolean("is.zhendi.change", false);

  /** 是否开启表字段转换. */
  public static boolean isTableTrans = pc.getBoolean("is.table.fields.trans", false);

  /** 表字段转换工厂类型. */
  public static String tableTransFactory = pc.getString("table.fields.trans.factory", "common");

  /** 微信 最后出入城市攻击. */
  public static boolean isFocalqqLast = pc.getBoolean("is.focalqq.last", false);
  
  //简易文件盘符配置
  public static String isBzdrFileDir = pc.getString("is.bzdr.file.dir", "/home/receivedata/bzdr_file_data/");
  /**
   * Save switch for the directory held in isBzdrFileDir just above, which, whatever its prefix
   * suggests, is a path string. The switch defaults to false, and refreshConfigValue reloads both
   * the path and the switch.
   */
  public static boolean isBzdrFileSave = pc.getBoolean("is.bzdr.file.save", false);
  /**
   * Independent boolean, false unless is.wb0023.iparea is set. It is reread in refreshConfigValue
   * alongside the other two flags of this group.
   */
  public static boolean iswb0023iparea = pc.getBoolean("is.wb0023.iparea", false);
  /**
   * The field is named idZdzdMedia, but its key is is.zdzd.media; the two spellings differ, so
   * grep for the key when tracing configuration. The default is false.
   */
  public static boolean idZdzdMedia = pc.getBoolean("is.zdzd.media", false);
  
  /** 西双版纳QQ号码、加密串信息保存CSV,不清洗直接插MYSQL. */
  public static boolean isQqregSpecial = pc.getBoolean("is.qqreg.special", false);
  
  /** 新的QQ头像比对（分定制、科研两种）新的QQ头像比对（保存预处理过程的表）. */
  public static boolean isQqHeadSaveLog = pc.getBoolean("is.qq.head.save.log", false);
  
  /** mysql提线表数据的获取，将原专题追踪的mongo拿数据的逻辑变更，取消mongo根据条件查 询，改成读提线表的缓存. */
  public static boolean isFocalClueCache = pc.getBoolean("is.focal.clue.cache", true);
  
  /** SAHRE,INSERT,DELETE,UPDATE 任务堆积表的mongo表名配置,多个表名逗号分隔. */
  public static String busyMongoTables = pc.getString("busy.mongo.tables","");
  
  /** 鉴权扩样关注点表达式.分钟 逗号分隔 多个. */
  public static List<String> authSamplePoint = pc.getList("authsample.point",null); 
  /** 鉴权扩样间隔.分钟. */
  public static long authSampleIntervalSeconds = pc.getLong("authsample.interval.minutes",1) * 60;
  /** 鉴权扩样关注点前 分钟. */
  public static long authSampleBeforeSeconds = pc.getLong("authsample.before.minutes",1) * 60;
  /** 鉴权扩样关注点后 分钟. */
  public static long authSampleAferSeconds = pc.getLong("authsample.end.minutes",1) * 60;
  /** 鉴权扩样 solr 和hbase不保存多少天的数据（Redis 数据 除外） 天. */
  public static int authSampleSaveAgo = pc.getInt("authsample.save.ago",0);

  /** 是否打印数据量统计日志. */
  public static boolean isSaveDataCount = pc.getBoolean("is.save.data.count", false);
  /** 是否打印 扩样 LACCID 统计日志. */
  public static boolean isSaveDataAuthByLacCid = pc.getBoolean("is.save.data.auth.by.laccid", false);
  /** captureTime 和 time 的差距对比. */
  public static boolean isCaptureTimeGtTime = pc.getBoolean("is.captureTime.gt.time",true);
  /** captureTime 和 time 的差距对比 bccpDataCode. */
  public static String captureTimeGtTimeDtc = pc.getString("captureTime.gt.time.dtc", "");
  /** captureTime 和 time 的差距对比 相差 num 秒 默认12小时.*/
  public static long captureTimeGtTimeNum = pc.getLong("captureTime.gt.time.num", 60l * 60l * 12l);

  /** 申请数据量统计用的源. */
  public static String statsSource = pc.getString("stats.source", "");
  /** 镇抵 规则类型 common 默认 TL15 TT等.*/
  public static String zhendiRuleFactory = pc.getString("zhendi.rule.factory", "common");
  /** 是否启动接入手机轨迹的处理,用作变更原始数据. */
  public static String isLoadBkFile = pc.getString("is.load.bkfile", "0");

  /** 是否保存核心 主题分类的词条，存在老系统. */
  public static boolean isSaveStatsToOld = pc.getBoolean("is.save.stats.to.old", true);

  /** linux2.0/1011000000000的dtc转wz上报/2.3/1101/无uf. */
  public static String convDtcToWZ = pc.getString("conv.dtc.to.wz", "");
  /** 导入时 solr 入库 间隔（不开 freemaker 情况）. */
  public static long submitSolrHbaseTime = pc.getLong("submit.solr.hbase.time", 60);

  /** 所留账号帐号类型. */
  public static List<String> accountLastCnttAtty =
      pc.getList("account.last.cntt.atty", Arrays.asList(new String[] {""}));
  
  /** HBASE,MONGO、SOLR等使用局部提交粒度的表. */
  public static String batchCommitTablename = pc.getString("batch.commit.tablename", "");

  /** 鉴权数据 not124 导入开关. */
  public static boolean authNot124Imp = pc.getBoolean("auth.not124.imp", false);
  
  /** 是否进行舆情情绪分析. */
  public static boolean isEmotionAnalysis = pc.getBoolean("is.emotion.analysis", false);
  /** 需要检查的对象,多个用逗号分隔,lc,af,wx,wb,tb,ts. */
  public static List<String> emotionAnalysisFieldCodes = pc.getList("emotion.analysis.field.codes",
      new ArrayList<String>());
  
  /** 是否开启邮件黑名单敏感人员标记. */
  public static boolean isSensitiveTag = pc.getBoolean("is.sensitive.tag", false);
  /** 区域敏感人员自产原始数据CID,默认（B040004）. */
  public static String sensitiveAcountid = pc.getString("sensitive.acountid", "B040004");
  /** 区域敏感人员自产原始数据PerID,默认（H140019）. */
  public static String sensitivePersonid = pc.getString("sensitive.personid", "H140019");
  /** 明星身份类型设备id属地,多个用逗号分隔. */
  public static List<String> starIdentity = pc.getList("star.identity.items",new ArrayList<String>());
  /** 明星身份类型设备id属地,对应关注的粉丝数,单位:个,默认:50万. */
  public static long starIdentityFansCount = pc.getLong("star.identity.fansCount",500000L);


  /** 是否开启终端统计模块. */
  public static boolean isTerminalStat = pc.getBoolean("is.terminal.stat", false);
  
  /** 想要放入终端统计的数据源,多个用逗号分隔. */
  public static List<String> terminalStatCodes = pc.getList("terminal.stat.codes", new ArrayList<String>());
  
  /** 终端统计入库hbase表名. */
  public static String terminalStatHbaseTableName = pc.getString("terminal.stat.hbase.tablename", "terminal.stat.hbase.tablename");
  
  /** 终端统计入库hbase满多少数据触发. */
  public static int trminalStatCommitNum = pc.getInt("terminal.stat.commit.num",1000);

  /** 广州微信群关键字预警 zdims中cmtype. */
  public static String isOpenSzWxGroupKeyAlarm = pc.getString("is.open.szWxGroup.keyalarm", "0");

  /**
   * Key is4ZD has no dots, unlike most keys here, and must match case exactly. The flag defaults
   * to false and is reloaded in refreshConfigValue.
   */
  public static boolean is4ZD = pc.getBoolean("is4ZD", false);

  /** 是否开启转发统计. */
  public static boolean isForwardStat = pc.getBoolean("is.forward.stat", false);

  /** 转发统计的redis key. */
  public static String redisStatisKey = pc.getString("redis.statis.key", "STATISTICAL_KEY");

  /** 转发统计写入redis的批量数. */
  public static int redisSumbitNum = pc.getInt("redis.sumbit.num", 5000);

  /**
   * Read from the key redis.hotforwar.num, spelled exactly as shown. A property named with the
   * full word "hotforward" would be ignored silently, and the default 1000 would be used instead.
   */
  public static int hotForwardNum = pc.getInt("redis.hotforwar.num", 1000);

  /**
   * Defaults to 1; this class does not fix the unit. A value of 0 or a negative number passes
   * through unchecked, since only the integer conversion is enforced here.
   */
  public static int sumbitSleepTime = pc.getInt("redis.forward.sumbitSleepTime", 1);

  /** 转发统计线程池线程数. */
  public static int contextLoadForwardStatisThreadPool = pc.getInt("contextLoad.ForwardStatisThreadPool", 50);

  /**
   * A boolean-like setting stored as a String with the default "false". No conversion happens, so
   * the raw text arrives as written. Unlike the getBoolean fields, an entry such as yes or on is
   * not turned into a true value here.
   */
  public static String isGroupActiveSave = pc.getString("is.groupactive.save", "false");

  /**
   * Boolean flag that defaults to false. It is one of the forward-statistics group fields that
   * refreshConfigValue reassigns in the same order they are declared here.
   */
  public static boolean isLastCoplSave = pc.getBoolean("is.last.copl.save", false);

  /** 变为 jz 存储系统，用于判断 哪些词条需要变成 4打头 同时 mysql 增加 flag_4 标志. */
  public static boolean is4ZDMedia = pc.getBoolean("is.4zd.media", false);

  /** 变为 jz 存储系统，用于判断 哪些词条需要变成 4打头  哪些地区. */
  public static String zipProCitycode = pc.getString("zip.pro.citycode", "");

  /** GAB zip 包 解析xmlMasage的标准类型. */
  public static String TYPE_XML_MESSAGE_READER_STANDARD = "standard";
  /**
   * Second reader type name, next to TYPE_XML_MESSAGE_READER_STANDARD. It is not configurable, but
   * refreshConfigValue reassigns the same literal, which undoes any runtime change to it.
   */
  public static String TYPE_XML_MESSAGE_READER_BJ115_RA = "bj115Ra";
  /**
   * Picks the reader type: the value of gab.zip.xmlmessagereader if present, otherwise
   * TYPE_XML_MESSAGE_READER_STANDARD. That constant must be declared above this line, because Java
   * rejects a simple-name forward reference in a static initializer. With the key absent, the
   * field equals "standard". Nothing restricts the value to the two known names.
   */
  public static String XmlMessageReaderType = pc.getString("gab.zip.xmlmessagereader",
      TYPE_XML_MESSAGE_READER_STANDARD);

  /** 基础模块是否调用 北京 111 原始数据质量检查. */
  public static boolean IS_BASIC_TO_MONGO_111_TEST = pc.getBoolean("is.basic.to.mongo.111test", false);

  /** 是否开启广西用户标签的匹配模式. */
  public static boolean isYcBsidDeal = pc.getBoolean("is.yc.bsid.deal", false);
  /** 是否开启广西用户标签的匹配模式. */
  public static boolean isZWBsidDeal = pc.getBoolean("is.zw.bsid.deal", false);

  /** 是否开启预处理样本数据标志. */
  public static boolean isPreprocessSampleDataFlagOn = pc.getBoolean("is.preprocessSampleDataFlag.on", false);

  /** 基表插入mongo后同时插入solr的表名. */
  public static List<String> basicMongoToSolrTablename = pc.getList("basic.mongo.to.solr.tablename",
      new ArrayList<String>());

  /**
   * Defaults to false and is reloaded by refreshConfigValue. Like most switches here, it is a
   * plain mutable static that any class can also flip directly.
   */
  public static boolean isImtmDoSpec = pc.getBoolean("is.imtm.do.spec", false);

  /** 转发统计取前N条. */
  public static int forwardTopN = pc.getInt("redis.forward.topN", 100);

  /** 微博转发、粉丝消息发送的队列名. */
  public static String msgToYqQueue = pc.getString("weibo.forwordAndFanc.msgToYqQueue", "msgToYqQueue");

  /** 特殊单次mongo表批量插入（湖南系统升级）. */
  public static List<String> specMongoTableName = pc.getList("spec.mongo.tablename",
      Arrays.asList(new String[] {"wb0099lbstrace", "wb0099lbscell", "wb0099netizentrack", "wb0099focaltrack",
          "wb0099focaltrack2","wbfj0001", "wbfj0002", "wbfj00031", "wbfj00032","wbfj1001",
          "wbfj1002", "wbfj1003", "wbfj1004", "wb0099mobilelast", "wb0099carlast", "wb0099devloc", "wb0099hardlastout", 
          "wb0099hardlast", "wb0099accountlast","wb0099accountlastout", "wb0099accountlastcntt", 
          "wb0099accountlastcopl", "wb0099hardlastcopl","wb0099mobilelastcopl", "wb0099weixininfo",
          "wb0099focaltrackcity", "wb0099mobilelastmola", "wb0099imstatbyac", "wb0099imstatbygroup", "wb0099imstatbyhashmt",
          "wb0099mobilelastmolacpar","wb0099ctrlperson"}));

  /**手机号码最后出现地（强、弱、历史）的 mobile_land 的取值匹配范围.*/
  public static List<String> mobilelastmolaMobileLands = pc.getList("mobilelastmola.mobile.land",
      new ArrayList<String>());

  /** 最后活跃智能标签是否开启.*/
  public static boolean isGroupLastSiarStats = pc.getBoolean("is.grouplastsiar.stats", false);
  /** 群聊预警城市编码.*/
  public static String groupChatAlarmCityCode = pc.getString("groupchat.alarm.citycode", "");

  /** 预警任务。配置是否启动拦截预警任务.*/
  public static boolean isAlarmTaskControl = pc.getBoolean("is.alarm.taskcontrol", false);

  /** 导出任务。配置是否启动拦截导出任务.*/
  public static boolean isExportTaskControl = pc.getBoolean("is_export_taskcontrol", false);
  /** 过滤是否不让不存 原始数据和去重表.*/
  public static boolean isFilterByBlackOn = pc.getBoolean("is.filter.Byblack.on", true);

  /** 数据导入 是否压缩索引信息插到mysql中.*/
  public static boolean isZipSrcdata = pc.getBoolean("is.zip.srcdata", false);

  /** 过滤调不是本市的号码的时候能不能过滤掉.*/
  public static boolean isFilterByCurrentCityOn = pc.getBoolean("is.filter.ByCurrentCity.on", true);
  /**表名，solr入库前去调用大数据平台.*/
  public static List<String> solrCheckRequireFieldTableName = pc.getList("solr.checkRequireField.tableName",
      new ArrayList<String>());
  /**如果basic中存在这些key，那么删除solr中的数据.*/
  public static List<String> solrRequireFields = pc.getList("solr.require.fields", new ArrayList<String>());
  /**
   * getString without a fallback, so a missing zip.xml.Type leaves null. The key mixes case
   * ("Type"), and property keys are case-sensitive.
   */
  public static String zipXmlType = pc.getString("zip.xml.Type");
  /** 基表数据是否直接更新鉴权命令.*/
  public static boolean isAuthMobileMark2CommandRedis = pc.getBoolean("is.authMobileMark2Command.redis", false);

  /** 云平台将、 wb1237 原始数据的 http 请求资源 是否保存. */
  public static boolean saveHttpReqResource = pc.getBoolean("save.http.req.resource", false);
  /**使用百度坐标系的地区编码.*/
  public static List<String> locBaiduList = pc.getList("basic.mongo.loc.baidu",
      Arrays.asList(new String[] {"130900", "140100", "140500","141000","210000","210100","211200","230225","410000","440000","632300","632500","632800","650200","652100","652300","652700","652800","652900","653100"}));
  /**使用火星坐标系的地区编码.*/
  public static List<String> locHuoXingList = pc.getList("basic.mongo.loc.huoxing",
      Arrays.asList(new String[] {"130100", "150105", "152201","210213","211302","220100","230203","230602","410184","430121","442000","510106","511402","653124","653126","654021","654325"}));

  /**获取多个mongoDB中的照片集合中最新的照片.*/
  public static int MongodbCount = pc.getInt("basic.mongo.photo.count", 0);
  /**穿透的mongo表名字.*/
  public static String MongodbTable = pc.getString("basic.mongo.photo.table", "");
  /**照片更新获取的需要指定的ceco，为空则表示不指定.*/
  public static String MongodbCecoS = pc.getString("basic.mongo.photo.cecoS", "");

  /** 是否保存微信群图片文件. */
  public static boolean isSavePicFileWeixinGroup = pc.getBoolean("is.save.pic.file.weixinGroup", false);

  /** basic 插入 solr 是否插入 id. */
  public static boolean isSolrSaveId = pc.getBoolean("is.solr.save.id", false);

  /**
   * 临时最后离线地SIAR取默认值.
   */
  public static List<String> lastOutNoSiars = pc.getList("last.out.no.siar",
      Arrays.asList(new String[] {"999999999", "990", "999", "0"}));

  /** WB0099LBSCELL 表的 laci 属性 而不是 laco 属性 进行IP算坐标. */
  public static String jzIpChange = pc.getString("jz.ip.change", "1");

  /**
   * Off unless is.clean.keyattinfo is set. refreshConfigValue re-reads it, so it can be toggled
   * through a reload.
   */
  public static boolean isCleanKeyattInfo = pc.getBoolean("is.clean.keyattinfo", false);

  /** 4G补采需求中存留目标数据的城市代码.*/
  public static String jz4GMutiCityCode = pc.getString("jz.muti.city.code", "");
  /** 是否开启补采4G文件名称提取功能.*/
  public static boolean isBj4GFileName = pc.getBoolean("bj.jz.filename", false);
  /**手机号码最后出现地（留守、出没）的 mobile_land 的取值匹配范围.*/
  public static List<String> mobilelastmolacparCaptureArea = pc.getList("mobilelastmolacpar.capture.area",
      new ArrayList<String>());
  /**手机号码最后出现地（留守、出没）的 citycode 的取值匹配范围.（未关联属地则为citycode）*/
  public static List<String> mobilelastmolacparCitycode = pc.getList("mobilelastmolacpar.citycode",
      new ArrayList<String>());

  /**是否开启开放云数据票最后时间LACCID LAC/CID|LACCID|LAC-CID 的计算.*/
  public static boolean isLacCidCalculateRule = pc.getBoolean("is.lac.cid.calculate.rule", false);
  /**是否保存tl账号好友.*/
  public static boolean IS_TL_ACCOUNT_friend_SAVE = pc.getBoolean("is.tl.account.friend.save", false);
  /**是否标记zdap.*/
  public static boolean IS_MARK_ZDAP = pc.getBoolean("is.mark.zdap", false);
  /**管控人员刷新时间.*/
  public static Integer CTRL_PSERSON_REFRESH_TIME = pc.getInteger("ctrl_person_refresh_time", 24);
  /**是否保存twitter照片.*/
  public static boolean isTwitterPhotoSave = pc.getBoolean("is.twitter.photo.save", false);
  /** 是否从mysql初始化基站数据. */
  public static boolean isInitBaseCellFromMysql = pc.getBoolean("is.init.basecell.frommysql", true);
  /**
   * Not reassigned in refreshConfigValue. It keeps the value read at class load unless other code
   * assigns the field directly.
   */
  public static boolean isOpen98T = pc.getBoolean("is.98T.open", false);
  /** 提取身份证定时任务运行表达式. */
  public static String taskExtractIdCardQuartzExpression = pc.getString("task_extractIdCard_quartz_expression",
      "0/30 * * * * ?");
  /** 是否保存网民照片. */
  public static boolean isNetizenPhotoSave = pc.getBoolean("is.netizn.photo.save", false);
  /** 错误文件是否写入mysql. */
  public static boolean errorFile2Mysql = pc.getBoolean("error.file.toMysql", false);
  /**
   * Defaults to false and is absent from refreshConfigValue, so a reload of pc leaves it
   * unchanged.
   */
  public static boolean is_mobilemacinfo_verified = pc.getBoolean("is.mobilemacinfo.verified", false);
  /**
   * Another load-time-only switch. It reads is.lcreg.mobile.dataweight once, and a later edit of
   * the file has no effect on it through this class.
   */
  public static boolean isLcregMobileDataweight = pc.getBoolean("is.lcreg.mobile.dataweight", false);
  /** 根据特定字段生成id的配置. */
  public static List<String> idCreaeBySpecialFields = pc.getList("id.create.by.special.fields",
      new ArrayList<String>());
  /** 资源库数据源. */
  public static String RESOURCE_DATASOURCE = pc.getString("resource.dataSource", null);
  /**更新索引的数据类型code.*/
  public static List<String> updateIndexDataTypeCodes = pc.getList("update.index.datatypecode",
      new ArrayList<String>());
  /**更新索引的方式 mpp 重写 hadoop.*/
  public static String updateIndexMethod = pc.getString("updata.index.method", "");
  /**更新索引的过期时间.*/
  public static int updateIndexExpireTime = pc.getInt("update.index.expire.time", 604800);
  /** 统计mpp入库消费的线程数. */
  public static int mppConsumerThread = pc.getInt("mpp.consumer.thread.count", 1);
  /** 更新源数据的线程时间，单位分钟，默认5分钟更新一次. */
  public static int resourceFreshSubmitTime = pc.getInt("resource.fresh.submit.time", 5);
  /** 入库提交时间间隔. */
  public static int preprocessInsertDbSubmitTime = pc.getInt("preprocess.insertdb.submit.time", 5);
  /** 存云平台预处理的profile给mpp数据库. true 只存mpp库,false 只存老业务库（mysql/hbase/solr）.*/
  public static boolean onlyMppSaveFlag = pc.getBoolean("only.mpp.save.flag", false);
  /**
   * The explicit default is null, so the field is null when resource.need.prefix is absent.
   * refreshConfigValue does not reassign it, so a new value is not picked up by a reload through
   * this class.
   */
  public static String RESOURCE_NEED_PREFIX = pc.getString("resource.need.prefix", null);
  /**是否启动非法数据提取部分的入库、预处理扫描、移动功能.*/
  public static boolean isResourceFlag = pc.getBoolean("is.resource.flag", false);
  /**
   * Defaults to true, so it is active unless the key resource.column.common.flag sets it off. The
   * key's wording differs from the field name. It is read only at class load.
   */
  public static boolean isResourceCommonFlag = pc.getBoolean("is.resource.column.common.flag", true);
  /** 原始数据的去向. */
  public static List<String> origDataToWhere = pc.getList("orig.data.to.where", new ArrayList<String>());
  /**
   * Boolean read once at class load, default false. It heads the group of orig-file settings, none
   * of which refreshConfigValue touches.
   */
  public static boolean isOrigFileLocal = pc.getBoolean("is.orig.file.local", false);
  /**
   * Text value from orig.local.file.type. It is read once, and no check here limits it to
   * particular type names.
   */
  public static String origLocalFileType = pc.getString("orig.local.file.type", "");
  /**
   * Host and port held together in one string in host:port form, with a built-in default used when
   * the key is absent. Nothing here splits or validates the pair; that is left to whoever reads
   * it.
   */
  public static String origGdsToLibraIpAndPort = pc.getString("orig.gds.to.libra.ip.port", "127.0.0.1:5000");
  /**
   * Off by default and read only at startup, like the other orig.* settings next to it.
   */
  public static boolean origGdsToLibraDel = pc.getBoolean("orig.gds.to.libra.del", false);
  /** 本地文件上传hdfs的相关配置. */
  public static String localToHdfsLocalPath = pc.getString("local.to.hdfs.localpath", "");
  /**
   * Remote side of the local-to-HDFS copy settings; the local side is in the field above. Both
   * default to an empty string, and neither is reloaded by refreshConfigValue.
   */
  public static String localToHdfsRemotePath = pc.getString("local.to.hdfs.remotepath", "");
  /**
   * Path string from local.to.hdfs.sucpath. It is read once at class initialization and is not
   * validated as an existing directory.
   */
  public static String localToHdfsSucPath = pc.getString("local.to.hdfs.sucpath", "");
  /**
   * Defaults to true, so deletion is on unless local.to.hdfs.isDel is set false. The key uses
   * camel case after the last dot and must match exactly.
   */
  public static boolean localToHdfsIsDel = pc.getBoolean("local.to.hdfs.isDel", true);
  /**
   * Identifier string for the big resource, read from local.to.hdfs.big.resource.id. It is loaded
   * once, with no format check.
   */
  public static String localToHdfsBigResourceId = pc.getString("local.to.hdfs.big.resource.id", "");
  /**
   * File type text defaulting to "orc". Any other string is accepted as is, and the value stays
   * fixed after class load.
   */
  public static String localToHdfsFileType = pc.getString("local.to.hdfs.file.type", "orc");
  /**
   * Boolean switch from is.load.jy.flag, false unless set. It is not part of the hot-reload set.
   */
  public static boolean isLoadJyFlag = pc.getBoolean("is.load.jy.flag", false);
  /** 资源库hadoop文件的相关配置. */
  public static int hadoopFileRecordCount = pc.getInt("resource.hadoop.file.record.count", 5000000);
  /**
   * A date pattern string defaulting to yyyyMMdd, which formats one day as eight digits with no
   * separators. It is kept as text, so a malformed pattern is not detected here.
   */
  public static String hadoopFileDateFormat = pc.getString("resource.hadoop.file.date.format", "yyyyMMdd");
  /**
   * Decides, per its key, whether imtm is used when splitting the hadoop files. It is false by
   * default and read only once.
   */
  public static boolean hadoopFileSplitUseImtm = pc.getBoolean("resource.hadoop.file.split.use.imtm", false);
  /**
   * Defaults to 300000; read as milliseconds, as the name says, that is 300 seconds or 5 minutes.
   * An integer is required, and a value over Integer.MAX_VALUE fails conversion.
   */
  public static int hadoopFileMillis = pc.getInt("resource.hadoop.file.millis", 300000);
  /**
   * Switch from is.orginalresdb.flag, spelled as in the file. It defaults to false and is fixed
   * after class load.
   */
  public static boolean isOrginalResDbFlag = pc.getBoolean("is.orginalresdb.flag", false);
  /**
   * Boolean from is.need.ysk.md5, off unless set. This class never reloads it.
   */
  public static boolean isNeedYskMd5 = pc.getBoolean("is.need.ysk.md5", false);
  /**
   * The key is.detectFlag.flag carries a camel-case segment. The flag defaults to false and is
   * read once.
   */
  public static boolean isDetectFlag = pc.getBoolean("is.detectFlag.flag", false);
  /**
   * Extraction switch from is.orginalIdxExtract.flag, false by default. It is not among the fields
   * refreshConfigValue reassigns.
   */
  public static boolean isOrginalIdxExtractFlag = pc.getBoolean("is.orginalIdxExtract.flag", false);
  /**
   * Defaults to true, unlike its neighbours, so this processing stays enabled unless
   * is.postpreprocess.flag is explicitly turned off.
   */
  public static boolean isPostProProcessFlag = pc.getBoolean("is.postpreprocess.flag", true);
  /**
   * The only flag in this run that refreshConfigValue also reloads, so debug logging for resources
   * can be toggled at runtime once pc holds the new value.
   */
  public static boolean isResourceDebugLogger = pc.getBoolean("is.resource.Debug.logger", false);
  /** xml文件的jms队列名. */
  public static String JmsXMlName = pc.getString("JMS_XML_NAME", "gaXmlFileQueue");
  /**
   * Defaults to 20. The unit is not stated here, and the value is not range-checked, so zero or a
   * negative number loads as written. It is reloaded by refreshConfigValue.
   */
  public static int monitorRunInterval = pc.getInt("monitor.run.interval", 20);
  /** 质量检查类型：完整性、正确性、一致性、唯一性. */
  public static String QUALITY_INSPECTION_INTEGRITY = "1";
  /**
   * The quality-inspection type codes are distinct one-character strings, so callers should
   * compare them with equals rather than ==. They are not final and are not reassigned by
   * refreshConfigValue.
   */
  public static String QUALITY_INSPECTION_CORRECTNESS = "2";
  /**
   * The consistency code sits between correctness and uniqueness in the 1-to-4 sequence started
   * above. Adding a type means choosing the next unused code.
   */
  public static String QUALITY_INSPECTION_CONSISTENCY = "3";
  /**
   * The last of the four codes. Because the fields are public and non-final, they could be
   * reassigned elsewhere, which would silently change what every comparison against them matches.
   */
  public static String QUALITY_INSPECTION_UNIQUENESS = "4";
  /** 是否转换数据源. */
  public static boolean convertFlag = pc.getBoolean("is.convert.dataSource", false);
  /**
   * Value that goes with convertFlag just above; it defaults to an empty string and is read once.
   * Nothing here checks that the value is set when convertFlag is true.
   */
  public static String convertValue = pc.getString("convert.dataSource.value", "");
  /**
   * Boolean from is.gz.jz, false unless set, loaded only at class initialization.
   */
  public static boolean isGuangzhouJZData = pc.getBoolean("is.gz.jz", false);
  /**
   * Defaults to true, so all base cells are loaded unless is.load.all.basecell is set off. It is
   * not reloaded later.
   */
  public static boolean isLoadAllBaseCell = pc.getBoolean("is.load.all.basecell", true);
  /** 是否使用默认数据权重. */
  public static boolean defaultDW = pc.getBoolean("is.default.dataweight", true);
  /**
   * Collection list that goes with defaultDW above. It is empty when special.dw.collection is
   * absent, and comma-separated values become separate elements.
   */
  public static List<String> specialDwCollection = pc.getList("special.dw.collection", new ArrayList<String>());
  /** 错误数据写文件的目录. */
  public static String errorFileDir = pc.getString("error_to_file_dir", "/home/index_error/");
  /**
   * Explicit null default, so the field is null unless resource.source is set. This class reads it
   * once at load.
   */
  public static String RESOURCE_SOURCE = pc.getString("resource.source", null);


  /**
   * Final, so the value read at class load can never change; refreshConfigValue cannot reassign
   * it. Because it is initialized by a method call, it is not a compile-time constant and is not
   * inlined into other classes.
   */
  public static final boolean isInsertGroupActiveStatic = pc.getBoolean(
      "is.insert.groupactivestatic", false);

  /** WA 表名集合. */
  public static final List WATABLE = Arrays.asList(new String[] {"WA_BASIC_0099_13", "WA_BASIC_0099_14",
      "WA_BASIC_0099_15", "WA_BASIC_0099_31A", "WA_BASIC_0099_31B", "WA_BASIC_0099_31C", "WA_BASIC_0099_31D",
      "WA_BASIC_0099_31E", "WA_BASIC_0099_32A", "WA_BASIC_0099_32B", "WA_BASIC_0099_33", "WA_BASIC_0099_70",
      "WA_BASIC_0099_114", "WA_BASIC_0099_35", "WA_BASIC_0099_35B", "WA_BASIC_0099_35C", "WA_BASIC_0099_35D",
      "WA_BASIC_0099_35E", "WA_BASIC_0099_35F", "WA_BASIC_0099_35G", "WA_BASIC_0099_35H", "WA_BASIC_0099_35I",
      "WA_BASIC_0099_116", "WA_BASIC_0099_36", "WA_BASIC_0099_38", "WA_BASIC_0099_39", "WA_SOCIETY_0301",
      "WA_BASIC_0099_75", "WA_BASIC_0099_118", "WA_BASIC_0099_41", "WA_BASIC_0099_44", "WA_BASIC_0099_46",
      "WA_BASIC_0099_47", "WA_BASIC_0099_50", "WA_SOURCE_MY0016", "WA_BASIC_0099_120", "WA_BASIC_0099_126",
      "WA_BASIC_0099_130", "WA_BASIC_0099_156", "WA_BASIC_0099_168", "WA_BASIC_0099_169", "WA_SOURCE_MY0038"});
  /**
   * Declared right after the WATABLE constant list. It defaults to false and is read once, with no
   * relation to WATABLE established in this class.
   */
  public static boolean isFiltGaextract = pc.getBoolean("is.filt.gaextract", false);
  /** 是否开启文件计数. */
  public static boolean isOpenCountFile = pc.getBoolean("is.open.countfile", false);
  /** 条目规则是否从sql读取. */
  public static boolean isItemRuleFromSql = pc.getBoolean("is.item.rule.fromsql", false);
  /** 是否开启统计时间. */
  public static boolean isOpenStatsTime = pc.getBoolean("is.open.stats.time", false);
  /** 是否需要资源id. */
  public static boolean isNeedResourceId = pc.getBoolean("is.need.resourceid", false);
  /** 是否开启错误文件计数. */
  public static boolean isOpenCountErrorFile = pc.getBoolean("is.open.count.errorfile", false);
  
  
  /** mongo是否自动创建.*/
  public static final boolean isMongoCreateAuto = pc.getBoolean(
		  "is.mongo.create.auto", false);
  //是否不同数据源创建db库(IMSTAT开头的类型)
  public static List<String> mongoImstatByAuto = pc.getList("mongo.imstat.by.auto", new ArrayList<String>());
  
  
  /** 初始化基础字典表中，resource源的城市编码.*/
  public static String resourceInitCity = pc.getString("resource.init.city", "");
  
  /** 预处理程序中resTag的自动加载时间间隔, 单位分钟.*/
  public static long resTagReLoadInterval = pc.getLong("resource.resTag.reload.interval", 60);
  
  /** mongo体系下，批量入库的时候库表集合的顺序. */
  public static List<String> mongoOrder = pc.getList("mongo.order", new ArrayList<String>());
 
  /** mongo数据转成Orin的线程池数.  默认10个*/
  public static int mongoToHdfsThreadPool = pc.getInt("contextLoad.mongoToHdfsThreadPool", 10);

   /** 北京115是否要入库地址在北京的邮件. */
   public static final boolean isEmailCastBeijing111 = pc.getBoolean( "is.email.beijing.eml", false);
   
   
   /** 是否启动KAFKA队列发送. */
   public static boolean isSendToKafka = pc.getBoolean("is.send.to.kafka", false);

   /** 智能导表根据urlURIdataCode转化为tranDataCode. */
   public static String dataFromToCode = pc.getString("data.from.to.code", "010000000000|010000000000");
   /** 最后登陆地微信协议开启，默认 false. */
   public static boolean isWb0099accountlastWxEnable = pc.getBoolean("is.wb0099accountlast.wx.enable", false);
   
   /** 最后登陆地微信允许转成wabz的协议网关;分隔. */
   public static List<String> w0099accountlastWxProtocol = pc.getList("wb0099accountlast.wx.allow_protocol", new ArrayList<String>());
   
   /** 军地网关设备信息改造，是否开启定制流程.*/
   public static boolean isOpenFkCity = pc.getBoolean("is.open.fk.city", false);
   
   /** 手机标签定时任务运行表达式.*/
   public static String MobilePhoneMarkQuartzExpression = pc.getString("mobile_phone_mark_quartz_expression", "0 0 23 * * 7");
   
   /** 整理，手机标签是否开启标签信息，默认false关闭.*/
   public static boolean isMobilePhoneMark = pc.getBoolean("is.mobile.phone.mark", false);
   
   /** 初始化手机标签分段ip.*/
   public static List<String> initMobilePhoneIP = pc.getList("init.mobile.iphone.ip", new ArrayList<String>());
  
   /** 是否开启语音的silk格式向mp3格式的转换.*/
   public static boolean isSilkConvert = pc.getBoolean("is.silk.convert", false);
   
   /** 湖南silk格式向mp3格式的执行脚本 /usr/whale/silk-v3/silk_execue_single.sh.*/
   public static String silkConvertShellDir = pc.getString("silk.convert.shell.dir", "/usr/whale/silk-v3/silk_execue_single.sh");
   
   /** 湖南/home/whale/silk-v3/convert_data/.*/
   public static String silkConvertDataDir = pc.getString("silk.convert.data.dir", "/home/whale/silk-v3/convert_data/");
   
   /**
    * Boolean from is.open.sz.fk.rule, false by default. It is absent from refreshConfigValue, so
    * it is fixed after startup.
    */
   public static boolean isOpenSzFkRule = pc.getBoolean("is.open.sz.fk.rule", false);
   /** 迁移数据到手机标签表(mobilephone),哪些数据集需要被导入,逗号隔开;WBPC0050-->fj0001,fj0002,fj00031,fj00032.*/
   public static List<String> dataSet = pc.getList("mobilephonemark.dataset", new ArrayList<String>());
  
   /** 是否取正式库补录数据标示. */
   public static final boolean isGetOrilData = pc.getBoolean("is.get.oril.data", false);
   /** 取正式库补录数据的数据集. */
   public static List<String> getOrilDataSet = pc.getList("get.oril.dataset", new ArrayList<String>());
  
   /** 是否开启专题轨迹追踪,杭州为了定时任务后台自动执行轨迹追踪,鉴权轨迹表.*/
   public static boolean isFocaltraintraceSave = pc.getBoolean("is.focaltraintrace.save", false);
   
   /**  是否进行重导数据. */
   public static boolean isReInsert  = pc.getBoolean("is.reinsert", false);
   /**
    * Final array reference from getStringArray, which returns an empty array when
    * only.insert.tables is missing and splits a comma-separated value into elements. The reference
    * cannot change, but its elements are writable by any caller.
    */
   public static final String[] onlyInsertTables = pc.getStringArray("only.insert.tables");
 
   /** 是否存root账号虚拟身份信息,开平.*/
   public static boolean isVidHeadSave = pc.getBoolean("is.virtual.head.save", false);
   /** 涉恐ai访问地址.*/
   public static String  ai_url = pc.getString("ai.url", "localhost");
   /** 涉恐ai访问端口.*/
   public static Integer ai_port = pc.getInt("ai.port", 8090);
   /** 负面ai访问地址.*/
   public static String  ai_url_neg = pc.getString("ai.url.neg", "localhost");
   /** 负面ai访问端口.*/
   public static Integer ai_port_neg = pc.getInt("ai.port.neg", 8090);
   /** 是否启动ai调用服务.*/
   public static boolean ai_enable = pc.getBoolean("ai.enable", false);
   /** ai调用方式.*/
   public static List<String> ai_calls = pc.getList("ai.call", Arrays.asList(new String[] { "interest","neg" }));
   /** 是否并发调用ai服务.*/
   public static Boolean aiConcurrentCall= pc.getBoolean("ai.concurrent.call", false);
   /** ai一次调用数量.*/
   public static Integer aiCallBatchSize = pc.getInt("ai.call.batch.size", 1);
   /** 香港数据mts，因oid非md5,需要md5化.*/
   public static List<String> hkMarkMts = pc.getList("hk.mark.mts", new ArrayList<String>());
   
   /** kafka的topic前缀和后缀.*/
   public static String kafkaTopicPrefix = pc.getString("kafka.topic.prefix", "");
   /**
    * Suffix half of the Kafka topic naming, next to kafkaTopicPrefix; both default to empty text.
    * This class does not combine them; they are only stored here.
    */
   public static String kafkaTopicAppend = pc.getString("kafka.topic.append", "");
   /**
    * When false, which is the default, pushSolrDtcToKafka on the next line is the list that names
    * what to push. This class reads both but does not decide between them.
    */
   public static boolean pushAllSolrDtcToKafka = pc.getBoolean("kafka.push.solr.dtc.all", false);
   /**
    * List from kafka.push.solr.dtc, empty unless configured. Each comma-separated entry becomes
    * its own element.
    */
   public static List<String> pushSolrDtcToKafka = pc.getList("kafka.push.solr.dtc", new ArrayList<String>());
   /**
    * Mongo counterpart of the Solr list above, built from kafka.push.mongo.dtc in the same way and
    * left empty when the key is missing.
    */
   public static List<String> pushMongoDtcToKafka = pc.getList("kafka.push.mongo.dtc", new ArrayList<String>());
   /** mongo msourice详情dtc.*/
   public static List<String> msourceDtc = pc.getList("mongo.msource.dtc", new ArrayList<String>());
   /** 不需要插入所有库.*/
   public static boolean notInsertAll = pc.getBoolean("not.insert.all", false);
   
   /**
    * Bucket names from minio.buckets, split on commas. It is empty by default and read once at
    * class load.
    */
   public static List<String> minIobucket = pc.getList("minio.buckets", new ArrayList<String>());
  /**
   * 预留的配置刷新方法（空实现）.
   */
  public static void refreshConfig() {
  }

  /** 资源库基本路径. */
  public static String resourceHdfsRoot = pc.getString("resource.hdfs.root.path", "/resource");
  
    /** 行存. */
  public static String ROW_STORE_CONFIG = pc.getString("resource.rowstore", "09");
  
  /** THRIFT 服务. */
  public static String DOCUMENT_CONFIG = pc.getString("resource.document", "01");
  
  /** POSTGRE. */
  public static String POSTGRE_CONFIG = pc.getString("resource.postgre", "06");
  
  /** solr的服务资源. */
  public static String LUCENCE_CONFIG = pc.getString("resource.lucence", "12");
    
  /** 判断是否在本地注册云-是 1 否 2. */
  public static final String resourceIsLocalReg = pc.getString("resource.isLocalReg", "1");

  /** 资源 daso 编码. */
  public static final String RESOURCE_DAAS_DASO = "799";
  /**
   * A final String initialized with a literal, so javac inlines it into every class that
   * references it. Changing it therefore requires recompiling those callers, not just this class.
   */
  public static final String RESOURCE_OTHER_DASO = "999";
  
  /** default,proxy,down. */
  public static String CLOUD_PLATFORM = pc.getString("cloud.platform.redis", null);
  
  /**
   * 刷新配置文件（用于热加载时使用）.
   */
  public static void refreshConfigValue() {
	  
	  // Each assignment repeats the key and default of the matching field initializer, so a reload
	  // of an unchanged file gives the startup values. Keys without a fallback still throw on a
	  // missing or bad value. That stops the refresh part-way: assignments above the failure are
	  // applied and those below are not. Fields this method omits keep their values.
	  savePreprocessStatsCountType1 = pc.getBoolean("save.preprocess.stats.count.type1", false);

	  /** 各批数据文件根据公式的详情统计. */
	  savePreprocessStatsCountType2 = pc.getBoolean("save.preprocess.stats.count.type2", false);
	  /** 各批数据文件根据公式的详情统计. */
	  savePreprocessStatsCountType3 = pc.getBoolean("save.preprocess.stats.count.type3", false);

	  /** 各批数据文件根据公式的详情统计. */
	  savePreprocessStatsCountType4 = pc.getBoolean("save.preprocess.stats.count.type4", false);
	  /** 各批数据文件根据公式的详情统计. */
	  savePreprocessStatsCountType5 = pc.getBoolean("save.preprocess.stats.count.type5", false);
	  /** 各批数据文件根据公式的详情统计. */
	  savePreprocessStatsCountType6 = pc.getBoolean("save.preprocess.stats.count.type6", false);
	  /** 各批数据文件根据公式的详情统计. */
	  savePreprocessStatsCountType7 = pc.getBoolean("save.preprocess.stats.count.type7", false);
	  /** 各批数据文件根据公式的详情统计. */
	  savePreprocessStatsCountType8 = pc.getBoolean("save.preprocess.stats.count.type8", false);
	  /** 各批数据文件根据公式的详情统计. */
	  savePreprocessStatsCountType9 = pc.getBoolean("save.preprocess.stats.count.type9", false);

	  /** 统计文件条块,如果为true，报存到whale_preprocess_stats_item表. */
	  savePreprocessStatsItemButton = pc.getBoolean("save.preprocess.stats.item.button", false);

	  /** 直接发送，新对象，无中间环节. */
	  directSendCtrNewObjectButton = pc.getBoolean("direct.send.ctr.new.object.button", false);

	  /** 实时新对象写入redis方式，true 直接发送,false 先放入队列，再由程序取出放入. */
	  ctrNewObjectRedisLocal = pc.getBoolean("ctr.new.object.redis.local", false);

	  // 其它数据权重
	  otherDataweightDataTypeCode = pc.getList("other.dataweight.datatypecode", new ArrayList<String>());
	  
	  /**更新索引的数据类型code.*/
	  updateIndexDataTypeCodes = pc.getList("update.index.datatypecode", new ArrayList<String>());
	  
	  /**更新索引的方式 mpp 重写 hadoop.*/
	  updateIndexMethod = pc.getString("updata.index.method", "");
	  
	  /**更新索引的过期时间.*/
	  updateIndexExpireTime = pc.getInt("update.index.expire.time", 604800);
	  
	  // 邮件鉴权缓存key 超时时间
	  otherDataweightAuthTimeToLiveSecond = pc.getInt("other.dataweight.auth.timeToLiveSecond", 600);
	  // 其它数据权重缓存key 超时时间
	  otherDataweightTimeToLiveSecond = pc.getInt("other.dataweight.timeToLiveSecond", 300);
	  /** 各个节点的统计信息. */
	  savePreprocessStatsCountNode = pc.getBoolean("save.preprocess.stats.count.node", false);

	  /** 专题追踪，专题统计(默认 true 开启). */
	  saveFocaltrackStats = pc.getBoolean("save.focal.track.stats", true);

	  /** 鉴权时认证信息是否存入 基表. */
	  authMobileMarkFromImsiinfobak = pc.getBoolean("auth.mobile.mark.from.imsiinfobak", false);

	  /** contextLoadSrcThreadPool 线程池 静默检查. */
	  contextLoadSrcThreadPool = pc.getInt("contextLoad.srcThreadPool");
	  /** contextLoadHandler 线程池 静默检查. */
	  contextWeibmailThreadPool = pc.getInt("contextLoad.weibmailThreadPool", 50);
	  /** contextLoadBasicThreadPool 线程池 静默检查. */
	  contextLoadBasicThreadPool = pc.getInt("contextLoad.basicThreadPool");
	  /** contextLoadMongoThreadPool 线程池 静默检查. */
	  contextLoadMongoThreadPool = pc.getInt("contextLoad.mongoThreadPool");
	  /** 导出文件打包locker线程池线程数. 默认30个 */
	  exportZipThreadPool = pc.getInt("contextLoad.exportZipThreadPool", 30);
	  /** 预处理各分支处理器线程数. */
	  chainsThreadPool = pc.getInt("contextLoad.chainsThreadPool", 50);
	  /** dataInsertUtil 线程池 插入 mongo 和 solr 和 hbase. */
	  dataInsertUtilSolrAndHbase = pc.getInt("dataInsertUtil.solrAndHbase");
	  /** dataInsertUtil 线程池 插入 mongo 和 solr . */
	  dataInsertUtilSolr = pc.getInt("dataInsertUtil.solr");
	  /** dataInsertUtil 线程池 插入 mongo 和 solr . */
	  dataInsertUtilMongo = pc.getInt("dataInsertUtil.mongo");
	  /** 找数线程池. */
	  proControlThreadPool = pc.getInt("contextLoad.proControlThreadPool", 45);

	  /** gaFileParserThreadPool线程池. */
	  gaFileParserThreadPool = pc.getInt("whalegaw.gaFileParserThreadPool", 40);

	  /** gaThreadPool 线程池. */
	  gaThreadPool = pc.getInt("whalegaw.gaThreadPool", 100);
	  
	  /** write体系到mongo内存的表名. */
	  tableNameWriteToMongoMemory =
	      pc.getList("tablename.write.to.mongo.memory", Arrays.asList(new String[] {}));

	  /** ceco寻找所有的item 码. */
	  cecoAllItemcode = pc.getString("ceco.all.itemcode", "");

	  /** 开放云平台 中间加 唯一 分割，用于确定 主top账号. */
	  opneAuthAccountSplit = pc.getString("opne.auth.account.split", "");
	  /** 基表插入mongo 是否同时插入solr. */
	  isBasicMongoToSolr = pc.getBoolean("is.basic.mongo.to.solr", true);

	  /** 列车 生成 专题追踪 时间范围. */
	  focalTrackTrainLocal = pc.getString("focal.track.train.local", "");
	  /** 航班 生成 专题追踪 时间范围. */
	  focalTrackAirLocal = pc.getString("focal.track.air.local", "");
	  /** 是否存auth,mac,aac关系表. */
	  macRelAutAacSave = pc.getBoolean("mac.rel.aut.aac.save", true);

	  /** mysql 统计 写入各个节点. */
	  preprocessMsyqlStatsNode = pc.getString("preprocess.msyql.stats.node", "");

	  /** 读取http下载线程池. */
	  httpMultiThreadPool = pc.getInt("contextLoad.httpMultiThreadPool", 20);
	  /** mysql 提交作业每次提交数量. */
	  preprocessMysqlSubmitCount = pc.getInt("preprocess.mysql.submit.count", 100000);
	  /** mysql 提交作业线程数量. */
	  preprocessMysqlSubmitThreadCount = pc.getInt("preprocess.mysql.submit.thread.count", 30);
	  /** mysql 提交作业每隔多少次提交做一次批量更新. */
	  preprocessMysqlSubmitUpdateBathNum = pc.getInt("preprocess.mysql.submit.update.bath.num", 5);
	  
	  /** 统计mpp入库消费的线程数. */
	  mppConsumerThread = pc.getInt("mpp.consumer.thread.count", 1);
	  
	  /** 文件多目录容灾的扫描线程数. */
	  adsOtoScanFileThread = pc.getInt("ads.oto.scan.file.thread.count", 5);

	  /** 文件多目录容灾的消费线程数. */
	  adsOtoConsumerThread = pc.getInt("ads.oto.consumer.thread.count", 20);

	  /** mysql 提交时间间隔. */
	  preprocessMysqlSubmitTime = pc.getInt("preprocess.mysql.submit.time", 6);
	  /** 入库提交时间间隔. */
	  preprocessInsertDbSubmitTime = pc.getInt("preprocess.insertdb.submit.time", 5);
	  /** new对象写入map时间间隔. */
	  preprocessNewObjectSubmitTime = pc.getInt("ctrl.new.obj.command.time", 5);
	  
	  /** 更新源数据的线程时间，单位分钟，默认5分钟更新一次. */
	  resourceFreshSubmitTime = pc.getInt("resource.fresh.submit.time", 5);

	  /** 找数据是否存储大数据平台: true 存，false:不存. */
	  proControlSaveBig = pc.getBoolean("pro.control.save.big", false);

	  /** 找数据需要处理的情况（domain、unknow、inet_ntoa）. */
	  proControlSave = pc.getList("pro.control.save", Arrays.asList(new String[] {}));

	  /** 找数据不需要处理的情况（内容返回到 画像的黑名单标志）. */
	  proControlMtypeNotSave = pc.getList("pro.control.mtype.not.save", Arrays.asList(new String[] {}));

	  /** domain 请求 ip地址 错误码（domain、unknow、inet_ntoa）为true 发送redis. */
	  unknowDomainCommand = pc.getBoolean("chain.basic.unknowDomainCommand", false);

	  /** 核查 mysql 是否存储微信头像. */
	  isSaveWeixinHead = pc.getBoolean("is.save.weixin.head", true);

	  /** 核查 mysql 是否存储QQ头像. */
	  isSaveQqHead = pc.getBoolean("is.save.qq.head", true);

	  /** QQ头像md5过滤. */
	  qqHeadFilterMd5 = pc.getList("qq.head.filter.md5",
	      Arrays.asList(new String[] {"7018d2f7dfca8bb5cc18460375ef7b4a", "a6eeed47e8e2982b9b294f7bb3b75705"}));

	  /** 是否保存轨迹信息. */
	  authLocSave = pc.getBoolean("auth.loc.save", true);
	  /** 基表存redis 更新是否存 dataweight 公式表. */
	  basicMongoToMemcachedDataWeight =
	      pc.getBoolean("basic.mongo.to.memcached.dataweight", true);

	  /** 图片格式集合. */
	  photoMedaSubfix = pc.getList("photo.meda.subfix",
	      Arrays.asList(new String[] {"jpg", "jpeg", "gif", "bmp", "png"}));

	  /** 上网账号时空碰撞 是否启动. */
	  ipMarkAuthAccountStart = pc.getBoolean("ip.mark.authaccount.start", false);
	  /** 同步认证缓存，是否生成，增量. */
	  isExtractAuthcache = pc.getBoolean("is.extract.authcache", false);

	  /** authaccount 表 根据虚拟ip,获得 aac 信息，例如 pppoe信息关联用户 注册ip地址 查询关联的信息. */
	  ipMarkAuthAccountQuartzExpression =
	      pc.getString("ip.mark.pppoe.quartz.expression", "0 30 23 * * ?");

	  /** mysql 多少天没数据，更新mysql信息. */
	  ipMarkAuthcacheSave = pc.getInteger("ip.mark.authcache.save", 7);

	  /** 过滤固话后缀. */
	  authAccountSubfixRemove = pc.getList("auth.account.subfix.remove", null);

	  /** 是否保存微信图片. */
	  isSavePicFileWeixin = pc.getBoolean("is.save.pic.file.weixin", false);

	  /** 是否保存qq图片. */
	  isSavePicFileQq = pc.getBoolean("is.save.pic.file.qq", false);
	  /** 是否保存筛选的图片文件. */
	  isSavePicFile = pc.getBoolean("is.save.pic.file", false);
	  /** 预处理收集地路径（北京 115）. */
	  preprocessCollectPlace = pc.getString("preprocess.collect.place", null);

	  /** 线程间隔、定时任务. 只启 北京 */
	  updatePppoeLocQuartzExpression = pc.getString("update.pppoe.loc.quartz.expression", "0 00 21 * * ?");

	  /** 校验缓存实效 定时任务task构建运行表达式. */
	  veriviedCacheQuartzExpression = pc.getString("verified.cache.quartz.expression", "0 0 23 * * 7");
	  /** 初始化二次计算原geopoi表的sql定时任务运行表达式. */
	  initPppoeQuartzExpression = "0 00 03 * * ?";
	  /** 初始化号码标签 hash表的 sql定时任务运行表达式. */
	  initHashQuartzExpression = "0 00 23 * * ?";
	  /** 初始化静态ip的 sql定时任务运行表达式. */
	  initIpStaticQuartzExpression = "0 00 23 * * ?";

	  /** 轨迹，是否保存http的get请求信息（wbhttpfile表）. */
	  httpGetToMongoSave = pc.getBoolean("http.get.to.mongo", false);
	  /** 是否更新最后lat lon 坐标，和更新 同一坐标出现的次数. */
	  noUpdateLatmAndCount =
	      pc.getList("no.update.latm.and.count", Arrays.asList(new String[] {}));

	  /** solr和hbase不保存多少天的数据（Redis 数据 除外） solrHbaseNotSaveAgo 天 solr. */
	  solrHbaseNotSaveAgo = pc.getInt("solr.hbase.not.save.ago", 0);

	  /** basic memcached 基表缓存时间（秒）. */
	  memcached_basic_timeToLiveSecond =
	      pc.getInt("memcached.basic.timeToLiveSecond", 2400);
	  /** basic memcached 导入类型数据 存5分钟配置. */
	  memcached_basic_timeToLiveSecond_importTable =
	      pc.getInt("memcached.basic.timeToLiveSecond.importTable", 300);
	  /** basic memcached 导入类型数据的表名. */
	  memcached_basic_tablename_importTable =
	      pc.getList("memcached.basic.tablename.importTable", Arrays.asList(new String[] {}));

	  /** basic memcached 存12个小时配置. */
	  memcached_basic_timeToLiveSecond_noimportTable =
	      pc.getInt("memcached.basic.timeToLiveSecond.noimportTable", 43200);
	  /** basic memcached 存12个小时的表名. */
	  memcached_basic_tablename_noimportTable = pc
	      .getList("memcached.basic.tablename.noimportTable", Arrays.asList(new String[] {}));

	  /** nagios对应的接口名和目录. */
	  nagiosTypeCount = pc.getList("nagios.type.count");

	  /** 是否保存ioip. */
	  ioipSave = pc.getBoolean("ioip.save", false);

	  /** 提线表监控是否开启. */
	  clueListenerStart = pc.getBoolean("clue.listener.start", false);
	  /** 提线表删除的hit条件. */
	  clueHitCount = pc.getLong("clue.hit.count", 10000l);
	  /** 提线表删除的定时任务表达式. 每天 23:30 执行. */
	  clueQuartzExpression = pc.getString("clue.quartz.expression", "0 30 23 * * ?");

	  /** 提线表原始扫描的ip. */
	  clueScanIp = pc.getList("clue.scan.ip", new ArrayList<String>());

	  /** 基表插入solr判断id中是否包含值 不插 solr 如 _0 的不插 solr中. */
	  basicSolrNotSave = pc.getList("basic.solr.not.save");

	  /** 基表插入solr判断id中是否包含值 必须插 solr 的 _6_ _5_ _4_ 例如 _6_: 业务自产，_5_: 原始数据，_4_: 数据源数据. */
	  basicSolrHashSave = pc.getList("basic.solr.hash.save");

	  /** wb0011relations 不保存的 bist. */
	  Wb0011relationsBistNotSave = pc.getList("wb0011relations.bist.not.save");

	  /** 是否保存 https 类型的host. */
	  httpsSave = pc.getBoolean("https.save", false);

	  /** mongo体系下，先更新 latm 相同计数的表名. */
	  mongoLatmCounUpdateFirst = pc.getList("mongo.latm.coun.update.first");
	  /** mongo体系下，更新lat lon 坐标是否同时更新latm轨迹. */
	  mongoLatmUpdateFirst = pc.getString("mongo.latm.update.first", "");

	  /** mongo体系下，启动时更新 latm 相同计数 等于0的表名. */
	  mongoLatmCounUpdateRedis = pc.getList("mongo.latm.coun.update.redis");

	  /** redis体系下，间隔多少秒更新一次（这个参数只是间隔的极限时间（秒），真正是否更新是比较 比如 原来车票是2点开的，你的2点10分的同样车次，应该不更新的）. */
	  updateRedisIntervaltime =
	      pc.getLong("mongo.latm.coun.update.redis.intervaltime", 900l);

	  /** 预处理入库mysql地址， 空字符为不入库 或 抽取 mysql. */
	  PREPROCESS_DATASOURCE = pc.getString("preprocess.datasource", null);

	  
	  /** 大文件存磁盘. */
	  ATTACH_BIGFILE_SAVE = pc.getBoolean("attach.bigfile.save", false);
	  
	  /** 大文件存磁盘路径. */
	  ATTACH_BIGFILE_FILEPATH = pc.getString("attach.bigfile.filepath", "/home/whale/bigfile");

	  /** 德国源数据入库不需要校验库. */
	  WBBASIC_REQUIRE_NOCHECK_DATASOURCE = pc.getString("wbbasic.require.nocheck.datasource");

	  /** 德国源数据入库不需要校验表名. */
	  WBBASIC_REQUIRE_NOCHECK_TABLENAME = pc.getString("wbbasic.require.nocheck.tablename");

	  /** 微信 post 鉴权信息接口的域名 不需要存库: blueeye.qq.com. */
	  httpPostDomainNoSave = pc.getString("http.post.domain.nosave", null);

	  /** 过滤 微信 post 上传头像: multip/form-data. */
	  httpPostContentTypeNoSave = pc.getString("http.post.contentType.nosave", null);
	  // 可配置参数===================================可配置==================================================================
	  // 预警相关====================================预警相关开始====================================
	  /** 预警明细入mysql. */
	  alarmItemStoreMysql = pc.getBoolean("alarm_item_store_mysql", true);

	  /** 启动预警: 相关类：PreprocessTaskController. */
	  chlAlarm = pc.getBoolean("chl.alarm", false);

	  /**
	   * 布控的 账号 QQ,IP,MAC,手机号,是否开启基表写入memcached，或者 solr,redis (自定义key使用.) 可以作为是否 基表相应写入
	   * memcached,solr,redis 标识，统计基表入库失败率,需要开启.
	   */
	  basicToMongoUseMemcached = pc.getBoolean("basictomongo.use.memcached");

	  /** VID 写入mongo 后也写一份到 solr 中. */
	  isVidentitySave = pc.getBoolean("videntity.save");

	  /** http get 请求数据是否保存. */
	  isHttpGetSave = pc.getBoolean("http.get.save");

	  /** 邮件 flagStr 或 邮件体 含有 http 的 post 数据是否保存. */
	  isPostSpamSave = pc.getBoolean("post.spam.save");

	  /** 是否 将 邮件 垃圾邮件 单独 抽出来. */
	  isSpamAloneSave = pc.getBoolean("spam.alone.save");
	  // 预警相关==========================================预警相关结束====================================
	  // M公安相关字段========================================M公安相关字段开始====================================
	  /** mongo单次插入大小配置. */
	  commitWriteBufferSize = pc.getLong("commit.writebuffersize");

	  /** mongo同步策略. */
	  mongoServerWtimeout = pc.getInt("mongo.server.wtimeout");

	  /** 是否检验鉴权账号. */
	  onoffMode = pc.getBoolean("accountonoff.action.strict");

	  /** mongo 每个主机的连接数. */
	  Mongo_ConnPerHost = pc.getInt("mongo.server.connectionsPerHost", 20);
	  /** mongo 允许阻塞等待连接的线程数. */
	  Mongo_threadsAllowedToBlock = pc.getInt("mongo.server.threadsAllowedToBlock", 20);

	  /** 身份证   111   0 为不缺失身份证. */
	  IDCARD_NO_CODE = 111;

	  /** 密码加密秘钥. */
	  ACCNT_PASS_ENC_KEY = pc.getString("accountpass.encrypt.key");
	  /** 同房时间（分钟）. */
	  MAX_SAME_ROOM_MINUTE = pc.getInt("max.sameRoom.time", 5);
	  /** 上下线时间（分钟）. */
	  MAX_SAME_ONOFF_MINUTE = pc.getInt("max.onoffs.time", 0);
	  // Re-read without a default, so a key deleted from the file turns the field back to null on
	  // reload rather than keeping the old address.
	  SOLR_AUTH = pc.getString("solr.server.auth");
	  // Same null-on-missing behaviour as at startup. It is reloaded in the same order as the
	  // declarations, right after SOLR_AUTH.
	  SOLR_TERMINAL = pc.getString("solr.server.terminal");
	  // Reassigned from solr.server.nat. Only the field changes; any client already built from the
	  // old value is not touched here.
	  SOLR_NAT = pc.getString("solr.server.nat");
	  // Reloaded from the key solr.server.identity, keeping the key/field naming difference of the
	  // initializer.
	  SOLR_VID = pc.getString("solr.server.identity");
	  // 可配置参数——-end
	  /** email 重过滤 黑名单 推送文件地址 如: /home/whale/email/blacklist/. */
	  EMAIL_SPAM_FILTER_BLACKLIST_FILEPATH = pc.getString("email.sample.blacklist.file.path");

	  /** email 重过滤 垃圾邮件 推送文件地址 如: /home/whale/email/sample/spam/. */
	  EMAIL_SPAM_FILTER_SPAM_SAMPLE_PATH = pc.getString("email.sample.spam.fold.path");

	  /** email 重过滤 正常邮件 推送文件地址 如: /home/whale/email/sample/normal/. */
	  EMAIL_SPAM_FILTER_NORMAL_SAMPLE_PATH = pc.getString("email.sample.normal.fold.path");

	  /** email 垃圾邮件过滤 保存的 文件地址 如: /home/whale/email/spam/. */
	  EMAIL_SPAM_SAVE_FILE_PATH = pc.getString("email.spam.save.file.path");

	  /** http 垃圾邮件过滤 保存的 文件地址 如: /home/whale/wb1237/response/. */
	  HTTP_SPAM_SAVE_FILE_PATH = pc.getString("http.spam.save.file.path");

	  /**
	   * 期望过滤在 basic 中过滤掉 可能引起 鉴权 截断的问题, 使用固定的 key 值 ；是否截断 是靠 basic_4_？_？？相似程度 建议截取其中的唯一 key 值
	   * 如 imei,imsi,mac,accountIM 等.
	   */
	  TRUNC_KEY_NAME = pc.getString("preprocess.trunc.columnkey");

	  /** 预处理的字符串连接符 MD5. */
	  MD5_Concator = "-";

	  /** 预警solr服务地址. */
	  solr_alarm_server = pc.getString("solr_alarm_server");
	  // Reloads the schema alone after the server. If the file has lost solr_alarm_schema, the
	  // field becomes null while the server may still be set.
	  solr_alarm_schema = pc.getString("solr_alarm_schema");
	  /** 邮件标识. */
	  compare_message = pc.getStringArray("compare_message");
	  // getStringArray yields a fresh array, or an empty one when compare_obj is missing. The
	  // reload therefore replaces the whole array rather than editing elements in place.
	  compare_obj = pc.getStringArray("compare_obj");
	  /** 身份证. */
	  compare_certificateCode = pc.getStringArray("compare_certificateCode");
	  /** 手机号. */
	  compare_mobile = pc.getStringArray("compare_mobile");
	  /** IMEI. */
	  compare_imei = pc.getStringArray("compare_imei");
	  /** IMSI. */
	  compare_imsi = pc.getStringArray("compare_imsi");
	  /** 帐号标识. */
	  compare_authAccount = pc.getStringArray("compare_authAccount");
	  /** 帐号标识. */
	  compare_account = pc.getStringArray("compare_account");
	  /** 昵称. */
	  compare_nickName = pc.getStringArray("compare_nickName");
	  /** IP标识. */
	  compare_ip = pc.getStringArray("compare_ip");
	  /** URL标识. */
	  compare_url = pc.getStringArray("compare_url");
	  /** 域名标识. */
	  compare_domain = pc.getStringArray("compare_domain");
	  /** MAC标识. */
	  compare_mac = pc.getStringArray("compare_mac");
	  /** Devid标识. */
	  compare_devid = pc.getStringArray("compare_devid");
	  /** Software标识. */
	  compare_software = pc.getStringArray("compare_software");
	  /** Chl标识. */
	  compare_chl = pc.getStringArray("compare_chl");
	  /** Hash标识. */
	  compare_hash = pc.getStringArray("compare_hash");
	  /** crno标识. */
	  compare_crno = pc.getStringArray("compare_crno");
	  /** group标识. */
	  compare_group = pc.getStringArray("compare_group");

	  /** 提交作业.每次提交的记录条数. */
	  commit_num = pc.getInt("commit.num");
	  /** mongo提交作业每次提交数量. */
	  commit_mongo_num = pc.getInt("commit.mongo.num");
	  /** 每个线程批量提交数 JDBCSolrDataLoader提交到solr 时 每批批量提交的记录数量. */
	  commit_ysk_num = pc.getInt("commit.ysk.num", 10000);
	  /**
	   * SolrCloud.
	   */
	  SOLRCLOUD_ZKHOST = pc.getString("solrCloud_zkHost");
	  // The instance name is re-read as text, with null on a missing key, like the three SolrCloud
	  // siblings around it.
	  SOLRCLOUD_INSTANCE = pc.getString("solrCloud_instance");
	  // Still a String after reload; a non-numeric shard count passes here and fails only where it
	  // is parsed.
	  SOLRCLOUD_NUMSHARDS = pc.getString("solrCloud_numShards");
	  // The last SolrCloud setting reloaded. The group is reassigned one field at a time, so a
	  // concurrent reader could see a mix of old and new SolrCloud values.
	  SOLRCLOUD_REPLICATIONFACTOR = pc.getString("solrCloud_replicationFactor");

	  /** 直接入库数据的基本信息. */
	  basic_to_solr = pc.getStringArray("basic.to.solr");

	  /** Orgin相关. */
	  original_column_name = pc.getString("original.column.name");
	  // Reloaded right after original_column_name, from check.column.name, with no default.
	  check_column_name = pc.getString("check.column.name");
	 /**
	   * 轨迹碰撞: 鉴权的缓存信息，缓存时间.
	   */
	  memcached_auth_aac_aist_timeToLiveSecond =
	      pc.getInt("memcached.auth.aac.aist.timeToLiveSecond", 172800);
	  // Reload keeps the 1800-second default, versus 172800 for the general entry above it. If
	  // only one key is edited, only that lifetime changes.
	  memcached_auth_aac_aist_unknownimsi_timeToLiveSecond =
	      pc.getInt("memcached.auth.aac.aist.unknownimsi.timeToLiveSecond", 1800);
	  /** 鉴权的缓存信息，生产服务器地址. */
	  memcached_auth_aac_aist_server = pc.getString(
	      "memcached.auth.aac.aist.server", "203.0.113.12:11211");
	  /**
	   * 鉴权的缓存信息，生产服务器的连接数.
	   */
	  memcached_auth_aac_aist_connections =
	      pc.getInt("memcached.auth.aac.aist.connections", 30);
	  /**
	   * 鉴权的缓存信息，生产服务器的链接等待时间.
	   */
	  memcached_auth_aac_aist_soTimeout =
	      pc.getInt("memcached.auth.aac.aist.soTimeout", 15000);
	  /**
	   * 鉴权的缓存信息，生产服务器的操作等待时间.
	   */
	  memcached_auth_aac_aist_opTimeout =
	      pc.getInt("memcached.auth.aac.aist.opTimeout", 2000);

	  /** Mongoquery Memcached Server配置. */
	  memcached_basicmongo_server = pc.getString("memcached.basicmongo.server");
	  /** Mongoquery Memcached timeToLiveSecond配置. */
	  memcached_basicmongo_timeToLiveSecond =
	      pc.getInt("memcached.basicmongo.timeToLiveSecond");
	  /** Mongoquery Memcached Sum配置. */
	  memcached_basicmongo_sum = pc.getInt("memcached.basicmongo.sum");
	  /**
	   * 缓存 生产服务器的连接数.
	   */
	  memcached_basicmongo_connections =
	      pc.getInt("memcached.basicmongo.connections");
	  /**
	   * 缓存 生产服务器的链接等待时间.
	   */
	  memcached_basicmongo_soTimeout =
	      pc.getInt("memcached.basicmongo.soTimeout", 15000);
	  /**
	   * 缓存 生产服务器的操作等待时间.
	   */
	  memcached_basicmongo_opTimeout =
	      pc.getInt("memcached.basicmongo.opTimeout", 2000);

	  /** DATAWEIGHT Memcached Server配置. */
	  memcached_dataweight_server = pc.getString("memcached.dataweight.server");
	  /** DATAWEIGHT Memcached timeToLiveSecond配置. */
	  memcached_dataweight_timeToLiveSecond =
	      pc.getInt("memcached.dataweight.timeToLiveSecond");

	  /** 时空碰撞 邮件鉴权 缓存失效时间. */
	  memcached_dataweight_auth_timeToLiveSecond =
	      pc.getInt("memcached.dataweight.auth.timeToLiveSecond");


	  /**
	   * 关系生产服务器的连接数.
	   */
	  memcached_dataweight_connections =
	      pc.getInt("memcached.dataweight.connections");
	  /**
	   * 关系 生产服务器的链接等待时间.
	   */
	  memcached_dataweight_soTimeout =
	      pc.getInt("memcached.dataweight.soTimeout", 15000);
	  /**
	   * 关系生产服务器的操作等待时间.
	   */
	  memcached_dataweight_opTimeout =
	      pc.getInt("memcached.dataweight.opTimeout", 2000);
	  /** OTHERDATAWEIGHT Memcached Server配置. */
	  memcached_otherdataweight_server = pc.getString("memcached.otherdataweight.server", null);
	  /**
	   * 关系生产服务器的连接数.
	   */
	  memcached_otherdataweight_connections = pc.getInt("memcached.otherdataweight.connections", 30);
	  /** 其它数据权重缓存key 超时时间. */
	  memcached_otherdataweight_timeToLiveSecond = pc.getInt("memcached.otherdataweight.timeToLiveSecond", 600);
	  /**
	   * 关系 生产服务器的链接等待时间.
	   */
	  memcached_otherdataweight_soTimeout = pc.getInt("memcached.otherdataweight.soTimeout", 15000);
	  /**
	   * 关系生产服务器的操作等待时间.
	   */
	  memcached_otherdataweight_opTimeout = pc.getInt("memcached.otherdataweight.opTimeout", 2000);
	  /** 编号对应的大类. */
	  code_to_my_mtype = pc.getString("code.to.my.mtype", null);

	  /** 编号对应的动作类型. */
	  code_to_my_actiontype = pc.getString("code.to.my.actiontype", null);


	  /** 预警刷新时间. 根据时间去点预警数据 */
	  alarm_refresh_time = pc.getLong("alarm.refresh.time");
	  /** 预警刷新记录条数. 根据最新条数去点预警数据 */
	  alarm_refresh_count = pc.getLong("alarm.refresh.count");
	  /** 是否扫描 WEBMAIL 服务器邮件. */
	  isScanWebmail = pc.getBoolean("is.scan.webmail", false);

	  /** WEBMAIL 服务定时读取间隔时间(分钟),默认10分钟. */
	  webmailScanInteval = pc.getInt("webmail.scan.inteval", 10);

	  /** 删除已经在补录阶段的邮件服务器的邮件间隔(分钟),默认30分钟. */
	  webmailDeleteInteval = pc.getInt("webmail.delete.inteval", 30);

	  /** WEBMAIL 完善关系.period. */
	  webmailPerfectImTime = pc.getInt("webmail.perfect.im.time", 10);
	  // webmail扫描===========================================================webmail扫描结束====================================
	  // GA打包============================================可配置参数====================================
	  /** 包括bcp的 所有的 文件前缀，如果为空 则为finish. */
	  includeBcpMax = pc.getString("include.bcp.max");

	  /** 导出文件存放路径与文件id组合. */
	  exportDataDir = pc.getString("export.data.dir");

	  /** 压缩文件夹目录(注实际用此参数,相对路径/文件名). */
	  generatorZipDir = pc.getString("generator.zip.dir");
	  /** 模糊导出整理目录建议唯一. */
	  collectPlace = pc.getString("collect.place");
	  /** 附件来源. */
	  collectPlaceDest = pc.getString("collect.place.dest");
	  /** GAB-003-2015国标标准数据集路径. */
	  gabZipPath = pc.getString("GAB.ZIP.INDEX.DATASET.PATH");
	  /** 是否生产GAB-003-2015国标标准压缩包. */
	  isZipProduct = pc.getBoolean("is.zip.product", false);

	  /** 可以生成 的 zip文件 所允许的 dataCode. */
	  exportZipDataCode = pc.getList("export.zip.dataCode");

	  /** 导出zip导出模式. */
	  zipExportMode = pc.getString("zip.export.mode");

	  /** 变为 jz 存储系统，用于判断 哪些词条需要变成 Z打头 同时 mysql 增加 flag_z 标志. */
	  isZproduct = pc.getBoolean("is.Z.product", true);
	  /** 变为 jz 存储系统，是否 订单下所有 item 码 全部变成 Z 打头. */
	  isZxmlItemHj = pc.getBoolean("is.Z.xml.item.hj", true);
	  /** BCPCountUtils 是否启用. */
	  isCountMysql = pc.getBoolean("is.count.mysql", false);

	  /** 上传官方 文件路径. */
	  uploadXmlDir = pc.getString("upload.xml.dir");
	  // GA打包==============================================================================
	  /** webmail_result webmailcode 改为webmail 默认改为50. */
	  webmailSourceMax = pc.getInt("webmail.source.max", 50);

	  /** webmail 保存的数据库： hbase|mysql. */
	  webmailSaveDatabase = pc.getString("webmail.save.database", "hbase");

	  // 可配置参数===================================可配置参数====================================
	  /** 动车转id提取追踪结果的时间表达式. */
	  moveTrainQuartzExpression = "0 35 20 * * ?";

	  /** 存12306车票入库缓存过期时间默认为10天. */
	  memcached_12306_tickets_timeToLiveSecond =
	      pc.getInt("memcached.12306.tickets.timeToLiveSecond", 10 * 86400);

	  /** 是否生产Z打头的 数据. */
	  isZipProductIp = pc.getString("is.Z.product.ip", "");

	  /** 媒体音频是否开启. */
	  isAudioOn = pc.getBoolean("media.audio.on", false);

	  /** wb0011relations 需要clean 的dtc. */
	  needCleanWb0011relations = pc.getString("need.clean.wb0011relations", "");
	  /** 是否清除wb0011relations. */
	  isRemoveWb0011relations = pc.getBoolean("is.remove.wb0011relations", false);

	  /** 进京车站. */
	  Ticket_12306_into_city = pc.getString("Ticket_12306_into_city", "");

	  /** extract gmsfzh 业务开关. */
	  EXTRACT_GMSFZH_INFO = pc.getList("chain.extract.gmsfzh.datatypecodes");
	  /** 无始发、终点站. **/
	  Flight_In_Or_Out_Code = pc.getString("Flight_In_Or_Out_Code", "");
	  
	  //预处理扫描文件config配置===========================================预处理扫描文件config跟着配置开始====================================
	  /** 预处理扫描文件扫描. */
	  isScanOtherfile = pc.getBoolean("is.scan.otherfile", false);
	  /**预处理扫描文件扫描时间间隔（单位：分钟）. */
	  otherfileScanInteval = pc.getInt("otherfile.scan.inteval",10);
	  /**预处理扫描文件删除时间间隔（单位：分钟）. */
	  otherfileDeleteInteval = pc.getInt("otherfile.delete.inteval",60);
	//预处理扫描文件config配置===========================================预处理扫描文件config跟着配置结束==================================== 

	  //zip压缩加密解密密码配置===========================================预处理扫描文件config跟着配置开始====================================
	  /** 待加密zip文件路径. */
	  zipEncryptSourcePath = pc.getString("zip.encrypt.source.path", "");
	  /** 待解密zip文件 临时路径. */
	  zipDecryptTempDir = pc.getString("zip.decrypt.temp.dir", "");
	  /** 待解密zip文件路径. */
	  zipDecryptDestPath = pc.getString("zip.decrypt.dest.path", "");
	  /** 待解密zip文件密码. */
	  zipDecryptPassWord = pc.getString("zip.decrypt.password", "");
	  /** 解密成功文件路径. */
	  zipDecryptSuccessPath = pc.getString("zip.decrypt.success.path", "");
	  /** 解密失败文件路径. */
	  zipDecryptErrorPath = pc.getString("zip.decrypt.error.path", "");
	  /** 解密类型：0-本地省加密平台,1-厦门单位. */
	  zipDecryptType = pc.getString("zip.decrypt.type", "0");
	  /** 是否删除ZIP原文件包. */
	  zipIsDelete = pc.getBoolean("zip.is.delete", true);
	  /** 文件最大保存时间（单位：天）. */
	  zipKeepDays = pc.getString("zip.keepDays", "2");
	  //zip压缩加密解密密码配置===========================================预处理扫描文件config跟着配置结束====================================

	  /** 是否往mpp入库. */
	  isAtuhInsertMppdb = pc.getBoolean("isAtuhInsertMppdb", false);
	  
	  
	  /** 是否开启hdfs磁盘监控. */
	  IS_DFS_MONITOR = pc.getBoolean("isDfsMonitor", false);
	  
	  
	  // getInt's result is widened to double, so the default 5 becomes 5.0. A fractional entry
	  // such as 2.5 fails integer conversion and is not accepted.
	  MIN_DFS_REMAIN_PERCENT = pc.getInt("minDfsRemainPercent", 5);
	  
	  /** 是否生成dataType xml文件. */
	  exportDataTypeXml = pc.getBoolean("export.dataType.xml", false);

	  /**导出 dataType的xml文件放的目录.*/
	  exportDataTypeXmlDir = pc.getString("export.dataType.xml.dir","/home/whale/data/my/xml");
	  
	/**0099数据根据表导出zip.*/
	  exportZipCrypt = pc.getBoolean("export.zip.crypt", false);
	  
	  /**0099数据根据表导出zip需要的字段.*/
	  exportZipCryptTableName = pc.getString("export.zip.crypt.tableName", "");
	
	
	 /** webmail 数据类型code. */
	 webmailCodes = pc.getList("webmail.code", new ArrayList<String>());

	  
	  /** 武汉-暗密抓取.josn文件 */
	  stlthsscanner_dir=pc.getString("stlthsscanner.dir", "/home/josn/");
	  // Reloaded with the same fallback path as at startup, so clearing the key restores the
	  // built-in directory.
	  stlthssuccess_dir=pc.getString("stlthssuccess.dir", "/home/josnsuccess/");
	  // The error directory reloads last of the three and is independent of them; no check keeps
	  // the three paths distinct.
	  stlthserror_dir=pc.getString("stlthserror.dir", "/home/josnerror/");
	  
	/**0033 为true 为自己的term,为false为改为hostnat状态.*/
	  isExportWbHosturl = pc.getBoolean("is.export.wb.hosturl", false);
	  
	  /**终点站不为北京的 预警dtc. */
	  scheduled12306DataCode = pc.getString("scheduled12306data.code", "");
	  /**计算fkperson,ceco 匹配邮箱前缀集合. */
	  fkpersonCecoSMatchPrefixs = pc.getList("fkperson.match.ceco.prefixs", new ArrayList<String>());
	  
	  /** 邮箱关系treeview的zip的导出指令. */
	  exportZipEmailCode = pc.getString("export.zip.emailCode");
	  
	  /** socket传输 跳出循环的count. */
	  socketBufferLength = pc.getInt("socket.buffer.length", 50000);

	  /** socket传输 ip 和端口号. */
	  socketIpPort = pc.getString("socket.ip.port");
	  
	  // Reread as raw text with default "0.2". A malformed value is stored without complaint at
	  // reload, as it is at startup.
	  uploadNumDiscount = pc.getString("upload.num.discount","0.2");
	  
	  // Same text-only reload as uploadNumDiscount, with default "0.1".
	  uploadStoreDiscount = pc.getString("upload.store.discount","0.1");
	  
	  // Replaced with a new list from behavior.mt, or an empty ArrayList if the key is gone.
	  behaviorMt = pc.getList("behavior.mt", new ArrayList<String>());
	  
	  // Rebuilt the same way from behavior.keyw; a caller holding the previous list reference does
	  // not see the change.
	  behaviorKeyw = pc.getList("behavior.keyw", new ArrayList<String>());
	  
	  // Reloaded from mongo.coun.by.record, defaulting to empty.
	  mongoCounByRecord = pc.getList("mongo.coun.by.record", new ArrayList<String>());

	  /** mysql数据初始化到redius阈值. */
	  cacheBaseCellAllToRedis = pc.getString("cache.base.cell.all.to.redis","");
	  
	  /** mongo是否加载objgjbq表. */
	  isInobjgjbq = pc.getBoolean("mongo.isInobjgjbq",false);
	  
	  /** zip数据转化格式不存hbase. */
	  zipNotFormat = pc.getList("zip.not.format",new ArrayList<String>());
	  
	  /** sso属地标识. */
	  ssonFlag = pc.getString("sson.flag","");
	  
	  // The default stays true on reload, so removing hardwarestring.null.filter turns filtering
	  // back on rather than off.
	  hardNullIsFilter = pc.getBoolean("hardwarestring.null.filter",true);
	  
	  /** gab响应zip解析工具. */
	  parserZipTools = pc.getString("parser.zip.tools", "");

	  /** 提取车次坐标seconds -Infinity ≤ x <  seconds数据. */
	  lbsTimeFilterGte = pc.getInt("lbs.time.filter.gte",90);
	  
	  /**  linux1.0/5000的dtc转wz上报/1.3/9500请求，/5000返回. */
	  szrentDtcToWZ = pc.getString("szrent.dtc.to.wz", "");
	  
	  /** GAB-定制-北京根据pci查询人员. */
	  gabPciQueryGmsfzh = pc.getBoolean("gab.pci.query.gmsfzh", false);
	  
	  /** GAB-定制-是否拔网彩信. */
	  caixinNotParserMms = pc.getBoolean("caixin.notparser.mms", false);
	  
	  /** mongo同步数据更新所有查询字段 集合的表名. */
	  updateAllFieldsInTables = pc.getList("mongo.updateallfields.tables",
	       new ArrayList<String>());
	  
	  /** mongo同步数据更新所有查询字段 线程池的基础线程数. */
	  updateAllFieldsPoolSize = pc.getInt("mongo.updateallfields.poolSize", 50);
	  
	  /** mongo同步数据更新所有查询字段 全部入库的值 达到此值更新所有字段. */
	  updateAllFieldsPerSecVal = pc.getInt("mongo.updateallfields.perSecVal", 60);
	  
	  /** mongo同步数据更新所有查询字段 cache的 大小 超过后 报内存溢出 提炼最大的值 达到这个值时 只从内存拿数据. */
	  updateAllFieldsCacheMaxSize = pc.getLong("mongo.updateallfields.CacheMaxSize", 1000L);
	  
	  /** 临沂判断是否打开可控地区查询. */
	  isOpenCtrlArea = pc.getBoolean("isopen.ctrl.area", false);
	  
	  /** 黑名单zip导出. */
	  blackListExportZip = pc.getBoolean("blackList.export.zip", false);
	  
	  /** 黑名单zip导出需要取的表对应的数据分类. */
	  blackListExportDtc = pc.getString("blackList.export.dtc", "");
	  
	  /**  jzbz转成 wabz. */
	  jzbzTowabz = pc.getBoolean("jzbz.to.wabz", false);
	  
	  /**  是否开启微信最后登陆地关联账号  true:开启  false:不开启. */
	  isWb0099accountlastSave = pc.getBoolean("is.wb0099accountlast.save", false);
	  
	  // Reloaded with default false, matching the initializer.
	  isLoadNatHost = pc.getBoolean("is.loadnathost", false);

	  /** 是否开启商城订单专题表数据发送. */
	  isZdgkCores = pc.getBoolean("is.zdgk.cores", false);
	  
	  // Reloaded from Ticket_flight_into_city with an empty fallback. The key keeps its mixed case
	  // and underscores.
	  Ticket_flight_into_city = pc.getString("Ticket_flight_into_city", "");
	  
	  /** 特殊单次hbase表批量插入（专项抽数需求）. */
	  specHbaseTableName = pc.getList("spec.hbase.tablename",
	      Arrays.asList(new String[] {"alarm1", "alarm2", "alarm3", "alarm4", "alarm5",
	          "alarm6","alarmarea", "attfile", "picfile", "friendfile","friendhead", 
	          "tracklog", "qqhead"}));
	  
	  /** 是否防止特殊字符并且在文件的内容头添加相关信息. */
	  isZipfilenameEdit = pc.getBoolean("is.zipfilename.edit", false);

	  /** 是否开启定制--非常规原始数据转换--陕西轨迹程序的功能--脚本调用  true:开启  false:不开启. */
	  isZhendiChange = pc.getBoolean("is.zhendi.change", false);

	  /** 微信 最后出入城市攻击. */
	  isFocalqqLast = pc.getBoolean("is.focalqq.last", false);
	  
	  //简易文件盘符配置
	  isBzdrFileDir = pc.getString("is.bzdr.file.dir", "/home/receivedata/bzdr_file_data/");
	  // The save switch is reloaded right after the directory above. Between the two statements a
	  // reader could see the new path with the old switch value.
	  isBzdrFileSave = pc.getBoolean("is.bzdr.file.save", false);
	  // Re-read from is.wb0023.iparea, default false.
	  iswb0023iparea = pc.getBoolean("is.wb0023.iparea", false);
	  // Reloaded from is.zdzd.media into the field spelled idZdzdMedia.
	  idZdzdMedia = pc.getBoolean("is.zdzd.media", false);
	  
	  /** 西双版纳QQ号码、加密串信息保存CSV以及匹配不清洗直接插MYSQL. */
	  isQqregSpecial = pc.getBoolean("is.qqreg.special", false);
	  
	  /** 新的QQ头像比对（分定制、科研两种）新的QQ头像比对（保存预处理过程的表）. */
	  isQqHeadSaveLog = pc.getBoolean("is.qq.head.save.log", false);
	  
	  /** mysql提线表数据的获取，将原专题追踪的mongo拿数据的逻辑变更，取消mongo根据条件查 询，改成读提线表的缓存. */
	  isFocalClueCache = pc.getBoolean("is.focal.clue.cache", true);
	  
	  /** SAHRE,INSERT,DELETE,UPDATE 任务堆积表的mongo表名配置,多个表名逗号分隔. */
	  busyMongoTables = pc.getString("busy.mongo.tables","");
	  
	  /** 鉴权扩样关注点表达式.分钟. */
	  authSamplePoint = pc.getList("authsample.point",null); 
	  /** 鉴权扩样间隔.分钟. */
	  authSampleIntervalSeconds = pc.getLong("authsample.interval.minutes",1) * 60;
	  /** 鉴权扩样关注点前 分钟. */
	  authSampleBeforeSeconds = pc.getLong("authsample.before.minutes",1) * 60;
	  /** 鉴权扩样关注点后 分钟. */
	  authSampleAferSeconds = pc.getLong("authsample.end.minutes",1) * 60;
	  /** 鉴权扩样 solr 和hbase不保存多少天的数据（Redis 数据 除外） 天. */
	  authSampleSaveAgo = pc.getInt("authsample.save.ago",0);

	  /** 是否打印数据量统计日志. */
	  isSaveDataCount = pc.getBoolean("is.save.data.count", false);
	  /** 是否打印 扩样 LACCID 统计日志. */
	  isSaveDataAuthByLacCid = pc.getBoolean("is.save.data.auth.by.laccid", false);
	  /** captureTime 和 time 的差距对比. */
	  isCaptureTimeGtTime = pc.getBoolean("is.captureTime.gt.time",true);
	  /** captureTime 和 time 的差距对比 bccpDataCode. */
	  captureTimeGtTimeDtc = pc.getString("captureTime.gt.time.dtc", "");
	  /** captureTime 和 time 的差距对比 相差 num 秒 默认12小时.*/
	  captureTimeGtTimeNum = pc.getLong("captureTime.gt.time.num", 60l * 60l * 12l);

	  /** 申请数据量统计用的源. */
	  statsSource = pc.getString("stats.source", "");
	  /** 镇抵 规则类型 common 默认 TL15 TT等.*/
	  zhendiRuleFactory = pc.getString("zhendi.rule.factory", "common");
	  /** 是否启动接入手机轨迹的处理,用作变更原始数据. */
	  isLoadBkFile = pc.getString("is.load.bkfile", "0");

	  /** 是否保存核心 主题分类的词条，存在老系统. */
	  isSaveStatsToOld = pc.getBoolean("is.save.stats.to.old", true);

	  /** linux2.0/1011000000000的dtc转wz上报/2.3/1101/无uf. */
	  convDtcToWZ = pc.getString("conv.dtc.to.wz", "");
	  /** 导入时 solr 入库 间隔（不开 freemaker 情况）. */
	  submitSolrHbaseTime = pc.getLong("submit.solr.hbase.time", 60);
	
	  /** 所留账号帐号类型. */
	  accountLastCnttAtty = pc.getList("account.last.cntt.atty", 
			  Arrays.asList(new String[] {""}));
	  
	  /** HBASE,MONGO、SOLR等使用局部提交粒度的表. */
	  batchCommitTablename = pc.getString("batch.commit.tablename", "");

	  /** 鉴权数据 not124 导入开关. */
	  authNot124Imp = pc.getBoolean("auth.not124.imp", false);
	  
	  // Reassigned before emotionAnalysisFieldCodes below, so for a moment the switch can be on
	  // while the code list still holds the old entries.
	  isEmotionAnalysis = pc.getBoolean("is.emotion.analysis", false);
	  /** 需要检查的对象,多个用逗号分隔,lc,af,wx,wb,tb,ts. */
	  emotionAnalysisFieldCodes = pc.getList("emotion.analysis.field.codes",
	      new ArrayList<String>());

	  
	  // Reloaded ahead of the two default identifier strings that follow; both fall back to their
	  // built-in codes when their keys are removed.
	  isSensitiveTag = pc.getBoolean("is.sensitive.tag", false);
	  /** 区域敏感人员自产原始数据. */
	  sensitiveAcountid = pc.getString("sensitive.acountid", "B040004");
	  /** 区域敏感人员自产原始数据. */
	  sensitivePersonid = pc.getString("sensitive.personid", "H140019");
	  /** 明星身份类型设备id属地,多个用逗号分隔. */
	  starIdentity = pc.getList("star.identity.items",new ArrayList<String>());
	  /** 明星身份类型设备id属地,对应关注的粉丝数,单位:个,默认:50万. */
	  starIdentityFansCount = pc.getLong("star.identity.fansCount",500000L);
	  
	  
	  // The terminal-statistics switch reloads first, then the codes, table name and commit
	  // threshold follow in declaration order.
	  isTerminalStat = pc.getBoolean("is.terminal.stat", false);
	  
	  /** 想要放入终端统计的数据源,多个用逗号分隔. */
	  terminalStatCodes = pc.getList("terminal.stat.codes", new ArrayList<String>());
	  
	  /** 终端统计入库hbase表名. */
	  terminalStatHbaseTableName = pc.getString("terminal.stat.hbase.tablename", "terminal.stat.hbase.tablename");
	  
	  /** 终端统计入库hbase满多少数据触发. */
	  trminalStatCommitNum = pc.getInt("terminal.stat.commit.num",1000);
	  
	  /** 广州微信群关键字预警 zdims中cmtype. */
	  isOpenSzWxGroupKeyAlarm = pc.getString("is.open.szWxGroup.keyalarm", "0");
	  // Reloaded from the dotless key is4ZD with default false.
	  is4ZD = pc.getBoolean("is4ZD",false);
	  
	  // The forward-statistics switch, reloaded before its Redis key, batch size, hot count, sleep
	  // time and pool size.
	  isForwardStat = pc.getBoolean("is.forward.stat",false);
	  
	  // Falls back to "STATISTICAL_KEY" when redis.statis.key is absent, the same as at startup.
	  redisStatisKey = pc.getString("redis.statis.key", "STATISTICAL_KEY");
	  
	  // Batch size re-read with default 5000. No lower bound is checked, so 0 is accepted here.
	  redisSumbitNum = pc.getInt("redis.sumbit.num", 5000);
	  
	  // Reloaded from the misspelled key redis.hotforwar.num; the default is 1000.
	  hotForwardNum = pc.getInt("redis.hotforwar.num", 1000);
	  
	  // Sleep value re-read with default 1, unit unspecified here.
	  sumbitSleepTime = pc.getInt("redis.forward.sumbitSleepTime", 1);
	  
	  // Pool size re-read with default 50. Only the number changes; no executor is resized in this
	  // class.
	  contextLoadForwardStatisThreadPool = pc.getInt("contextLoad.ForwardStatisThreadPool",50);

	  // Reloaded as text, default "false", with no boolean conversion.
	  isGroupActiveSave = pc.getString("is.groupactive.save", "false");
	  
	  // Re-read from is.last.copl.save, default false.
	  isLastCoplSave = pc.getBoolean("is.last.copl.save", false);
	  
	  /** 变为 jz 存储系统，用于判断 哪些词条需要变成 4打头 同时 mysql 增加 flag_4 标志. */
	  is4ZDMedia = pc.getBoolean("is.4zd.media", false);
	  
	  /** 变为 jz 存储系统，用于判断 哪些词条需要变成 4打头  哪些地区. */
	  zipProCitycode= pc.getString("zip.pro.citycode", "");
	  
	  /** GAB zip 包 解析xmlMasage的标准类型. */
	  TYPE_XML_MESSAGE_READER_STANDARD = "standard";
	  // Resets the second reader name to its literal, discarding any runtime assignment.
	  TYPE_XML_MESSAGE_READER_BJ115_RA = "bj115Ra";
	  // Runs after both literals are reset, so on a missing key the fallback is exactly "standard"
	  // and not some value assigned at runtime.
	  XmlMessageReaderType = pc.getString("gab.zip.xmlmessagereader",
	      TYPE_XML_MESSAGE_READER_STANDARD);
	  
	  /** 基础模块是否调用 北京 111 原始数据质量检查. */
	  IS_BASIC_TO_MONGO_111_TEST = pc.getBoolean("is.basic.to.mongo.111test", false);
	  
	  /** 是否开启广西用户标签的匹配模式. */
	  isYcBsidDeal = pc.getBoolean("is.yc.bsid.deal", false);
	  /** 是否开启广西用户标签的匹配模式. */
	  isZWBsidDeal = pc.getBoolean("is.zw.bsid.deal", false);
	  
	  // Reloaded from is.preprocessSampleDataFlag.on, off by default.
	  isPreprocessSampleDataFlagOn = pc.getBoolean("is.preprocessSampleDataFlag.on", false);
	  /** 基表插入mongo后同时插入solr的表名.*/
	  basicMongoToSolrTablename = pc.getList("basic.mongo.to.solr.tablename",new ArrayList<String>());
	  
	  // Re-read from is.imtm.do.spec, default false.
	  isImtmDoSpec = pc.getBoolean("is.imtm.do.spec", false);
	  
	  // Top-N count reloaded with default 100. Nothing here bounds it.
	  forwardTopN = pc.getInt("redis.forward.topN", 100);
	  
	  // Queue name reloaded, falling back to "msgToYqQueue"; only the stored name changes, and no
	  // queue connection is touched.
	  msgToYqQueue = pc.getString("weibo.forwordAndFanc.msgToYqQueue", "msgToYqQueue");
	  /** 图片格式转化成 hbase格式 的 相应 code 码. */
	  picFileHbaseFormat = pc.getList("picfile.to.hbase.format", new ArrayList<String>());

	  /** 图片格式转化成 hbase attr 相应修改. */
	  picFileHbaseAtty = pc.getList("picfile.to.hbase.atty", new ArrayList<String>());

	  /** 是否保存微信群图片文件. */
	  isSavePicFileWeixinGroup = pc.getBoolean("is.save.pic.file.weixinGroup", false);
	  
	  /** basic 插入 solr 是否插入 id. */
	  isSolrSaveId = pc.getBoolean("is.solr.save.id", false);
	  
	  /** 特殊单次mongo表批量插入（湖南系统升级）. */
	  specMongoTableName = pc.getList("spec.mongo.tablename",
	      Arrays.asList(new String[] {"wb0099lbstrace", "wb0099lbscell", "wb0099netizentrack", "wb0099focaltrack",
	          "wb0099focaltrack2","wbfj0001", "wbfj0002", "wbfj00031", "wbfj00032","wbfj1001",
	          "wbfj1002", "wbfj1003", "wbfj1004", "wb0099mobilelast", "wb0099carlast", "wb0099devloc", "wb0099hardlastout", 
	          "wb0099hardlast", "wb0099accountlast","wb0099accountlastout", "wb0099accountlastcntt", 
	          "wb0099accountlastcopl", "wb0099hardlastcopl","wb0099mobilelastcopl", "wb0099weixininfo",
	          "wb0099focaltrackcity", "wb0099mobilelastmola", "wb0099imstatbyac", "wb0099imstatbygroup"}));
	  
	  /**手机号码最后出现地（强、弱、历史）的 mobile_land 的取值匹配范围.*/
	  mobilelastmolaMobileLands = pc.getList("mobilelastmola.mobile.land",new ArrayList<String>());

	  /** 最后活跃智能标签是否开启.*/
	  isGroupLastSiarStats = pc.getBoolean("is.grouplastsiar.stats",false);
	  /** 群聊预警城市编码.*/
	  groupChatAlarmCityCode = pc.getString("groupchat.alarm.citycode","");

	  /** 预警任务。配置是否启动拦截预警任务.*/
	  isAlarmTaskControl = pc.getBoolean("is.alarm.taskcontrol",false);

      // Reloaded from is_export_taskcontrol, whose key uses underscores, unlike the dotted key of
      // isAlarmTaskControl just above.
      isExportTaskControl = pc.getBoolean("is_export_taskcontrol",false);
	  /** 过滤是否不让不存 原始数据和去重表.*/
	  isFilterByBlackOn = pc.getBoolean("is.filter.Byblack.on",true);

	  /** 数据导入 是否压缩索引信息插到mysql中.*/
	  isZipSrcdata = pc.getBoolean("is.zip.srcdata",false);

      /** 过滤调不是本市的号码的时候能不能过滤掉.*/
	  isFilterByCurrentCityOn = pc.getBoolean("is.filter.ByCurrentCity.on",true);
	  /**表名，solr入库前去调用大数据平台.*/
	  solrCheckRequireFieldTableName = pc.getList("solr.checkRequireField.tableName",new ArrayList<String>());
	  /**如果basic中存在这些key，那么删除solr中的数据.*/
	  solrRequireFields = pc.getList("solr.require.fields",new ArrayList<String>());
	  // Reassigned without a fallback, so a missing key resets it to null.
	  zipXmlType = pc.getString("zip.xml.Type");
	  /** 基表数据是否直接更新鉴权命令.*/
	  isAuthMobileMark2CommandRedis = pc.getBoolean("is.authMobileMark2Command.redis", false);
	  
	  /** 云平台将、 wb1237 原始数据的 http 请求资源 是否保存. */
	  saveHttpReqResource = pc.getBoolean("save.http.req.resource", false);
	  /**使用百度坐标系的地区编码.*/
	  locBaiduList = pc.getList("basic.mongo.loc.baidu",
		      Arrays.asList(new String[] {"130900", "140100", "140500","141000","210000","210100","211200","230225","410000","440000","632300","632500","632800","650200","652100","652300","652700","652800","652900","653100"}));
	  /**使用火星坐标系的地区编码.*/
	  locHuoXingList = pc.getList("basic.mongo.loc.huoxing",
			  Arrays.asList(new String[] {"130100", "150105", "152201","210213","211302","220100","230203","230602","410184","430121","442000","510106","511402","653124","653126","654021","654325"}));
	  
	  /**获取多个mongoDB中的照片集合中最新的照片.*/
	  MongodbCount = pc.getInt("basic.mongo.photo.count", 0);
	  /**穿透的mongo表名字.*/
	  MongodbTable = pc.getString("basic.mongo.photo.table", "");
	  /**照片更新获取的需要指定的ceco，为空则表示不指定.*/
	  MongodbCecoS = pc.getString("basic.mongo.photo.cecoS", "");
	  
	  /**
	   * 临时最后离线地SIAR取默认值.
	   */
	  lastOutNoSiars = pc.getList("last.out.no.siar",
	      Arrays.asList(new String[] {"999999999", "990", "999", "0"}));
	  
	  /** WB0099LBSCELL 表的 laci 属性 而不是 laco 属性 进行IP算坐标. */
	  jzIpChange = pc.getString("jz.ip.change","1");
	  
	  // Reloaded from is.clean.keyattinfo, default false.
	  isCleanKeyattInfo = pc.getBoolean("is.clean.keyattinfo", false);
	  
	  /** 4G补采需求中存留目标数据的城市代码.*/
	  jz4GMutiCityCode = pc.getString("jz.muti.city.code","");
	  /** 是否开启补采4G文件名称提取功能.*/
	  isBj4GFileName = pc.getBoolean("bj.jz.filename",false);
	  /**手机号码最后出现地（留守、出没）的 mobile_land 的取值匹配范围.*/
	  mobilelastmolacparCaptureArea = pc.getList("mobilelastmolacpar.capture.area",new ArrayList<String>());
	  /**手机号码最后出现地（留守、出没）的 citycode 的取值匹配范围.（未关联属地则为citycode）*/
	  mobilelastmolacparCitycode = pc.getList("mobilelastmolacpar.citycode",new ArrayList<String>());
	  
	  /**是否开启开放云数据票最后时间LACCID LAC/CID|LACCID|LAC-CID 的计算.*/
	  isLacCidCalculateRule = pc.getBoolean("is.lac.cid.calculate.rule", false);
	  /**是否保存tl账号好友.*/
	  IS_TL_ACCOUNT_friend_SAVE = pc.getBoolean("is.tl.account.friend.save", false);
	  /** 存云平台预处理的profile给mpp数据库. true 只存mpp库,false 只存老业务库（mysql/hbase/solr）.*/
	  onlyMppSaveFlag = pc.getBoolean("only.mpp.save.flag", false);
	  /**是否启动非法数据提取部分的入库、预处理扫描、移动功能.*/
	  isResourceFlag = pc.getBoolean("is.resource.flag", false);
	  
	  // The only resource debug switch reloaded here. The other resource flags declared with it
	  // keep their startup values.
	  isResourceDebugLogger = pc.getBoolean("is.resource.Debug.logger", false);
	  
	  // Queue name re-read from JMS_XML_NAME, with the default "gaXmlFileQueue" when the key is
	  // missing.
	  JmsXMlName = pc.getString("JMS_XML_NAME","gaXmlFileQueue");
  
	  // Interval re-read with default 20 and no range check.
	  monitorRunInterval = pc.getInt("monitor.run.interval",20);  
		// The explicit null default means a missing resource.dataSource clears the field on
		// reload.
		RESOURCE_DATASOURCE = pc.getString("resource.dataSource", null);

	  // Re-read from is.need.resourceid, default false.
	  isNeedResourceId = pc.getBoolean("is.need.resourceid", false);
	  // The Kafka switch reloads, but the topic and push lists declared near it are not reassigned
	  // by this method.
	  isSendToKafka = pc.getBoolean("is.send.to.kafka", false);
	  // The last assignment in the method, so reaching it means every earlier reload succeeded.
	  // The default is a pipe-joined pair of codes, kept as one string and never split in this
	  // class.
	  dataFromToCode = pc.getString("data.from.to.code", "010000000000|010000000000");
	  
  }
  
  
}
