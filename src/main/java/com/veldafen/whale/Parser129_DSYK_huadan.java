/*
 * Polls a configured scan directory, including its subdirectories, every 3 seconds. Each pass
 * first runs doTempfile, which moves files larger than file.bg.size to the bg directory and hands
 * the remaining .tmp files to ParserDSYKHuadan129.dotempfile. It then runs scanFiles, which wraps
 * each .xml file in a ParserDSYKHuadan129 task and submits it to a fixed pool of thread.pool.size
 * threads. Both steps run on the main thread, so a new pass starts only after the previous one has
 * submitted all its files.
 */
package com.veldafen.whale;

import com.veldafen.whale.parser.huadan.ParserDSYKHuadan129;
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

public class Parser129_DSYK_huadan {

    static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");


    public static String scan_filepath = pc.getString("scanner.scanFilePath", "d:/xml/0408/");
    private static final Logger logger = LoggerFactory.getLogger(Parser129_DSYK_huadan.class);
    static Integer pool_size = pc.getInteger("thread.pool.size", 1);
    static long fileszie_bg = pc.getLong("file.bg.size", 0l);
    static String bg_filepath = pc.getString("common.bgFilePath", "");

    /**
     * Fixed pool with an unbounded queue; scanFiles limits the queue length itself.
     */
    static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
            .newFixedThreadPool(pool_size);

    public static void main(String[] args) {
        File scanDir = new File(scan_filepath);
        Boolean dotmp = true;
        //dotempfile
        while (true) {
            if(dotmp){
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
     * 扫描目录下的xml文件并提交到线程池解析
     * @param scanDir
     */
    public static void scanFiles(File scanDir) {
        File[] files = scanDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    if (f.getName().endsWith(".xml")) {
                        ParserDSYKHuadan129 p = new ParserDSYKHuadan129(f);
                        try {
                            long c = executor.getQueue().size();
                            // Waits in 80 ms steps while at least pool_size tasks are queued; with
                            // pool_size 4, up to 4 tasks run and 4 wait, and the scanning thread
                            // blocks in the meantime.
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
     * @param scanDir
     */
    public static void doTempfile(File scanDir) {

        File[] files = scanDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    Boolean filemoved = false;//文件移动到bg目录后，就不进入doTempfile操作
                    // The size test applies to every file whatever its extension; a file.bg.size
                    // of 0 or 1, or a blank bg path, turns moving off. The target name from
                    // getSrcFileName is appended straight to bg_filepath, so that path needs its
                    // trailing separator.
                    if (fileszie_bg > 1 && f.length() > fileszie_bg && StringUtils.isNotBlank(bg_filepath)) {
                        new ParserDSYKHuadan129(f);
                        String fn = ParserDSYKHuadan129.getSrcFileName(f.getAbsolutePath());
                        File f_t = new File(fn);
                        f_t = new File(bg_filepath + f_t.getName());
                        FileUtil.moveFile(f, f_t);
                        filemoved = true;
                    }

                    // A file that has just been moved is no longer at its old path, so it skips
                    // temp handling.
                    if (f.getName().endsWith(".tmp") && !filemoved) {
                        ParserDSYKHuadan129 p = new ParserDSYKHuadan129(f);
                        try {
                            p.dotempfile(f);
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
