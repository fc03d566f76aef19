/*
 * Copies files of one type from an FTP directory tree to a local tree, and pushes local files or
 * streams up, using Apache Commons Net. download lists one page of a remote directory and deletes
 * or renames leftover marker files. It then hands the eligible files to downfiles2local and
 * recurses into subdirectories. downfiles2local resumes or starts each transfer and deletes the
 * server copy once the local length matches the listed size. The connection settings sit in static
 * fields that every constructor and setter writes, so all instances share one set, and
 * isFtpPathExist reconnects from them. In-progress and already-paged names are kept in the shared
 * Singleton s.
 */
package com.veldafen.whale.util;

import com.veldafen.whale.util.common.DateUtils;
import com.veldafen.whale.util.common.Singleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FTP工具类
 */
public class FtpUtilApache {

    private static final Logger logger = LoggerFactory.getLogger(FtpUtilApache.class);
    static String tmp_tag = ".tmp";
    Integer clear_minNum = 50000;
    /**
     * Caps three things: the default page size for listings, the number of files queued per
     * directory in download, and how many names s.list holds before getFileByNextPage clears it.
     */
    Integer fsfile_max = 50000;
    /**
     * Static, so it is shared by all instances. It stays null until the eight-argument constructor
     * sets it or until download first falls back to fsfile_max.
     */
    static Integer fs_pagesize = null;
    static Integer thread_batchno = null, thread_size = null;
    static String gurl;
    static int gport;
    static String gusername;
    static String gpassword;
    static Boolean gpassive;
    /**
     * Written only by connectFTP, when the server greeting or the login is refused without an
     * exception.
     */
    static Date gconnetTime;

    /**
     * In this file s.list holds names recorded by getFileByNextPage, which download skips.
     * Per-category maps are reached through syncMapKey, getVfrmMap, put2map and clearMap.
     */
    public static Singleton s = Singleton.getInstance();
    /**
     * category_run names the map of in-progress downloads. category with the suffixes "_fs",
     * "_del" and "_transfer" names the maps that clearSMap_all empties together.
     */
    public static String category = "ftpdown", category_run = "runningfile";

    /**
     * Writes static fields, so the newest instance's settings are the ones used by every instance,
     * by closeConnetted's log line and by isFtpPathExist's reconnect.
     */
    public FtpUtilApache(String ftp_ip, Integer ftp_port, String ftp_username, String ftp_password, Boolean passive) {
        this.gurl = ftp_ip;
        this.gport = ftp_port;
        this.gusername = ftp_username;
        this.gpassword = ftp_password;
        this.gpassive = passive;
    }

    /**
     * Also sets the static page size and thread values. A null _fs_pagesize makes download fall
     * back to fsfile_max.
     */
    public FtpUtilApache(String ftp_ip, Integer ftp_port, String ftp_username, String ftp_password, Boolean passive,
                         Integer _thread_size, Integer _thread_batchno, Integer _fs_pagesize) {
        this.gurl = ftp_ip;
        this.gport = ftp_port;
        this.gusername = ftp_username;
        this.gpassword = ftp_password;
        this.gpassive = passive;
        this.fs_pagesize = _fs_pagesize;
        this.thread_batchno = _thread_batchno;
        this.thread_size = _thread_size;
    }

    /**
     * downfiles2local returns one of the Download_From_Break_* or Download_New_* values, taken
     * from the last file whose transfer ran.
     */
    public static enum DownloadStatus {
        Remote_File_Noexist,
        Local_Bigger_Remote,
        Download_From_Break_Success,
        Download_From_Break_Failed,
        Download_New_Success,
        Download_New_Failed;
    }

    /**
     * The file variant of upload can return most of these. The stream variant returns only
     * Create_Directory_Fail, Delete_Remote_Faild and the two Upload_New_File values.
     */
    public static enum UploadStatus {
        Create_Directory_Fail, //远程服务器相应目录创建失败
        Create_Directory_Success, //远程服务器相应目录创建成功
        Upload_New_File_Success,//上传新文件成功
        Upload_New_File_Failed, //上传新文件失败
        File_Exits,  //文件已经存在
        Remote_Bigger_Local, //远程文件大于本地文件
        Upload_From_Break_Success, //断点续传成功
        Upload_From_Break_Failed, //断点续传失败
        Delete_Remote_Faild;//删除远程文件失败
    }


