/*
 * Static helpers for text and byte I/O on files and streams, folder walking and deletion, moving
 * and copying, charset conversion to UTF-8, and a rename scheme that marks a file as in progress
 * or finished by adding ".tmp" or ".done". Text reads decode with a caller-given charset and end
 * every line with "\r\n". Most reads log failures and return what was gathered instead of
 * throwing. getSrcFileName is the hub of the rename scheme: dotempfile, getTempFile and
 * getDonefileFrmTemfile each strip a marker first and then move the file through moveFile or
 * commons-io moveFile.
 */
package com.veldafen.whale.util;

import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {
	
	private static final Logger logger = LoggerFactory.getLogger(FileUtil.class);
	
	/**
	 * Marker suffix for a file still being processed; getSrcFileName strips it and getTempFile
	 * appends it, so changing this value changes which names the whole scheme recognises.
	 */
	public static String endix_tmpfile = ".tmp";
	/**
	 * Marker suffix for a finished file, appended by getDonefileFrmTemfile and stripped by
	 * getSrcFileName.
	 */
	public static String endix_done = ".done";
	
	/**
	 * 读取流
	 * 
	 * @param is
	 * @param charset
	 * @return
	 */
	public static String readFromInputStream(InputStream is, String charset) {
		
		// Decodes the whole stream with the given charset and returns it with every line ending
		// rewritten as "\r\n", including after the last line. The caller's stream is closed here
		// in all cases. On a decoding or read error the error is logged and the text read so far
		// is returned.
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuilder cbuff = new StringBuilder();
		try {
			isr = new InputStreamReader(is, charset);
			br = new BufferedReader(isr);
			String line = br.readLine();
			while (line != null) {
				cbuff.append(line + "\r\n");
				line = br.readLine();
			}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			// The reader, the bridge and the original stream are closed in that order;
			// closeQuietly ignores nulls and close errors, so this also works when the reader was
			// never created.
			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(isr);
			IOUtils.closeQuietly(is);
		}
		
		return cbuff.toString();
	}
	

	/**
	 * 写文本文件
	 * 
	 * @param filePath
	 * @param fileName
	 * @param content
	 */
	public static void strWriteFile(String filePath, String fileName, String content) {
		// Appends content plus the platform line separator to filePath + fileName, joined with no
		// separator, so filePath must end with one: "/data/out/" and "a.txt" give
		// "/data/out/a.txt". Missing folders are created first, and an IOException is logged
		// rather than thrown.
		try {
			BufferedWriter out = null;
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			File file = new File(filePath + fileName); // 设置新建txt 目标地址
			out = new BufferedWriter(new FileWriter(file, true));
			out.write(content);
			out.newLine();
			out.close();
			out = null;
			file = null;
		} catch (IOException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		
	}
	
	/**
	 * 获取文件下的文件
	 * 
	 * @param filePath
	 * @param pattern - 正则
	 */
	public static void getAllFilesFromFolder(String filePath, String pattern, int fileNum, List<File> fileList) {
		// Walks the tree depth-first and adds each file whose name holds a case-insensitive match
		// of the regex, stopping once the list has fileNum files. The same list is passed to every
		// recursive call, so results land in the list the caller supplied. The lock is the String
		// instance passed in, and each recursive call locks its own newly built path string.
		synchronized (filePath) {
			if (fileList == null) {
				fileList = new ArrayList<File>();
			} else if (fileList.size() >= fileNum) {
				return;
			}
			
			File file = new File(filePath);
			if (file.isFile()) {
				// find() rather than matches(), so the pattern "\.csv" also accepts "a.csv.bak";
				// anchors are needed to match the whole name.
				Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(file.getName());
				if (m.find()) {
					fileList.add(file);
					if (fileList.size() >= fileNum) {
						return;
					}
				}
			} else if (file.exists()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						// Entries whose name ends with ".svn" are skipped together with everything
						// under them.
						if (!files[i].getName().endsWith(".svn")) {
							getAllFilesFromFolder(files[i].getAbsolutePath(), pattern, fileNum, fileList);
						}
					}
				} else {
					return;
				}
			} else {
				return;
			}
		}
	}
	
	/**
	 * 读文本文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static String readFile(String fileName, String charset) {
		StringBuilder cbuff = new StringBuilder();
		
		// Locks on the fileName String instance, so two calls passing the same object do not read
		// at once; equal but distinct strings do not share the lock. Errors are logged and the
		// text read so far is returned.
		synchronized (fileName) {
			FileInputStream fs = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			try {
				fs = new FileInputStream(fileName);
				isr = new InputStreamReader(fs, charset);
				br = new BufferedReader(isr);
				String line = br.readLine();
				// Every line is appended as read; an empty file returns "".
				while (line != null) {
					cbuff.append(line + "\r\n");
					line = br.readLine();
				}
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			} finally {
				IOUtils.closeQuietly(br);
				IOUtils.closeQuietly(isr);
				IOUtils.closeQuietly(fs);
			}
		}
		
		return cbuff.toString();
	}
	
	/**
	 * 读取文本文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static List<String> readFile2List(String fileName, String charset) {
		List<String> rets = new ArrayList<String>();
		
		// Returns each line without its terminator; a missing file or read error is logged and
		// yields the lines read so far, possibly none.
		synchronized (fileName) {
			FileInputStream fs = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			try {
				fs = new FileInputStream(fileName);
				isr = new InputStreamReader(fs, charset);
				br = new BufferedReader(isr);
				String line = br.readLine();
				// An empty file makes line null, and an empty list is returned.
				while (line != null) {
					rets.add(line);
					line = br.readLine();
				}
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			} finally {
				IOUtils.closeQuietly(br);
				IOUtils.closeQuietly(isr);
				IOUtils.closeQuietly(fs);
			}
		}
		
		return rets;
	}
	
	/**
	 * Same result as readFromInputStream: the stream is decoded with the given charset, every line
	 * ends with "\r\n", the stream is closed and errors are logged.
	 */
	public static String readFile(InputStream is, String charset) {
		
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuilder cbuff = new StringBuilder();
		try {
			isr = new InputStreamReader(is, charset);
			br = new BufferedReader(isr);
			String line = br.readLine();
			while (line != null) {
				cbuff.append(line + "\r\n");
				line = br.readLine();
			}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(isr);
			IOUtils.closeQuietly(is);
		}
		
		return cbuff.toString();
	}
	
	/**
	 * 删除文件夹和文件夹里面的文件
	 * 
	 * @param folderPath
	 */
	public static void deleteFolder(String folderPath) {
		// Deletes a file or a whole folder tree bottom-up: plain files first, each subfolder
		// through recursion, then the folder itself. The boolean results of delete are ignored, so
		// the method returns normally whatever remains.
		File file = new File(folderPath);
		if (file.isDirectory()) {
			File[] fs = file.listFiles();
			for (int i = 0; i < fs.length; i++) {
				File f = fs[i];
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					deleteFolder(f.getAbsolutePath());
					// The recursive call already ends by deleting f, so this second delete only
					// matters when that one did not remove it.
					f.delete();
				}
			}
		}
		file.delete();
	}
	
	/**
	 * 检查并删除空文件夹
	 * 
	 * @param path
	 *            目标文件夹
	 */
	public static void deleteEmptyFolder(String path, String notDelete) {
		// Removes path if it exists and is empty, then repeats on its parent, pruning a chain of
		// folders left empty. It stops at the first missing or non-empty folder, or at notDelete,
		// which is compared case-insensitively with the absolute path: with path "/a/b/c" and
		// notDelete "/a", empty c and b go and /a stays.
		File folder = new File(path);
		if (folder.exists() && folder.listFiles().length == 0 && !folder.getAbsolutePath().equalsIgnoreCase(notDelete)) {
			folder.delete();
			// 递归
			deleteEmptyFolder(folder.getParent(), notDelete);
		}
	}
	
	/**
	 * 移动文件
	 * 
	 * @param file
	 *            待移动文件
	 * @param destFile
	 *            目标文件
	 * @return 是否移动成功
	 */
	public static boolean moveFile(File file, File destFile) {
		// 如果目标文件夹不存在，则新建。
		if (!destFile.getParentFile().exists()) {
			destFile.getParentFile().mkdirs();
		}
		// 如果目标文件已经存在，则删除该文件(目标就是源文件本身时不删)
		if (destFile.exists() && file.exists() && !destFile.equals(file)) {
			destFile.delete();
		}
		// renameTo reports failure by returning false rather than throwing; whether it can move
		// across file systems depends on the platform.
		return file.renameTo(destFile);
	}
	
	/**
	 * 备份文件
	 * 
	 * @param file
	 * @param bakPath
	 * @return
	 */
	public static boolean moveZipFileToBak(File file, String bakPath) {
		// bakPath names the target file itself, not a folder; moveFile creates its missing parent
		// folders.
		File newFile = new File(bakPath);
		return moveFile(file, newFile);
	}
	
	/**
	 * 备份文件
	 * 
	 * @param file
	 * @param bakPath
	 * @return
	 */
	public static boolean moveZipFileToBak(File file, String bakPath, String suxFix) {
		// suxFix is given without its dot, e.g. "zip" for "a.zip". Files with any other ending are
		// deleted instead, and false is returned.
		if (file.getName().endsWith("." + suxFix)) {
			File newFile = new File(bakPath);
			return moveFile(file, newFile);
		} else {
			file.delete();
		}
		return false;
	}

	/**
	 * 输入流转为二进制
	 */
	public static byte[] inputStreamToByteArray(InputStream is) {
		
		// Copies the stream into memory in 1024-byte chunks and closes it; on a read error the
		// error is logged and null is returned rather than a partial array.
		byte[] imgdata = null;
		try {
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			byte[] b = new byte[1024];
			while ((ch = is.read(b)) != -1) {
				bytestream.write(b, 0, ch);
			}
			imgdata = bytestream.toByteArray();
			bytestream.close();
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		} finally {
			IOUtils.closeQuietly(is);
		}

		return imgdata;
	}
	
	/**
	 * 根据文件名获取文件字节码
	 * 
	 * @param fileNamPath
	 * @return
	 * @throws IOException
	 */
	public static byte[] toByteArray(String fileNamPath) throws IOException {
		// Maps the whole file read-only and copies it into an array of the file's length; load()
		// asks the OS to bring the mapped pages into memory first. An empty file gives an empty
		// array. A file larger than Integer.MAX_VALUE bytes makes map throw, and all errors reach
		// the caller.
		FileChannel fc = new RandomAccessFile(fileNamPath, "r").getChannel();
		MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size()).load();
		byte[] result = new byte[(int) fc.size()];
		if (byteBuffer.remaining() > 0) {
			byteBuffer.get(result, 0, byteBuffer.remaining());
		}
		fc.close();
		return result;
	}
	
	/**
	 * 写文件
	 * 
	 * @param filepath
	 *            - 文件
	 * @param content
	 *            - 内容
	 * @throws IOException
	 * 
	 */
	public static void write_append_old(String filepath, String content) throws IOException {
		
		// Appends content and "\r\n" with FileWriter, which uses the platform default charset, not
		// the UTF-8 of write_append. Parent folders and the file are created first, so filepath
		// must have a parent part.
		File f = new File(filepath);
		File path = new File(f.getParentFile().getAbsolutePath());
		path.mkdirs();
		if (!f.isFile()) {
			f.createNewFile();
		}
		FileWriter fw = new FileWriter(filepath, true);
		fw.write(content);
		fw.append("\r\n");
		fw.flush();
		fw.close();
	}
	

	/**
	 * 写文件
	 * 
	 * @param filepath
	 *            - 文件
	 * @param content
	 *            - 内容
	 * @throws IOException
	 * 
	 */
	public static synchronized void write_append(String filepath, String content) throws IOException {
		
		// Appends content and "\r\n" in UTF-8. Being static synchronized, it shares the FileUtil
		// class lock with the charset overload, so these two methods never run at once within one
		// JVM. write_append_old and write take no lock.
		File f = new File(filepath);
		File path = new File(f.getParentFile().getAbsolutePath());
		path.mkdirs();
		if (!f.isFile()) {
			f.createNewFile();
		}
		OutputStreamWriter o = new OutputStreamWriter(new FileOutputStream(f, true), "UTF-8");
		o.write(content);
		o.append("\r\n");
		o.flush();
		o.close();
	}

	/**
	 * 写文件
	 * 
	 * @param filepath
	 *            - 文件
	 * @param content
	 *            - 内容
	 * @throws IOException
	 * 
	 */
	public static synchronized void write_append(String filepath, String content, String charsetName) throws IOException {
		
		File f = new File(filepath);
		File path = new File(f.getParentFile().getAbsolutePath());
		path.mkdirs();
		if (!f.isFile()) {
			f.createNewFile();
		}
		// A UTF-8 writer is opened first and replaced by one in charsetName when that is
		// non-blank, so null, "" or whitespace fall back to UTF-8.
		OutputStreamWriter o = new OutputStreamWriter(new FileOutputStream(f, true), "UTF-8");
		
		if (StringUtils.isNotBlank(charsetName)) {
			o.close();
			o = new OutputStreamWriter(new FileOutputStream(f, true), charsetName);
		}
		
		o.write(content);
		o.append("\r\n");
		o.flush();
		o.close();
	}

	/**
	 * 写文件
	 * 
	 * @param filepath
	 *            - 文件
	 * @param content
	 *            - 内容
	 * @throws IOException
	 * 
	 */
	public static void write(String filepath, String content) throws IOException {
		
		// Replaces the file's content with content in UTF-8 (append flag false) and, unlike the
		// append methods, adds no line ending.
		File f = new File(filepath);
		File path = new File(f.getParentFile().getAbsolutePath());
		path.mkdirs();
		if (!f.isFile()) {
			f.createNewFile();
		}
		OutputStreamWriter o = new OutputStreamWriter(new FileOutputStream(f, false), "UTF-8");
		o.write(content);
		o.flush();
		o.close();
	}

	/**
	 * 复制文件
	 * 
	 * @param src
	 * @param dst
	 * @return
	 * @throws Exception
	 */
	public static long copy(File src, File dst) throws Exception {
		// Copies src to dst in 2 MiB (2097152-byte) direct-buffer chunks and returns the elapsed
		// milliseconds. If dst already exists nothing is copied and the near-zero elapsed time is
		// returned, so the result does not tell whether a copy happened.
		long time = new Date().getTime();
		
		if (!dst.getParentFile().exists()) {
			dst.getParentFile().mkdirs();
		}
		if (dst.exists())
			return new Date().getTime() - time;
		
		int length = 2097152;
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = new FileOutputStream(dst);
		FileChannel inC = in.getChannel();
		FileChannel outC = out.getChannel();
		ByteBuffer b = null;
		while (true) {
			// The loop ends only when the read position reaches the source size; streams and
			// channels are closed here on the normal path.
			if (inC.position() == inC.size()) {
				in.close();
				out.close();
				inC.close();
				outC.close();
				return new Date().getTime() - time;
			}
			// The last chunk shrinks to what is left: a 5 MiB file is copied as 2 MiB, 2 MiB and 1
			// MiB.
			if ((inC.size() - inC.position()) < length) {
				length = (int) (inC.size() - inC.position());
			} else
				length = 2097152;
			b = ByteBuffer.allocateDirect(length);
			inC.read(b);
			b.flip();
			outC.write(b);
			// force(false) pushes the written bytes to the storage device after each chunk without
			// also forcing metadata.
			outC.force(false);
		}
	}
	
	/**
	 * 编码转换
	 * @param file
	 * @throws Exception
	 */
	public static void convertToUTF8(File file) throws Exception{
        // Walks folders recursively and rewrites in place, as UTF-8, each file whose detected
        // charset name is not exactly "UTF-8"; a file detected as UTF-8 is left untouched.
        // Exceptions from detection or rewriting propagate and stop the walk.
        if(!file.isFile()){
            File[] files = file.listFiles();
            for(File subFile:files){
                convertToUTF8(subFile);
            }
        }else{
            file.getPath();
            FileInputStream fis = new FileInputStream(file);
            // getCharset reads the file through its URL, separately from fis, so fis is still at
            // its start when handed to convertEncoding.
            String oldCharset = getCharset(file);
            String newCharset = "UTF-8";
            if(!oldCharset.equals(newCharset)){
                convertEncoding(fis, file);
            } else {
                fis.close();
            }
        }
    }
	
	
	private static void convertEncoding(FileInputStream fis, File file) throws Exception {

		// Detects the charset again, reads the whole file into memory with it, deletes the
		// original and writes the text back in UTF-8 under the same path. Line endings become
		// System.lineSeparator(), so a file with "\r\n" lines rewritten on Linux ends up with
		// "\n".
		InputStreamReader isr = new InputStreamReader(fis , getCharset(file));
		BufferedReader br = new BufferedReader(isr);
		StringBuilder sb = new StringBuilder();
		String line = "";
		while ((line = br.readLine()) != null) {
			sb.append(line + System.lineSeparator());
		}
		br.close();
		isr.close();
		file.delete();
		byte[] utf8Bytes = sb.toString().getBytes("UTF-8");
		String utf8Str = new String(utf8Bytes , "UTF-8");
		File targetFile = new File(file.getPath());
		FileOutputStream fos = new FileOutputStream(targetFile);
		OutputStreamWriter osw = new OutputStreamWriter(fos , "utf8");
		BufferedWriter bw = new BufferedWriter(osw);
		bw.write(utf8Str);
		
		bw.close();
		osw.close();
	}
	
	public static String getCharset(File file) throws Exception {
		// Adds the JChardet detector to the shared proxy instance, lets it guess the file's
		// charset from its content, prints the name to standard output and returns it. Each call
		// adds the facade to the same proxy again.
		CodepageDetectorProxy detectorProxy = CodepageDetectorProxy.getInstance();
		JChardetFacade facade = JChardetFacade.getInstance();
		detectorProxy.add(facade);
		Charset charset = detectorProxy.detectCodepage(file.toURL());
		System.out.println("当前文件编码格式:" + charset.name());
		return charset.name();
	}
	
	public static String getSrcFileName(String fname) {
		// Strips one trailing marker: "a.csv.tmp" and "a.csv.done" both give "a.csv". Both checks
		// test the original name, so "a.done.tmp" gives "a.done"; null, "" or whitespace come back
		// unchanged.
		String rets = fname;
		if (StringUtils.isNotBlank(fname)) {
			if (fname.endsWith(endix_tmpfile)) {
				rets = fname.substring(0, fname.length() - endix_tmpfile.length());
			}
			if (fname.endsWith(endix_done)) {
				rets = fname.substring(0, fname.length() - endix_done.length());
			}
		}
		return rets;
	}
	
	public static void dotempfile(File file) {
		// Renames a marked file back to its unmarked name through moveFile, which first deletes
		// any other file already there; the rename is logged whether or not it succeeded.
		String fn = getSrcFileName(file.getAbsolutePath());
		File f_t = new File(fn);
		FileUtil.moveFile(file, f_t);
		logger.info("rename [" + file.getAbsolutePath() + "] to [" + f_t.getAbsolutePath() + "]");
	}
	
	public static File getTempFile(File file) throws Exception {
		// Marks a file as in progress: the unmarked name is moved to that name + ".tmp" with
		// commons-io moveFile, which throws if the source is missing or the target exists. Passing
		// "a.csv.done" moves "a.csv", not the .done file.
		String srcFile = getSrcFileName(file.getAbsolutePath());
		String destFile = srcFile + endix_tmpfile;
		File destf = new File(destFile);
		org.apache.commons.io.FileUtils.moveFile(new File(srcFile), destf);
		return destf;
	}
	
	public static File getDonefileFrmTemfile (File tempfile) throws Exception {
		
		// Marks a file as finished: "/x/a.csv.tmp" is moved to "/x/a.csv.done". If the given path
		// is not a file, the unmarked "/x/a.csv" is moved instead; if neither exists, null is
		// returned and nothing moves.
		String srcFile = tempfile.getAbsolutePath();
		srcFile = getSrcFileName(srcFile);
		String doneFile = srcFile + endix_done;
		File destf = new File(doneFile);
		File srcf = new File(tempfile.getAbsolutePath());
		if (!srcf.isFile()) {
			srcf = new File(srcFile);
		}
		
		if (srcf.isFile()) {
			org.apache.commons.io.FileUtils.moveFile(srcf, destf);
		} else {
			destf = null;
		}
		return destf;
	}
	
}
