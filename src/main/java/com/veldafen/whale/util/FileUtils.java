/*
 * Text, stream and zip helpers: reading UTF-8 files into a string or a set, reading a byte range
 * from a stream, listing a folder, and saving one named zip entry under a random-prefixed name
 * inside a given folder. A canonical-path check keeps the saved file inside that folder. Errors
 * are printed or logged and mostly turned into an empty or null result.
 */
package com.veldafen.whale.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {

	private static final Logger logger = LoggerFactory.getLogger(FileUtils.class);

	/**
	 * 读文本文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static String readFile(String fileName) {
		// Reads the file as UTF-8 and concatenates its lines with no separator, so "a\nb" becomes
		// "ab"; a read error is printed and the text so far returned.
		StringBuffer sf = new StringBuffer();
		File file = new File(fileName);
		BufferedReader reader = null;
		try {
			FileInputStream in = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				sf.append(tempString);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
				}
		}

		return sf.toString();
	}

	public static String readFromInputStream(InputStream is, String charset) {
		// Every line ends with "\r\n" and the caller's stream is closed; each close is guarded on
		// its own, so one failing close does not skip the others.
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuffer cbuff = new StringBuffer();
		try {
			isr = new InputStreamReader(is, charset);
			br = new BufferedReader(isr);
			String line = br.readLine();
			while (line != null) {
				cbuff.append(line + "\r\n");
				line = br.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return cbuff.toString();
	}

	/**
	 * Adds each UTF-8 line to the caller's set, so duplicate lines collapse; an empty name or
	 * missing file is logged and leaves the set unchanged.
	 */
	public static void readFileToSet(String fileName, Set<String> set) {
		if (StringUtils.isEmpty(fileName)) {
			logger.info("warning: filename is empty");
			return;
		}

		File file = new File(fileName);
		if (!file.exists()) {
			logger.info("warning: file is not exist : " + fileName);
			return;
		}

		BufferedReader reader = null;
		try {
			FileInputStream in = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				set.add(tempString);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
				}
		}

		return;
	}

	/**
	 * 读取流
	 * 
	 * @param is
	 * @param skip
	 * @param off
	 * @param length
	 * @return
	 */
	public static String readFromInputStream(InputStream is, long skip, int off, int length) {
		// Skip 10, off 0, length 4 reads the stream's bytes 10 to 13 when skip skips in full. The
		// range is decoded with the platform default charset; if the stream ends early the unread
		// tail stays zero bytes, and null is returned only on an IOException.
		byte[] b = new byte[off + length];
		int readCount = 0;

		try {
			if (skip > 0) {
				is.skip(skip);
			}
			while (readCount < length) {
				// off is added to the write position inside b, which holds off + length bytes.
				// The requested range therefore stays within b.
				int n = is.read(b, readCount + off, length - readCount);
				// 流已结束
				if (n < 0) {
					break;
				}
				readCount += n;
			}

			return new String(b, off, length);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取文件下的文件
	 * 
	 * @param foldpath
	 * @return
	 */
	public static File[] getFileFromFolder(String foldpath) {
		// Returns the folder's entries, first creating the folder, one level only, when it is
		// absent; an empty path gives null.
		if (StringUtils.isEmpty(foldpath)) {
			logger.info("warning: foldpath is empty");
			return null;
		}

		File file = new File(foldpath);
		if (!file.exists()) {
			file.mkdir();
		}

		return file.listFiles();
	}

	/**
	 * Finds the entry whose name equals orgfilename exactly, with names decoded as GBK, and copies
	 * it to saveFilePath/<md5>_<orgfilename>, where the MD5 hex is of orgfilename plus a random
	 * number string; that file name is returned. A missing zip, no matching entry, a path outside
	 * saveFilePath or an error all give "".
	 */
	public static String saveFileToFoldWithMd5Name(String zipfilepath, String orgfilename, String saveFilePath) {
		if (StringUtils.isEmpty(zipfilepath)) {
			return "";
		}

		File folder = new File(saveFilePath);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		InputStream fileInputStream = null;
		BufferedReader br = null;
		ZipFile zipFile = null;
		ZipEntry zipEntry = null;
		File newFile = null;
		try {
			File zf = new File(zipfilepath);
			if (!zf.exists()) {
				return "";
			}

			zipFile = new ZipFile(zf, "GBK");
			Enumeration<ZipEntry> enumeration = zipFile.getEntries();
			while (enumeration.hasMoreElements()) {
				zipEntry = enumeration.nextElement();
				String zipEntryTrim = zipEntry.getName();

				if (orgfilename.equals(zipEntryTrim)) {
					fileInputStream = zipFile.getInputStream(zipEntry);

					String randomCode = Double.toString(Math.random() * System.currentTimeMillis());

					String newFileName = DigestUtils.md5Hex(orgfilename + randomCode);
					newFile = new File(saveFilePath + File.separator + newFileName + "_" + orgfilename);

					// An entry name such as "../x" would resolve above saveFilePath; this check
					// rejects it before any file is created.
					if (!isInsideFolder(new File(saveFilePath + File.separator), newFile)) {
						logger.error("entry path is outside the save folder : " + orgfilename);
						newFile = null;
						return "";
					}

					if (!newFile.exists()) {
						newFile.createNewFile();
					}

					// The entry is copied one byte per read.
					int MAX_BYTE = 1;
					byte[] inOutb = new byte[MAX_BYTE];
					FileOutputStream fos = new FileOutputStream(newFile);
					while (fileInputStream.read(inOutb) != -1) {
						fos.write(inOutb);
					}

					fos.flush();
					fileInputStream.close();
					fos.close();

					return newFileName + "_" + orgfilename;
				}
			}
		} catch (Exception e) {
			logger.error("error occured while save file : " + orgfilename, e);

			if (newFile != null) {
				// The partly written file is only scheduled for deletion at JVM exit.
				newFile.deleteOnExit();
			}
		} finally {
			if (zipFile != null) {
				// br is never assigned in this method, so it is passed as null.
				ZipUtils.closeZipResource(br, zipFile);
			}
		}

		return "";
	}

	private static boolean isInsideFolder(File folder, File file) throws IOException {
		// Both paths are made canonical first, resolving ".." and links. The separator is appended
		// so "/save" does not also accept "/saveX/a".
		String basePath = folder.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	public static String getSuffixFromFilename(String filename) {
		if (StringUtils.isEmpty(filename)) {
			return "";
		}

		// Returns the text after the last dot, with the dot: "a.tar.gz" gives ".gz" and ".bashrc"
		// gives ".bashrc". Names without a dot, or ending in one such as "a.", give "" because
		// split drops trailing empty pieces.
		String[] arrays = filename.split("\\.");
		if (arrays == null || arrays.length <= 1) {
			return "";
		}

		return "." + arrays[arrays.length - 1];
	}
}
