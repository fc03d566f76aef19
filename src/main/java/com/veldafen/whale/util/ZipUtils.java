/*
 * Packs files into a zip and pulls single entries back out of one, as text, tab-split rows, raw
 * bytes or a live stream. The path-list writer drops paths that don't exist and then hands off to
 * the File-list writer. Each reader scans the entries for a name match. The Apache ZipFile readers
 * decode entry names as GBK and share closeZipResource for cleanup, while getBcpInputStream uses
 * java.util.zip and keeps its archive open behind the returned stream. Most failures are printed
 * and end in a null or empty result instead of being thrown.
 */
package com.veldafen.whale.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtils {
	
	/**
	 * Paths that don't exist on disk are dropped without notice, so a list where none exist still
	 * produces a zip with no entries.
	 */
	public static void ZipFiles(List<String> ins, String out) {  
		List<File> inFiles = new ArrayList<File>();
		File f =  null;
		for(String s:ins) {
			f = new File(s);
			if(f.exists()) {
				inFiles.add(f);
			}
			f =  null;
		}
		ZipFiles(inFiles, new File(out));
	}
	/* 
	 * 压缩文件  
	 */  
	public static void ZipFiles(List<File> inFiles, File outFile) {  
		byte [] buff = new byte[4096];  
		int len = -1;  
		ZipOutputStream zipout = null;  
		//文件输出流  
		try {  
			// If the output file can't be opened, the stack trace is printed and the method
			// returns before any input is read.
			zipout = new ZipOutputStream(new FileOutputStream(outFile));  
			// Entry names are written as UTF-8.
			zipout.setEncoding("UTF-8");  
		} catch (FileNotFoundException e1) {  
			e1.printStackTrace();  
			return;
		}   
		ZipEntry entry = null;  
		//依次将文件写入压缩文件  
		InputStream in = null;  
		for(File f : inFiles) {  
			// An exception while copying one file is dropped without a trace and the loop moves
			// on; the finally block still closes that input and calls closeEntry.
			try {  
				in = new FileInputStream(f);  
				// The entry takes only the bare file name, so the folders the inputs came from are
				// not kept in the archive.
				entry = new ZipEntry(f.getName());  
				zipout.putNextEntry(entry);  
				while ((len = in.read(buff)) != -1) {  
					zipout.write(buff, 0, len);  
				}  
				zipout.flush();  
			} catch (Exception e) {  
			} finally {  
				if (in != null) {  
					try {  
						in.close();  
					} catch (IOException e) {  
						e.printStackTrace();  
					}  
				}  
				try {  
					zipout.closeEntry();  
				} catch (IOException e) {  
					e.printStackTrace();  
				}  
			}  
		}  
		try {  
			// Closing writes the archive's central directory, and the zip can't be read back until
			// that happens.
			zipout.close();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
	}
	
	/**
	 * 读取zip里面的文件，并返回文件内容
	 * 
	 * @param zipFilePath zip文件路径
	 * 
	 * @param fileName 要读取的目标文件路径
	 * @return
	 * @throws Exception
	 */
	public static String readFileContentFromZip(String zipFilePath, String fileName) throws Exception {
		String result = "";
		// Entry names are decoded as GBK and matched ignoring case, and every matching
		// non-directory entry is appended, so two entries whose names differ only in case come
		// back concatenated.
		ZipFile zf = new ZipFile(zipFilePath, "GBK");
		try {
		for (Enumeration en = zf.getEntries(); en.hasMoreElements();) {
			ZipEntry ze = (ZipEntry) en.nextElement();
			if (!ze.isDirectory()) {
				if (ze.getName().equalsIgnoreCase(fileName)) {
					// The reader uses the platform default charset, and readLine strips line
					// endings before one "\n" is added back, so content "a\r\nb" returns as
					// "a\nb\n"; with no match the result stays empty.
					BufferedReader br = new BufferedReader(
							new InputStreamReader(zf.getInputStream(ze)));
					try {
					String line;
					while ((line = br.readLine()) != null) {
						result += line + "\n";
					}
					} finally {
					br.close();
					}
				}
			}
		}
		} finally {
			// The zip is closed even when reading throws, and the exception still reaches the
			// caller.
			zf.close();
		}
		return result;
	}

	/** 
	 * 读取bcp文件返回相应的数据列表
	 * @param beResolvedFile  压缩文件
	 * @param fileName  bcp文件名称： 例如  XBT_BASE.bcp
	 * @return 数据列表
	 */
	public static List<String[]> readBcpToList(File beResolvedFile,String fileName){
		InputStream fileInputStream = null;
		BufferedReader br = null;
		ZipFile zipFile = null;
		ZipEntry zipEntry = null;
		try {
			// Only the first entry whose name equals fileName exactly, case included, is read;
			// null comes back when none matches or an IOException occurs.
			zipFile = new ZipFile(beResolvedFile,"GBK");
			Enumeration<ZipEntry> enumeration = zipFile.getEntries();
			while(enumeration.hasMoreElements()){
				zipEntry = enumeration.nextElement();
				String zipEntryTrim = zipEntry.getName();
				if(fileName.equals(zipEntryTrim)){
					String line = "";
					fileInputStream = zipFile.getInputStream(zipEntry);
					InputStreamReader is = new InputStreamReader(fileInputStream);
					br = new BufferedReader(is);
					line = br.readLine();
					List<String[]> lists = new ArrayList<String[]>();
					
					String []tmps = null;
					while(line != null){
						// The -1 limit keeps trailing empty fields, so "a\t\tb\t" gives four
						// fields (a, empty, b, empty) rather than three, and an empty line gives
						// one empty field.
						tmps = line.split("\t",-1);
						lists.add(tmps);
						line = br.readLine();
					}
					// Returning inside the try still runs the finally block, which closes the
					// reader, and through it the entry stream, and then the zip.
					return lists;
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			closeZipResource(br, zipFile);
		}
		return null;
	}


	/**
	 * 根据压缩文件和参数文件名称返回相应文件的 字节流
	 * @param beResolvedFile  压缩文件
	 * @param fileName  bcp文件名称： 例如  XBT_BASE.bcp
	 * @return 字节流
	 */
	public static InputStream getBcpInputStream(File beResolvedFile, String fileName){
		java.util.zip.ZipFile zipFile = null;
		java.util.zip.ZipEntry zipEntry = null;
		try {
			// On a match the zip is not closed, because closing a java.util.zip.ZipFile also ends
			// the stream handed back.
			zipFile = new java.util.zip.ZipFile(beResolvedFile);
			Enumeration<? extends java.util.zip.ZipEntry> enumeration = zipFile.entries();
			while(enumeration.hasMoreElements()){
				zipEntry = enumeration.nextElement();
				String zipEntryTrim = zipEntry.getName();
				if(fileName.equals(zipEntryTrim)){
					return zipFile.getInputStream(zipEntry);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null means no entry matched or the archive could not be opened.
		return null;
	}
	
	/**
	 * Either argument may be null, and each close is tried on its own, so a failure closing the
	 * reader doesn't stop the zip from being closed.
	 */
	public static void closeZipResource(BufferedReader br,ZipFile zipFile){

		if(br != null){
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(zipFile != null){
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/** 
	 * 读取压缩文件中指定文件的字节数据
	 * @param beResolvedFile  压缩文件
	 * @param fileName  文件名称
	 * @return 字节数组
	 */
	public static byte[] getAttachFileBytes(File beResolvedFile,String fileName){
		InputStream fileInputStream = null;
		// This stays null, so the cleanup in finally closes only the zip file.
		BufferedReader br = null;
		ZipFile zipFile = null;
		ZipEntry zipEntry = null;

		try {
			zipFile = new ZipFile(beResolvedFile,"GBK");
			Enumeration<ZipEntry> enumeration = zipFile.getEntries();
			while(enumeration.hasMoreElements()){
				zipEntry = enumeration.nextElement();
				String zipEntryTrim = zipEntry.getName();
				if(fileName.equals(zipEntryTrim)){
					fileInputStream = zipFile.getInputStream(zipEntry);
					// 得到输出字节流
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int len  = 0;
					byte[] b = new byte[1024];
					// The whole entry is copied through a 1 KB buffer into memory, so the returned
					// array is as large as the uncompressed entry.
					while((len = fileInputStream.read(b, 0,b.length)) != -1){
						baos.write(b, 0, len);
					}
					return baos.toByteArray();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// 关闭包
			closeZipResource(br, zipFile);
			
		}
		// Reached only when no entry name equals fileName or an IOException occurred.
		return null;
	}
 
	/**
	 * Zips a.txt and b.txt from the working directory into x.zip, calling the File-list form
	 * directly so missing inputs are not filtered out first.
	 */
	public static void main(String[] args) {
		String name = "a.txt";
		String name2 = "b.txt";
		File f1 = new File(name);
		File f2 = new File(name2);
		List<File> files = new ArrayList<File>();
		files.add(f1);
		files.add(f2);
		File out = new File("x.zip");
		ZipFiles(files, out);
	}

	
}