    /**
     * 递归遍历目录，下载匹配类型的文件并整理残留的临时文件
     */
    public void download(String f_type, String localFile, String ftpFile, FTPClient ftp, int dif_minutes, String ftp_dirpath_needcontain, String ftp_iscandown) throws Exception {
        // Works one directory at a time, in a fixed order: list, classify entries, clean up marker
        // files, download the queued files, then call itself for each accepted subdirectory. The
        // same FTPClient is reused throughout, so the mode settings below apply to the whole
        // recursion.
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            ftp.setUseEPSVwithIPv4(false);
            // Backslashes become slashes and a trailing slash is added, so listed names can be
            // appended directly. For example, "D:\data" plus "x.zip" gives "D:/data/x.zip".
            localFile = localFile.replaceAll(Pattern.quote("\\"), "/");
            ftpFile = ftpFile.replaceAll(Pattern.quote("\\"), "/");
            if (!localFile.endsWith("/")) {
                localFile += "/";
            }
            if (!ftpFile.endsWith("/")) {
                ftpFile += "/";
            }
            // The client opens each data connection itself. Turning off EPSV above keeps IPv4
            // servers on plain PASV.
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            DownloadStatus result = DownloadStatus.Download_New_Failed;
            ftp.changeWorkingDirectory(ftpFile);
            logger.info("ftpFile[" + ftpFile + "]");
            Integer loop_c = 0;
            // Only the first page, up to fs_pagesize entries, is read for each directory on each
            // call. Entries beyond it are not seen in this pass.
            FTPListParseEngine engine = ftp.initiateListParsing(ftpFile);
            if (engine.hasNext()) {
                if (fs_pagesize == null) {
                    fs_pagesize = fsfile_max;
                }
                FTPFile[] ffs = engine.getNext(fs_pagesize);
                loop_c++;
                if (ffs.length == 0) {
                    logger.error("远程文件不存在");
                } else {
                    logger.info("ffs listed![" + ffs.length + "]");
                    List<String> ds = new ArrayList<String>();
                    List<FTPFile> fs = new ArrayList<>();
                    List<String> fs_del = new ArrayList<>(), fs_transfer = new ArrayList<>(), fs_tmp = new ArrayList<>();

                    for (FTPFile f0 : ffs) {
                        if (f0.isFile()) {
                            // Skips names that getFileByNextPage has already recorded in s.list.
                            if (s.list.contains(f0.getName())) {
                                continue;
                            }
                            Date fd = f0.getTimestamp().getTime();
                            int dif_m = DateUtils.diffDate(Calendar.MINUTE, fd, new Date());
                            // Marker files are handled only when they are more than 2 minutes old
                            // by DateUtils.diffDate's minute count. With f_type ".zip",
                            // "a.zip.downed" is deleted, "a.zip.tmp" is renamed to "a.zip", and
                            // "a.zip.transfer" is renamed only after 90 minutes. Names are
                            // lower-cased before the suffix test but f_type is not, so f_type has
                            // to be given in lower case to match.
                            if (dif_m > 2) {
                                if (f0.getName().toLowerCase().endsWith(f_type + ".downed")) {
                                    fs_del.add(f0.getName());
                                }
                                if (f0.getName().toLowerCase().endsWith(f_type + ".tmp")) {
                                    fs_tmp.add(f0.getName());
                                }
                                if (dif_m > 90 && f0.getName().toLowerCase().endsWith(f_type + ".transfer")) {
                                    fs_transfer.add(f0.getName());
                                }
                            }
                            // Files older than dif_minutes that end in f_type are queued. The size
                            // check comes before the add, so the list stops growing once it holds
                            // fsfile_max + 1 entries.
                            if (dif_m > dif_minutes) {
                                if (fs.size() > fsfile_max) {//确保接收的任务不超出
                                    continue;
                                }
                                if (f0.getName().toLowerCase().endsWith(f_type)) {
                                    fs.add(f0);
                                }
                            }
                        }
                        // A subdirectory is followed only if its name contains the given fragment
                        // and it resolves inside the local target. A name such as "../x" would
                        // otherwise place downloads outside localFile.
                        if (f0.isDirectory() && f0.getName().contains(ftp_dirpath_needcontain)
                                && isWithinDir(localFile, f0.getName())) {
                            ds.add(f0.getName());
                        }
                    }
                    // Cleanup runs before the downloads. Files renamed here were listed under
                    // their marker names, so they are not in fs; a later call picks them up once
                    // they are old enough.
                    if (!fs_del.isEmpty()) {
                        for (String f : fs_del) {
                            if (isFtpPathExist(ftpFile + f, ftp)) {
                                ftp.deleteFile(ftpFile + f);
                            }
                            logger.info(ftpFile + f + " deleted! ");
                        }
                    }
                    if (!fs_tmp.isEmpty()) {
                        for (String f : fs_tmp) {
                            String srcf = f.substring(0, f.length() - ".tmp".length());
                            if (isFtpPathExist(ftpFile + f, ftp)) {
                                ftp.rename(ftpFile + f, ftpFile + srcf);
                            }
                            logger.info(ftpFile + f + " rename to [" + ftpFile + srcf + "]! ");
                        }
                    }
                    if (!fs_transfer.isEmpty()) {
                        for (String f : fs_transfer) {
                            String srcf = f.substring(0, f.length() - ".transfer".length());
                            if (isFtpPathExist(ftpFile + f, ftp)) {
                                ftp.rename(ftpFile + f, ftpFile + srcf);
                            }
                            logger.info(ftpFile + f + " rename to [" + ftpFile + srcf + "]! ");
                        }
                    }
                    // A failure in downfiles2local is logged and ends this call. Subdirectories
                    // are not visited and the error is not rethrown.
                    try {
                        downfiles2local(fs, ftp, localFile, ftpFile, ftp_iscandown);
                    } catch (Exception e) {
                        logger.error(ExceptionUtils.getStackTrace(e));
                        return;
                    }
                    // The child paths have no trailing slash; the nested call adds it.
                    for (String d : ds) {
                        download(f_type, localFile + d, ftpFile + d, ftp, dif_minutes, ftp_dirpath_needcontain, ftp_iscandown);
                    }
                    if (fs.isEmpty()) {
                        logger.info(ftpFile + " get [" + 0 + "] files.ignor~~ ");
                    } else {
                        logger.info("[" + ftpFile + " to " + localFile + "] download success!!");
                    }
                }
            }
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            // Rethrown after logging so that main's retry loop can close the client and reconnect.
            throw e;
        }
    }

    /**
     * Drops every in-progress mark, so files left marked by a pass that returned early can be
     * taken again.
     */
    public static void clearRunMap() {
        s.clearMap(category_run);
    }

    /**
     * For each listed file, checks and sets an in-progress mark in the category_run map and makes
     * sure the local directory exists. It then either resumes into an existing local file or
     * writes a new one, and clears the mark at the end. The returned status reflects the last
     * transfer that ran, not every file.
     */
    public DownloadStatus downfiles2local(List<FTPFile> files, FTPClient ftpClient, String local, String ftpFile, String ftp_iscandown) throws Exception {
        DownloadStatus result = DownloadStatus.Download_New_Failed;
        List<FTPFile> fs_new = new ArrayList<>();
        for (FTPFile f0 : files) {
            // A non-blank value means another pass has this name marked as running. The mark is
            // written just below and removed at the bottom of the loop or on the early continue
            // paths.
            if (StringUtils.isNotBlank(s.syncMapKey("read", category_run, f0.getName(), ""))) {
                logger.info("[" + f0.getName() + "] is doing,skipped~");
                continue;
            }
            if (!isWithinDir(local, f0.getName())) {
                logger.error("[" + f0.getName() + "] resolves outside [" + local + "], skipped~");
                continue;
            }
            s.syncMapKey("write", category_run, f0.getName(), f0.getName());
            ftpClient.setUseEPSVwithIPv4(false);
            ftpClient.enterLocalPassiveMode();
            ftpClient.setKeepAlive(true);
            // The size comes from the listing and is not queried again. It drives the progress
            // step and the final completeness check.
            long lRemoteSize = f0.getSize();//远程文件大小
            File l_d = new File(local);
            if (!l_d.isDirectory()) {
                l_d.mkdirs();
            }
            String localfilename = local + f0.getName();
            File f = new File(local + f0.getName());
            String remotefilename = ftpFile + f0.getName();
            // Existence is rechecked by name listing, since the cleanup above or another client
            // may have removed the file. If the file is missing, the loop goes straight to
            // clearing the mark.
            if (isFtpPathExist(remotefilename, ftpClient)) {
                if (f.exists()) {
                    long localSize = f.length();//本地文件大小
                    // isCanDown is consulted only when a local copy already exists.
                    if (!isCanDown(f0, ftp_iscandown)) {
                        s.syncMapKey("del", category_run, f0.getName(), f0.getName());
                        logger.info("[" + remotefilename + "] isCanDown false,skipped~");
                        continue;
                    }
                    Boolean needdel = false;
                    // A local file longer than the remote one cannot be resumed, so the transfer
                    // restarts from byte 0. For example, local 1200 against remote 1000 gives
                    // offset 0, and the local file is deleted below.
                    if (localSize > lRemoteSize && isFtpPathExist(remotefilename, ftpClient)) {
                        needdel = true;
                        localSize = 0;
                    }
                    // Sends REST with the local length. With local 400 and remote 1000, the server
                    // sends bytes 400 to 999, which are appended after the kept prefix.
                    ftpClient.setRestartOffset(localSize);
                    // Both branches pass the name as listed; the client sends it in GBK, the
                    // control encoding set in connectFTP.
                    InputStream in = ftpClient.retrieveFileStream(remotefilename);
                    // A refused retrieve returns at once. Files later in the list wait for the
                    // next call.
                    if (in == null) {
                        logger.info("FTP文件[" + remotefilename + "]InputStream 为null，下载skipped~");
                        return result;
                    }
                    // The local copy is deleted only after the stream has opened, so a refused
                    // retrieve leaves it untouched.
                    if (needdel) {
                        try {
                            org.apache.commons.io.FileUtils.forceDelete(f);
                            f = new File(localfilename);
                        } catch (Exception e) {
                            logger.error(ExceptionUtils.getStackTrace(e));
                            s.syncMapKey("del", category_run, f0.getName(), f0.getName());
                            continue;
                        }
                    }
                    byte[] bytes = new byte[1024];
                    // step is one percent of the remote size, or 1 byte for files under 100 bytes.
                    // With 1,000,000 bytes the step is 10,000, so a resume from 500,000 starts the
                    // counter at 50.
                    long step = lRemoteSize < 100 ? 1 : lRemoteSize / 100;
                    long process = localSize > 0 ? localSize / step : 1;
                    FileOutputStream out = null;
                    boolean pending = true;
                    try {
                        out = new FileOutputStream(f, true);
                        int c;
                        while ((c = in.read(bytes)) != -1) {
                            out.write(bytes, 0, c);
                            localSize += c;
                            long nowProcess = localSize / step;
                            if (nowProcess > process) {
                                process = nowProcess;
                                // Progress is logged only when the counter lands on a multiple of
                                // 50, which for large files means 50 and 100 percent.
                                if (process % 50 == 0)
                                    logger.info("下载[" + f.getName() + "]进度：" + process);
                            }
                        }
                        // Both streams are closed before completePendingCommand, which reads the
                        // server's end-of-transfer reply on the control connection.
                        in.close();
                        out.flush();
                        out.close();
                        // Cleared before completePendingCommand, so a failure from here on does
                        // not make the catch block read the reply a second time.
                        pending = false;
                        boolean isDo = ftpClient.completePendingCommand();
                        if (isDo) {
                            result = DownloadStatus.Download_From_Break_Success;
                            // The server copy is deleted only when the local length equals the
                            // listed size. If the remote file grew after listing, the local copy
                            // is longer and the remote file is kept.
                            if (isFtpPathExist(remotefilename, ftpClient)) {
                                localSize = f.length();
                                if (localSize == lRemoteSize) {
                                    ftpClient.deleteFile(remotefilename);
                                }
                            }
                        } else {
                            result = DownloadStatus.Download_From_Break_Failed;
                        }
                    } catch (Exception e) {
                        logger.error(ExceptionUtils.getStackTrace(e));
                        // Closes both streams, and reads the pending reply only if the transfer
                        // had not reached completePendingCommand. The mark is then cleared at the
                        // end of the loop.
                        closeConnetted(pending ? ftpClient : null, in, out);
                    }
                } else {
                    // This branch creates the local file only after the stream opens. A
                    // retrieve exception moves on to the next file without clearing the running
                    // mark.
                    InputStream in = null;
                    try {
                        in = ftpClient.retrieveFileStream(remotefilename);
                    } catch (Exception e) {
                        logger.error("[" + remotefilename + "] read data [" + ExceptionUtils.getStackTrace(e) + "], skipped~");
                        continue;
                    }
                    if (in == null) {
                        logger.error("[" + remotefilename + "] read data null, skipped~");
                        return result;
                    }
                    // Opened without append, so the transfer starts from an empty file.
                    FileOutputStream out = new FileOutputStream(f);
                    byte[] bytes = new byte[1024];
                    long step = lRemoteSize < 100 ? 1 : lRemoteSize / 100;
                    long process = 0;
                    long localSize = 0L;
                    boolean pending = true;
                    try {
                        int c;
                        while ((c = in.read(bytes)) != -1) {
                            out.write(bytes, 0, c);
                            localSize += c;
                            long nowProcess = localSize == 0 ? 1 : localSize / step;
                            if (nowProcess > process) {
                                process = nowProcess;
                                if (process % 50 == 0)
                                    logger.info("下载[" + f.getName() + "]进度：" + process);
                            }
                        }
                        in.close();
                        out.flush();
                        out.close();
                        pending = false;
                        boolean upNewStatus = ftpClient.completePendingCommand();
                        if (upNewStatus) {
                            result = DownloadStatus.Download_New_Success;
                            if (isFtpPathExist(remotefilename, ftpClient)) {
                                localSize = f.length();
                                if (localSize == lRemoteSize) {
                                    ftpClient.deleteFile(remotefilename);
                                }
                            }
                        } else {
                            result = DownloadStatus.Download_New_Failed;
                        }
                    } catch (Exception e) {
                        logger.error(ExceptionUtils.getStackTrace(e));
                        closeConnetted(pending ? ftpClient : null, in, out);
                    }
                }
            }
            // Clears the mark after either branch, and also when the remote file was not found.
            s.syncMapKey("del", category_run, f0.getName(), f0.getName());
        }
        return result;
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved first. With dir "/data/" and
     * name "../etc", the target becomes "/etc", which lacks the "/data/" prefix, so the result is
     * false.
     */
    private static boolean isWithinDir(String dir, String name) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(dir + name).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Applies only when the flag is "true", ignoring case. A file under 10 bytes whose age in
     * DateUtils.diffDate's hour count is under 25 is refused. Any other flag value allows every
     * file.
     */
    public static Boolean isCanDown(FTPFile f, String ftp_iscandown) {
        Boolean retb = true;
        if ("true".equalsIgnoreCase(ftp_iscandown)) {
            Date fd = f.getTimestamp().getTime();
            int dif_m = DateUtils.diffDate(Calendar.HOUR, fd, new Date());
            if (f.getSize() < 10 && dif_m < 25) {
                logger.info("[" + f.getName() + "] size below 10,time before 120 minutes passed,skipped~");
                retb = false;
            }
        }
        return retb;
    }

    /**
     * Builds, configures, connects and logs in a client. It returns the client only after a
     * positive greeting and a successful login. Otherwise, including on any exception, it closes
     * what it opened and returns null, so callers must handle null.
     */
    public static FTPClient connectFTP(String url, int port, String username, String password) {
        FTPClient ftpClient = null;
        try {
            ftpClient = new FTPClient();
            // 不输出登录命令，避免密码出现在控制台
            ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
            new InetSocketAddress(url, port);
            // 10 * 1000 * 3600 = 36,000,000 ms, which is 10 hours, for both the connect timeout
            // and the data timeout.
            ftpClient.setConnectTimeout(10 * 1000 * 3600);
            ftpClient.setControlKeepAliveTimeout(15 * 1000);
            ftpClient.setDataTimeout(10 * 1000 * 3600);
            ftpClient.setUseEPSVwithIPv4(false);
            // Selects the Unix-style listing parser, which produces the FTPFile names, sizes and
            // timestamps that download relies on.
            String serverType = "UNIX";
            FTPClientConfig config = new FTPClientConfig(serverType);
            ftpClient.configure(config);
            // The control encoding is set before connect, which builds the command reader and
            // writer with it, so commands go out in the GBK that listings are read with.
            ftpClient.setControlEncoding("GBK");
            ftpClient.connect(url, port);
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                if (ftpClient.login(username, password)) {
                    ftpClient.setKeepAlive(true);
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                    // 1024 * 1024 * 100 = 104,857,600 bytes of transfer buffer.
                    ftpClient.setBufferSize(1024 * 1024 * 100);
                    return ftpClient;
                }
            }
            closeConnetted(ftpClient);
            gconnetTime = new Date();
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            closeConnetted(ftpClient);
        }
        return null;
    }

    /**
     * get & set
     **/
    public String getGurl() {
        return gurl;
    }

    /**
     * These accessors read and write static fields, so a setter called on one instance changes the
     * values seen by every instance.
     */
    public void setGurl(String gurl) {
        this.gurl = gurl;
    }

    public int getGport() {
        return gport;
    }

    public void setGport(int gport) {
        this.gport = gport;
    }

    public String getGusername() {
        return gusername;
    }

    public void setGusername(String gusername) {
        this.gusername = gusername;
    }

    public String getGpassword() {
        return gpassword;
    }

    public void setGpassword(String gpassword) {
        this.gpassword = gpassword;
    }

    public Boolean getGpassive() {
        return gpassive;
    }

    public void setGpassive(Boolean gpassive) {
        this.gpassive = gpassive;
    }

    public Date getGconnetTime() {
        return gconnetTime;
    }

    public void setGconnetTime(Date gconnetTime) {
        this.gconnetTime = gconnetTime;
    }

    /**
     * Tries logout and QUIT first. If they throw an IOException, it falls back to
     * logout-if-connected plus disconnect. It then disconnects again, aborts if still connected
     * and reads any pending reply, logging or swallowing each failure. Returns false for null,
     * otherwise whether the last reply code is positive.
     */
    public static Boolean closeConnetted(FTPClient ftpClient) {
        Boolean retb = false;
        if (ftpClient != null) {
            try {
                try {
                    retb = ftpClient.logout();
                    if (retb) {
                        // The host in this message comes from the shared static fields, not from
                        // the client itself.
                        logger.info("已断开FTP@" + gurl + ":" + gport + "连接");
                    }
                    ftpClient.quit();
                } catch (IOException e) {
                    try {
                        if (ftpClient.isConnected()) {
                            ftpClient.logout();
                        }
                        ftpClient.disconnect();
                    } catch (Exception ec) {
                        logger.error("断开连接异常【" + ExceptionUtils.getStackTrace(ec) + "】");
                    }
                }
            } catch (Throwable ex) {
            }
            try {
                ftpClient.disconnect();
            } catch (Exception e) {
                logger.error("断开连接异常【" + ExceptionUtils.getStackTrace(e) + "】");
            }
            if (ftpClient != null) {
                try {
                    if (ftpClient.isConnected()) {
                        ftpClient.abort();
                    }
                    try {
                        if (ftpClient != null && !ftpClient.completePendingCommand()) {
                            logger.warn("ftp 关闭连接...");
                        }
                    } catch (Exception ec) {
                    }
                } catch (IOException e) {
                    logger.error(ExceptionUtils.getStackTrace(e));
                }
            }
        } else {
            return retb;
        }
        // The reply code is the one left by the last command that got a response, after
        // disconnecting.
        return FTPReply.isPositiveCompletion(ftpClient.getReplyCode());
    }


    /**
     * Closes the given streams first, logging failures, then reads the pending transfer reply if a
     * client is given. Callers pass null for the client once completePendingCommand has already
     * run.
     */
    public static void closeConnetted(FTPClient c, InputStream is, FileOutputStream fos) {
        if (is != null) {
            try {
                is.close();
                is = null;
            } catch (IOException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            } finally {
                is = null;
            }
        }
        if (fos != null) {
            try {
                fos.close();
                fos = null;
            } catch (IOException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            } finally {
                fos = null;
            }
        }
        try {
            if (c != null && !c.completePendingCommand()) {
                logger.warn("ftp 关闭连接...");
            }
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Adds a name only while the list holds fewer than maxfiles entries and the category map has
     * no non-blank value for it. The name is stored in the map at the same time, so a second call
     * with the same name adds nothing.
     */
    public void addfile2list(String category, String filename, List<String> ls, Integer maxfiles) {
        if (ls.size() < maxfiles) {
            String v = s.getVfrmMap(category, filename) == null ? "" : (String) s.getVfrmMap(category, filename);
            if (StringUtils.isBlank(v)) {
                ls.add(filename);
                s.put2map(category, filename, filename);
            }
        } else {
            logger.info(category + "[" + ls.size() + "] skipped~");
        }
    }

    /**
     * Synchronized on the instance, so threads sharing one object take pages from the engine one
     * at a time. It needs fs_pagesize set, either by the eight-argument constructor or by an
     * earlier download call.
     */
    public synchronized FTPFile[] getFileByNextPage(FTPListParseEngine engine) {
        FTPFile[] ffs = null;
        if (engine.hasNext()) {
            // Clears s.list once it reaches fsfile_max, so it stays below fsfile_max plus one page
            // of names.
            if (s.list.size() >= fsfile_max) {
                s.list.clear();
            }
            ffs = engine.getNext(fs_pagesize);
            for (FTPFile f : ffs) {
                if (!s.list.contains(f.getName())) {
                    s.list.add(f.getName());
                }
            }
        } else {
            // Returns an empty array rather than null when the engine is exhausted.
            if (ffs == null) {
                ffs = new FTPFile[0];
            }
        }
        return ffs;
    }

    /**
     * Empties only the three "ftpdown" maps. The running-file marks are cleared separately by
     * clearRunMap.
     */
    public void clearSMap_all() {
        s.clearMap(category + "_fs");
        s.clearMap(category + "_del");
        s.clearMap(category + "_transfer");
    }

    /**
     * Reports true only when listing the path returns at least one name. On a listing error it
     * closes c and opens a new connection from the static settings, and the call still returns
     * false.
     */
    public Boolean isFtpPathExist(String path, FTPClient c) {
        Boolean retb = false;
        String[] names = null;
        try {
            names = c.listNames(path);
        } catch (Exception e) {
            try {
                closeConnetted(c);
                c = connectFTP(gurl, gport, gusername, gpassword);
            } catch (Exception e1) {
                logger.error(ExceptionUtils.getStackTrace(e1));
            }
        }
        if (names != null && names.length > 0) {
            retb = true;
        }
        return retb;
    }

    /**
     * Reads the connection and transfer settings from config.properties, falling back to built-in
     * defaults, and runs download on one client every 30 seconds, forever.
     */
    public static void main(String[] args) {
        PropertiesConfiguration p = Utilities.getClasspathProps("config.properties");
        String ip = p.getString("ftp.ip", "203.0.113.10"), user = p.getString("ftp.username", "ftpuser"), pwd = p.getString("ftp.password", "<password>");
        int port = p.getInt("ftp.port", 9021);
        FtpUtilApache fu = new FtpUtilApache(ip, port, user, pwd, p.getBoolean("ftp.passive", true));
        FTPClient c = FtpUtilApache.connectFTP(ip, port, user, pwd);
        while (true) {
            try {
                fu.download(p.getString("ftp.fileftype", ".zip"), p.getString("ftp.local.path", "D:/data/dataTest2/"), p.getString("ftp.rootpath", "/test/"), c, p.getInt("ftp.delete.minutesBefore", 30), "", p.getString("ftp.iscandown", "true"));
                Thread.sleep(30000);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                // If connectFTP returned null, the next download throws at its first client call
                // and lands back in this retry path after another 30-second wait.
                closeConnetted(c);
                c = FtpUtilApache.connectFTP(ip, port, user, pwd);
            }
        }
    }

    /**
     * Changes to the root, then walks or creates each directory in remote. It compares any single
     * existing remote file with the local file: equal sizes report File_Exits, a larger remote
     * reports Remote_Bigger_Local, and a smaller remote is resumed. If resuming fails, the remote
     * file is deleted and the whole file is uploaded again.
     */
    public static UploadStatus upload(FTPClient ftp, String local, String remote) throws IOException {
        //设置被动模式
        ftp.enterLocalPassiveMode();
        // 设置以二进制方式传输
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        UploadStatus result;
        //切换到根目录
        ftp.changeWorkingDirectory("/");
        String remoteFileName = remote;
        // Splits "/a/b/c.txt" into the name "c.txt" and the directory "/a/b/".
        if (remote.contains("/")) {
            remoteFileName = remote.substring(remote.lastIndexOf("/") + 1);
            //创建服务器远程目录结构，创建失败直接返回
            String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
            if (!directory.equalsIgnoreCase("/")
                    && !ftp.changeWorkingDirectory(directory)) {
                // 如果远程目录不存在，则递归创建远程服务器目录
                int start = 0;
                int end = 0;
                if (directory.startsWith("/")) {
                    start = 1;
                } else {
                    start = 0;
                }
                // The walk for "/a/b/": start 1, end 2 gives "a"; then start 3, end 4 gives "b";
                // then start 5 finds no further slash, so end is -1. Each step changes into the
                // segment, creating it first if needed, so the working directory follows the path.
                end = directory.indexOf("/", start);
                while (true) {
                    String subDirectory = remote.substring(start, end);
                    if (!ftp.changeWorkingDirectory(subDirectory)) {
                        if (ftp.makeDirectory(subDirectory)) {
                            ftp.changeWorkingDirectory(subDirectory);
                        } else {
                            System.out.println("创建目录失败");
                            return UploadStatus.Create_Directory_Fail;
                        }
                    }
                    start = end + 1;
                    end = directory.indexOf("/", start);
                    // 检查所有目录是否创建完毕
                    if (end <= start) {
                        break;
                    }
                }
            }
        }
        //检查远程是否存在文件
        FTPFile[] files = ftp.listFiles(remoteFileName);
        if (files.length == 1) {
            long remoteSize = files[0].getSize();
            File f = new File(local);
            long localSize = f.length();
            if (remoteSize == localSize) {
                return UploadStatus.File_Exits;
            } else if (remoteSize > localSize) {
                return UploadStatus.Remote_Bigger_Local;
            }
            //尝试移动文件内读取指针,实现断点续传
            InputStream is = new FileInputStream(f);
            // Resumes by skipping the bytes the server already has and sending REST with the same
            // offset. With remote 400 and local 1000, bytes 400 to 999 are sent to the full remote
            // path.
            if (is.skip(remoteSize) == remoteSize) {
                ftp.setRestartOffset(remoteSize);
                if (ftp.storeFile(remote, is)) {
                    is.close();
                    return UploadStatus.Upload_From_Break_Success;
                }
            }
            is.close();
            //如果断点续传没有成功，则删除服务器上文件，重新上传
            if (!ftp.deleteFile(remoteFileName)) {
                return UploadStatus.Delete_Remote_Faild;
            }
            is = new FileInputStream(f);
            if (ftp.storeFile(remote, is)) {
                result = UploadStatus.Upload_New_File_Success;
            } else {
                result = UploadStatus.Upload_New_File_Failed;
            }
            is.close();
        } else {
            // Reached when the listing returns no match or more than one entry; the file is stored
            // under its bare name in the current directory.
            InputStream is = new FileInputStream(local);
            if (ftp.storeFile(remoteFileName, is)) {
                result = UploadStatus.Upload_New_File_Success;
            } else {
                result = UploadStatus.Upload_New_File_Failed;
            }
            is.close();
        }
        return result;
    }

    /**
     * Same directory walk as the file variant, but with no size comparison or resume. An existing
     * single match is deleted and the whole stream is stored. The static lock makes all calls take
     * turns, even on different clients.
     */
    public static synchronized UploadStatus upload(FTPClient ftp, InputStream is, String remote) throws IOException {
        //设置被动模式
        ftp.enterLocalPassiveMode();
        // 设置以二进制方式传输
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        UploadStatus result;
        //切换到根目录
        ftp.changeWorkingDirectory("/");
        String remoteFileName = remote;
        if (remote.contains("/")) {
            remoteFileName = remote.substring(remote.lastIndexOf("/") + 1);
            //创建服务器远程目录结构，创建失败直接返回
            String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
            if (!directory.equalsIgnoreCase("/")
                    && !ftp.changeWorkingDirectory(directory)) {
                // 如果远程目录不存在，则递归创建远程服务器目录
                int start = 0;
                int end = 0;
                if (directory.startsWith("/")) {
                    start = 1;
                } else {
                    start = 0;
                }
                end = directory.indexOf("/", start);
                while (true) {
                    String subDirectory = remote.substring(start, end);
                    if (!ftp.changeWorkingDirectory(subDirectory)) {
                        if (ftp.makeDirectory(subDirectory)) {
                            ftp.changeWorkingDirectory(subDirectory);
                        } else {
                            System.out.println("创建目录失败");
                            return UploadStatus.Create_Directory_Fail;
                        }
                    }
                    start = end + 1;
                    end = directory.indexOf("/", start);
                    // 检查所有目录是否创建完毕
                    if (end <= start) {
                        break;
                    }
                }
            }
        }
        //检查远程是否存在文件
        FTPFile[] files = ftp.listFiles(remoteFileName);
        if (files.length == 1) {
            long remoteSize = files[0].getSize();
            //删除服务器上文件，重新上传
            if (!ftp.deleteFile(remoteFileName)) {
                return UploadStatus.Delete_Remote_Faild;
            }
            if (ftp.storeFile(remote, is)) {
                result = UploadStatus.Upload_New_File_Success;
            } else {
                result = UploadStatus.Upload_New_File_Failed;
            }
            // The caller's stream is closed here after a store attempt. On the
            // Create_Directory_Fail and Delete_Remote_Faild returns it is left open for the
            // caller.
            is.close();
        } else {
            if (ftp.storeFile(remoteFileName, is)) {
                result = UploadStatus.Upload_New_File_Success;
            } else {
                result = UploadStatus.Upload_New_File_Failed;
            }
            is.close();
        }
        return result;
    }
}
