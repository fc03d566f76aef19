package com.veldafen.whale.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * zip 解压：与 GzUtil 相同的目录扫描，解压后源文件移到 _done 目录，失败的移到 _err 目录
 */
public class CompressUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(CompressUtil.class);

	public static void extractpath(String srcpath, String tagerpath) {
		LOGGER.info("begin extrated zip [" + srcpath + "] to [" + tagerpath + "] ");
		FileUtil.dotempfile(new File(srcpath));
		dopath(new File(srcpath), srcpath, tagerpath);
		LOGGER.info("end extrated zip [" + srcpath + "] to [" + tagerpath + "] all!");
	}

	public static void dopath(File scanDir, String srcpath, String targerpath) {
		File[] files = scanDir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				dopath(f, srcpath, targerpath);
			} else if (f.getName().endsWith(".zip")) {
				domain(f, targerpath, srcpath);
			}
		}
	}

	public static void domain(File sf, String targetPathbase, String srcpath) {
		String base = srcpath.endsWith("/") ? srcpath.substring(0, srcpath.length() - 1) : srcpath;
		try {
			unzip(sf, targetPathbase);
			FileUtil.moveFile(sf, new File(base + "_done/" + sf.getName()));
			LOGGER.info("unzip {} to {} completed!", sf, targetPathbase);
		} catch (Exception e) {
			LOGGER.error("unzip " + sf + " failed: " + ExceptionUtils.getStackTrace(e));
			FileUtil.moveFile(sf, new File(base + "_err/" + sf.getName()));
		}
	}

	public static void unzip(File zip, String destDir) throws IOException {
		try (ZipFile zipFile = new ZipFile(zip)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(destDir, entry.getName());
				String destCanon = new File(destDir).getCanonicalPath();
				String outCanon = out.getCanonicalPath();
				if (!outCanon.equals(destCanon) && !outCanon.startsWith(destCanon + File.separator)) {
					throw new IOException("zip entry outside target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				try (InputStream in = zipFile.getInputStream(entry)) {
					FileUtils.copyInputStreamToFile(in, out);
				}
			}
		}
	}
}
