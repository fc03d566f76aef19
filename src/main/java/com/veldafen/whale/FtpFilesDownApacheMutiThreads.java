/*
 * Runs an endless cycle that downloads files from one FTP server into a local directory with a
 * fixed thread pool, then hands the local files to FileDeliver for copying into target paths.
 * Settings are read once, at class load, into static fields that main and doamain01 both use. Each
 * round, main waits while the pool's queue is full, fetches a file listing through
 * FtpFilesDownApacheRunnable.getFiles, splits it into ftp_poolsize sublists and submits one task
 * per sublist. The ftp.dealtype setting decides whether a round downloads, delivers or does both,
 * and each round ends with a short sleep.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.ListUtil;
import com.veldafen.whale.util.Utilities;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpFilesDownApacheMutiThreads {

	/**
	 * Loaded once when the class is initialised; every field below takes its value from it, or the
	 * given default when the key is absent.
	 */
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
	static public String ftp_ip = c.getString("ftp.ip", "");
	static public Integer ftp_port = c.getInt("ftp.port", 21);
	/**
	 * Used both as the thread count and as the queue limit; Executors.newFixedThreadPool throws
	 * IllegalArgumentException if it is zero or less.
	 */
	static public Integer ftp_poolsize = c.getInt("thread.pool.size", 1);
	
	static public String ftp_username = c.getString("ftp.username", "");
	static public String ftp_password = c.getString("ftp.password", "");
	static public String ftp_rootpath = c.getString("ftp.rootpath", "");
	static public String ftp_fileftype = c.getString("ftp.fileftype", "");
	
	static public String ftp_iscandown = c.getString("ftp.iscandown", "false");
	static public Integer ftp_delete_minutesBefore = c.getInt("ftp.delete.minutesBefore",2);
	static public String ftp_local_path = c.getString("ftp.local.path", "");
	
	static public String ftp_local_targetPaths = c.getString("ftp.local.targetPaths", "");
	static public String ftp_local_targetPaths_predeal = c.getString("ftp.local.targetPaths_predeal", "");
	static public Integer ftp_local_targetPaths_lessthan = c.getInt("ftp.local.targetPaths.lessthan", 1);
	static public String ftp_local_targetPaths_predeal_filecontain = c.getString("ftp.local.targetPaths_predeal_filecontain", "");
    static public Boolean passive = c.getBoolean("ftp.passive", false);
    static public Integer ftp_connectTimeout_munites = c.getInt("ftp.connectTimeout.munites", 60);
    
    static public Integer lssize = c.getInt("ftp.get.lssize", 200000);
    
    /**
     * Compared against "all", "ftp" and "delivery": "all" runs both phases, "ftp" only the
     * download and "delivery" only the distribution; any other value makes each round skip both.
     */
    static public String ftp_dealtype = c.getString("ftp.dealtype", "all");
    
    static public String ftp_dirpath_needcontain = c.getString("ftp.dirpath.needcontain", "");
	private static final Logger logger = LoggerFactory.getLogger(FtpFilesDownApacheMutiThreads.class);
	
	/**
	 * 功能描述: 下载ftp文件并进行文件分发
	 */
	public static void main(String[] args) throws ConnectException {
		// Downloads and delivers forever once ftp.ip and ftp.local.path are non-blank; if either
		// is blank it logs the error and returns without submitting any task.
		Integer loop_c = 0;
		String errstr = "";
		if (StringUtils.isBlank(ftp_ip)) {
			errstr += "ftp.ip 不能为空;";
		}
		if (StringUtils.isBlank(ftp_local_path)) {
			errstr += "ftp.local.path 不能为空;";
		}
		if (StringUtils.isNotBlank(errstr)) {
			errstr = "config.properties:[" + errstr + "]";
			logger.error(errstr);
		}
		// The pool's queue is unbounded, so queue size counts only tasks waiting behind the
		// ftp_poolsize running ones; the wait below relies on that count.
		ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(ftp_poolsize);  
		if (StringUtils.isBlank(errstr)) {
			while (true) {
				FTPClient c = null;
				try {
					if ("all".equals(ftp_dealtype) || "ftp".equals(ftp_dealtype)) {
						try {
							logger.info("FTP[" + ftp_ip + "]下载开始...");
							// Each pass of i fetches a fresh listing and submits a fresh set of
							// tasks, so a round submits up to ftp_poolsize listings.
							for (int i = 0; i < ftp_poolsize; i ++) {
								long w_quenum = executor.getQueue().size();
								/***
								 *    队列中没有待执行的任务时，清空运行记录
								 */
								if(w_quenum==0)
								{
									// The run record kept by FtpUtilApache is reset only when
									// nothing is queued, so entries for still-queued tasks are
									// kept.
									FtpUtilApache.clearRunMap();
								}
								// Submission blocks here while ftp_poolsize or more tasks are
								// waiting, which bounds the backlog to about twice the pool size.
								while (w_quenum >= ftp_poolsize) {
					       			 /**
					       			  *   按队列中未处理的任务量控制等待时间,ms
					       			  */
									long w_time = ((w_quenum * 200)>2000)?2000:(w_quenum * 200);
					       			Thread.sleep(w_time);
					       			w_quenum = executor.getQueue().size();
					           		logger.info("Thread exceed [" + ftp_poolsize + "],ignore~");
									logger.info("线程池中线程数目："+executor.getPoolSize()
											+"，队列中等待执行的任务数目："+executor.getQueue().size()
											+"，已执行完别的任务数目："+executor.getCompletedTaskCount()); 
								}
       			 /***
       			  * 获取待下载的文件清单，按线程数拆分后提交
       			  */
       			Map ffs_m = FtpFilesDownApacheRunnable.getFiles(ftp_rootpath, ftp_fileftype,ftp_ip, ftp_port, ftp_username, ftp_password,lssize,ftp_delete_minutesBefore,ftp_iscandown);
       			// An empty map from getFiles yields no files and falls back to the configured root
       			// path; otherwise the map supplies both the list and the path the tasks should
       			// read from.
       			List ffs = ffs_m.isEmpty()?new ArrayList():(List)ffs_m.get("files");
     			String ftppath = ffs_m.isEmpty()?ftp_rootpath:(String)ffs_m.get("ftppath");
			       			 
	       			 // With an empty listing the resulting tasks carry empty sublists.
	       			 List<List<Object>> ffss = ListUtil.getSplitLists4Object(ffs,ftp_poolsize);
					 
					 for(List<Object> os:ffss){
			       			// Each task gets one sublist plus the pass index i and the fixed value
			       			// 10000.
			       			FtpFilesDownApacheRunnable task = new FtpFilesDownApacheRunnable(ftp_fileftype, ftp_local_path, ftppath, ftp_delete_minutesBefore, ftp_dirpath_needcontain, ftp_ip, ftp_port, ftp_username, ftp_password, passive, ftp_dealtype, ftp_poolsize, i, 10000, os,ftp_iscandown);
			       			executor.execute(task); 
					 }
							   
       			 }
       			 logger.info("FTP["+ftp_ip+"]下载结束...");
							} catch (Exception e) {
								logger.error(ExceptionUtils.getStackTrace(e));
							} 
						} else {
							logger.info("FTP["+ftp_ip+"]下载忽略~  ftp_dealtype【"+ftp_dealtype+"】");
						}
						// Delivery works on local files only, so it runs even when the download
						// phase was skipped or failed.
						if ("all".equals(ftp_dealtype) || "delivery".equals(ftp_dealtype)) {
							if(StringUtils.isBlank(ftp_local_targetPaths)) {
								logger.error("本地目标路径为空,无法进行文件分发");
							} else {
								logger.info("文件分发开始...");
								FileDeliver d = new FileDeliver();
								logger.info("d.deliver(ftp_local_path["+ftp_local_path
										+"], ftp_fileftype["+ftp_fileftype
										+"], ftp_delete_minutesBefore["+ftp_delete_minutesBefore
										+"], ftp_local_targetPaths_predeal_filecontain["+ftp_local_targetPaths_predeal_filecontain+"],"
										+" ftp_local_targetPaths["+ftp_local_targetPaths
										+"], ftp_local_targetPaths_predeal["+ftp_local_targetPaths_predeal
										+"], ftp_local_targetPaths_lessthan["+ftp_local_targetPaths_lessthan+"]);");
								// Runs on the main thread, so it may overlap with download tasks
								// from this round that are still running in the pool.
								d.deliver(ftp_local_path, ftp_fileftype, ftp_delete_minutesBefore, ftp_local_targetPaths_predeal_filecontain, ftp_local_targetPaths, ftp_local_targetPaths_predeal, ftp_local_targetPaths_lessthan); 
								logger.info("文件分发结束！");
							}
						} else {
							logger.info("ftp_dealtype【"+ftp_dealtype+"】忽略文件分发~");
						}
					} catch (Exception e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					} finally {
						// The 30 ms pause runs after every round, including rounds that threw.
						loop_c++;
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							logger.error(ExceptionUtils.getStackTrace(e));
						}
					}
				}
		}
	}
	
	/**
	 * Performs the same download and delivery cycle as main but submits one task per batch number
	 * without fetching a listing first; each task receives the root path and the value 5000.
	 */
	public void doamain01() {
		Integer loop_c = 0;
		String errstr = "";
		if (StringUtils.isBlank(ftp_ip)) {
			errstr += "ftp.ip 不能为空;";
		}
		if (StringUtils.isBlank(ftp_local_path)) {
			errstr += "ftp.local.path 不能为空;";
		}
		if (StringUtils.isNotBlank(errstr)) {
			errstr = "config.properties:[" + errstr + "]";
			logger.error(errstr);
		}
		ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(ftp_poolsize);  
		
		if (StringUtils.isBlank(errstr)) {
			while (true) {
				FTPClient c = null;
				try {
					if ("all".equals(ftp_dealtype) || "ftp".equals(ftp_dealtype)) {
						try {
							logger.info("FTP["+ftp_ip+"]下载开始...");
							for (int i = 0; i < ftp_poolsize; i ++) {
								long w_quenum = executor.getQueue().size();
								// Unlike main, the pause here has no cap: 12 queued tasks mean a
								// 2400 ms sleep.
								while (w_quenum >= ftp_poolsize) {
					       			 /**
					       			  *   按队列中每个任务等待200ms
					       			  */
					       			Thread.sleep(w_quenum*200); 
					       			w_quenum = executor.getQueue().size();
					           		logger.info("Thread exceed [" + ftp_poolsize + "],ignore~");
									logger.info("线程池中线程数目："+executor.getPoolSize()
											+"，队列中等待执行的任务数目："+executor.getQueue().size()
											+"，已执行完别的任务数目："+executor.getCompletedTaskCount()); 
								}
       			
       			// Since i stays below ftp_poolsize, this equals i; with a pool size of 3 the batch
       			// numbers are 0, 1 and 2.
       			Integer thread_batchno = i%ftp_poolsize;
       			FtpFilesDownApacheRunnable task = new FtpFilesDownApacheRunnable(ftp_fileftype, ftp_local_path, ftp_rootpath, ftp_delete_minutesBefore, ftp_dirpath_needcontain, ftp_ip, ftp_port, ftp_username, ftp_password, passive, ftp_dealtype, ftp_poolsize, thread_batchno, 5000);
       			executor.execute(task); 
       			 // Spaces submissions 200 ms apart, so one round spends at least ftp_poolsize ×
       			 // 200 ms submitting.
       			 Thread.sleep(200);
					}
       			 logger.info("FTP["+ftp_ip+"]下载结束...");
						} catch (Exception e) {
							logger.error(ExceptionUtils.getStackTrace(e));
						} 
					} else {
						logger.info("FTP["+ftp_ip+"]下载忽略~  ftp_dealtype【"+ftp_dealtype+"】");
					}
					if ("all".equals(ftp_dealtype) || "delivery".equals(ftp_dealtype)) {
						if(StringUtils.isBlank(ftp_local_targetPaths)) {
							logger.error("本地目标路径为空,无法进行文件分发");
						} else {
							logger.info("文件分发开始...");
							FileDeliver d = new FileDeliver();
							logger.info("d.deliver(ftp_local_path["+ftp_local_path
									+"], ftp_fileftype["+ftp_fileftype
									+"], ftp_delete_minutesBefore["+ftp_delete_minutesBefore
									+"], ftp_local_targetPaths_predeal_filecontain["+ftp_local_targetPaths_predeal_filecontain+"],"
									+" ftp_local_targetPaths["+ftp_local_targetPaths
									+"], ftp_local_targetPaths_predeal["+ftp_local_targetPaths_predeal
									+"], ftp_local_targetPaths_lessthan["+ftp_local_targetPaths_lessthan+"]);");
							d.deliver(ftp_local_path, ftp_fileftype, ftp_delete_minutesBefore, ftp_local_targetPaths_predeal_filecontain, ftp_local_targetPaths, ftp_local_targetPaths_predeal, ftp_local_targetPaths_lessthan); 
							logger.info("文件分发结束！");
						}
					} else {
						logger.info("ftp_dealtype【"+ftp_dealtype+"】忽略文件分发~");
					}
				} catch (Exception e) {
					logger.error(ExceptionUtils.getStackTrace(e));
				} finally {
					loop_c++;
					try {
						// Rounds here pause 300 ms instead of main's 30 ms.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					}
				}
			}
		}
	}
}
