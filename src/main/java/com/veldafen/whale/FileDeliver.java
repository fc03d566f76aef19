/*
 * Moves finished files from a source directory tree into target directories, with the number taken
 * per run capped by how many targets qualify. deliver resolves target directories from
 * semicolon-separated path specs with getTargetfs. getfs then walks the source tree and sorts
 * qualifying files into three instance lists: big files, pre-deal files and regular files. Each
 * list is split across its targets, where every file is copied under a .tmp name, renamed into
 * place, and its source moved into a dated _done archive; ftp.deal.filetype can instead send whole
 * classes straight to a dated _skipped folder. The lists and fd_big are filled by getfs and read
 * by deliver, so getfs must run before the delivery loops.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.ListUtil;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.common.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDeliver {
    private static final Logger logger = LoggerFactory.getLogger(FileDeliver.class);
    /**
     * Read once when the class loads; each setting below falls back to the shown default when its
     * key is absent.
     */
    static PropertiesConfiguration config = Utilities.getClasspathProps("config.properties");
    /**
     * Delivery mode, compared case-insensitively: "fj" sends pre-deal files, and "datafile" sends
     * regular and big files, to the _skipped folder instead of a target; any other value, such as
     * the default "all", delivers all three classes normally.
     */
    public static String ftp_deal_filetype = config.getString("ftp.deal.filetype", "all");
    /**
     * Size in bytes above which a qualifying file counts as big. With the default 0, every
     * qualifying file (all exceed 10 bytes) counts as big while the big-file quota has room.
     */
    public static long fileszie_bg = config.getLong("file.bg.size", 0L);
    public static String bg_filepath = config.getString("common.bgFilePath", "");
    /**
     * Semicolon-separated target specs for big files. With the default empty string, getTargetfs
     * finds no directory, so the big-file quota is 0 and no file is classed as big.
     */
    public static String ftp_local_targetPaths_bgfile = config.getString("ftp.local.targetPaths_bgfile", "");
    /**
     * These three defaults are read by main.
     */
    public static String deliver_srcpath = config.getString("deliver.srcpath", "D:/TMP/2022-03-02");
    public static String deliver_targetPaths = config.getString("deliver.targetPaths", "D:/sample/targetTest/providers/a*,D:/sample/targetTest/providers/b*");
    public static String deliver_targetPaths_predeal = config.getString("deliver.targetPaths_predeal", "D:/sample/targetTest/providers/f*");
    /**
     * Files chosen by getfs for regular delivery. The three lists are never cleared, so they keep
     * growing across calls on the same instance, and their sizes are what getfs compares with its
     * quotas.
     */
    List f_ls = new ArrayList();
    List f_ls_predeal = new ArrayList();
    List f_ls_bigfile = new ArrayList();
    /**
     * Big-file target directories, reassigned by every getfs call, recursive ones included, and
     * read by deliver afterwards.
     */
    List<File> fd_big = new ArrayList();

    public FileDeliver() {
    }

    /**
     * Recursively collects deliverable files under srcpath into f_ls_bigfile, f_ls_predeal and
     * f_ls. fd and fd_pre are the regular and pre-deal targets. lessthan is both the per-target
     * share used for the quotas and, through getTargetfs, the entry-count limit a target must stay
     * under to qualify. Recursive calls share the instance lists, so each quota covers the whole
     * tree, not one directory.
     */
    public void getfs(String srcpath, String filetype, int dif_minutes, String predealstr, List<File> fd, List<File> fd_pre, Integer lessthan) {
        File src_f = new File(srcpath);
        this.fd_big = this.getTargetfs(ftp_local_targetPaths_bgfile, lessthan);
        // Quota per class is targets times lessthan: two regular targets with lessthan 2 allow at
        // most 4 regular files per run.
        Integer max_fd_count = fd.size() * lessthan;
        Integer max_fd_pre_count = fd_pre.size() * lessthan;
        Integer max_fd_bigfile_count = this.fd_big.size() * lessthan;
        // These buffers only build ';'-joined target paths for the log lines below.
        StringBuffer fd_bs = new StringBuffer();
        StringBuffer fd_pre_bs = new StringBuffer();
        StringBuffer fd_bgfile_bs = new StringBuffer();
        Iterator<File> iterator = fd.iterator();

        while(iterator.hasNext()) {
            File f = iterator.next();
            fd_bs.append(new StringBuilder(String.valueOf(f.getAbsolutePath())).append(";").toString());
        }

        iterator = fd_pre.iterator();

        while(iterator.hasNext()) {
            File f = iterator.next();
            fd_pre_bs.append(new StringBuilder(String.valueOf(f.getAbsolutePath())).append(";").toString());
        }

        iterator = this.fd_big.iterator();

        while(iterator.hasNext()) {
            File f = iterator.next();
            fd_bgfile_bs.append(new StringBuilder(String.valueOf(f.getAbsolutePath())).append(";").toString());
        }

        logger.info(new StringBuilder("max_fd_count[").append(max_fd_count).append("] fd_bs[").append(fd_bs.toString()).append("]").toString());
        logger.info(new StringBuilder("max_fd_pre_count[").append(max_fd_pre_count).append("] fd_pre_bs[").append(fd_pre_bs.toString()).append("]").toString());
        logger.info(new StringBuilder("max_fd_bigfile_count[").append(max_fd_bigfile_count).append("] fd_bgfile_bs[").append(fd_bgfile_bs.toString()).append("]").toString());
        // A srcpath that is not a directory yields nothing.
        if (src_f.isDirectory()) {
            File[] files;
            int length = (files = src_f.listFiles()).length;

            for(int i = 0; i < length; ++i) {
                File f = files[i];
                if (f.isFile()) {
                    Date f_date = DateUtils.time2date(f.lastModified());
                    int dif_m = DateUtils.diffDate(12, f_date, new Date());
                    // A file qualifies only if DateUtils.diffDate reports more than dif_minutes
                    // since its last modification, its name ends with filetype, and it is larger
                    // than 10 bytes; any other file stays where it is.
                    if (dif_m > dif_minutes && f.getName().endsWith(filetype) && f.length() > 10L) {
                        // Big files are claimed first. Once the big quota is full, a big file
                        // falls through and is classified by name like any other.
                        if (f.length() > fileszie_bg && this.f_ls_bigfile.size() < max_fd_bigfile_count) {
                            this.f_ls_bigfile.add(f);
                            continue;
                        }

                        // Names containing predealstr go to pre-deal, except those starting with
                        // "6_1_1", which join the regular list. With main's "_0_", "x_0_1.zip" is
                        // pre-deal and "6_1_1_0_.zip" is regular.
                        if (f.getName().contains(predealstr)) {
                            if (!f.getName().startsWith("6_1_1")) {
                                // Once the pre-deal quota is full, the file is left in place and
                                // scanning continues.
                                if (this.f_ls_predeal.size() >= max_fd_pre_count) {
                                    logger.info(new StringBuilder("f_ls_predeal.size[").append(this.f_ls_predeal.size()).append("]>").append(max_fd_pre_count).append(" skipped~").toString());
                                    continue;
                                }

                                this.f_ls_predeal.add(f);
                                continue;
                            }

                            // A regular file past the quota is left in the source tree for a later
                            // run.
                            if (this.f_ls.size() < max_fd_count) {
                                this.f_ls.add(f);
                                continue;
                            }
                        } else if (this.f_ls.size() < max_fd_count) {
                            this.f_ls.add(f);
                            continue;
                        }
                    }
                }

                // Subdirectories are scanned depth-first in listFiles order, and that order
                // decides which files get in once a quota fills.
                if (f.isDirectory()) {
                    this.getfs(f.getAbsolutePath(), filetype, dif_minutes, predealstr, fd, fd_pre, lessthan);
                }
            }
        }

    }

    /**
     * Resolves semicolon-separated target specs into directories currently holding fewer than
     * lessthan entries, so a target already holding lessthan or more entries gets nothing this
     * run. Specs that match nothing add nothing, and the result may be empty.
     */
    public List<File> getTargetfs(String targetpaths, Integer lessthan) {
        String[] t_ps = targetpaths.split(Pattern.quote(";"));
        List<File> f_ps = new ArrayList();
        String[] paths;
        int pathCount = (paths = t_ps).length;

        for(int i = 0; i < pathCount; ++i) {
            String p = paths[i];
            String fp;
            String fp_root;
            // A trailing "*" is a prefix match inside the parent. For "D:/in/a*", fp is "D:/in/a"
            // and the parent "D:/in" is listed, so subdirectories such as "D:/in/a1" or "D:/in/ab"
            // match. The spec must use '/' for lastIndexOf to find the parent.
            if (p.endsWith("*")) {
                fp = p.substring(0, p.length() - 1);
                fp_root = p.substring(0, p.lastIndexOf("/"));
                logger.info(new StringBuilder("fp_root[").append(fp_root).append("]").toString());
                File f_d = new File(fp_root);
                if (f_d.isDirectory()) {
                    File[] children;
                    int childCount = (children = f_d.listFiles()).length;

                    for(int j = 0; j < childCount; ++j) {
                        File f = children[j];
                        // Absolute paths are converted to '/' so that Windows paths can contain
                        // the '/'-based prefix; contains matches the prefix anywhere in the path,
                        // not only at its start.
                        if (f.isDirectory() && f.getAbsolutePath().replaceAll(Pattern.quote("\\"), "/").contains(fp) && f.listFiles().length < lessthan) {
                            f_ps.add(f);
                        }
                    }
                }
            } else {
                // A spec without "*" names one directory, used only if it exists and is under the
                // limit.
                fp = p;
                File f_d = new File(fp);
                if (f_d.isDirectory() && f_d.listFiles().length < lessthan) {
                    f_ps.add(f_d);
                }
            }
        }

        logger.info(new StringBuilder("targetpaths[").append(targetpaths).append("]").toString());
        logger.info(new StringBuilder("t_ps[").append(StringUtils.join(t_ps, ";")).append("]").toString());
        return f_ps;
    }

    /**
     * Runs one delivery pass. It resolves targets, collects files with getfs, then delivers
     * pre-deal, regular and big files in that order, and pauses 30 seconds before returning.
     */
    public void deliver(String srcpath, String filetype, int dif_minutes, String predealstr, String targetpaths, String targetpaths_predeal, Integer lessthan) {
        List<File> fd = new ArrayList();
        List<File> fd_pre = new ArrayList();
        // A blank spec leaves the list empty, so that class gets a quota of 0 and its files stay
        // in the source tree.
        if (StringUtils.isNotBlank(targetpaths)) {
            logger.info(new StringBuilder("fd=getTargetfs(targetpaths[").append(targetpaths).append("],lessthan[").append(lessthan).append("]);").toString());
            fd = this.getTargetfs(targetpaths, lessthan);
        }

        if (StringUtils.isNotBlank(targetpaths_predeal)) {
            fd_pre = this.getTargetfs(targetpaths_predeal, lessthan);
        }

        // Only logged. getfs still runs, but with a regular quota of 0.
        if (fd.isEmpty()) {
            logger.info(new StringBuilder("fd[").append(fd.size()).append("] targetpaths[").append(targetpaths).append("]").toString());
        }

        logger.info(new StringBuilder("getfs(srcpath[").append(srcpath).append("],  filetype[").append(filetype).append("], dif_minutes[").append(dif_minutes).append("],")
                .append("predealstr[").append(predealstr).append("],fd[").append(fd.size()).append("],fd_pre[").append(fd_pre.size()).append("],lessthan[")
                .append(lessthan).append("]);").toString());
        this.getfs(srcpath, filetype, dif_minutes, predealstr, fd, fd_pre, lessthan);
        // Today's date, formatted yyyy-MM-dd, names both the _done and _skipped subfolders.
        String data_YYYYMMDD = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        String srcpath_d = srcpath;

        File sfd;
        if (srcpath_d.endsWith("/")) {
            srcpath_d = srcpath_d.substring(0, srcpath_d.length() - 1);
        }

        // The archive folder sits beside the source: srcpath "/data/in/" becomes
        // "/data/in_done/<yyyy-MM-dd>".
        srcpath_d = new StringBuilder(String.valueOf(srcpath_d)).append("_done/").append(data_YYYYMMDD).toString();
        sfd = new File(srcpath_d);
        if (!sfd.isDirectory()) {
            sfd.mkdirs();
        }

        String srcpath_skipped = srcpath;
        if (srcpath_skipped.endsWith("/")) {
            srcpath_skipped = srcpath_skipped.substring(0, srcpath_skipped.lastIndexOf("/"));
        }

        // The skipped folder goes under the source's parent: "/data/in/" gives
        // "/data/_skipped/<yyyy-MM-dd>". srcpath must contain a '/' before its last segment, or
        // substring receives -1 and throws.
        srcpath_skipped = srcpath_skipped.substring(0, srcpath_skipped.lastIndexOf("/"));
        srcpath_skipped = new StringBuilder(String.valueOf(srcpath_skipped)).append("/_skipped/").append(data_YYYYMMDD).toString();
        File sfskipped = new File(srcpath_skipped);
        if (!sfskipped.isDirectory()) {
            sfskipped.mkdirs();
        }

        // Pre-deal files go to the fd_pre targets. The nested checks make this section do nothing
        // when either the files or the targets are missing.
        if (!this.f_ls_predeal.isEmpty()) {
            Integer d_count_pre = fd_pre.size();
            if (d_count_pre > 0) {
                Integer f_count_pre = this.f_ls_predeal.size();
                if (f_count_pre > 0) {
                    // ListUtil.getSplitLists4Object partitions the files by the target count;
                    // sublist i is delivered to target i.
                    List ls = ListUtil.getSplitLists4Object(this.f_ls_predeal, d_count_pre);

                    for(int i = 0; i < ls.size(); ++i) {
                        File d_pre = fd_pre.get(i);
                        String d_str = d_pre.getAbsolutePath();
                        // The trailing separator lets the file name be appended directly.
                        if (!d_str.endsWith("/")) {
                            d_str = new StringBuilder(String.valueOf(d_str)).append("/").toString();
                        }

                        List<File> fs_t = (List)ls.get(i);
                        Iterator<File> iterator = fs_t.iterator();

                        while(iterator.hasNext()) {
                            File f_t = iterator.next();
                            String name = f_t.getName();
                            String name_tmp = new StringBuilder(String.valueOf(name)).append(".tmp").toString();
                            File f_d_name_tmp = new File(new StringBuilder(String.valueOf(d_str)).append(name_tmp).toString());
                            File f_d_name = new File(new StringBuilder(String.valueOf(d_str)).append(name).toString());
                            // The source's archive path inside the _done folder.
                            File f_t_done = new File(new StringBuilder(String.valueOf(srcpath_d)).append("/").append(name).toString());

                            try {
                                // In "fj" mode, pre-deal files bypass the targets and are moved
                                // into _skipped without archiving. If a file of the same name is
                                // already there, the new one gets a millisecond-time suffix.
                                if ("fj".equalsIgnoreCase(ftp_deal_filetype)) {
                                    f_d_name_tmp = new File(new StringBuilder(String.valueOf(srcpath_skipped)).append("/").append(name_tmp).toString());
                                    f_d_name = new File(new StringBuilder(String.valueOf(srcpath_skipped)).append("/").append(name).toString());
                                    if (f_d_name_tmp.isFile()) {
                                        FileUtils.forceDelete(f_d_name_tmp);
                                    }

                                    if (f_d_name.isFile()) {
                                        f_d_name = new File(f_d_name.getPath() + "." + System.currentTimeMillis());
                                    }

                                    FileUtils.moveFile(f_t, f_d_name);
                                    logger.info(new StringBuilder("[").append(f_t.getAbsolutePath()).append(" move to ").append(f_d_name.getAbsolutePath()).append("] completed!").toString());
                                } else {
                                    // FileUtils.moveFile throws if its destination exists: a
                                    // name already archived today gets a time suffix, a target
                                    // still holding the name keeps it and this file waits for a
                                    // later pass, and a .tmp left by an earlier run is removed.
                                    if (f_t_done.isFile()) {
                                        f_t_done = new File(f_t_done.getPath() + "." + System.currentTimeMillis());
                                    }

                                    if (f_d_name_tmp.isFile()) {
                                        FileUtils.forceDelete(f_d_name_tmp);
                                    }

                                    if (f_d_name.isFile()) {
                                        continue;
                                    }

                                    // Copying to the .tmp name and then renaming means the final
                                    // name appears in the target only after the whole copy exists.
                                    // The source is archived last, so a failure in an earlier step
                                    // leaves it in place for the next run.
                                    FileUtils.copyFile(f_t, f_d_name_tmp);
                                    FileUtils.moveFile(f_d_name_tmp, f_d_name);
                                    FileUtils.moveFile(f_t, f_t_done);
                                    logger.info(new StringBuilder("[").append(f_t.getAbsolutePath()).append(" move to ").append(f_d_name.getAbsolutePath()).append("] completed!").toString());
                                }
                            } catch (IOException e) {
                                // An IOException affects only this file: it is logged and the loop
                                // moves on.
                                logger.error(ExceptionUtils.getStackTrace(e));
                            }
                        }
                    }
                }
            }
        }

        // Regular files follow the same copy, rename and archive steps into the fd targets.
        if (!this.f_ls.isEmpty()) {
            Integer d_count = fd.size();
            if (d_count > 0) {
                Integer f_count = this.f_ls.size();
                if (f_count > 0) {
                    List ls = ListUtil.getSplitLists4Object(this.f_ls, d_count);

                    for(int i = 0; i < ls.size(); ++i) {
                        File d = fd.get(i);
                        String d_str = d.getAbsolutePath();
                        if (!d_str.endsWith("/")) {
                            d_str = new StringBuilder(String.valueOf(d_str)).append("/").toString();
                        }

                        List<File> fs_t = (List)ls.get(i);
                        Iterator<File> iterator = fs_t.iterator();

                        while(iterator.hasNext()) {
                            File f_t = iterator.next();
                            String name = f_t.getName();
                            String name_tmp = new StringBuilder(String.valueOf(name)).append(".tmp").toString();
                            File f_d_name_tmp = new File(new StringBuilder(String.valueOf(d_str)).append(name_tmp).toString());
                            File f_d_name = new File(new StringBuilder(String.valueOf(d_str)).append(name).toString());
                            File f_t_done = new File(new StringBuilder(String.valueOf(srcpath_d)).append("/").append(name).toString());

                            try {
                                // "datafile" mode moves regular files into _skipped instead, with
                                // the same .tmp cleanup and time-suffix rule.
                                if ("datafile".equalsIgnoreCase(ftp_deal_filetype)) {
                                    f_d_name_tmp = new File(new StringBuilder(String.valueOf(srcpath_skipped)).append("/").append(name_tmp).toString());
                                    f_d_name = new File(new StringBuilder(String.valueOf(srcpath_skipped)).append("/").append(name).toString());
                                    f_t_done = new File(new StringBuilder(String.valueOf(srcpath_skipped)).append("/").append(name).toString());
                                    if (f_d_name_tmp.isFile()) {
                                        FileUtils.forceDelete(f_d_name_tmp);
                                    }

                                    if (f_d_name.isFile()) {
                                        f_d_name = new File(f_d_name.getPath() + "." + System.currentTimeMillis());
                                    }

                                    FileUtils.moveFile(f_t, f_d_name);
                                    logger.info(new StringBuilder("[").append(f_t.getAbsolutePath()).append(" move to ").append(f_d_name.getAbsolutePath()).append("] completed!").toString());
                                } else {
                                    if (f_t_done.isFile()) {
                                        f_t_done = new File(f_t_done.getPath() + "." + System.currentTimeMillis());
                                    }

                                    if (f_d_name_tmp.isFile()) {
                                        FileUtils.forceDelete(f_d_name_tmp);
                                    }

                                    if (f_d_name.isFile()) {
                                        continue;
                                    }

                                    FileUtils.copyFile(f_t, f_d_name_tmp);
                                    FileUtils.moveFile(f_d_name_tmp, f_d_name);
                                    FileUtils.moveFile(f_t, f_t_done);
                                    logger.info(new StringBuilder("[").append(f_t.getAbsolutePath()).append(" move to ").append(f_d_name.getAbsolutePath()).append("] completed!").toString());
                                }
                            } catch (IOException e) {
                                logger.error(ExceptionUtils.getStackTrace(e));
                            }
                        }
                    }
                }
            }
        }

        // Big files go to the fd_big directories from the last getfs call, by the same steps;
        // "datafile" mode diverts them to _skipped as well.
        if (!this.f_ls_bigfile.isEmpty()) {
            Integer d_count = this.fd_big.size();
            if (d_count > 0) {
                Integer f_count = this.f_ls_bigfile.size();
                if (f_count > 0) {
                    List ls = ListUtil.getSplitLists4Object(this.f_ls_bigfile, d_count);

                    for(int i = 0; i < ls.size(); ++i) {
                        File d = this.fd_big.get(i);
                        String d_str = d.getAbsolutePath();
                        if (!d_str.endsWith("/")) {
                            d_str = new StringBuilder(String.valueOf(d_str)).append("/").toString();
                        }

                        List<File> fs_t = (List)ls.get(i);
                        Iterator<File> iterator = fs_t.iterator();

                        while(iterator.hasNext()) {
                            File f_t = iterator.next();
                            String name = f_t.getName();
                            String name_tmp = new StringBuilder(String.valueOf(name)).append(".tmp").toString();
                            File f_d_name_tmp = new File(new StringBuilder(String.valueOf(d_str)).append(name_tmp).toString());
                            File f_d_name = new File(new StringBuilder(String.valueOf(d_str)).append(name).toString());
                            File f_t_done = new File(new StringBuilder(String.valueOf(srcpath_d)).append("/").append(name).toString());

                            try {
                                if ("datafile".equalsIgnoreCase(ftp_deal_filetype)) {
                                    f_d_name_tmp = new File(new StringBuilder(String.valueOf(srcpath_skipped)).append("/").append(name_tmp).toString());
                                    f_d_name = new File(new StringBuilder(String.valueOf(srcpath_skipped)).append("/").append(name).toString());
                                    f_t_done = new File(new StringBuilder(String.valueOf(srcpath_skipped)).append("/").append(name).toString());
                                    if (f_d_name_tmp.isFile()) {
                                        FileUtils.forceDelete(f_d_name_tmp);
                                    }

                                    if (f_d_name.isFile()) {
                                        f_d_name = new File(f_d_name.getPath() + "." + System.currentTimeMillis());
                                    }

                                    FileUtils.moveFile(f_t, f_d_name);
                                    logger.info(new StringBuilder("[").append(f_t.getAbsolutePath()).append(" move to ").append(f_d_name.getAbsolutePath()).append("] completed!").toString());
                                } else {
                                    if (f_t_done.isFile()) {
                                        f_t_done = new File(f_t_done.getPath() + "." + System.currentTimeMillis());
                                    }

                                    if (f_d_name_tmp.isFile()) {
                                        FileUtils.forceDelete(f_d_name_tmp);
                                    }

                                    if (f_d_name.isFile()) {
                                        continue;
                                    }

                                    FileUtils.copyFile(f_t, f_d_name_tmp);
                                    FileUtils.moveFile(f_d_name_tmp, f_d_name);
                                    FileUtils.moveFile(f_t, f_t_done);
                                    // Only this log line differs from the other sections, marking
                                    // big files.
                                    logger.info(new StringBuilder("big file:[").append(f_t.getAbsolutePath()).append(" move to ").append(f_d_name.getAbsolutePath()).append("] completed!").toString());
                                }
                            } catch (IOException e) {
                                logger.error(ExceptionUtils.getStackTrace(e));
                            }
                        }
                    }
                }
            }
        }

        // Each pass ends with a 30-second pause; an interrupt ends the pause early and is only
        // logged.
        try {
            Thread.sleep(30000L);
        } catch (InterruptedException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

    }

    /**
     * Runs one pass with the configured paths.
     */
    public static void main(String[] args) {
        FileDeliver d = new FileDeliver();
        // Arguments: .zip files whose age by DateUtils.diffDate exceeds 1, "_0_" marks pre-deal
        // names, and lessthan 2 means only targets with fewer than 2 entries qualify, each adding
        // 2 to its class quota.
        d.deliver(deliver_srcpath, ".zip", 1, "_0_", deliver_targetPaths, deliver_targetPaths_predeal, 2);
    }
}
