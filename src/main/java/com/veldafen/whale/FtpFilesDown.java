/*
 * Runs an endless polling loop that, according to ftp.dealtype, downloads files from an FTP server
 * into a local directory through FtpUtil and then passes them to FileDeliver for distribution to
 * the configured target paths. All settings are read once from config.properties into static
 * fields when the class loads. main checks the two required settings and enters the loop only when
 * both are present. One FtpClient is opened before the loop and reused across passes, and it is
 * replaced only when it is null or reports itself disconnected. The finally block closes it once
 * the time since FtpUtil's recorded connect time reaches the timeout, and it pauses 300 ms after
 * every fourth pass.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FtpUtil;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.common.DateUtils;

import java.net.ConnectException;
import java.util.Date;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.net.ftp.FtpClient;

public class FtpFilesDown {
	
	/**
	 * Must come before the fields below, because static initializers run in source order and every
	 * field reads its value from this configuration, falling back to the given default when a key
	 * is absent.
	 */
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");

	public static String ftp_ip = c.getString("ftp.ip","");
	public static Integer ftp_port = c.getInt("ftp.port",21);
	
	public static String ftp_username = c.getString("ftp.username","");
	public static String ftp_password =c.getString("ftp.password","");
	public static String ftp_rootpath =c.getString("ftp.rootpath","");
	public static String ftp_fileftype = c.getString("ftp.fileftype","");
	/**
	 * Passed unchanged to both FtpUtil.download and FileDeliver.deliver.
	 */
	public static Integer ftp_delete_minutesBefore =c.getInt("ftp.delete.minutesBefore",1000);
	public static String ftp_local_path = c.getString("ftp.local.path","");
	
	public static String ftp_local_targetPaths = c.getString("ftp.local.targetPaths","");
	public static String ftp_local_targetPaths_predeal = c.getString("ftp.local.targetPaths_predeal","");
	public static Integer ftp_local_targetPaths_lessthan =c.getInt("ftp.local.targetPaths.lessthan",1);
	public static String ftp_local_targetPaths_predeal_filecontain = c.getString("ftp.local.targetPaths_predeal_filecontain","");
	/**
	 * Reaches only the FtpUtil constructor; the connectFTP calls below do not take it.
	 */
	public static Boolean passive = c.getBoolean("ftp.passive",false);
	/**
	 * Compared in the finally block against DateUtils.diffDate from FtpUtil's connect time to now;
	 * once it is reached, the client is closed.
	 */
	public static Integer ftp_connectTimeout_munites = c.getInt("ftp.connectTimeout.munites",60*1);// 1 hour
	/**
	 * Besides all, ftp and delivery, any other value skips delivery. Only all and ftp download.
	 */
	public static String ftp_dealtype = c.getString("ftp.dealtype","all");  // all  ftp  delivery
	
	/**
	 * Used only by the download step.
	 */
	public static String ftp_dirpath_needcontain = c.getString("ftp.dirpath.needcontain", "");

	private static final Logger logger = LoggerFactory.getLogger(FtpFilesDown.class);
	
	
	
	/**
	 * When the configuration is valid this never returns, because every exception inside the loop
	 * is caught and logged.
	 */
	public static void main(String[] args) throws ConnectException {
		Integer loop_c = 0;
		String errstr = "";
		// Errors are appended rather than logged one at a time, so when both keys are blank, a
		// single line lists both problems inside config.properties:[...].
		if(StringUtils.isBlank(ftp_ip))errstr+=("ftp.ip 不能为空;");
		if(StringUtils.isBlank(ftp_local_path))errstr+=("ftp.local.path 不能为空;");
		if(StringUtils.isNotBlank(errstr)){
			errstr = "config.properties:["+errstr+"]";
			logger.error(errstr);
		}
		FtpUtil fu = new FtpUtil(ftp_ip, ftp_port, ftp_username, ftp_password, passive);
		
		if(StringUtils.isBlank(errstr)){			
			// The first connect happens before the loop; a null result is tolerated and retried
			// inside the download branch.
			FtpClient c = FtpUtil.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
			while (true) {
				try {
					// The null guard keeps isConnected from being called on a client that failed
					// to connect.
					Boolean isconnected =  c == null ? false : c.isConnected();
					if(null == c || !isconnected){
						logger.error("FTP["+ftp_ip+"]下载忽略~ 登录不成功 ");
					}
					
					// Only all and ftp download; delivery leaves the server alone.
					if("all".equals(ftp_dealtype)||"ftp".equals(ftp_dealtype))
					{	
						// A reconnect happens only here, so a healthy client is reused from one
						// pass to the next.
						if(null == c || !isconnected){
							c = FtpUtil.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
							isconnected =  c == null ? false : c.isConnected();
						}
						if (isconnected) {
							try {
								logger.info("FTP["+ftp_ip+"]下载开始...");
								// Failures are caught locally so the delivery step still runs in
								// the same pass.
								fu.download(ftp_fileftype, ftp_local_path, ftp_rootpath, c, ftp_delete_minutesBefore,ftp_dirpath_needcontain);
								logger.info("FTP["+ftp_ip+"]下载结束...");
							} catch (Exception e) {
								logger.error(ExceptionUtils.getStackTrace(e));
							}
						}
						if(null == c || !isconnected){
							logger.error("FTP["+ftp_ip+"]下载忽略~ 登录不成功 ");
						}
					}else{
						logger.info("FTP["+ftp_ip+"]下载忽略~  ftp_dealtype【"+ftp_dealtype+"】");
					}
					
					// Delivery does not depend on whether the download succeeded or was skipped.
					if("all".equals(ftp_dealtype)||"delivery".equals(ftp_dealtype))
					{
						// A blank target list logs an error on every pass instead of stopping the
						// loop.
						if(StringUtils.isBlank(ftp_local_targetPaths)){
							logger.error("本地目标路径为空,无法进行文件分发");
						}else{
							logger.info("文件分发开始...");
							// A new FileDeliver is created on each pass, so this loop keeps no
							// delivery state between passes.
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
					// Catching everything here keeps the polling loop alive after any failure.
					logger.error(ExceptionUtils.getStackTrace(e));
				} finally {
					loop_c = loop_c + 1;
					Date c_d = fu.getGconnetTime();
					int dif_m = DateUtils.diffDate(12, c_d, new Date());
					if(dif_m >= ftp_connectTimeout_munites){ // time out , The ftpclient will be reset 
						FtpUtil.closeConnetted(c);
					}
					// Passes 1 to 3 continue at once; on the fourth, loop_c reaches 4, the thread
					// sleeps 300 ms, and the counter returns to 0.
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
