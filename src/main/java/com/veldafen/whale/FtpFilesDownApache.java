/*
 * Runs the same download-then-deliver polling loop as the FtpClient variant, but with the Apache
 * Commons Net FTPClient through FtpUtilApache. Nothing is opened before the loop; each pass that
 * downloads makes up to two connect attempts, runs the download and closes the client in a finally
 * block. Settings are loaded once into static fields from config.properties, and main checks the
 * FTP address and local path before looping. The outer finally block closes the latest client
 * again when FtpUtilApache's connect time is old enough. It also sleeps 300 ms after every fourth
 * pass.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.common.DateUtils;

import java.net.ConnectException;
import java.util.Date;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpFilesDownApache {
	
	/**
	 * Declared first so the static fields that follow can read from it during class
	 * initialization.
	 */
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");

	public static String ftp_ip = c.getString("ftp.ip","");
	public static Integer ftp_port = c.getInt("ftp.port",21);
	
	public static String ftp_username = c.getString("ftp.username","");
	public static String ftp_password =c.getString("ftp.password","");
	public static String ftp_rootpath =c.getString("ftp.rootpath","");
	public static String ftp_fileftype = c.getString("ftp.fileftype","");
	public static Integer ftp_delete_minutesBefore =c.getInt("ftp.delete.minutesBefore",1000);
	public static String ftp_local_path = c.getString("ftp.local.path","");
	
	public static String ftp_local_targetPaths = c.getString("ftp.local.targetPaths","");
	public static String ftp_local_targetPaths_predeal = c.getString("ftp.local.targetPaths_predeal","");
	/**
	 * Used only by FileDeliver.deliver, never by the download step.
	 */
	public static Integer ftp_local_targetPaths_lessthan =c.getInt("ftp.local.targetPaths.lessthan",1);
	public static String ftp_local_targetPaths_predeal_filecontain = c.getString("ftp.local.targetPaths_predeal_filecontain","");
	public static Boolean passive = c.getBoolean("ftp.passive",false);
	public static Integer ftp_connectTimeout_munites = c.getInt("ftp.connectTimeout.munites",60*1);// 1 hour
	/**
	 * A value other than all, ftp or delivery fails both checks in the loop, so each pass only
	 * logs two skip messages.
	 */
	public static String ftp_dealtype = c.getString("ftp.dealtype","all");  // all  ftp  delivery
	
	/**
	 * Passed only to the download call.
	 */
	public static String ftp_dirpath_needcontain = c.getString("ftp.dirpath.needcontain", "");

	private static final Logger logger = LoggerFactory.getLogger(FtpFilesDownApache.class);
	
	
	
	/**
	 * Returns only when a required setting is blank; otherwise the loop runs forever.
	 */
	public static void main(String[] args) throws ConnectException {
		Integer loop_c = 0;
		String errstr = "";
		if(StringUtils.isBlank(ftp_ip))errstr+=("ftp.ip 不能为空;");
		if(StringUtils.isBlank(ftp_local_path))errstr+=("ftp.local.path 不能为空;");
		if(StringUtils.isNotBlank(errstr)){
			errstr = "config.properties:["+errstr+"]";
			logger.error(errstr);
		}
		FtpUtilApache fu = new FtpUtilApache(ftp_ip, ftp_port, ftp_username, ftp_password, passive);
		
		if(StringUtils.isBlank(errstr)){			
			// Declared outside the loop so the outer finally block can reach the client from the
			// latest pass.
			FTPClient c = null;
			while (true) {
				try {
					if("all".equals(ftp_dealtype)||"ftp".equals(ftp_dealtype))
					{	
						// A fresh connection is made on every pass, and a null result gets one
						// immediate second attempt.
						c = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
						if(null == c){
							c = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
						}
						if(null == c){
							logger.error("FTP["+ftp_ip+"]下载忽略~ 登录不成功 ");
						}
						if (c != null) {
							try {
								logger.info("FTP["+ftp_ip+"]下载开始...");
								// The trailing string argument is passed as a literal here, so
								// every download uses the same value.
								fu.download(ftp_fileftype, ftp_local_path, ftp_rootpath, c, ftp_delete_minutesBefore,ftp_dirpath_needcontain,"false");
								logger.info("FTP["+ftp_ip+"]下载结束...");
							} catch (Exception e) {
								logger.error(ExceptionUtils.getStackTrace(e));
							} finally {
								// Each pass gives back the connection it opened; the next pass
								// connects again.
								FtpUtilApache.closeConnetted(c);
							}
						}
						if(null == c ){
							logger.error("FTP["+ftp_ip+"]下载忽略~ 登录不成功 ");
						}
					}else{
						logger.info("FTP["+ftp_ip+"]下载忽略~  ftp_dealtype【"+ftp_dealtype+"】");
					}
					
					// Runs whether or not the download above succeeded.
					if("all".equals(ftp_dealtype)||"delivery".equals(ftp_dealtype))
					{
						// With no target paths configured, an error is logged on every pass and
						// delivery is skipped.
						if(StringUtils.isBlank(ftp_local_targetPaths)){
							logger.error("本地目标路径为空,无法进行文件分发");
						}else{
							logger.info("文件分发开始...");
							FileDeliver  d = new FileDeliver();
							logger.info("d.deliver(ftp_local_path["+ftp_local_path+"], ftp_fileftype["+ftp_fileftype+"], ftp_delete_minutesBefore["+ftp_delete_minutesBefore+"], ftp_local_targetPaths_predeal_filecontain["+ftp_local_targetPaths_predeal_filecontain+"],"
									+ " ftp_local_targetPaths["+ftp_local_targetPaths+"], ftp_local_targetPaths_predeal["+ftp_local_targetPaths_predeal+"], ftp_local_targetPaths_lessthan["+ftp_local_targetPaths_lessthan+"]);");
							d.deliver(ftp_local_path
									,ftp_fileftype
									,ftp_delete_minutesBefore
									,ftp_local_targetPaths_predeal_filecontain
									,ftp_local_targetPaths
									,ftp_local_targetPaths_predeal
									,ftp_local_targetPaths_lessthan);
							logger.info("文件分发结束！");
						}
						
					}else{
						logger.info("ftp_dealtype【"+ftp_dealtype+"】忽略文件分发~");
					}
				} catch (Exception e) {
					// Catching every exception here keeps the polling loop running.
					logger.error(ExceptionUtils.getStackTrace(e));
				} finally {
					loop_c = loop_c + 1;
					// The null checks mean the timeout close is skipped when FtpUtilApache has no
					// recorded connect time.
					if(null != fu){
						Date c_d = fu.getGconnetTime();
						if(null != c_d){
							int dif_m = DateUtils.diffDate(12, c_d, new Date());
							if(dif_m >= ftp_connectTimeout_munites){ // time out , The ftpclient will be reset 
								// c still holds the client from the most recent download pass, or
								// null if no pass has downloaded yet.
								FtpUtilApache.closeConnetted(c);
							}
						}
						// After four passes, loop_c is 4, so the thread sleeps 300 ms and the
						// counter resets to 0.
						if(loop_c> 3){// sleep 
							try { 
								Thread.sleep(300); 
							} catch(InterruptedException e) { logger.error(ExceptionUtils.getStackTrace(e)); }
							loop_c = 0;
						}
					}
				}
			
			}
		}
	}

}
