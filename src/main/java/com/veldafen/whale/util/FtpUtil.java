/*
 * Mirrors files from an FTP directory tree into a local directory, using server-side renames to
 * mark each file's state: a matched file becomes name.tmp while it is fetched and name.downed
 * afterwards, old .downed files are deleted, and old .transfer files are renamed back to their
 * base name. download lists one directory, sorts its entries into delete, rename-back, fetch and
 * subdirectory lists, handles them in that order, then recurses into the subdirectories, with
 * i2o_tfp moving each single file. Connection settings sit in static fields written by the
 * constructor and read by connectFTP and download. The shared Singleton map remembers names
 * already queued, keyed by a category prefix, so a name is queued once until its entry is cleared.
 */
package com.veldafen.whale.util;

import com.veldafen.whale.util.common.DateUtils;
import com.veldafen.whale.util.common.Singleton;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.net.ftp.FtpClient;
import sun.net.ftp.FtpDirEntry;
import sun.net.ftp.FtpProtocolException;

public class FtpUtil {

    private static final Logger logger = LoggerFactory.getLogger(FtpUtil.class);
    // 下载中的文件以tmp结尾，下载后会重命名
    static String tmp_tag=".tmp";

    /**
     * Cap handed to addfile2list for each list; once a list holds this many names, further names
     * are logged and skipped.
     */
    Integer clear_minNum=50000;// list/map max
    /**
     * The check in download is size greater than this, so with 10000 names queued one more is
     * still added and only later names are skipped.
     */
    Integer fsfile_max=10000;// filesnum max

    //ftp 连接
    static String gurl        ;
    static int gport          ;
    static String gusername   ;
    static String gpassword   ;
    static Boolean gpassive     ; //true: PASV  false: PORT
    /**
     * Refreshed by connectFTP after each successful login.
     */
    static Date gconnetTime     ; // 创建连接的时间
    /**
     * Process-wide map that records queued file names so a name is not queued twice across passes.
     */
    public static Singleton s = Singleton.getInstance();
    /**
     * Prefix for the map categories: category plus "_fs", "_del" and "_transfer".
     */
    public static String category="ftpdown";
    /**
     *
     * @param ftp_ip
     * @param ftp_port
     * @param ftp_username
     * @param ftp_password
     * @param passive  true for PASV  false for PORT
     */
    public FtpUtil(String ftp_ip,Integer ftp_port,String ftp_username,String ftp_password, Boolean passive){
        gurl        =       ftp_ip;
        gport       =       ftp_port;
        gusername   =       ftp_username;
        gpassword   =       ftp_password ;
        gpassive    =       passive ; //true: PASV  false: PORT
    }
    /**
     * 获取文件名列表
     * @param path
     */
    public  List<String> getFilenamesList(String path, FtpClient ftp) {
        // Reads the name listing one line per entry; on any error it logs and returns the names
        // read so far, possibly none, instead of throwing.
        List<String> rets = new ArrayList<>();
        try{
            DataInputStream dis = new DataInputStream(ftp.nameList(path));
            String filename = "";
            while((filename = dis.readLine())!=null){
                rets.add(filename);
            }
            return rets;
        }catch (Exception e ){
            logger.error(ExceptionUtils.getStackTrace(e));
            return rets;
        }
    }

