/*
 * Runs one download pass as a pool task: it opens its own FTP connection with the settings given
 * to the constructor, hands it to FtpUtil.download under ftp_rootpath, and closes it at the end
 * whatever happened.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.FtpUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.net.ftp.FtpClient;

public class FtpFilesDownRunnable implements Runnable
{
	/**
	 * Settings copied from the constructor and only read by dodown.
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
	
	private static final Logger logger = LoggerFactory.getLogger(FtpFilesDownRunnable.class);


	public FtpFilesDownRunnable(String ftp_fileftype,String ftp_local_path,String ftp_rootpath,Integer ftp_delete_minutesBefore,String ftp_dirpath_needcontain, String ftp_ip,Integer ftp_port,String ftp_username,String ftp_password,Boolean passive,String ftp_dealtype)
	{
		this.ftp_fileftype = ftp_fileftype;
		this.ftp_local_path = ftp_local_path;
		this.ftp_rootpath = ftp_rootpath;
		this.ftp_delete_minutesBefore=ftp_delete_minutesBefore;
		this.ftp_dirpath_needcontain=ftp_dirpath_needcontain;
		this.ftp_ip = ftp_ip;
		this.ftp_port=ftp_port;
		this.ftp_username=ftp_username;
		this.ftp_password=ftp_password;
		this.passive=passive;
		this.ftp_dealtype=ftp_dealtype;

	}

	@Override
	public void run() {
		dodown();
	}
	
	private void dodown(){
		FtpUtil fu =new FtpUtil(ftp_ip,ftp_port,ftp_username,ftp_password,passive);
	    FtpClient c = null;
		try{

	        Boolean isconnected = c == null ? false : c.isConnected();
	        // c is always null here, so this is the first login attempt; the later check gives one
	        // more attempt if it failed.
	        if(c==null || !isconnected){
	        	c = FtpUtil.connectFTP(ftp_ip,ftp_port,ftp_username,ftp_password);
	        	isconnected = c == null ? false : c.isConnected();
			}
    		// This check comes after connecting, so a task with another dealtype still logs in and
    		// out without downloading.
    		if(!"all".equals(ftp_dealtype) && !"ftp".equals(ftp_dealtype))
    			logger.info("FTP["+ftp_ip+"]下载忽略~  ftp_dealtype【"+ftp_dealtype+"】");
    		else{
    			//重新登录
		        if(c==null || !isconnected){
		        	c = FtpUtil.connectFTP(ftp_ip,ftp_port,ftp_username,ftp_password);
		        	isconnected = c == null ? false : c.isConnected();
		        }

		        if(isconnected){
		        	// Download failures are logged here and do not prevent the close in the
		        	// finally below.
		        	try {
	                	logger.info("FTP["+ftp_ip+"]下载开始...");
	                	fu.download(ftp_fileftype,ftp_local_path,ftp_rootpath,c,ftp_delete_minutesBefore,ftp_dirpath_needcontain);
	                	logger.info("FTP["+ftp_ip+"]下载结束...");
	                } catch (Exception e) {
	                    logger.error(ExceptionUtils.getStackTrace(e));
	                } 

		        }
				if(c==null || !isconnected)
					logger.error("FTP["+ftp_ip+"]下载忽略~ 登录不成功 ");
    		}
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        } finally {
	        // Reached on every path, including failed logins and skipped downloads.
	        FtpUtil.closeConnetted(c);
	    }
	}


    public static void main(String[] args)
    {
      
        
    }
}
