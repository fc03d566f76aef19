/*
 * Moves finished files from a source directory tree into target directories that still have room,
 * then archives or sets aside each source file. getTargetfs turns semicolon-separated path specs
 * into the directories holding fewer than a given number of entries. getfs walks the source tree
 * and sorts eligible files into three instance lists (priority, normal, big), each capped by its
 * directory count. deliver runs both, then copies each list in chunks to its matching directories.
 * The ftp.deal.filetype setting can divert lists to a dated _skipped folder instead.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.ListUtil;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.common.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDeliverB {
    private static final Logger logger = LoggerFactory.getLogger(FileDeliverB.class);

    /**
     * Settings are read once, when the class loads, from config.properties on the classpath; each
     * getter falls back to the given default when the key is absent.
     */
    static PropertiesConfiguration config = Utilities.getClasspathProps("config.properties");
    /**
     * Mode switch for the delivery passes: "fj" (any case) sends priority files to the skipped
     * folder, "datafile" sends normal and big files there, and any other value, such as the
     * default "all", delivers every list.
     */
    public static String ftp_deal_filetype = config.getString("ftp.deal.filetype", "all");
    /**
     * Size threshold in bytes for the big-file list; with the default 0, every file longer than 10
     * bytes counts as big whenever a big-file target directory exists.
     */
    public static long fileszie_bg = config.getLong("file.bg.size", 0L); 
    public static String bg_filepath = config.getString("common.bgFilePath", "");
    /**
     * Target specs for big files, resolved by getTargetfs; when blank, no directory matches, the
     * big-file cap is 0 and no file is routed to the big list.
     */
    public static String ftp_local_targetPaths_bgfile = config.getString("ftp.local.targetPaths_bgfile", "");
    public static String deliver_srcpath = config.getString("deliver.srcpath", "D:/TMP/2022-03-02");
    public static String deliver_targetPaths = config.getString("deliver.targetPaths", "D:/demo/targetTest/providers/a*;D:/demo/targetTest/providers/b*");
    public static String deliver_targetPaths_predeal = config.getString("deliver.targetPaths_predeal", "D:/demo/targetTest/providers/f*");

    /**
     * Raw lists of File filled by getfs across its recursive calls and read by deliver: normal
     * files, priority files and big files. fd_big holds the big-file target directories found by
     * the latest getfs call.
     */
    List f_ls = new ArrayList();
    List f_ls_predeal = new ArrayList();
    List f_ls_bigfile = new ArrayList();
    List<File> fd_big = new ArrayList<>();
    /**
     * Recursively collects candidate files under srcpath. A file qualifies when it was last
     * modified more than dif_minutes ago, its name ends with filetype and it is longer than 10
     * bytes. Each list is capped at its directory count times lessthan, so 3 normal directories
     * with lessthan 2 keep at most 6 normal files; files past a cap stay in place for a later run.
     */
    public void getfs(String srcpath,String filetype,int dif_minutes,String predealstr,List <File> fd,List <File> fd_pre,Integer lessthan){
            File src_f = new File(srcpath);
            // Re-resolved on every recursive call, so fd_big reflects the big-file directories as
            // seen when the last directory was scanned.
            fd_big = getTargetfs(ftp_local_targetPaths_bgfile,lessthan);
            Integer max_fd_count = fd.size()*lessthan;
            Integer max_fd_pre_count = fd_pre.size()*lessthan;
            Integer max_fd_bigfile_count = fd_big.size()*lessthan;
            // These buffers only build the log lines listing the target directories.
            StringBuffer fd_bs = new StringBuffer();
            StringBuffer fd_pre_bs = new StringBuffer();
            StringBuffer fd_bgfile_bs = new StringBuffer();
            for(File f : fd){
                fd_bs.append(f.getAbsolutePath()+";");
            }
            for(File f : fd_pre){
                fd_pre_bs.append(f.getAbsolutePath()+";");
            }
            for(File f : fd_big){
                fd_bgfile_bs.append(f.getAbsolutePath()+";");
            }
            logger.info("max_fd_count["+max_fd_count+"] fd_bs["+fd_bs.toString()+"]");
            logger.info("max_fd_pre_count["+max_fd_pre_count+"] fd_pre_bs["+fd_pre_bs.toString()+"]");
            logger.info("max_fd_bigfile_count["+max_fd_bigfile_count+"] fd_bgfile_bs["+fd_bgfile_bs.toString()+"]");
            // A srcpath that is not a directory adds nothing.
            if(src_f.isDirectory()){
                for(File f: src_f.listFiles()){
                    if(f.isFile()){  
                        Date f_date = DateUtils.time2date(f.lastModified());
                        int dif_m = DateUtils.diffDate(Calendar.MINUTE, f_date, new Date());
                        if(dif_m>dif_minutes && f.getName().endsWith(filetype) && f.length()>10){//10:防止空文件处理
                            // A file over the size threshold goes to the big list only while that
                            // list has room; once it is full, a big file falls through and is
                            // sorted as a normal or priority file.
                            if(f.length()>fileszie_bg && f_ls_bigfile.size()<max_fd_bigfile_count){
                                f_ls_bigfile.add(f);//大文件存放.list
                            }else{
                                // Names containing predealstr are priority files, except those
                                // starting with "6_1_1", which are kept with the normal files.
                                if(f.getName().contains(predealstr)){
                                    if(f.getName().startsWith("6_1_1")){
                                        if(f_ls.size()<max_fd_count) f_ls.add(f);
                                    }else{
                                        // Unlike the normal list, a full priority list logs each
                                        // file it leaves out.
                                        if(f_ls_predeal.size()<max_fd_pre_count) f_ls_predeal.add(f);////重要的放前面deal
                                        else logger.info("f_ls_predeal.size["+f_ls_predeal.size()+"]>"+max_fd_pre_count+" skipped~");
                                    }
                                }else{
                                    if(f_ls.size()<max_fd_count) f_ls.add(f);
                                }
                            }
                        }
                    }
                    // Subdirectories are scanned with the same arguments and add to the same lists
                    // under the same caps.
                    if(f.isDirectory()){
                        getfs(f.getAbsolutePath(),filetype,dif_minutes,predealstr,fd,fd_pre,lessthan);
                    }
                }
            }
        }
    
    /**
     * Resolves semicolon-separated directory specs into directories holding fewer than lessthan
     * entries. A spec ending in '*' is a prefix: "D:/x/providers/a*" lists D:/x/providers and
     * keeps each subdirectory whose path contains "D:/x/providers/a", such as providers/abc. A
     * plain spec is kept if it is itself such a directory. Specs that are not directories are
     * dropped.
     */
    public List <File> getTargetfs(String targetpaths,Integer lessthan){
            String [] t_ps = targetpaths.split(Pattern.quote(";"));
            List <File> f_ps = new ArrayList();
            for(String p : t_ps){
                if(p.endsWith("*")){
                    String fp = p.substring(0,p.length()-1);
                    // The root is everything before the last '/', so a wildcard spec needs a '/'
                    // before its prefix.
                    String fp_root = p.substring(0,p.lastIndexOf("/"));
                    logger.info("fp_root["+fp_root+"]");
                    File f_d = new File(fp_root);
                    if(f_d.isDirectory()){
                        for(File f : f_d.listFiles()){
                            // Backslashes are turned into '/' so Windows paths from
                            // getAbsolutePath match specs written with forward slashes.
                            if(f.isDirectory() && f.getAbsolutePath().replaceAll(Pattern.quote("\\"), "/").contains(fp)){
                                // Counting entries marks a directory as full: with lessthan 2, a
                                // directory already holding 2 files or folders is skipped this
                                // run.
                                if(f.listFiles().length<lessthan)f_ps.add(f);
                            }
                        }
                    }
                }else{
                    File f = new File(p);
                    if(f.isDirectory() && f.listFiles().length<lessthan){
                        f_ps.add(f);
                    }
                }
            }
            logger.info("targetpaths["+targetpaths+"]");
            logger.info("t_ps["+StringUtils.join(t_ps, ";")+"]");
            return f_ps;
        }
    
    /**
     * Same as the eight-argument deliver with a blank donepath, so delivered sources go under
     * srcpath+"_done".
     */
    public void deliver(String srcpath,String filetype,int dif_minutes,String predealstr,String targetpaths,String targetpaths_predeal,Integer lessthan){
        deliver(srcpath,"",filetype,dif_minutes,predealstr,targetpaths,targetpaths_predeal,lessthan);
    }

    /**
     * donepath: where delivered source files go, under a folder of the day; blank means srcpath+"_done".
     */
    public void deliver(String srcpath,String donepath,String filetype,int dif_minutes,String predealstr,String targetpaths,String targetpaths_predeal,Integer lessthan){
        // One delivery run: resolves the normal and priority directories, scans srcpath, prepares
        // the done and skipped folders, then delivers the priority, normal and big lists in that
        // order before pausing. An IOException on one file is logged, and the loop moves on to the
        // next file.
        List <File> fd = new ArrayList();
        List <File> fd_pre = new ArrayList();
        if(StringUtils.isNotBlank(targetpaths)){
            logger.info("fd=getTargetfs(targetpaths["+targetpaths+"],lessthan["+lessthan+"]);");
            fd=getTargetfs(targetpaths,lessthan);
        }
        // Priority directories are optional; with a blank spec fd_pre stays empty and the priority
        // pass moves nothing.
        if(StringUtils.isNotBlank(targetpaths_predeal))fd_pre=getTargetfs(targetpaths_predeal,lessthan);
        if(fd.isEmpty()) logger.info("fd["+fd.size()+"]"+" targetpaths["+targetpaths+"]");
        logger.info("getfs(srcpath["+srcpath+"],  filetype["+filetype+"], dif_minutes["+dif_minutes+"],"
                + "predealstr["+predealstr+"],fd["+fd.size()+"],fd_pre["+fd_pre.size()+"],lessthan["+lessthan+"]);");
        // getfs must run before the passes below, because it fills the three lists and fd_big.
        getfs(srcpath,filetype,dif_minutes,predealstr,fd,fd_pre,lessthan);
        String data_YYYYMMDD = DateUtils.formatDate(new Date(), "yyyy-MM-dd");    
        String srcpath_d = srcpath;
        String srcpath_d_tg = srcpath;
        if(srcpath_d.endsWith("/")) srcpath_d = srcpath_d.substring(0, srcpath_d.length()-1);
        srcpath_d_tg = srcpath_d;
        // Example: srcpath "/data/in/" with a blank donepath gives "/data/in_done/<yyyy-MM-dd>"; a
        // donepath of "/arch/" gives "/arch/<yyyy-MM-dd>". The tg subfolder receives sources whose
        // names start with "6_".
        srcpath_d = (StringUtils.isBlank(donepath) ? srcpath_d+"_done" : StringUtils.removeEnd(donepath,"/"))+"/"+data_YYYYMMDD;
        srcpath_d_tg = srcpath_d+"/tg";
        File sfd = new File(srcpath_d);
        File sfd_tg = new File(srcpath_d_tg);
        if(!sfd.isDirectory())  sfd.mkdirs();
        if(!sfd_tg.isDirectory())  sfd_tg.mkdirs();
        // skipped files go to <parent of srcpath>/_skipped/<date>
        String srcpath_skipped = srcpath;
        if(srcpath_skipped.endsWith("/"))srcpath_skipped = srcpath_skipped.substring(0, srcpath_skipped.lastIndexOf("/"));
        // Takes the parent of srcpath: "/data/in/" becomes "/data/in", then "/data", so skipped
        // files land in "/data/_skipped/<yyyy-MM-dd>". srcpath must contain a '/' before its last
        // segment.
        srcpath_skipped = srcpath_skipped.substring(0, srcpath_skipped.lastIndexOf("/"));
        srcpath_skipped = srcpath_skipped+"/_skipped/"+data_YYYYMMDD;
        File sfskipped = new File(srcpath_skipped);
        if(!sfskipped.isDirectory())  sfskipped.mkdirs();
        if(!f_ls_predeal.isEmpty()){
            Integer d_count_pre = fd_pre.size();
            if(d_count_pre>0){
                Integer f_count_pre = f_ls_predeal.size();
                if(f_count_pre>0){
                    // ListUtil splits the priority list into up to d_count_pre chunks, and chunk i
                    // is delivered to the i-th priority directory.
                    List ls = ListUtil.getSplitLists4Object(f_ls_predeal, d_count_pre);
                    for(int i=0;i<ls.size();i++){
                        File d_pre = fd_pre.get(i);
                        String d_str = d_pre.getAbsolutePath();
                        if(!d_str.endsWith("/")) d_str = d_str +"/";
                        List <File> fs_t = (List)ls.get(i);
                        for(File f_t : fs_t){
                            String name = f_t.getName();
                            String name_tmp = name+".tmp";
                            File f_d_name_tmp = new File(d_str+name_tmp);
                            File f_d_name = new File(d_str+name);
                            File f_t_done = new File(srcpath_d+"/"+name);
                            // Sources named "6_..." are archived under the tg subfolder; all
                            // others go directly into the dated done folder.
                            if(name.startsWith("6_"))  f_t_done = new File(srcpath_d+"/tg/"+name);
                            try {
                                // In "fj" mode the priority file is moved into the skipped folder
                                // instead of a target. If that name is already taken there, the
                                // new file gets a millisecond-timestamp suffix.
                                if("fj".equalsIgnoreCase(ftp_deal_filetype)){
                                    f_d_name_tmp = new File(srcpath_skipped+"/"+name_tmp);////skipped
                                    f_d_name = new File(srcpath_skipped+"/"+name);////skipped
                                    if(f_d_name_tmp.isFile())  FileUtils.forceDelete(f_d_name_tmp);
                                    if(f_d_name.isFile())  f_d_name = new File(f_d_name.getPath()+"."+System.currentTimeMillis());
                                    FileUtils.moveFile(f_t, f_d_name);
                                    logger.info("["+f_t.getAbsolutePath()+" move to "+f_d_name.getAbsolutePath()+"] completed!");
                                }else{
                                    // A taken archive name gets a ".<millis>" suffix, so the
                                    // earlier archived file is not overwritten.
                                    if(f_t_done.isFile())  f_t_done = new File(f_t_done.getPath()+"."+System.currentTimeMillis());
                                    // A leftover .tmp from an earlier failed copy is removed
                                    // first, so copyFile starts fresh.
                                    if(f_d_name_tmp.isFile())  FileUtils.forceDelete(f_d_name_tmp);
                                    if(f_d_name.isFile())  continue;//目标仍有同名文件，下轮再投
                                    // Copying to name.tmp and then renaming means the final name
                                    // appears in the target only once the copy has finished. The
                                    // source is archived only after both steps succeed.
                                    FileUtils.copyFile(f_t, f_d_name_tmp);
                                    FileUtils.moveFile(f_d_name_tmp, f_d_name);
                                    FileUtils.moveFile(f_t,f_t_done);
                                    logger.info("["+f_t.getAbsolutePath()+" move to "+f_d_name.getAbsolutePath()+"] completed!");
                                }
                            } catch (IOException ex) {
                                logger.error(ExceptionUtils.getStackTrace(ex));
                            }
                        }
                    }
                }
            }
        }
        if(!f_ls.isEmpty()){
            Integer d_count = fd.size();
            if(d_count>0){
                Integer f_count = f_ls.size();
                if(f_count>0){
                    List ls = ListUtil.getSplitLists4Object(f_ls, d_count);
                    // Same delivery steps as the priority pass, with the normal list split across
                    // fd.
                    for(int i=0;i<ls.size();i++){
                        File d = fd.get(i);
                        String d_str = d.getAbsolutePath();
                        if(!d_str.endsWith("/")) d_str = d_str +"/";
                        List <File> fs_t = (List)ls.get(i);
                        for(File f_t : fs_t){
                            String name = f_t.getName();
                            String name_tmp = name+".tmp";
                            File f_d_name_tmp = new File(d_str+name_tmp);
                            File f_d_name = new File(d_str+name);
                            File f_t_done = new File(srcpath_d+"/"+name);
                            if(name.startsWith("6_"))  f_t_done = new File(srcpath_d+"/tg/"+name);
                            try {
                                // In "datafile" mode normal files are moved to the skipped folder,
                                // with a millisecond suffix when the name is already taken there.
                                if("datafile".equalsIgnoreCase(ftp_deal_filetype)){
                                    f_d_name_tmp = new File(srcpath_skipped+"/"+name_tmp);////skipped
                                    f_d_name = new File(srcpath_skipped+"/"+name);////skipped
                                    f_t_done = new File(srcpath_skipped+"/"+name);////skipped
                                    if(f_d_name_tmp.isFile())  FileUtils.forceDelete(f_d_name_tmp);
                                    if(f_d_name.isFile())  f_d_name = new File(f_d_name.getPath()+"."+System.currentTimeMillis());
                                    FileUtils.moveFile(f_t, f_d_name);
                                    logger.info("["+f_t.getAbsolutePath()+" move to "+f_d_name.getAbsolutePath()+"] completed!");
                                }else{
                                    if(f_t_done.isFile())  f_t_done = new File(f_t_done.getPath()+"."+System.currentTimeMillis());
                                    if(f_d_name_tmp.isFile())  FileUtils.forceDelete(f_d_name_tmp);
                                    if(f_d_name.isFile())  continue;//目标仍有同名文件，下轮再投
                                    FileUtils.copyFile(f_t, f_d_name_tmp);
                                    FileUtils.moveFile(f_d_name_tmp, f_d_name);
                                    FileUtils.moveFile(f_t,f_t_done);
                                    logger.info("["+f_t.getAbsolutePath()+" move to "+f_d_name.getAbsolutePath()+"] completed!");
                                }
                            } catch (IOException ex) {
                                logger.error(ExceptionUtils.getStackTrace(ex));
                            }
                        }
                    }
                }
            }
        }
        // The big-file pass uses fd_big, set by getfs, rather than a directory list resolved in
        // this method.
        if(!f_ls_bigfile.isEmpty()){
            Integer d_count = fd_big.size();
            if(d_count>0){
                Integer f_count = f_ls_bigfile.size();
                if(f_count>0){
                    List ls = ListUtil.getSplitLists4Object(f_ls_bigfile, d_count);
                    for(int i=0;i<ls.size();i++){
                        File d = fd_big.get(i);
                        String d_str = d.getAbsolutePath();
                        if(!d_str.endsWith("/")) d_str = d_str +"/";
                        List <File> fs_t = (List)ls.get(i);
                        for(File f_t : fs_t){
                            String name = f_t.getName();
                            String name_tmp = name+".tmp";
                            File f_d_name_tmp = new File(d_str+name_tmp);
                            File f_d_name = new File(d_str+name);
                            File f_t_done = new File(srcpath_d+"/"+name);
                            if(name.startsWith("6_"))  f_t_done = new File(srcpath_d+"/tg/"+name);
                            try {
                                // "datafile" mode diverts big files to the skipped folder as well.
                                if("datafile".equalsIgnoreCase(ftp_deal_filetype)){
                                    f_d_name_tmp = new File(srcpath_skipped+"/"+name_tmp);////skipped
                                    f_d_name = new File(srcpath_skipped+"/"+name);////skipped
                                    f_t_done = new File(srcpath_skipped+"/"+name);////skipped
                                    if(f_d_name_tmp.isFile())  FileUtils.forceDelete(f_d_name_tmp);
                                    if(f_d_name.isFile())  f_d_name = new File(f_d_name.getPath()+"."+System.currentTimeMillis());
                                    FileUtils.moveFile(f_t, f_d_name);
                                    logger.info("["+f_t.getAbsolutePath()+" move to "+f_d_name.getAbsolutePath()+"] completed!");
                                }else{
                                    if(f_t_done.isFile())  f_t_done = new File(f_t_done.getPath()+"."+System.currentTimeMillis());
                                    if(f_d_name_tmp.isFile())  FileUtils.forceDelete(f_d_name_tmp);
                                    if(f_d_name.isFile())  continue;//目标仍有同名文件，下轮再投
                                    FileUtils.copyFile(f_t, f_d_name_tmp);
                                    FileUtils.moveFile(f_d_name_tmp, f_d_name);
                                    FileUtils.moveFile(f_t,f_t_done);
                                    logger.info("big file:["+f_t.getAbsolutePath()+" move to "+f_d_name.getAbsolutePath()+"] completed!");
                                }
                            } catch (IOException ex) {
                                logger.error(ExceptionUtils.getStackTrace(ex));
                            }
                        }
                    }
                }
            }
        }
        try {
            // Each run ends with a 30-second pause. An interrupt ends the pause early and is only
            // logged.
            Thread.sleep(30000);
        } catch (InterruptedException ex) {
            logger.error(ExceptionUtils.getStackTrace(ex));
        }
    }
    
    /**
     * Runs one delivery pass with the configured source and targets. It picks ".zip" files older
     * than 1 minute and treats names containing "_0_" as priority. A target directory is used only
     * while it holds fewer than 2 entries, and each list is capped at 2 files per target
     * directory.
     */
    public static void main(String [] args){
        FileDeliverB d = new FileDeliverB();
        d.deliver(deliver_srcpath,".zip",1,"_0_",deliver_targetPaths,deliver_targetPaths_predeal,2);
    }
	
}
