/*
 * Runs an endless cycle that, depending on ftp.dealtype, downloads files from one FTP server
 * through a fixed pool of worker tasks and then hands the local folder to FileDeliver. All
 * settings are read once from config.properties into static fields when the class loads. main
 * keeps one FtpClient of its own only to list the remote root and size the pool, while each
 * FtpFilesDownRunnable opens and closes its own connection. Each cycle waits for every download
 * task to end before delivery starts, and the shared client is dropped when its recorded connect
 * time is too old and after every fourth cycle.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FtpUtil;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.common.DateUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.net.ftp.FtpClient;

public class FtpFilesDownMutiThreads
{


    /**
     * Loaded when the class initialises; every static setting below takes its value from it, with
     * the given default when a key is absent.
     */
    static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
    
    public static String ftp_ip = c.getString("ftp.ip","");
    public static Integer ftp_port = c.getInt("ftp.port",21);
    /**
     * Number of download tasks submitted per cycle and the fixed size of their pool; main may
     * lower it to 2 at run time.
     */
    public static Integer ftp_poolsize = c.getInt("thread.pool.size", 1);
    public static Integer ftp_thread_minfiles = c.getInt("ftp.threads.minfiles", 100);
    public static String ftp_username = c.getString("ftp.username","");
    public static String ftp_password = c.getString("ftp.password","");
    public static String ftp_rootpath = c.getString("ftp.rootpath","");
    public static String ftp_fileftype = c.getString("ftp.fileftype","");
    public static Integer ftp_delete_minutesBefore = c.getInt("ftp.delete.minutesBefore",1000);//距现在n分钟之前
    public static String ftp_local_path = c.getString("ftp.local.path","");
    public static String ftp_local_targetPaths = c.getString("ftp.local.targetPaths","");
    public static String ftp_local_targetPaths_predeal = c.getString("ftp.local.targetPaths_predeal","");
    public static Integer ftp_local_targetPaths_lessthan = c.getInt("ftp.local.targetPaths.lessthan",1);    
    public static String ftp_local_targetPaths_predeal_filecontain = c.getString("ftp.local.targetPaths_predeal_filecontain","");
    public static Boolean passive = c.getBoolean("ftp.passive",false);
    public static Integer ftp_connectTimeout_munites = c.getInt("ftp.connectTimeout.munites", 60);//单位，分钟
    /**
     * "all" runs download then delivery, "ftp" only download, "delivery" only delivery; any other
     * value makes each cycle just log and manage the connection.
     */
    public static String ftp_dealtype = c.getString("ftp.dealtype","all");
    public static String ftp_dirpath_needcontain = c.getString("ftp.dirpath.needcontain","");

    private static final Logger logger = LoggerFactory.getLogger(FtpFilesDownMutiThreads.class);

    public static void main(String[] args) throws ConnectException
    {
    	// Counts cycles; after the fourth one the shared client is closed and the counter resets.
    	Integer loop_c = 0;
        String errstr = "";
        if(StringUtils.isBlank(ftp_ip)){
        	errstr += "ftp.ip 不能为空;";
        }
        if(StringUtils.isBlank(ftp_local_path)){
        	errstr += "ftp.local.path 不能为空;";
        }
        // A blank ftp.ip or ftp.local.path is only logged here, but it also skips the whole loop
        // below, so main then returns.
        if(StringUtils.isNotBlank(errstr)){
        	errstr = "config.properties:["+errstr+"]";
        	logger.error(errstr);
        }
        

        
        FtpUtil fu =new FtpUtil(ftp_ip,ftp_port,ftp_username,ftp_password,passive);

        if(StringUtils.isBlank(errstr)){   		
	    	// This local c hides the static configuration field c for the rest of the block; a
	    	// failed connect leaves it null and the next cycle tries again.
	    	FtpClient c = FtpUtil.connectFTP(ftp_ip,ftp_port,ftp_username,ftp_password);
	    	while(true){
	    		try{

			        Boolean isconnected = c == null ? false : c.isConnected(); 
		    		// Download is skipped when dealtype is neither "all" nor "ftp".
		    		if(!"all".equals(ftp_dealtype) && !"ftp".equals(ftp_dealtype))
		    			logger.info("FTP["+ftp_ip+"]下载忽略~  ftp_dealtype【"+ftp_dealtype+"】");
		    		else{
		    			//重新登录
				        if(c==null || !isconnected){
				        	c = FtpUtil.connectFTP(ftp_ip,ftp_port,ftp_username,ftp_password);
				        	isconnected = c == null ? false:c.isConnected();
				        	if(c==null || !isconnected)
				        		logger.error("FTP["+ftp_ip+"]下载忽略~ 登录不成功 ");
				        }
	
				        if(isconnected){
			    	      	List<String> ftpnames = fu.getFilenamesList(ftp_rootpath,c);
			    	      	// With fewer remote names than ftp.threads.minfiles the pool shrinks
			    	      	// to 2, e.g. 40 names against the default 100; this overwrites the
			    	      	// static field, so later cycles keep 2 as well.
			    	      	if(ftpnames.size()<ftp_thread_minfiles)
			    	      		ftp_poolsize = 2;
			    	      	ThreadPoolExecutor executor= (ThreadPoolExecutor) Executors.newFixedThreadPool(ftp_poolsize);
			                try {
			                	logger.info("FTP["+ftp_ip+"]下载开始...");
			            		for(int i=0;i<ftp_poolsize;i++)
			                    {
			                    	// Throttles submission: while at least ftp_poolsize tasks wait
			                    	// in the queue, sleep 100 ms per queued task (3 queued gives
			                    	// 300 ms) and look again.
			                    	long w_quenum = executor.getQueue().size();
			                    	while(w_quenum>=ftp_poolsize)
		                			{
			                			Thread.sleep(w_quenum*100);
			                			w_quenum = executor.getQueue().size();
			                			logger.info("Thread exceed ["+ftp_poolsize+"],ignore~");
			                			logger.info("线程池中线程数目："+executor.getPoolSize()+"，队列中等待执行的任务数目："+ executor.getQueue().size()+"，已执行完别的任务数目："+executor.getCompletedTaskCount());
		                			}
			                		// Every task gets the same settings, with no share of
			                		// ftpnames, and opens its own FTP connection.
			                		FtpFilesDownRunnable task= new FtpFilesDownRunnable(ftp_fileftype,ftp_local_path,ftp_rootpath,ftp_delete_minutesBefore,ftp_dirpath_needcontain,ftp_ip,ftp_port,ftp_username,ftp_password,passive,ftp_dealtype);
			                		executor.execute(task);
			                    }
			                    // Logged once the tasks are submitted, not when they finish. Main
			                    // waits for the pool after shutting it down below.
			                    logger.info("FTP["+ftp_ip+"]下载结束...");
			                } catch (Exception e) {
			                	logger.error(ExceptionUtils.getStackTrace(e));
			                } finally{
			                	// After fu.clearSMap_all the pool is shut and awaited with no
			                	// practical time limit, so delivery below never overlaps this
			                	// cycle's downloads; an interrupt while waiting goes to the outer
			                	// catch.
			                	fu.clearSMap_all();
			                	// submitted tasks still run; the pool's threads end once they finish
			                	executor.shutdown();
			                	executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
			                }
				        }
		    		}
	     
	    			// Runs for "all" or "delivery" whatever the download result, after the
	    			// download tasks of this cycle have ended.
	    			if("all".equals(ftp_dealtype) || "delivery".equals(ftp_dealtype))
					{
						if(StringUtils.isBlank(ftp_local_targetPaths))
							logger.error("本地目标路径为空,无法进行文件分发");
						else{
							logger.info("文件分发开始...");
							FileDeliver d = new FileDeliver();

								logger.info("d.deliver(ftp_local_path["+ftp_local_path+"], ftp_fileftype[" +ftp_fileftype+"], ftp_delete_minutesBefore[" +ftp_delete_minutesBefore+"], ftp_local_targetPaths_predeal_filecontain[" +ftp_local_targetPaths_predeal_filecontain+"], ftp_local_targetPaths["+ftp_local_targetPaths+"], ftp_local_targetPaths_predeal["+ftp_local_targetPaths_predeal+"], ftp_local_targetPaths_lessthan["+ftp_local_targetPaths_lessthan+"]);");
								d.deliver(ftp_local_path, ftp_fileftype,ftp_delete_minutesBefore, ftp_local_targetPaths_predeal_filecontain, ftp_local_targetPaths, ftp_local_targetPaths_predeal, ftp_local_targetPaths_lessthan);
							logger.info("文件分发结束！");
						}
					}
					else
						logger.info("ftp_dealtype【"+ftp_dealtype+"】忽略文件分发~");

			
	
	    		} catch (Exception e) {
		            // Any failure in a cycle is logged and the loop carries on with the next
		            // cycle.
		            logger.error(ExceptionUtils.getStackTrace(e));
		        } finally{
		        	loop_c ++;

                    // With no recorded connect time, a time 20 minutes past the limit is used;
                    // e.g. with the default 60, a time 80 minutes before now is taken, so the
                    // client gets closed.
                    Date c_d = fu.getGconnetTime()==null ? DateUtils.addMinutes(new Date(), -ftp_connectTimeout_munites-20):fu.getGconnetTime();
            		int dif_m = DateUtils.diffDate(12, c_d,new Date());
        			// Once the age reaches the limit the shared client is closed and set to null
        			// so the next cycle logs in again; a close error is logged and the null still
        			// applies.
        			if(dif_m >= ftp_connectTimeout_munites)
        				if(c!=null){
        					try{
    		                        if(c.isConnected()){
                                        c.close();
    		                   		}
    	        				
    	        			}catch (IOException e) {
    	        				logger.error(ExceptionUtils.getStackTrace(e));
    	        			}finally {
    	        				c =null;
							}
        				}
		        	// On every fourth cycle (loop_c 4) the client is closed and dropped regardless
		        	// of its age, after a 3 ms pause, and the counter restarts at 0.
		        	if(loop_c>3){
		        		try {
			        			Thread.sleep(3);
			        	} catch (InterruptedException e) {
			        			logger.error(ExceptionUtils.getStackTrace(e));
			        	} finally {
		                    try {
	                        	if(c!=null)
	                        		if(c.isConnected())
	                        			c.close();
		                    } catch (IOException e) {
		                        logger.error(ExceptionUtils.getStackTrace(e));
		                    } 
		                    c = null;

					    }
				        loop_c = 0;
		        	}
		        	
	    		}
	    		
	    	}
        }//config check
    }
}
