/*
 * Runs an endless polling loop driven by config.properties that pulls files from one FTP server
 * and then distributes the local copies to target paths. Each round lists remote files, splits the
 * list among a fixed thread pool of download tasks, waits on a shared latch until every task has
 * counted down, clears a shared run map, and then calls the file deliverer. The ftp.dealtype
 * setting picks which halves run: "all" runs both, "ftp" only downloads, "delivery" only
 * distributes. If ftp.ip or ftp.local.path is blank, the error is logged and the loop never
 * starts.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.ListUtil;
import com.veldafen.whale.util.Utilities;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpFilesDownApacheMutiThreadsB {
	
	/**
	 * Read once at class load; every static setting below falls back to its given default when its
	 * key is missing from the file.
	 */
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
	
	
	public static String ftp_ip = c.getString("ftp.ip", "");//ftp ip地址
	public static Integer ftp_port = c.getInt("ftp.port", 21);//ftp 端口号
	/**
	 * Sets both the pool's thread count and the number of sublists the file list is split into, so
	 * each round submits at most this many tasks.
	 */
	public static Integer ftp_poolsize = c.getInt("thread.pool.size", 1);//线程池大小
	public static String ftp_username = c.getString("ftp.username", "");//ftp 用户名
	public static String ftp_password = c.getString("ftp.password", "");//ftp 密码
	public static String ftp_rootpath = c.getString("ftp.rootpath", "");//ftp 根目录
	public static String ftp_fileftype = c.getString("ftp.fileftype", "");//ftp 根目录下  需要下载的 文件格式
	public static String ftp_iscandown = c.getString("ftp.iscandown", "false");//ftp 根目录下  文件是否需要下载。默认为false。
	public static Integer ftp_delete_minutesBefore = c.getInt("ftp.delete.minutesBefore", 2);//ftp 根目录下  文件 延迟删除的 分钟数。默认两分钟。
	public static String ftp_local_path = c.getString("ftp.local.path", "");//ftp 文件 下载到 本地的 路径
	public static String ftp_local_donepath = c.getString("ftp.local.donepath", "");//ftp 文件 下载并处理完之后  本地的 路径
	public static String ftp_local_targetPaths = c.getString("ftp.local.targetPaths", "");//ftp 文件 处理完后 分发 到 目标 路径
	public static String ftp_local_targetPaths_predeal = c.getString("ftp.local.targetPaths_predeal", "");
	public static Integer ftp_local_targetPaths_lessthan = c.getInt("ftp.local.targetPaths.lessthan",1);
	public static String ftp_local_targetPaths_predeal_filecontain = c.getString("ftp.local.targetPaths_predeal_filecontain", "");
	public static Boolean passive = c.getBoolean("ftp.passive", false);//ftp.passive   
	public static Integer ftp_connectTimeout_munites = c.getInt("ftp.connectTimeout.munites", 60);//ftp 连接超时分钟数。默认60分钟。
	/**
	 * 20_0000 is the integer 200000, written with a four-digit group.
	 */
	public static Integer lssize = c.getInt("ftp.get.lssize", 20_0000);//选取 ftp 文件列表 数目
	public static String ftp_dealtype = c.getString("ftp.dealtype", "all");//ftp_dealtype:默认all  还有ftp,delivery 
	public static String ftp_dirpath_needcontain = c.getString("ftp.dirpath.needcontain", "");//ftp文件夹  命中关键字才扫描 否则不扫描
	

	private static final Logger logger = LoggerFactory.getLogger(FtpFilesDownApacheMutiThreadsB.class);
	
 
	public static void main(String[] args) throws ConnectException{
		// Counts completed rounds; it is incremented in the finally block.
		Integer loop_c = 0;
		String  errstr = "";
		// All blank-setting errors are collected into one string first, so a single log line
		// reports every missing key and the later check gates the whole loop.
		if(StringUtils.isBlank(ftp_ip))
			errstr+="ftp.ip 不能为空;";
		if(StringUtils.isBlank(ftp_local_path))
			errstr+="ftp.local.path 不能为空;";
		if(StringUtils.isNotBlank(errstr)){
			errstr = "config.properties:["+errstr+"]";
			logger.error(errstr);
		}
		// The pool lives for the whole loop, so its threads are reused from round to round.
		final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(ftp_poolsize);
		if(StringUtils.isBlank(errstr)){
			FTPClient c = null;
			do{
				try {
					if("all".equals(ftp_dealtype) || "ftp".equals(ftp_dealtype)){
						try {
							 logger.info("FTP["+ftp_ip+"]下载开始...");
							long w_quenum = executor.getQueue().size();
							long p_quenum = executor.getPoolSize();
							while(p_quenum>ftp_poolsize){
								// Wait is 20 ms per queued task, capped at 50 ms: 2 queued tasks
								// give 40 ms, 3 or more give 50 ms.
								long w_time = w_quenum*20>50?50:w_quenum*20;
								Thread.sleep(w_time);
								w_quenum = executor.getQueue().size();
								
								logger.info("Thread exceed ["+ftp_poolsize+"],ignore~");
								//打印线程信息
								logger.info("线程池中线程数目："+executor.getPoolSize()+"，队列中等待执行的任务数目："+executor.getQueue().size()+"，已执行完别的任务数目："+executor.getCompletedTaskCount());
							}
							// The returned map holds the file list under "files" and the remote
							// directory under "ftppath"; an empty map means nothing to fetch.
							Map<String, Object> ffs_m = FtpFilesDownApacheRunnableB.getFiles( ftp_rootpath , ftp_fileftype, ftp_ip,    ftp_port,   ftp_username,  ftp_password, lssize,ftp_delete_minutesBefore,ftp_iscandown);
							// An empty map becomes an empty list, so the download block below is
							// skipped for this round.
							List<Object> ffs = ffs_m.isEmpty()?new ArrayList<Object>():(List<Object>)ffs_m.get("files");
							String ftppath= "";
							if(!ffs.isEmpty()){
								if(ffs_m.isEmpty()){ 
									ftppath = ftp_rootpath; 
								}else{
									 ftppath = (String)ffs_m.get("ftppath");
								} 
								List<List<Object>> ffss = ListUtil.getSplitLists4Object(ffs, ftp_poolsize);
								Integer i = 0;
								// The latch starts at the number of sublists and is handed to
								// every task, so await returns only after that many countdowns.
								CountDownLatch c_down = new CountDownLatch(ffss.size());
								for(List<Object> os : ffss){
									// i gives each task its own index, from 0 up to the number of
									// sublists minus one.
									FtpFilesDownApacheRunnableB task = new FtpFilesDownApacheRunnableB(ftp_fileftype,ftp_local_path,ftppath,ftp_delete_minutesBefore,ftp_dirpath_needcontain,ftp_ip,    ftp_port,   ftp_username,  ftp_password,passive,ftp_dealtype,ftp_poolsize,i,10000,os,ftp_iscandown,c_down);
									executor.execute(task);i++;
									//打印线程信息
									logger.info("线程池中线程数目："+executor.getPoolSize()+"，队列中等待执行的任务数目："+executor.getQueue().size()+"，已执行完别的任务数目："+executor.getCompletedTaskCount());
								}
								// Blocks the loop until the latch reaches zero, so the next round
								// does not list files while this round's tasks still run.
								c_down.await();
								logger.info("线程池全部执行完 对运行MAP进行清除。 ");
								// Done only after the await, once every task of the round has
								// counted down.
								FtpUtilApache.clearRunMap();//清除运行文件MAP
								logger.info("FTP["+ftp_ip+"]下载结束...");
							}
						} catch (Exception e) {
							//执行失败
							 logger.error(ExceptionUtils.getStackTrace(e));
								  
						}
					}else{logger.info("FTP["+ftp_ip+"]下载忽略~  ftp_dealtype【"+ftp_dealtype+"】");}
					
					// This block is outside the inner try, so distribution still runs when the
					// download step threw.
					if("all".equals(ftp_dealtype) || "delivery".equals(ftp_dealtype)){
						//文件分发
						if(StringUtils.isBlank(ftp_local_targetPaths)){
							logger.error("本地目标路径为空,无法进行文件分发");
						}else{
							logger.info("文件分发开始...");	
							//传输到目标路径
	                        FileDeliverB d = new FileDeliverB();
	                        logger.info("d.deliver(ftp_local_path["+ftp_local_path+"], ftp_fileftype["+ftp_fileftype+"], ftp_delete_minutesBefore["+ftp_delete_minutesBefore+"], ftp_local_targetPaths_predeal_filecontain["+ftp_local_targetPaths_predeal_filecontain+"]," +
                        			" ftp_local_targetPaths["+ftp_local_targetPaths+"], ftp_local_targetPaths_predeal["+ftp_local_targetPaths_predeal+"], ftp_local_targetPaths_lessthan["+ftp_local_targetPaths_lessthan+"]);");
	                        // Also receives the done path, which the log line above leaves out.
	                        d.deliver(ftp_local_path, ftp_local_donepath, ftp_fileftype, ftp_delete_minutesBefore, ftp_local_targetPaths_predeal_filecontain, ftp_local_targetPaths, ftp_local_targetPaths_predeal, ftp_local_targetPaths_lessthan);
	                        logger.info("文件分发结束！");
						}
					}else{logger.info("ftp_dealtype【"+ftp_dealtype+"】忽略文件分发~");} 
				} catch (Exception e) {
					//执行失败
					 logger.error(ExceptionUtils.getStackTrace(e)); 
				}finally{loop_c++;try {Thread.sleep(30);} catch (InterruptedException e) { logger.error(ExceptionUtils.getStackTrace(e));  }}
			}while(true);
		}
	}
}
