/*
 * Hourly job that deletes date-named backup directories outside the retention window under
 * MyConfig.SUCCEED_BAK_PATH. init is called once from ParserThreadRunner's static block. It
 * creates that directory and, only when parserDelete is set, starts a single-thread scheduler that
 * runs this task at once and then every hour. Each run builds the set of yyyyMMdd names to keep
 * from fileSavedDays and removes every other second-level subdirectory (table, then day) whose
 * name parses as a date. Configuration values are copied into static fields when the class loads.
 */
package com.veldafen.whale.ga.thread;

import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.solr.common.util.SolrjNamedThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定期任务， 自动清除超出日期之前的目录 <br>
 * 设置参数：fileSavedDays，表示保留最近的N天的数据
 */
public class SourceFileSavedDaysTask implements Runnable
{
    private static Logger loggger = LoggerFactory
            .getLogger(SourceFileSavedDaysTask.class);

    private static File sucessBakDir = new File(MyConfig.SUCCEED_BAK_PATH);
    /**
     * Copied from MyConfig once at class load, so later changes to MyConfig are not seen here; the
     * clamping methods below write back into this copy.
     */
    private static int fileSavedDays = MyConfig.fileSavedDays;

    // 清理周期，单位小时
    private static long semaphorePermitsPeriod = 1L;
    private static boolean parserDelete = MyConfig.parserDelete;

    private static ScheduledExecutorService scheduled = null;
    /**
     * Shared SimpleDateFormat; it is only used inside run, which the single-thread scheduler never
     * executes concurrently.
     */
    private static SimpleDateFormat dayFmt = new SimpleDateFormat("yyyyMMdd");

    public static void init()
    {
        // The backup root is created even when no schedule is started.
        if (!sucessBakDir.isDirectory())
        {
            sucessBakDir.mkdirs();
        }
        if (parserDelete)
        {
            scheduled = Executors.newScheduledThreadPool(1,
                    new SolrjNamedThreadFactory("SemaphorePermitsTask"));
            startMonitorExecutor();
        }
    }

    private static void startMonitorExecutor()
    {
        // Initial delay 0 and a period of semaphorePermitsPeriod hours. Fixed-rate runs never
        // overlap, and if a run throws, the executor suppresses all later runs.
        scheduled.scheduleAtFixedRate(new SourceFileSavedDaysTask(), 0,
                semaphorePermitsPeriod, TimeUnit.HOURS);
        loggger.info("启动定期删除备份数据！周期是" + semaphorePermitsPeriod + "[HOUR]");
    }

    @Override
    public void run()
    {
        // 定期删除 FileSavedDays天之前的数据
        Set<String> savedDaysSet = getSavedDaysSet();
        loggger.info("备份日期有：savedDaysSet=" + savedDaysSet.toString());
        File[] srcTableDirs = sucessBakDir.listFiles();
        for (File nSrcTableDir : srcTableDirs)
        {
            // 非表目录
            if (nSrcTableDir.isFile() || !nSrcTableDir.isDirectory())
            {
                continue;
            }
            // 日期目录
            File[] dataDays = nSrcTableDir.listFiles();
            for (File dataDayDir : dataDays)
            {
                try
                {
                    if (dataDayDir.isFile())
                    {
                        continue;
                    }
                    // Lowercased before comparison with the keep set, whose entries are all
                    // digits.
                    String strDateDay = dataDayDir.getName().toLowerCase();
                    if (savedDaysSet.contains(strDateDay))
                    {
                        continue;
                    }
                    // Used only as a filter: a name that throws lands in the empty catch and the
                    // directory is kept. The parsed date is discarded, so age is decided only by
                    // absence from savedDaysSet. Errors from the forced delete are swallowed by
                    // the same catch.
                    dayFmt.parse(strDateDay);
                    Utils.deleteForceFile(dataDayDir);
                    loggger.info("成功清除日期目录 dataDayDir="
                            + dataDayDir.getAbsolutePath());
                }
                catch (Exception e)
                {
                    // 只处理匹配日期目录
                }
            }
        }
    }

    /**
     * <li>获取保留的日期</li> <li>fileSavedDays为0时返回空集合</li>
     * 
     * @return
     */
    public Set<String> getSavedDaysSet()
    {
        // Negative retention is clamped and written back. With N days, offsets N-1 down to 0 go to
        // DateUtil.getBeforeDay and are formatted yyyyMMdd, so N=3 inserts three entries for
        // offsets 2, 1 and 0 in that order. N=0 returns an empty set, which makes run delete every
        // date-named directory.
        if (fileSavedDays < 0)
            fileSavedDays = 0;
        Set<String> savedDaysSet = new LinkedHashSet<String>();
        if (fileSavedDays <= 0)
            return savedDaysSet;
        int lastDayOffset = fileSavedDays - 1;
        for (int bDay = lastDayOffset; bDay >= 0; bDay--)
        {
            Date bDate = DateUtil.getBeforeDay(bDay);
            String strBDay = DateUtil.formatDate(bDate, "yyyyMMdd");
            savedDaysSet.add(strBDay);
        }
        return savedDaysSet;
    }

    /**
     * Prints the effective retention after clamping.
     */
    public static void main(String[] args)
    {
        System.out.println(getFileSavedDays());
    }

    public static void main1(String[] args)
    {
        // Calls getSavedDaysSet for 0, 1, 2 and 30 days by overwriting the static field; the
        // results are not printed, and fileSavedDays stays 30 afterwards in this JVM.
        SourceFileSavedDaysTask task = new SourceFileSavedDaysTask();
        fileSavedDays = 0;
        Set<String> savedDaysSet = task.getSavedDaysSet();
        fileSavedDays = 1;
        savedDaysSet = task.getSavedDaysSet();
        fileSavedDays = 2;
        savedDaysSet = task.getSavedDaysSet();
        fileSavedDays = 30;
        savedDaysSet = task.getSavedDaysSet();
        System.out.println();
    }

    /**
     * 获取定期清理的日期天数，负数按0处理
     * 
     * @return
     */
    public static int getFileSavedDays()
    {
        // Clamps negatives to 0 in place; ParserThreadRunner treats a result of 0 as
        // delete-instead-of-backup.
        if (fileSavedDays < 0)
            fileSavedDays = 0;
        return fileSavedDays;
    }

}
