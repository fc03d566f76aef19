package com.veldafen.whale;

import com.veldafen.whale.parser.ParserZipTelegram4KafkaDataImpl_202003;
import com.veldafen.whale.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.sevenzipjbinding.SevenZip;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * Runs under the Java Service Wrapper. start() enters the scan loop and does not return while the
 * loop runs.
 */
public class ParserTG7z_KafkaW implements WrapperListener{
    static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
    public static String scan_filepath = pc.getString("scanner.scanFilePath", "/data/imdata/tg7z_kafka/");
    private static final Logger logger = LoggerFactory.getLogger(ParserTG7z_KafkaW.class);
	public static Integer theadnum = pc.getInteger("telegram.zip.parser.threadnum",1);

	static ExecutorService p = Executors.newFixedThreadPool(theadnum);
	/**
	 * The size of fs_readed serves as the count of tasks in progress. Each task adds an entry when
	 * it begins and removes it when it finishes, with or without an exception.
	 */
	static List<String> fs_readed = Collections.synchronizedList(new ArrayList<String>());
	static List<String> fs_err = Collections.synchronizedList(new ArrayList<String>());
	
	
    public static void main(String[] args) throws Exception {
    	// 7-Zip-JBinding is loaded once here, before the pool's threads open archives.
    	SevenZip.initSevenZipFromPlatformJAR();
    	
    	new ParserTG7z_KafkaW();
    	WrapperManager.start(new ParserTG7z_KafkaW(), args);

    }

    public void dostart() {
        File scanDir = new File(scan_filepath);
        while (true) {
        	try {
        		scanFiles(scanDir);
        		// fs_err is cleared in finally after every pass, so a failed zip is tried again;
        		// fs_readed keeps the zips still being parsed, so the next pass skips them.
        		Thread.sleep(2000L);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        		logger.error(ExceptionUtils.getMessage(e));
        		fs_readed.clear();
        		fs_err.clear();
        	} finally {        		
        		fs_err.clear();
        	}   
        } 
    }
    
    public static void scanFiles(File scanDir) {
        File[] files = scanDir.listFiles();
        if (files == null) return;
        File[] arrayOfFile;
        int i = (arrayOfFile = files).length;
        for (int j = 0; j < i; j++) {
            final File zipFile = arrayOfFile[j];
            if (zipFile.isFile()) {
            	
                if (zipFile.getName().endsWith(".zip") ) {
                	
                	// wait while all worker slots are in use
                	while(fs_readed.size()>= theadnum) {
                		// A task's fs_readed entry keeps its slot counted until the task finishes,
                		// whether or not it throws.
                		try {
	                		logger.info("["+zipFile.getName()+"] had readed ...");
	                		Thread.sleep(200L);
                		} catch (InterruptedException e) {
            				e.printStackTrace();
            				logger.error(ExceptionUtils.getMessage(e));                    		
                		}
                	}
                	if (fs_err.contains(zipFile.getName())) {
                		logger.info("["+ zipFile.getName()+"] SKIPPING...");
                	} else {
	                  if (!fs_readed.contains(zipFile.getName())){
	                	  // Runs on the pool of theadnum threads. zipFile is final so the task can
	                	  // capture it.
	                	  p.execute(new Runnable() {
					        	@Override
					        	public void run() {
						     		try {
						     			logger.info(" begin excuting...");
						               	Thread.currentThread().setName("thread_"+this.getClass().getName());
						     			fs_readed.add(zipFile.getName());
						     			ParserZipTelegram4KafkaDataImpl_202003 p = new ParserZipTelegram4KafkaDataImpl_202003();
						     			p.processFile(zipFile);
						     			fs_readed.remove(zipFile.getName());
						     		}catch (Exception e) {
						     			 fs_readed.remove(zipFile.getName());
						     			 fs_err.add(zipFile.getName());
						     		     e.printStackTrace();
						     		     logger.error(ExceptionUtils.getMessage(e));	
						     		}finally {
						     			// also after an Error, which the catch does not take, so the slot is freed
						     			fs_readed.remove(zipFile.getName());
						     			logger.info("["+this.getClass()+"] completed");
						     			// Trims to the newest entries: at 20001 entries fs_readed
						     			// drops the first 19701 and keeps 300. Past 1000 entries
						     			// fs_err keeps the newest 200.
						     			if (fs_readed.size()>20000) {
						     				fs_readed.subList(0, fs_readed.size()-300).clear();
						     			}
						     			if (fs_err.size()>1000) {
						     				fs_err.subList(0, fs_err.size()-200).clear();
						     			}
						     		}   				      	
					         }
	                	  });	  
				      }  // end if
                	}
                 	
                }
            }
            else {
               scanFiles(zipFile); // Invoke function recursively
            } 
        }
    }

	/**
	 * WrapperListener.controlEvent 方法的事件控制回调函数 
	 * 用户注销时，若以服务方式运行或忽略用户注销，则继续运行，否则停止服务
	 */
	public void controlEvent(int event) {
		// 服务模式或忽略用户注销时不退出，否则退出执行WrapperListener.stop()
		if (event == WrapperManager.WRAPPER_CTRL_LOGOFF_EVENT && (WrapperManager.isLaunchedAsService() || WrapperManager.isIgnoreUserLogoffs())) {
			// Ignore 
		} else {
			WrapperManager.stop(0);
			// will call WrapperListener.stop()
		} 
	}
	
	/**
	 * WrapperListener.start 方法，启动文件扫描循环
	 */
	 
	public Integer start(String[] arg0) {
		// dostart loops forever, so the return below is reached only if it throws.
		try {
			dostart();
		} catch (Exception e) {
			e.printStackTrace();
 
			logger.error(ExceptionUtils.getMessage(e));
		}
		return null;
	}

	/**
	 * WrapperListener.stop 方法，记录并返回退出码
	 */
	public int stop(int exitCode) {
		logger.info("stop[" + exitCode + "]"); 
		return exitCode;
	}

}
