/*
 * Downloads files from an FTP server as a Runnable task, in one of two modes picked by whether a
 * file list was passed in. run sends control to a directory-driven download or a list-driven one,
 * logs any exception, and then counts down the optional latch so a waiting coordinator is released
 * even after a failure. The static getFiles lists one remote directory, collects eligible files
 * that are old enough, strips marker suffixes from leftover files, and recurses into
 * subdirectories until one of them yields files. Both download paths connect through
 * FtpUtilApache, retry once when the client comes back null, and close the client in a finally
 * block.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.common.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpFilesDownApacheRunnableB  implements Runnable{
	
	/**
	 * File suffix used to filter this runnable's downloads; each instance keeps its own value.
	 */
	String ftp_fileftype;
	String ftp_local_path;
	String ftp_rootpath;
	Integer ftp_delete_minutesBefore;
	String ftp_dirpath_needcontain;
	String ftp_ip;
	Integer ftp_port;
	String ftp_username;
	String ftp_password;
	Boolean passive;
	String ftp_dealtype;
	Integer thread_size; 
	Integer thread_batchno;
	Integer fs_pagesize;
	/**
	 * Raw list whose elements are cast to FTPFile; a non-null value makes run use dodownByFiles
	 * instead of dodown.
	 */
	List files;
	String ftp_iscandown;
	/**
	 * May be null: only the first and third constructors set it, and run counts it down only when
	 * present.
	 */
	CountDownLatch c_down ;
	
	private static final Logger logger = LoggerFactory.getLogger(FtpFilesDownApacheRunnableB.class);
	
	/**
	 * Leaves the paging fields, files and ftp_iscandown null, so run always takes the dodown path
	 * for instances built this way.
	 */
	public FtpFilesDownApacheRunnableB(
			String ftp_fileftype,
			String ftp_local_path,
			String ftp_rootpath,
			Integer ftp_delete_minutesBefore,
			String ftp_dirpath_needcontain,
			String ftp_ip,
			Integer ftp_port,
			String ftp_username,
			String ftp_password,
			Boolean passive,
			String ftp_dealtype,
			CountDownLatch downLatch) {
		this.ftp_fileftype = ftp_fileftype;
		this.ftp_local_path = ftp_local_path;
		this.ftp_rootpath = ftp_rootpath;
		this.ftp_delete_minutesBefore = ftp_delete_minutesBefore;
		this.ftp_dirpath_needcontain = ftp_dirpath_needcontain;
		this.ftp_ip = ftp_ip;
		this.ftp_port = ftp_port;
		this.ftp_username = ftp_username;
		this.ftp_password = ftp_password;
		this.passive = passive;
		this.ftp_dealtype = ftp_dealtype;
		this.c_down = downLatch;
	}
	
	/**
	 * Sets no latch, so a coordinator cannot wait on tasks built this way.
	 */
	public FtpFilesDownApacheRunnableB(
			String ftp_fileftype,
			String ftp_local_path,
			String ftp_rootpath,
			Integer ftp_delete_minutesBefore,
			String ftp_dirpath_needcontain,
			String ftp_ip,
			Integer ftp_port,
			String ftp_username,
			String ftp_password,
			Boolean passive,
			String ftp_dealtype,
			Integer thread_size,
			Integer thread_batchno,
			Integer fs_pagesize) {
		this.ftp_fileftype = ftp_fileftype;
		this.ftp_local_path = ftp_local_path;
		this.ftp_rootpath = ftp_rootpath;
		this.ftp_delete_minutesBefore = ftp_delete_minutesBefore;
		this.ftp_dirpath_needcontain = ftp_dirpath_needcontain;
		this.ftp_ip = ftp_ip;
		this.ftp_port = ftp_port;
		this.ftp_username = ftp_username;
		this.ftp_password = ftp_password;
		this.passive = passive;
		this.ftp_dealtype = ftp_dealtype;
		this.thread_size = thread_size;
		this.thread_batchno = thread_batchno;
		this.fs_pagesize = fs_pagesize;
	}
	
	/**
	 * Passing a non-null fileList here selects list mode, where only the given files are
	 * downloaded.
	 */
	public FtpFilesDownApacheRunnableB(
			String ftp_fileftype,
			String ftp_local_path,
			String ftp_rootpath,
			Integer ftp_delete_minutesBefore,
			String ftp_dirpath_needcontain,
			String ftp_ip,
			Integer ftp_port,
			String ftp_username,
			String ftp_password,
			Boolean passive,
			String ftp_dealtype,
			Integer thread_size,
			Integer thread_batchno,
			Integer fs_pagesize,
			List fileList,
			String iscandown,
			CountDownLatch downLatch) {
		this.ftp_fileftype = ftp_fileftype;
		this.ftp_local_path = ftp_local_path;
		this.ftp_rootpath = ftp_rootpath;
		this.ftp_delete_minutesBefore = ftp_delete_minutesBefore;
		this.ftp_dirpath_needcontain = ftp_dirpath_needcontain;
		this.ftp_ip = ftp_ip;
		this.ftp_port = ftp_port;
		this.ftp_username = ftp_username;
		this.ftp_password = ftp_password;
		this.passive = passive;
		this.ftp_dealtype = ftp_dealtype;
		this.thread_size = thread_size;
		this.thread_batchno = thread_batchno;
		this.fs_pagesize = fs_pagesize;
		this.files = fileList;
		this.ftp_iscandown = iscandown;
		this.c_down = downLatch;
	}

	@Override
	public void run() {
		try {
			if (files == null) this.dodown(); else this.dodownByFiles();
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			// Runs once per run call on success or exception, so a latch sized to the task count
			// reaches zero only when every task has finished.
			if(c_down!=null)c_down.countDown();
		}
	}
	
