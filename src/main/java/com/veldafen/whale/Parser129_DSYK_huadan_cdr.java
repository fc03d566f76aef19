/*
 * Every 3 seconds, walks a configured directory tree in two steps on the main thread. doTempfile
 * moves files larger than file.bg.size into the bg directory and passes the other .tmp files to
 * FileUtil.dotempfile. scanFiles then submits each .mid file as a ParserHuadanCDRMidDataImpl task
 * to a fixed pool of thread.pool.size threads. A new pass starts only after the previous one has
 * submitted all its files.
 */
package com.veldafen.whale;

import com.veldafen.whale.parser.huadan.ParserHuadanCDRMidDataImpl;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.Utilities;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Parser129_DSYK_huadan_cdr {

    static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");


    public static String scan_filepath = pc.getString("scanner.scanFilePath", "d:/mid/0408/");

    private static final Logger logger = LoggerFactory.getLogger(Parser129_DSYK_huadan_cdr.class);
    static Integer pool_size = pc.getInteger("thread.pool.size", 1);
    static long fileszie_bg = pc.getLong("file.bg.size", 0l);
    static String bg_filepath = pc.getString("common.bgFilePath", "");

    /**
     * The pool's queue is unbounded; scanFiles keeps it short by waiting before each submission.
     */
    static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
            .newFixedThreadPool(pool_size);

    public static void main(String[] args) {
        File scanDir = new File(scan_filepath);
        Boolean dotmp = true;
        //dotempfile
        while (true) {
            if (dotmp) {
                doTempfile(scanDir);
            }
            scanFiles(scanDir);
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 扫描目录下的mid文件并提交到线程池解析
     *
     * @param scanDir
     */
    public static void scanFiles(File scanDir) {
        File[] files = scanDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    if (f.getName().endsWith(".mid")) {
                        ParserHuadanCDRMidDataImpl p = new ParserHuadanCDRMidDataImpl(f);
                        try {
                            long c = executor.getQueue().size();
                            // Polls every 80 ms until fewer than pool_size tasks are waiting, so
                            // with pool_size 2 at most 2 tasks are queued behind the running ones.
                            while (c >= pool_size) {
                                Thread.sleep(80L);
                                c = executor.getQueue().size();
                            }
                            executor.execute(p);
                        } catch (Exception e) {
                            logger.error(ExceptionUtils.getMessage(e));
                        }
                    }
                } else {
                    scanFiles(f);
                }
            }
        }
    }

    /**
     * 超大文件移到bg目录，其余.tmp文件做临时文件处理
     *
     * @param scanDir
     */
    public static void doTempfile(File scanDir) {

        File[] files = scanDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    Boolean filemoved = false;//文件移动到bg目录后，就不进入doTempfile操作
                    // Every file, not only .tmp files, is tested against the size limit; the limit
                    // must exceed 1 and the bg path must be non-blank. The name from
                    // FileUtil.getSrcFileName is joined to bg_filepath without a separator.
                    if (fileszie_bg > 1 && f.length() > fileszie_bg && StringUtils.isNotBlank(bg_filepath)) {
                        String fn = FileUtil.getSrcFileName(f.getAbsolutePath());
                        File f_t = new File(fn);
                        f_t = new File(bg_filepath + f_t.getName());
                        FileUtil.moveFile(f, f_t);
                        filemoved = true;
                    }

                    // A file moved to the bg directory in this pass skips temp handling.
                    if (f.getName().endsWith(".tmp") && !filemoved) {
                        try {
                            FileUtil.dotempfile(f);
                        } catch (Exception e) {
                            logger.error(ExceptionUtils.getMessage(e));
                        }
                    }
                } else {
                    doTempfile(f);
                }
            }
        }

    }


}
