/*
 * A Runnable that works through one slice of search hits. For each hit it fetches the picture
 * through MinIO, uploads it to FTP under a folder taken from potm, records it in the upload logs
 * and deletes the local copy. When the slice is done it counts down the latch. The constructor
 * also stores the MinIO client, hit list and latch in static fields shared by all tasks, but run
 * iterates only the task's own taskHits. Uploads share one static FTP connection behind the
 * synchronized upfilesFtp, and failures set the volatile hitFailed flag.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.FtpUtilApache;
import com.veldafen.whale.util.Utilities;

import java.io.File;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.elasticsearch.search.SearchHit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TGgl_FTPJPG_TASK implements Runnable { 
	private static final Logger logger = LoggerFactory.getLogger(TGgl_FTPJPG_TASK.class);
	static PropertiesConfiguration c = Utilities.getClasspathProps("config.properties");
	public static String bpath=c.getString("tg.4my.qlfj.local", "");
	public static String ftp_remotePath=c.getString("tg.4my.qlfj.ftproot","");
	public static  String record_log_file=c.getString("tg.4my.qlfj.record_log_file", "");
	public static String record_log_file_allone=record_log_file.replaceAll(Pattern.quote("<optime>"), "all");

	public static FTPClient ftpc=null;
	public static String ftp_ip=c.getString("tg.4my.ftp.ip", "");
	public static Integer ftp_port=c.getInt("tg.4my.ftp.port", 21);
	public static Integer ftp_poolsize=c.getInt("tg.4my.thread.pool.size", 1);
	public static String ftp_username=c.getString("tg.4my.ftp.username", "");
	public static String ftp_password=c.getString("tg.4my.ftp.password", "");
	public static String ftp_rootpath=c.getString("tg.4my.ftp.rootpath", "");
	public static Boolean passive=c.getBoolean("tg.4my.qlfj.ftp.passive", false);
	public static MinIO m=null;
	/**
	 * Set when a picture fails to download or upload. TGgl_FTPJPG_Thread then writes no checkpoint
	 * for the pass, so the next pass starts again before that picture.
	 */
	public static volatile boolean hitFailed=false;
	/**
	 * Static, so it holds the list given to the most recent constructor; run reads taskHits
	 * instead.
	 */
	public static List hits;
	public static CountDownLatch c_down;
	private final List taskHits;
	/**
	 * The static fields are replaced on each construction; each task keeps its own hit list.
	 */
	public TGgl_FTPJPG_TASK(MinIO _m, List _hits, CountDownLatch _c_down) {
		m=_m;
		hits=_hits;
		c_down=_c_down;
		taskHits=_hits;
	}

	public static void main(String[] args) {
		
	}

	
	//1.MINIO下载 2.FTP上传 3.记录上传日志
	@Override
	public void run() { 
		// An exception from one hit is logged and the loop moves on to the next.
		for(int i=0;i<taskHits.size();i++)
		{
			SearchHit hit=(SearchHit) taskHits.get(i);
			try {
				do_hit(hit);
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		// Runs once per task after its hits, so a latch created with the number of tasks reaches
		// zero when all have finished.
		c_down.countDown();// 减一
	}
	/**
	 * A blank main skips the download and upload; an "Object does not exist" error from MinIO
	 * skips the picture without setting hitFailed.
	 */
	private static void do_hit(SearchHit hit) throws Exception
	{
		String lfpath="";
		String rpath="";
		String indexname=hit.getIndex();
		String sourceAsString = hit.getSourceAsString();
		JSONObject jsonObject = JSONObject.parseObject(sourceAsString);
		String main=(String)jsonObject.get("main");
		String imtm=(String)jsonObject.get("imtm");
		String potm=(String)jsonObject.get("potm");
		InputStream is=null;
		try{
			logger.info(main + " begin"); 
			if(StringUtils.isNotBlank(main))
			{
				lfpath=bpath+main;
				m.downLoadSaveLocalEncode("ds0103006", "1030063/"+main, lfpath);
				// "YYYY-MM-DD hh:mm" in potm gives folder "YYYYMMDD"; a potm of 10 characters or
				// fewer leaves rpath empty.
				if(potm.length()>10)
				{
					rpath=ftp_remotePath+potm.substring(0,10).replaceAll(Pattern.quote("-"), "")+"/"+main;
				}
				upfilesFtp(lfpath, rpath, indexname, main);
				// upfilesFtp catches its own exceptions, so the local copy is deleted after a
				// failed upload too.
				FileUtils.forceDelete(new File(lfpath)); 
			}
			logger.info(main + " down to ["+bpath+main+"]");
			
		}catch (Exception e) 
		{
			if(e.getMessage()!=null && e.getMessage().contains("Object does not exist"))
			{
				logger.info("minio file [ds0103006][1030063/"+main+"] not existed skipped~");
				return;
			}
			logger.error(ExceptionUtils.getStackTrace(e));
			// A picture without potm has no FTP folder and is skipped; any other failure is retried.
			if(potm!=null) hitFailed=true;
		} finally{
		      if (is != null) {
		          is.close();
		        }
		}
	}
	 
	/**
	 * static synchronized locks on the class, so only one task uses ftpc at a time. Each call
	 * connects, uploads, retries once on a new connection after SocketException, and always closes
	 * in finally, so each file gets a new session.
	 */
	private static synchronized void upfilesFtp(String locatfpath,String remotefpath,String indexname,String main) 
	{
		
		try
	    {
			// the finally below closes ftpc after every upload, so a closed one is opened again
			if(ftpc==null || !ftpc.isConnected())
			{
				ftpc=FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
			}
			FtpUtilApache.UploadStatus s=null;
		  
				try {
					s = FtpUtilApache.upload(ftpc, locatfpath, remotefpath);
				} catch (SocketException e ) {
					FtpUtilApache.closeConnetted(ftpc);
					getFtpClient();
					s = FtpUtilApache.upload(ftpc, locatfpath, remotefpath);
				}
		   
		        
		        String sv=s.name();//Upload_New_File_Success:上传新文件成功,File_Exits:文件已存在
		        if(sv.contains("File_Exits"))
		        {
		        	write_log_ftpuppic(indexname, main);
		        }
		        if(sv.contains("Upload_New_File_Success"))
		         {
		        	write_log_ftpuppic(indexname, main);
		        	logger.info("["+remotefpath+"]Upload New File Success!!!");
		         }
		        else
        		{
        			logger.info("ftp ["+remotefpath+"]"+sv);
        		}
		 }
			catch (Exception e) {
					logger.error(ExceptionUtils.getStackTrace(e));
					// Marks the pass as failed and sets the worker's interrupt flag; the finally
					// block still runs after the return and closes ftpc again.
					hitFailed=true;
					FtpUtilApache.closeConnetted(ftpc);
					Thread.currentThread().interrupt();//中断
					return;
				} 
		 finally{
				FtpUtilApache.closeConnetted(ftpc);
			}
	   }
	
	/**
	 * Appends "index<TAB>main" to the daily log (yyyyMMdd in place of <optime>) and to the
	 * cumulative log; a write error is only logged.
	 */
	private static void write_log_ftpuppic(String indexname,String main)
	{
		try{
			String now=DateUtil.formatDate(new Date(), "yyyyMMdd");
			String record_log_file_now=record_log_file.replaceAll(Pattern.quote("<optime>"), now);
			String content=indexname+"\t"+main; 
			FileUtil.write_append(record_log_file_now, content,"utf-8"); 
			FileUtil.write_append(record_log_file_allone, content,"utf-8"); 
		}
		catch(Exception e)
		{
			logger.error(ExceptionUtils.getStackTrace(e));
		}
	}

	public static void getFtpClient()
	{
		ftpc=FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
	}
	
}