/**
 * Returns a map with "files" and "ftppath" keys, or an empty map when connecting or listing failed
 * or the directory had no entries. ftpFilepath must end with "/", because entry names are appended
 * to it directly.
 */
public static Map getFiles(String ftpFilepath,String ftp_fileftype,String ftp_ip
			,Integer ftp_port,String ftp_username,String ftp_password
			,Integer lssize,Integer ftp_delete_minutesBefore
			,String ftp_iscandown) {
		Map retm = new HashMap();
		List<FTPFile> res = new ArrayList<FTPFile>();
		FTPFile[] ret = null;
		FtpUtilApache fu = null;
		FTPClient ftp = null;
		List<FTPFile> ffs_files =  new ArrayList<FTPFile>();
		List<FTPFile> ffs_files_f =  new ArrayList<FTPFile>();
		List<FTPFile> isd_files =  new ArrayList<FTPFile>();
		List<FTPFile> ffs_dirs =  new ArrayList<FTPFile>();
		try {
			fu = new FtpUtilApache(ftp_ip, ftp_port, ftp_username, ftp_password, true);
			ftp = fu.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
			ftp.setUseEPSVwithIPv4(false);
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.changeWorkingDirectory(ftpFilepath);
			logger.info("ftpFile["+ftpFilepath+"]");
			// Only the first page of up to lssize entries is examined; entries beyond it are not
			// seen in this call.
			FTPListParseEngine engine = ftp.initiateListParsing(ftpFilepath);
			if(engine.hasNext()){
				FTPFile[] ffs = engine.getNext(lssize);
				logger.info("ftp files ffs.size["+ffs.length+"]");
				for(FTPFile f: ffs){
					
					if(f.isDirectory()){
						ffs_dirs.add(f);
					}else{
						if(f.getName().endsWith(ftp_fileftype)
						&&(f.getName().startsWith("1_")
						||f.getName().startsWith("3_")
						||f.getName().startsWith("4_")
						||f.getName().startsWith("5_")
						|f.getName().startsWith("6_")
						||f.getName().startsWith("7_")
						||f.getName().startsWith("8_")
						||f.getName().startsWith("9_")
						||f.getName().startsWith("UserRealtime_")
						||f.getName().startsWith("Base_")
						||f.getName().startsWith("PostLike_")
						||f.getName().startsWith("UserRelation_")
						||f.getName().startsWith("UserFavorite_")
						)){
							java.util.Date fd = f.getTimestamp().getTime();
							// With ftp_delete_minutesBefore null the limit is 2, so the file must
							// be more than 2 minutes old by DateUtils.diffDate and must also pass
							// FtpUtilApache.isCanDown.
							int dif_m = DateUtils.diffDate(Calendar.MINUTE, fd, new java.util.Date());
							Integer m_before = ftp_delete_minutesBefore==null ? 2 : ftp_delete_minutesBefore;
							if(dif_m>m_before &&FtpUtilApache.isCanDown(f,ftp_iscandown))ffs_files.add(f);
						}
						// Renames run inside the listing loop on the same connection; the renamed
						// names are not rechecked in this call because the page was already
						// fetched.
						if(f.getName().endsWith(".downed")||f.getName().endsWith(".tmp")){
							String from = ftpFilepath+f.getName();
							// The ".downed" or ".tmp" suffix is removed; the file stays in the
							// same directory.
							String to = ftpFilepath+f.getName().replaceAll("\\.(downed|tmp)$","");
							ftp.rename(from, to);
						}
						if(f.getName().endsWith(".transfer")){
							java.util.Date fd = f.getTimestamp().getTime();
							// Age is measured in hours: a "x.transfer" entry older than 10 hours
							// becomes "x". Pattern.quote keeps the dot literal, and replaceAll
							// removes every occurrence of ".transfer" in the name.
							int dif_m = DateUtils.diffDate(Calendar.HOUR, fd, new java.util.Date());
							Integer m_before = 10;
							if(dif_m>m_before){
								String from = ftpFilepath+f.getName();
								String to = ftpFilepath+f.getName().replaceAll(Pattern.quote(".transfer"),"");
								ftp.rename(from, to);
							}
						}
					}
				}
				
				ret = ffs_files.toArray(new FTPFile[ffs_files.size()]);
			}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}finally{
			// The connection is closed before any recursion, so each recursive call opens its own
			// connection.
			if(fu!=null)FtpUtilApache.closeConnetted(ftp);
		}
		// ret is null only when the engine had no entries or an exception hit before the toArray
		// call; the map then stays empty. A non-null but empty ret still stores an empty "files"
		// list.
		if(ret==null){
			ret = new FTPFile[0];
		}else{
			res = Arrays.asList(ret);
			retm.put("files",res);
			retm.put("ftppath",ftpFilepath);
		}
		// nothing to download here: descend into subdirectories until one yields files
		if(res.isEmpty()){
			// If no subdirectory yields files, the returned map is whatever the last subdirectory
			// returned; with no subdirectories it is this level's map.
			for(FTPFile d:ffs_dirs){
				String dir = d.getName();
				dir = ftpFilepath+dir+"/";
				retm = getFiles(dir, ftp_fileftype, ftp_ip, ftp_port, ftp_username, ftp_password, lssize,
						ftp_delete_minutesBefore, ftp_iscandown);
				// An empty map, as returned after a failure, counts as no files and the loop moves
				// on to the next directory.
				res = retm.isEmpty() ? new ArrayList<FTPFile>() : (List<FTPFile>) retm.get("files");
				if(!res.isEmpty())break;
			}
		}
		logger.info("ftp filesize ["+res.size()+"]");
		return retm;
	}
	
     /**
      * Downloads only the files from the given list whose names end with ftp_fileftype, and only
      * when ftp_dealtype is "all" or "ftp".
      */
     private void dodownByFiles() {
    	FtpUtilApache fu = new FtpUtilApache(ftp_ip, ftp_port, ftp_username, ftp_password,
 				passive, thread_size, thread_batchno, fs_pagesize);
    	FTPClient c = null;
    	try {
    		if("all".equals(ftp_dealtype)||"ftp".equals(ftp_dealtype)){
    				c = fu.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
    				// A single retry; if both attempts return null the task logs the failed login
    				// and downloads nothing.
    				if(c==null) c = fu.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
					if(c==null)logger.error("FTP["+ftp_ip+"]下载忽略~ 登录不成功 ");
					if(c!=null){
		 				try {
		 					
		 					logger.info("FTP["+ftp_ip+"]下载开始...");
		 					List<FTPFile> ffs = new ArrayList<FTPFile>();
		 					for(Object f:files){
		 						FTPFile f0 = (FTPFile)f;
		 						if(f0.getName().endsWith(ftp_fileftype)){
		 							ffs.add(f0);
		 						}
		 					}
		 					c.setUseEPSVwithIPv4(false);
		 					c.enterLocalPassiveMode();
			 				c.setKeepAlive(true);
			 				c.setConnectTimeout(36000000);//设置连接超时时间，超时则连接中断
			 				// Commons Net takes this value in seconds and the data timeout below
			 				// in milliseconds, so 7000000 ms is about 117 minutes.
			 				c.setControlKeepAliveTimeout(6000);
			 				c.setDataTimeout(7000000);//设置监听客户端发送数据的时间

		 					String serverType="UNIX";
		 					FTPClientConfig config = new FTPClientConfig(serverType);
		 					// The client is set to a UNIX listing format and binary type before
		 					// the transfer, so listings are parsed in that format and file bytes
		 					// are not altered by ASCII conversion.
		 					c.configure(config);
		 					c.setFileType(FTP.BINARY_FILE_TYPE);
		 					fu.downfiles2local(ffs,c, ftp_local_path, ftp_rootpath,ftp_iscandown);
		 					logger.info("FTP["+ftp_ip+"]下载结束...");
		 					// Returning still runs the finally block, which closes the client.
		 					return;
		 				} catch (Exception e) {
		 					logger.error(ExceptionUtils.getStackTrace(e));
		 					FtpUtilApache.closeConnetted(c);
		 					// Sets the interrupt status of the thread running this task after a
		 					// failed transfer.
		 					Thread.currentThread().interrupt();
		 				}
					}
    		}else{
    			logger.info("FTP["+ftp_ip+"]下载忽略~  ftp_dealtype【"+ftp_dealtype+"】");
    		}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			FtpUtilApache.closeConnetted(c);
			Thread.currentThread().interrupt();
		}finally{
			FtpUtilApache.closeConnetted(c);
		}
     }
     
    /**
     * Hands directory traversal, the age limit and the directory-name filter to
     * FtpUtilApache.download on one connection, under the same dealtype check and single retry as
     * dodownByFiles.
     */
    private void dodown() {
    	FtpUtilApache fu = new FtpUtilApache(ftp_ip, ftp_port, ftp_username, ftp_password,
 				passive, thread_size, thread_batchno, fs_pagesize);
    	FTPClient c = null;
    	try {
    		if("all".equals(ftp_dealtype)||"ftp".equals(ftp_dealtype)){
    			c = fu.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
    			if(c==null) c = fu.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
    			if(c==null)logger.error("FTP["+ftp_ip+"]下载忽略~ 登录不成功 ");
    			if(c!=null){
    				try {
    					logger.info("FTP["+ftp_ip+"]下载开始...");
    					fu.download(ftp_fileftype,ftp_local_path, ftp_rootpath, c, ftp_delete_minutesBefore, ftp_dirpath_needcontain,ftp_iscandown);
    					logger.info("FTP["+ftp_ip+"]下载结束...");
    				} catch (Exception e) {
    					logger.error(ExceptionUtils.getStackTrace(e));
    					FtpUtilApache.closeConnetted(c);
    				}
    			}
    		}else{
    			logger.info("FTP["+ftp_ip+"]下载忽略~  ftp_dealtype【"+ftp_dealtype+"】"); 
    		}
    	} catch (Exception e) {
    		logger.error(ExceptionUtils.getStackTrace(e));
    	}finally{
    		FtpUtilApache.closeConnetted(c);
    	}
    }
  
    public static void main(String[] args) {
	}
}
