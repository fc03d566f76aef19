/*
 * Runs one FTP download job, usually on a worker thread. run either walks the remote tree from
 * ftp_rootpath through FtpUtilApache.download, or fetches a ready list of FTPFile entries through
 * downfiles2local; either way it only acts when ftp_dealtype is "all" or "ftp". Both paths open
 * one client, try the connect a second time if the first attempt returns null, and close the
 * client in a finally block. The static getFiles builds such a list: it lists one directory, keeps
 * matching files that are old enough, and strips leftover suffixes by renaming. It descends into
 * subdirectories only while nothing has been found.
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
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpFilesDownApacheRunnable implements Runnable {
	String ftp_fileftype;
	String ftp_local_path;
	String ftp_rootpath;
	/**
	 * dodown passes this through to FtpUtilApache.download; in getFiles the matching parameter is
	 * the age a file must exceed, and it falls back to 2 when null.
	 */
	Integer ftp_delete_minutesBefore;
	String ftp_dirpath_needcontain;
	String ftp_ip;
	Integer ftp_port;
	String ftp_username;
	String ftp_password;
	Boolean passive;
	String ftp_dealtype;
	Integer thread_size;// 开启的线程数
	Integer thread_batchno;
	Integer fs_pagesize;
	List files;// 待下载的file
	/**
	 * Only the last constructor sets this, so the other two leave it null for isCanDown and
	 * download.
	 */
	String ftp_iscandown;

	private final static Logger logger = LoggerFactory.getLogger(FtpFilesDownApacheRunnable.class);

	/**
	 * Leaves the thread settings, files and ftp_iscandown null, so run takes the dodown path.
	 */
	public FtpFilesDownApacheRunnable(String ftp_fileftype, String ftp_local_path, String ftp_rootpath,
			Integer ftp_delete_minutesBefore, String ftp_dirpath_needcontain, String ftp_ip, Integer ftp_port,
			String ftp_username, String ftp_password, Boolean passive, String ftp_dealtype) {
		super();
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
	}

	/**
	 * Sets the thread settings but leaves files null, so run still walks the whole tree.
	 */
	public FtpFilesDownApacheRunnable(String ftp_fileftype, String ftp_local_path, String ftp_rootpath,
			Integer ftp_delete_minutesBefore, String ftp_dirpath_needcontain, String ftp_ip, Integer ftp_port,
			String ftp_username, String ftp_password, Boolean passive, String ftp_dealtype, Integer thread_size,
			Integer thread_batchno, Integer fs_pagesize) {
		super();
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
	 * The only constructor that sets files; any non-null list, even an empty one, makes run call
	 * dodownByFiles.
	 */
	public FtpFilesDownApacheRunnable(String ftp_fileftype, String ftp_local_path, String ftp_rootpath,
			Integer ftp_delete_minutesBefore, String ftp_dirpath_needcontain, String ftp_ip, Integer ftp_port,
			String ftp_username, String ftp_password, Boolean passive, String ftp_dealtype, Integer thread_size,
			Integer thread_batchno, Integer fs_pagesize, List _files, String _ftp_iscandown) {
		super();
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
		this.files = _files;
		this.ftp_iscandown = _ftp_iscandown;
	}

	/**
	 * Downloads the given file list; the constructors without one leave files null, and then the
	 * whole tree under ftp_rootpath is downloaded.
	 */
	public void run() {
		if (files == null) dodown(); else dodownByFiles();
	}

	/**
	 * 获取文件：列出目录下可下载的文件，当前目录没有时递归查找子目录
	 * 
	 * @param ftpFilepath
	 * @param ftp_fileftype
	 * @param ftp_ip
	 * @param ftp_port
	 * @param ftp_username
	 * @param ftp_password
	 * @param lssize
	 * @param ftp_delete_minutesBefore
	 * @param ftp_iscandown
	 */
	public static Map getFiles(String ftpFilepath, String ftp_fileftype, String ftp_ip, Integer ftp_port,
			String ftp_username, String ftp_password, Integer lssize, Integer ftp_delete_minutesBefore,
			String ftp_iscandown) {
		Map retm = new HashMap();
		List<FTPFile> res = new ArrayList<FTPFile>();
		FTPFile[] ret = null;
		FtpUtilApache fu = null;
		FTPClient ftp = null;
		List<FTPFile> ffs_files = new ArrayList<FTPFile>();
		List<FTPFile> ffs_dirs = new ArrayList<FTPFile>();
		try {
			// Here fu serves only as the guard in finally: once it exists, the client is closed
			// even if connecting or listing throws.
			fu = new FtpUtilApache(ftp_ip, ftp_port, ftp_username, ftp_password, true);
			ftp = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
			ftp.setUseEPSVwithIPv4(false);
			// Passive mode is always used here, because a static method cannot see the instance
			// passive flag.
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
			ftp.changeWorkingDirectory(ftpFilepath);
			logger.info("ftpFile[" + ftpFilepath + "]");
			// getNext(lssize) returns at most lssize entries, so only the first page of a large
			// directory is examined on this call.
			FTPListParseEngine engine = ftp.initiateListParsing(ftpFilepath);
			if (engine.hasNext()) {
				FTPFile ffs[] = engine.getNext(lssize);
				for (FTPFile f : ffs) {
					if (f.isDirectory()) {
						ffs_dirs.add(f);
					} else {
						if (f.getName().endsWith(ftp_fileftype)) {
							Date fd = f.getTimestamp().getTime();
							// A file is kept only when its age in minutes is strictly greater than
							// the threshold; with the default of 2, an age of 2 is rejected and an
							// age of 3 is accepted.
							int dif_m = DateUtils.diffDate(Calendar.MINUTE, fd, new Date());
							Integer m_before = ftp_delete_minutesBefore == null ? 2 : ftp_delete_minutesBefore;
							if (dif_m > m_before && FtpUtilApache.isCanDown(f, ftp_iscandown)) {
								ffs_files.add(f);
							}
						}
						if (f.getName().endsWith(".downed") || f.getName().endsWith(".tmp")) {
							// Paths are joined by plain concatenation, so ftpFilepath must end
							// with "/", which the recursive call below ensures.
							String from = ftpFilepath + f.getName();
							// The $ anchor removes only the final suffix, so "a.csv.tmp" becomes
							// "a.csv".
							String to = ftpFilepath + f.getName().replaceAll("\\.(downed|tmp)$", "");
							ftp.rename(from, to);// 去掉.downed/.tmp后缀
						}
						// 处理长时间还没转移完的文件
						if (f.getName().endsWith(".transfer")) {
							Date fd = f.getTimestamp().getTime();
							// This age is measured in hours, so a ".transfer" file is renamed only
							// after more than 10 hours.
							int dif_m = DateUtils.diffDate(Calendar.HOUR, fd, new Date());
							Integer m_before = 10;
							if (dif_m > m_before) {
								String from = ftpFilepath + f.getName();
								// replaceAll removes every occurrence and not only the suffix, so
								// "x.transfer.transfer" becomes "x".
								String to = ftpFilepath + f.getName().replaceAll(Pattern.quote(".transfer"), "");
								ftp.rename(from, to);
							}
						}
					}
				}
				// ret is set only when the listing returned entries, so an empty directory or an
				// exception leaves ret null.
				ret = ffs_files.toArray(new FTPFile[ffs_files.size()]);
			}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			if (fu != null) {
				FtpUtilApache.closeConnetted(ftp);
			}
		}
		// With ret null, retm stays empty; callers see an empty map rather than one whose "files"
		// list is empty.
		if (ret == null) {
			ret = new FTPFile[0];
		} else {
			res = Arrays.asList(ret);
			retm.put("files", res);
			retm.put("ftppath", ftpFilepath);
		}

		// The search is depth-first. Subdirectories are tried in listing order, and each recursive
		// call opens its own connection, since this one is already closed. The first subtree that
		// yields files wins, together with its own "ftppath". If none does, the result of the last
		// subdirectory is returned.
		if (res.isEmpty()) {
			for (FTPFile d : ffs_dirs) {
				String dir = d.getName();
				dir = ftpFilepath + dir + "/";
				retm = getFiles(dir, ftp_fileftype, ftp_ip, ftp_port, ftp_username, ftp_password, lssize,
						ftp_delete_minutesBefore, ftp_iscandown);
				// An empty map from a failed level counts as no files, so the loop continues with
				// the next directory.
				res = retm.isEmpty() ? new ArrayList() : (List) retm.get("files");
				if (!res.isEmpty()) {
					break;
				}
			}
		}

		return retm;
	}

	/**
	 * Downloads only the listed entries whose names end with ftp_fileftype, over one configured
	 * client.
	 */
	private void dodownByFiles() {
		FtpUtilApache fu = new FtpUtilApache(ftp_ip, ftp_port, ftp_username, ftp_password, passive, thread_size,
				thread_batchno, fs_pagesize);

		FTPClient c = null;
		try {
			// Any other deal type, including null, only logs that the job was skipped.
			if ("all".equals(ftp_dealtype) || "ftp".equals(ftp_dealtype)) {
				c = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
				if (c == null) {
					c = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
				}
				if (c == null) {
					logger.error("FTP[" + ftp_ip + "]下载忽略~ 登录不成功 ");
				}
				if (c != null) {
					try {
						logger.info("FTP[" + ftp_ip + "]下载开始...");

						List<FTPFile> ffs = new ArrayList<FTPFile>();
						for (Object f0 : files) {
							// Each element must be an FTPFile; any other element throws
							// ClassCastException, which the inner catch logs.
							FTPFile f = (FTPFile) f0;
							if (f.getName().endsWith(ftp_fileftype)) {
								ffs.add(f);
							}
						}
						c.setUseEPSVwithIPv4(false);
						c.enterLocalPassiveMode();
						c.setKeepAlive(true);
						// Connect timeout is 36,000,000 ms (10 hours) and data timeout is
						// 7,000,000 ms (about 117 minutes); the control keep-alive of 6000 is in
						// seconds (100 minutes).
						c.setConnectTimeout(36000000);
						c.setControlKeepAliveTimeout(6000);
						c.setDataTimeout(7000000);
						String serverType = "UNIX";
						// Directory listings are parsed as UNIX-style output.
						FTPClientConfig config = new FTPClientConfig(serverType);
						c.configure(config);
						c.setFileType(FTPClient.BINARY_FILE_TYPE);
						fu.downfiles2local(ffs, c, ftp_local_path, ftp_rootpath, ftp_iscandown);

						logger.info("FTP[" + ftp_ip + "]下载结束...");
					} catch (Exception e) {
						logger.error(ExceptionUtils.getStackTrace(e));
						FtpUtilApache.closeConnetted(c);
					}
				}
			} else {
				logger.info("FTP[" + ftp_ip + "]下载忽略~  ftp_dealtype【" + ftp_dealtype + "】");
			}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			FtpUtilApache.closeConnetted(c);
		}
	}

	/**
	 * Hands the whole walk to FtpUtilApache.download with the age threshold and the directory
	 * filter, over one client opened here.
	 */
	private void dodown() {
		FtpUtilApache fu = new FtpUtilApache(ftp_ip, ftp_port, ftp_username, ftp_password, passive, thread_size,
				thread_batchno, fs_pagesize);

		FTPClient c = null;
		try {
			// Same gate as dodownByFiles: any deal type other than "all" or "ftp" only logs and
			// returns.
			if ("all".equals(ftp_dealtype) || "ftp".equals(ftp_dealtype)) {
				c = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
				if (c == null) {
					c = FtpUtilApache.connectFTP(ftp_ip, ftp_port, ftp_username, ftp_password);
				}
				if (c == null) {
					logger.error("FTP[" + ftp_ip + "]下载忽略~ 登录不成功 ");
				}
				if (c != null) {
					try {
						logger.info("FTP[" + ftp_ip + "]下载开始...");

						fu.download(ftp_fileftype, ftp_local_path, ftp_rootpath, c, ftp_delete_minutesBefore,
								ftp_dirpath_needcontain, ftp_iscandown);

						logger.info("FTP[" + ftp_ip + "]下载结束...");
					} catch (Exception e) {
						logger.error(ExceptionUtils.getStackTrace(e));
						FtpUtilApache.closeConnetted(c);
					}
				}
			} else {
				logger.info("FTP[" + ftp_ip + "]下载忽略~  ftp_dealtype【" + ftp_dealtype + "】");
			}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			FtpUtilApache.closeConnetted(c);
		}
	}

	public static void main(String[] args) {

	}

}
