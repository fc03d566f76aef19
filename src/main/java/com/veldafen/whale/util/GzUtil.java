/*
 * Walks a source directory tree and unpacks every .gz file found as a gzip-compressed tar archive
 * into a target directory, then moves each handled file into a sibling "_done" or "_err" directory
 * depending on whether unpacking threw. extractpath starts the walk, dopath recurses and passes
 * each .gz file to domain, and domain calls deCompressGZipFile, which streams tar entries to disk
 * and recurses into extracted .gz entries. Each entry path is checked by resolveEntryFile to lie
 * inside the target directory before writing. The static zipfs list is shared state: extractpath
 * clears it and dopath appends handled names.
 */
package com.veldafen.whale.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GzUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(GzUtil.class);
	/**
	 * In this class it is only tested for emptiness after a walk.
	 */
	static List<String> zipfs=new ArrayList<>();
	public static void main(String args[]){
	}

	public static void extractpath(String srcpath,String tagerpath){
		String basepath=srcpath;
		LOGGER.info("begin extrated gz ["+srcpath+"] to ["+tagerpath+"] ");
		
    	FileUtil.dotempfile(new File(srcpath));
		// Clearing first makes the emptiness check below reflect only this run.
		zipfs.clear();
		dopath(new File(srcpath),srcpath,tagerpath);
		LOGGER.info("end extrated gz ["+srcpath+"] to ["+tagerpath+"] all!");
		
		// With no .gz file found the call blocks three seconds before returning; an interrupt is
		// logged and ends the wait early.
		if (zipfs.isEmpty()){
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}		

	/**
	 * srcpath and targerpath pass unchanged to every level, so done/err directories and the target
	 * stay based on the top-level path.
	 */
	public static void dopath(File scanDir,String srcpath,String targerpath){
		
		File[] files = scanDir.listFiles();//scanDir是目录
		if (files==null || files.length==0){
			LOGGER.info("["+scanDir.getAbsolutePath()+"]files no found ~~");
		}
        // listFiles gives null when scanDir is not a readable directory; an empty one logs the
        // same message but falls through to an empty loop.
        if (files == null) {  
            return;  
        } 

		for (File f : files){ 
			if (f.isFile()) {  
	            if(f.getName().endsWith(".gz")){
	            	domain(f.getAbsolutePath(),targerpath,srcpath);
        			// Recorded even when domain failed, because domain catches its own exceptions.
        			zipfs.add(f.getName());
        		}
            } else {
            	dopath(f,srcpath,targerpath);
            }
        }
    }

	
	  public static void domain(String srcf,String targetPathbase,String srcpath){
	    String srcfile=srcf;
		// Drops srcpath's last character, expecting a trailing separator: "/data/in/" gives
		// "/data/in_done", a sibling of the scanned tree, while "/data/in" would give
		// "/data/i_done".
		String donefile=srcpath.substring(0,srcpath.length() - 1)+"_done";
		String errfile=srcpath.substring(0,srcpath.length() - 1)+"_err";
		File df = new File(donefile);
		File ef = new File(errfile);
		if (!df.isDirectory()){
			df.mkdirs();
		}
		if (!ef.isDirectory()){
			ef.mkdirs();
		}
		
		File sf = new File(srcfile);
	    try {  
	      deCompressGZipFile(srcfile,targetPathbase);  
	      
		  // Moved only after the whole archive, nested .gz entries included, extracted without an
		  // exception.
		  FileUtil.moveFile(sf,new File(donefile+"/"+sf.getName())); //移动到done目录
	      LOGGER.info("deCompressGZ mv {} to {} completed!", srcfile,donefile);
	    } catch (Exception e) {  
		  e.printStackTrace();  
		  // Files already written to the target before the failure stay there.
		  FileUtil.moveFile(sf,new File(errfile+"/"+sf.getName())); //移动到err目录
		}  
	  }
 
	public static void deCompressGZipFile(String tarGzFile,String destDir) throws Exception {
        TarArchiveEntry entry = null;// 压缩包条目 
        TarArchiveEntry[] subEntries = null;
        File subEntryFile = null;
        try {
            // open file gz
            try (FileInputStream fis = new FileInputStream(tarGzFile);
                 GZIPInputStream gis = new GZIPInputStream(fis);
                 TarArchiveInputStream taris = new TarArchiveInputStream(gis);) {// tar输入流
 
                // getNextTarEntry advances the stream, so the later copy reads only the current
                // entry's bytes.
                while ((entry = taris.getNextTarEntry()) != null ) {// 文件
                    StringBuilder entryFileName = new StringBuilder();
                    // 拼成解压后的文件路径及名称
                    entryFileName.append(destDir).append(File.separator).append(entry.getName());
                    // Resolved before the directory/file branch so both kinds of entry are bounded
                    // to destDir.
                    File entryFile = resolveEntryFile(destDir, entry.getName());
      
                    // 当前条目是目录时，读出其下的文件及目录
                    if (entry.isDirectory()) {
                        if (!entryFile.exists()) {
                            // mkdir creates only the last level; file entries get missing parents
                            // through checkFileExists.
                            entryFile.mkdir();// 创建目录
                        }

                        // 得到当前压缩条目下的文件条目
                        subEntries = entry.getDirectoryEntries();// 文件集
 
                        for (int i = 0; i < subEntries.length; i++) {
                            // 构造条目建的绝对路径
                            subEntryFile = resolveEntryFile(destDir, entry.getName() + File.separator + subEntries[i].getName());
                            try (OutputStream out = new FileOutputStream(subEntryFile);) {
                                // 将内容写入要解压到的文件中
                                IOUtils.copy(taris, out);// 解压文件到指定文件夹
                                LOGGER.info("ungzip "+tarGzFile+" ["+entryFileName+File.separator+subEntries[i].getName()+"] completed!");
                            }catch(Exception e){
                                LOGGER.error("deCompressing file["+tarGzFile+"] failed:"+subEntries[i].getName()+"in"+ tarGzFile);
                                throw new Exception(e);
                            }         
                        }
                        // Skips the file-writing steps for directory entries.
                        continue; // 目录条目处理完，继续下一个条目
                    }
      
                    // For entry "a/b/c.txt" under "/out", "/out/a/b" and an empty c.txt are
                    // created before the copy.
                    checkFileExists(entryFile);

					try (OutputStream out = new FileOutputStream(entryFile);) {
						// 将内容写入要解压缩到的文件中 
						IOUtils.copy(taris, out);// 解压出这个文件 
						out.close();
					}
					LOGGER.info("ungzip "+tarGzFile+" ["+entryFile+"] completed!");

					//gz文件 子压缩继续解压缩 
					if (entryFile.getName().endsWith(".gz")){
						LOGGER.info("begin ungzip gz ["+entryFile+"] ");
						// A nested .gz is unpacked into the same destDir, not beside itself; its
						// failure propagates and fails the outer archive.
						deCompressGZipFile(entryFile.getPath(),destDir);
					}
                }
            }
        } catch (Exception e) {
            LOGGER.warn("decompress failed", ExceptionUtils.getStackTrace(e));
            throw new Exception(e);
        }
    }

    /**
     * 解析压缩条目在目标目录下的文件，条目路径必须位于目标目录内
     */
    private static File resolveEntryFile(String destDir, String entryName) throws IOException {
        File target = new File(destDir + File.separator + entryName);
        // Canonical forms resolve ".." segments and symbolic links before comparing.
        java.nio.file.Path base = new File(destDir).getCanonicalFile().toPath();
        java.nio.file.Path resolved = target.getCanonicalFile().toPath();
        // Path.startsWith compares whole name elements: "../x" under "/out" becomes "/x" and is
        // rejected, and "/outside" does not count as inside "/out".
        if (!resolved.startsWith(base)) {
            throw new IOException("entry is outside of the target dir: " + entryName);
        }
        // Returns the plain path; the canonical form serves only the check.
        return target;
    }

    /**
     * 检测文件是否存在 文件不存在时创建文件或文件所在文件夹
     * @param file
     */
    public static void checkFileExists(File file){
    	//文件夹不存在时直接创建文件夹
    	if(file.isDirectory()){
    		if (!file.exists()) {    		
                file.mkdir();
            }
    	} else {    
	        //如果有父级目录并且不存在，则先创建文件夹  
	        if (file.getParentFile()!=null && !file.getParentFile().exists()) {  
	        	file.getParentFile().mkdirs();
	        }   
	        try {  
	           // An IOException here is only logged, so the later FileOutputStream is where the
	           // write fails.
	           file.createNewFile();
	        } catch (IOException e) {  
	            e.printStackTrace();  
	            LOGGER.error("create tmpfile failed", ExceptionUtils.getStackTrace(e));
	        }     	
    	}
    }



}
