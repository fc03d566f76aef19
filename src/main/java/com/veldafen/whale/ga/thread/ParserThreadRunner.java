/*
 * Base for XML parser workers that moves a processed file out of the source tree. Failed files go
 * under MyConfig.ERROR_BAK_PATH. Successful files go under MyConfig.SUCCEED_BAK_PATH, or are
 * deleted outright. Subclasses implement processFile, and the helpers below dispose of the file
 * afterwards. A destination either mirrors the file's place under MyConfig.SRC_FILE_PATH (when
 * tranSrcDirStruct is set) or is built by Utils.putDay2Path from the backup root, the table name
 * and the file name. Each move is retried, and the helpers return null when the file was moved and
 * the intended destination when it was not; loading the class starts the backup cleanup schedule
 * once.
 */
package com.veldafen.whale.ga.thread;

import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.util.Utils;

import java.io.File;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Xml解析线程抽象
 */
public abstract class ParserThreadRunner
{

    protected static final Logger logger = LoggerFactory
            .getLogger(ParserThreadRunner.class);

    protected final static String DEFAULT_CHARSET = "UTF-8";

    // 未处理结束的文件后缀名
    public static String endix_tmpfile = ".tmp";
    // 已经处理结束的文件后缀名
    public static String endix_done = ".done";

    // 每个进程启动一次定期清理任务（parser.delete=true 时）
    static
    {
        // Runs when the class is first initialized, so the cleanup scheduler is set up once per
        // class loader however many runners are created; SourceFileSavedDaysTask.init only
        // schedules work when parserDelete is set.
        SourceFileSavedDaysTask.init();
    }

    public ParserThreadRunner()
    {
    }

    /**
     * The queue argument is ignored; nothing in this class keeps it.
     */
    public ParserThreadRunner(BlockingQueue<String> blockqueue)
    {
    }

    /**
     * Handles one input file; the subclass decides which helper below disposes of it.
     */
    public abstract void processFile(File file);

    /**
     * 将失败的文件移入错误目录
     * 
     * @param tableN
     *            表名目录
     * @param file
     *            文件
     */
    public File moveFile2ErrorDir(String tableN, File file)
    {
        File newFile = null;
        try
        {
            // A null or already missing file skips the move and returns null, the same value a
            // successful move returns.
            if (file != null && file.exists())
            {
                int count = 0;
                // With tranSrcDirStruct the error path keeps the file's relative location under
                // SRC_FILE_PATH; otherwise putDay2Path places it under the table name with the
                // file name unchanged.
                if (MyConfig.tranSrcDirStruct)
                {
                    logger.info("fail:move File[" + file.getName() + "] from ["
                            + MyConfig.SRC_FILE_PATH + "] to ["
                            + MyConfig.ERROR_BAK_PATH + "]");
                    newFile = Utils.newTranferSrcDirStruct(
                            MyConfig.SRC_FILE_PATH, MyConfig.ERROR_BAK_PATH,
                            file, null);
                }
                else
                {
                    logger.info("fail:move File[" + file.getName() + "] to ["
                            + MyConfig.ERROR_BAK_PATH + "]");
                    newFile = Utils.putDay2Path(MyConfig.ERROR_BAK_PATH,
                            tableN, file.getName());
                }
                // One attempt plus up to five retries with no pause: count reaches 5 on the fifth
                // retry and the loop breaks, so at most six calls are made.
                boolean succeed = Utils.moveXMlFile2Bak(file, newFile);
                while (!succeed)
                {
                    count++;
                    succeed = Utils.moveXMlFile2Bak(file, newFile);
                    if (count >= 5)
                    {
                        break;
                    }
                }
                // Success returns null; a failed move returns the intended destination, and an
                // exception returns whatever newFile held when it was thrown, possibly null.
                if (succeed)
                {
                    return null;
                }
            }
        }
        catch (Exception e)
        {
            logger.error("XML放入队列异常", e);
        }
        return newFile;
    }

