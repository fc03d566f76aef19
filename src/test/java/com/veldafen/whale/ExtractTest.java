package com.veldafen.whale;

import static org.junit.Assert.*;

import com.veldafen.whale.util.CompressUtil;
import com.veldafen.whale.util.GzUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** GzExtract / ZipExtract: one pass of the extractor each main loops over, and the blank-path check of the mains. */
public class ExtractTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final byte[] X = "hello".getBytes(StandardCharsets.UTF_8);
	private static final byte[] Y = "top".getBytes(StandardCharsets.UTF_8);

	private static void tarGz(File f) throws Exception {
		try (TarArchiveOutputStream t = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(f)))) {
			t.putArchiveEntry(new TarArchiveEntry("d/"));
			t.closeArchiveEntry();
			for (Object[] e : new Object[][] { { "d/x.txt", X }, { "y.txt", Y } }) {
				TarArchiveEntry te = new TarArchiveEntry((String) e[0]);
				te.setSize(((byte[]) e[1]).length);
				t.putArchiveEntry(te);
				t.write((byte[]) e[1]);
				t.closeArchiveEntry();
			}
		}
	}

	private static void zip(File f) throws Exception {
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			z.putNextEntry(new ZipEntry("d/x.txt"));
			z.write(X);
			z.putNextEntry(new ZipEntry("y.txt"));
			z.write(Y);
		}
	}

	private static void assertExtracted(File out) throws Exception {
		assertArrayEquals(X, Files.readAllBytes(new File(out, "d/x.txt").toPath()));
		assertArrayEquals(Y, Files.readAllBytes(new File(out, "y.txt").toPath()));
	}

	@Test
	public void gzFilesAreUnpackedAndMovedToDoneOrErr() throws Exception {
		File src = tmp.newFolder("gz");
		File out = new File(tmp.getRoot(), "gz_out");
		tarGz(new File(src, "a.gz"));
		Files.write(new File(src, "b.gz").toPath(), Y);            // not gzip
		tarGz(new File(src, "c.gz.tmp"));                           // still being written
		GzUtil.extractpath(src.getPath() + "/", out.getPath());
		assertExtracted(out);
		assertTrue(new File(tmp.getRoot(), "gz_done/a.gz").isFile());
		assertTrue(new File(tmp.getRoot(), "gz_err/b.gz").isFile());
		assertArrayEquals(new String[] { "c.gz.tmp" }, src.list());
	}

	@Test
	public void zipFilesAreUnpackedAndMovedToDoneOrErr() throws Exception {
		File src = tmp.newFolder("zip");
		new File(src, "sub").mkdirs();
		File out = new File(tmp.getRoot(), "zip_out");
		zip(new File(src, "sub/a.zip"));
		Files.write(new File(src, "b.zip").toPath(), Y);           // not a zip
		zip(new File(src, "c.zip.tmp"));
		CompressUtil.extractpath(src.getPath() + "/", out.getPath());
		assertExtracted(out);
		assertTrue(new File(tmp.getRoot(), "zip_done/a.zip").isFile());
		assertTrue(new File(tmp.getRoot(), "zip_err/b.zip").isFile());
		assertTrue(new File(src, "c.zip.tmp").isFile());
	}

	@Test
	public void anEmptySourceFolderIsKept() throws Exception {
		File src = tmp.newFolder("empty");
		CompressUtil.extractpath(src.getPath() + "/", tmp.getRoot() + "/out");
		assertTrue(src.isDirectory());
	}

	@Test(timeout = 15000)
	public void blankPathsStopTheMains() {
		String gz = GzExtract.srcpath, zip = ZipExtract.srcpath;
		GzExtract.srcpath = "";
		ZipExtract.srcpath = " ";
		try {
			GzExtract.main(new String[0]);
			ZipExtract.main(new String[0]);
		} finally {
			GzExtract.srcpath = gz;
			ZipExtract.srcpath = zip;
		}
	}
}