    /**
     * 从ftp下载文件
     * @param f_type 文件后缀类型,csv or xml
     * @param localFile 本地文件路径
     * @param ftpFile ftp文件路径
     * @param ftp 已创建的client，传入避免频繁创建连接client
     * @param dif_minutes 跳过查看的修改时间
     * @param ftp_dirpath_needcontain
     */
    public void download(String f_type, String localFile, String ftpFile, FtpClient ftp, int dif_minutes, String ftp_dirpath_needcontain) throws Exception{
        InputStream is  = null;
        FileOutputStream fos = null;
        try{
            // Backslashes become slashes and a trailing slash is ensured so entry names can be
            // appended directly, e.g. "D:\TMP" becomes "D:/TMP/".
            localFile = localFile.replaceAll(Pattern.quote("\\"), "/");
            ftpFile = ftpFile.replaceAll(Pattern.quote("\\"), "/");
            if(!localFile.endsWith("/")){
                localFile += "/";
            }
            if(!ftpFile.endsWith("/")){
                ftpFile += "/";
            }
            // Applied again on every call, recursive calls included, so the transfer mode always
            // follows the current gpassive.
            ftp.enablePassiveMode(gpassive);
            ftp.setBinaryType();
            logger.info("ftpFile["+ftpFile+"]");
            Iterator<FtpDirEntry> ffs = ftp.listFiles(ftpFile);
            logger.info("ffs listed!");
            List<String> ds   = new ArrayList<>();
            List<String> fs   = new ArrayList<>();
            List<String> fs_del   = new ArrayList<>();
            List<String> fs_transfer   = new ArrayList<>();
            List<String> ll_ftpfslist  = new ArrayList<>();
            while (ffs.hasNext()) {
                FtpDirEntry d = ffs.next();
                if ("file".equalsIgnoreCase(d.getType().name())) { //只处理文件
                    Date fd=d.getLastModified();
                    // Age in whole minutes from the server's last-modified time to the local
                    // clock.
                    int dif_m= DateUtils.diffDate(Calendar.MINUTE,fd,new Date());
                    //需要清理已下载文件
                    if (dif_m>2){
                        if (d.getName().toLowerCase().endsWith(f_type+".downed")){
                            this .addfile2list(category+"_del",d.getName(),fs_del,clear_minNum);
                        }
                        if (dif_m>90&&d.getName().toLowerCase().endsWith(f_type+".transfer")){
                            this .addfile2list(category+"_transfer",d.getName(),fs_transfer,clear_minNum);
                        }
                    }
                    // Fetch candidates must be older than dif_minutes, e.g. with 30 a file
                    // modified 45 minutes ago is queued. A name ending in f_type plus .tmp is a
                    // file left in transit by an earlier pass and is queued again.
                    if (dif_m>dif_minutes){
                        if( fs.size()>fsfile_max){
                            continue;
                        }
                        if (d.getName().toLowerCase().endsWith(f_type.toLowerCase())||d.getName().toLowerCase().endsWith(f_type+ tmp_tag)){
                            this .addfile2list(category+"_fs",d.getName(),fs,clear_minNum);
                        }
                    }
                }
                if ("dir".equalsIgnoreCase(d.getType().name())) {
                    // Subdirectories are descended only when their name contains the filter; an
                    // empty filter matches every directory.
                    if (d.getName().contains(ftp_dirpath_needcontain)){
                        ds.add(d.getName());
                    }
                }
            }

            // Deletes run first, then rename-backs, then fetches, then recursion, all on the same
            // client.
            if (!fs_del.isEmpty()){
                for (String  f:fs_del){
                    ftp.deleteFile(ftpFile+f);
                    // Clearing the entry after acting lets the same name be queued again in a
                    // later pass.
                    s.clearMap(category+"_del",f);
                    logger.info(ftpFile+f +" deleted! ");
                }
            }

            if (!fs_transfer.isEmpty()){
                for (String  f:fs_transfer){
                    // Strips the suffix, e.g. "a.csv.transfer" becomes "a.csv", which a later pass
                    // may then fetch once it is old enough.
                    String srcf=f.substring(0,f.length()-".transfer".length());
                    ftp.rename(ftpFile+f,ftpFile+srcf);
                    s.clearMap(category+"_transfer",f);
                    logger.info(ftpFile+f +" rename to [" + ftpFile+srcf + "]! ");
                }
            }

            if (!fs.isEmpty()) {
                for (String f : fs) {
                    try{
                        i2o_tfp(f_type, f, localFile, ftpFile, ftp, is, fos);
                    }catch (Exception e){
                        logger.error("[" + ftpFile + f + "]"+ExceptionUtils.getStackTrace(e));
                        closeConnetted(ftp,is,fos);
                        throw e;
                    }finally{
                        // Runs even on failure, so a file that failed can be queued again in the
                        // next pass.
                        s.clearMap(category+"_fs",f);
                    }
                }
            } //end if

            for (String d : ds) {
                // The recursive call appends the trailing slash and lists the subdirectory with
                // the same client.
                download(f_type, localFile + d, ftpFile + d, ftp, dif_minutes,ftp_dirpath_needcontain);
            }
            if (fs.isEmpty()) {
                logger.info(ftpFile+" get [0] files.ignor~~ ");
            } else {
                logger.info("[" + ftpFile + " to " + localFile + "] download success!!");
            }
        }catch (Exception e){
            logger.error(ExceptionUtils.getStackTrace(e));
            throw e;
        }finally {
            try{
                if (fos!=null) {
                    fos.flush();
                    fos.close();
                    fos=null;
                }
                if (is!=null) {
                    is.close();
                    is = null;
                }
            }catch(IOException e){
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }
    }

    /**
     * Walks one file through the rename protocol: name to name.tmp on the server, stream to local
     * name.tmp, local rename to name, then server rename of name.tmp to name.downed, which a later
     * pass deletes. A failure before the last step leaves name.tmp on the server for the next pass
     * to fetch again.
     */
    private static void i2o_tfp(String f_type, String f, String localFile, String ftpFile, FtpClient ftp, InputStream is, FileOutputStream fos) throws FtpProtocolException, IOException {
        String f_src = f;
        // For "a.csv.tmp" the suffix is removed to give "a.csv", and the server rename below is
        // skipped because the file is already in its in-transit name.
        if (f.endsWith(f_type) || f.endsWith(tmp_tag)){
            if (f.endsWith(tmp_tag)){
                f=f.substring(0,f.length() - tmp_tag.length());
            }
            String fp = ftpFile + f;
            String fptmp = fp +tmp_tag;
            String fpdowned = fp +".downed";
            String lp =  localFile + f;
            String lptmp =  lp +tmp_tag;
            try{
                if (f_src.endsWith(f_type)) {
                    ftp.rename(fp, fptmp);
                }
                logger.info("ftp get file [" + fptmp + "]");
                is = ftp.getFileStream(fptmp); //InputStream
            }catch (Exception e){
                closeConnetted(ftp,is,fos);
                logger.error(ExceptionUtils.getStackTrace(e));
                throw e;
            }

            File file_tmp = new File(lptmp);

            File file = new File(lp);
            File f_parent = file.getParentFile();
            if (!f_parent.exists()){
                f_parent.mkdirs();
            }

            file_tmp.deleteOnExit();
            byte [] bytes = new byte[2048];
            Date d=new Date();

            // Data is written to the local temp name first, so the final name only appears once
            // the whole file has been copied.
            fos = new FileOutputStream(file_tmp);
            int i;
            while ((i = is.read(bytes)) != -1) {
                fos.write(bytes, 0, i);
            }

            is.close();
            fos.flush();
            fos.close();
            // Any existing local file is removed first, since File.renameTo may fail when the
            // target exists.
            if (file.exists()){
                file.delete();
            }
            if (!file_tmp.renameTo(file)){
                throw new IOException("rename [" + lptmp + "] to [" + lp + "] failed");
            }
            // Reads the server's reply for the finished transfer; it must come after the data
            // stream is closed and before the next command on this connection.
            ftp.completePending();  //结束本次传输
            logger.info(lp+" 下载到本地文件 用时【"+(new Date().getTime() -d.getTime())+"】ms");
            ftp.rename(fptmp, fpdowned);
            logger.info("ftp rename:["+fptmp+"] to ["+fpdowned+"]");
        }else{
            logger.info(f+" not end with "+f_type+" ,ignor~~");
        }
    }

    /**
     * 连接ftp
     * @return
     */
    public static FtpClient connectFTP(String url,int port,String username,String password){
        // Connect timeout is 60 seconds and read timeout 50 seconds. On any failure the error is
        // logged, the client is closed and still returned, or null if creation failed, so callers
        // get no exception.
        FtpClient ftp = null;
        try {
            SocketAddress addr = new InetSocketAddress(url, port); //连接ftp
            ftp = FtpClient.create();
            ftp.setConnectTimeout(60*1000);
            ftp.setReadTimeout(50*1000);
            ftp.connect(addr);
            ftp.login(username, password.toCharArray());
            ftp.setBinaryType();
            // Reads the static gpassive set by the constructor.
            ftp.enablePassiveMode(gpassive);
            gconnetTime = new Date();
        }catch (Exception e){
            logger.error(ExceptionUtils.getStackTrace(e));
            closeConnetted(ftp);
        }
        return ftp;
    }

    /**
     * These accessors read and write the static fields, so a change through one instance affects
     * all of them.
     */
    public String getGurl() {
        return gurl;
    }

    public void setGurl(String gurl) {
        this.gurl = gurl;
    }

    public int getGport() {
        return gport;
    }

    public void setGport(int gport) { this.gport = gport; }

    public String getGusername() {
        return gusername;
    }

    public void setGusername(String gusername) {
        this.gusername = gusername;
    }

    public String getGpassword() {
        return gpassword;
    }

    public void setGpassword(String gpassword) { this.gpassword = gpassword; }

    public Boolean getGpassive() {
        return gpassive;
    }

    public void setGpassive(Boolean gpassive) {
        this.gpassive = gpassive;
    }

    public Date getGconnetTime() { return gconnetTime; }

    public void setGconnetTime(Date gconnetTime) {
        this.gconnetTime = gconnetTime;
    }

    /**
     * 关闭连接
     * @param c
     */
    public static void closeConnetted(FtpClient c) {
        // Aborts any transfer in progress, then closes; if abort throws, close is still tried and
        // its error only logged.
        if ( c !=null) {
            try {
                try {
                    c.abort();
                    c.close();
                } catch (Exception e) {
                    try {
                        c.close();
                    } catch (IOException e1) {
                        logger.error(ExceptionUtils.getStackTrace(e1));
                    }
                }
            } finally {
                c=null;
            }
        }
    }
    /**
     * Closes the streams, then the client only when it is still connected; every error is logged
     * and none is thrown.
     */
    public static void closeConnetted(FtpClient c,InputStream is,FileOutputStream fos) {
        if (is!=null){
            try{
                is.close();
                is=null;
            }catch (IOException e){
                logger.error(ExceptionUtils.getStackTrace(e));
            }finally {
                is=null;
            }
        }
        if (fos!=null){
            try{
                fos.close();
                fos=null;
            }catch (IOException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            } finally {
                fos=null;
            }
        }
        if ( c !=null) {
            try {
                try {
                    if (c.isConnected()){
                        c.abort();
                        c.close();
                    }
                } catch (Exception e) {
                    try {
                        c.close();
                    } catch (IOException e1) {
                        logger.error(ExceptionUtils.getStackTrace(e1));
                    }
                }
            } finally {
                c=null;
            }
        }
    }

    public  void addfile2list(String category,String filename,List<String> ls,Integer maxfiles){
        // A name is added only while the list is below maxfiles and the map has no non-blank value
        // for it in this category; it is then recorded so later calls skip it until clearMap
        // removes it.
        if (ls.size()<maxfiles) { //限制map容量
            String v = s.getVfrmMap(category, filename) == null ? "" : (String) s.getVfrmMap(category, filename);
            if (StringUtils.isBlank(v)){
                ls.add(filename);
                s.put2map(category,filename,filename);
            }
        }else {
            logger.info(category+"["+ls.size()+"] skipped~");
        }
    }

    public void clearSMap_all(){
        // Forgets all three categories so every name can be queued again.
        s.clearMap(category+"_fs");
        s.clearMap(category+"_del");
        s.clearMap(category+"_transfer");
    }
    public static void main(String[] args) {
        PropertiesConfiguration p = Utilities.getClasspathProps("config.properties");
        String ip = p.getString("ftp.ip","203.0.113.10"), user = p.getString("ftp.username","ftp_user"), pwd = p.getString("ftp.password","<password>");
        int port = p.getInt("ftp.port",21);
        FtpUtil fu= new FtpUtil(ip,port,user,pwd,p.getBoolean("ftp.passive",false));
        FtpClient c= FtpUtil.connectFTP(ip,port,user,pwd);
        // Polls every 30 seconds with one client; after any failure it waits 30 seconds and opens
        // a new connection.
        while(true){
            try{
                fu.download(p.getString("ftp.fileftype",".csv"),p.getString("ftp.local.path","D:/TMP/"),p.getString("ftp.rootpath","/yy_export/"),c,p.getInt("ftp.delete.minutesBefore",30),"");
                Thread.sleep(30*1000);
            }catch(Exception e){
                e.printStackTrace();
                try{
                    Thread.sleep(30*1000);
                }catch(InterruptedException ie){
                    ie.printStackTrace();
                }
                c = FtpUtil.connectFTP(ip,port,user,pwd);
            }
        }
    }


}