    /**
     * 将解析失败的文件移入错误目录(将文件名的扩展名去掉)
     * 
     * @param tableN
     *            表名目录
     * @param file
     *            文件
     */
    public File moveFile2ErrorDir_src(String tableN, File file)
    {
        File newFile = null;
        try
        {
            if (file != null && file.exists())
            {
                int count = 0;
                if (MyConfig.tranSrcDirStruct)
                {
                    logger.info("fail:move File[" + file.getName() + "] from ["
                            + MyConfig.SRC_FILE_PATH + "] to ["
                            + MyConfig.ERROR_BAK_PATH + "]");
                    newFile = Utils.newTranferSrcDirStruct(
                            MyConfig.SRC_FILE_PATH, MyConfig.ERROR_BAK_PATH,
                            file, null);
                }
                else
                {
                    logger.info("fail:move File[" + file.getName() + "] to ["
                            + MyConfig.ERROR_BAK_PATH + "]");
                    newFile = Utils.putDay2Path(MyConfig.ERROR_BAK_PATH,
                            tableN, file.getName());
                }
                // Same as moveFile2ErrorDir except that the destination loses a trailing .tmp or
                // .done, so a source a.xml.tmp is stored as a.xml.
                newFile = new File(getSrcFileName(newFile.getAbsolutePath()));
                boolean succeed = Utils.moveXMlFile2Bak(file, newFile);
                while (!succeed)
                {
                    count++;
                    succeed = Utils.moveXMlFile2Bak(file, newFile);
                    if (count >= 5)
                    {
                        break;
                    }
                }
                if (succeed)
                {
                    return null;
                }
            }
        }
        catch (Exception e)
        {
            logger.error("XML放入队列异常", e);
        }
        return newFile;
    }

    /**
     * Strips one trailing .tmp or .done: "a.xml.tmp" and "a.xml.done" both give "a.xml", while a
     * name with neither, or a blank or null one, comes back unchanged. Both tests look at the
     * original string, so only the last suffix goes: "a.tmp.done" gives "a.tmp".
     */
    public static String getSrcFileName(String fname)
    {
        String rets = fname;
        if (StringUtils.isNotBlank(fname))
        {
            if (fname.endsWith(endix_tmpfile))
            {
                rets = fname.substring(0,
                        fname.length() - endix_tmpfile.length());
            }
            if (fname.endsWith(endix_done))
            {
                rets = fname.substring(0, fname.length() - endix_done.length());
            }
        }
        return rets;
    }

    /**
     * <li>将解析成功的文件移入成功目录，或按配置直接删除</li>
     * <li>注意:有可能这里的file是处理前的文件(*.tmp结尾)，也有可能是处理后的文件(*.done结尾)</li>
     * 
     * @param tableN
     *            表名目录
     * @param file
     *            文件
     */
    public File moveFile2SueccDir(String tableN, File file)
    {
        File newFile = null;
        try
        {
            // The condition reduces to parserDelete || getFileSavedDays() == 0, so a retention of
            // 0 days also deletes instead of backing up. The delete branch always returns null,
            // whether or not the deletion worked.
            if (MyConfig.parserDelete
                    || (!MyConfig.parserDelete && SourceFileSavedDaysTask
                            .getFileSavedDays() == 0))
            {
                deleteSourceFile(file);
            }
            else
            {
                if (file != null && file.exists())
                {
                    int count = 0;
                    if (MyConfig.tranSrcDirStruct)
                    {
                        logger.info("suc:move File[" + file.getName()
                                + "] from [" + MyConfig.SRC_FILE_PATH
                                + "] to [" + MyConfig.SUCCEED_BAK_PATH + "]");
                        newFile = Utils.newTranferSrcDirStruct(
                                MyConfig.SRC_FILE_PATH,
                                MyConfig.SUCCEED_BAK_PATH, file, null);
                    }
                    else
                    {
                        logger.info("suc:move File[" + file.getName()
                                + "] to [" + MyConfig.SUCCEED_BAK_PATH + "]");
                        // Only this branch passes the name through getSrcFileName; the
                        // mirrored-structure branch hands the File itself to Utils.
                        newFile = Utils.putDay2Path(MyConfig.SUCCEED_BAK_PATH,
                                tableN, getSrcFileName(file.getName()));
                    }
                    // Same six-attempt limit as the error moves.
                    boolean succeed = Utils.moveXMlFile2Bak(file, newFile);
                    while (!succeed)
                    {
                        count++;
                        succeed = Utils.moveXMlFile2Bak(file, newFile);
                        if (count >= 5)
                        {
                            break;
                        }
                    }
                    if (succeed)
                    {
                        return null;
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("XML放入队列异常", e);
        }
        return newFile;
    }

    /**
     * 删除解析成功的文件
     * 
     * @param sourceFile
     */
    public void deleteSourceFile(File sourceFile)
    {
        // Null paths, missing paths and directories are skipped. A failed delete is retried up to
        // five times with Utils.sleep(100) between tries, six attempts in all, and a final failure
        // is silent because nothing is returned.
        if (sourceFile != null && sourceFile.isFile())
        {
            int count = 0;
            boolean succeed = sourceFile.delete();
            while (!succeed)
            {
                count++;
                Utils.sleep(100);
                succeed = sourceFile.delete();
                if (count >= 5)
                {
                    break;
                }
            }
        }
    }

    /**
     * Accepts a queue but does nothing with it.
     */
    public void setQueue(BlockingQueue<String> queue)
    {
    }

}
