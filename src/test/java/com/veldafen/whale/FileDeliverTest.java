package com.veldafen.whale;

import static org.junit.Assert.*;

import com.veldafen.whale.util.common.DateUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One deliver pass of FileDeliver and FileDeliverB over real files; the 30 s pause at its end is cut short by an interrupt. */
public class FileDeliverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String oldBig, oldBigB;
	private long oldSize, oldSizeB;
	private File root;

	@Before
	public void setUp() {
		oldBig = FileDeliver.ftp_local_targetPaths_bgfile;
		oldSize = FileDeliver.fileszie_bg;
		oldBigB = FileDeliverB.ftp_local_targetPaths_bgfile;
		oldSizeB = FileDeliverB.fileszie_bg;
		root = tmp.getRoot();
	}

	@After
	public void tearDown() {
		FileDeliver.ftp_local_targetPaths_bgfile = oldBig;
		FileDeliver.fileszie_bg = oldSize;
		FileDeliverB.ftp_local_targetPaths_bgfile = oldBigB;
		FileDeliverB.fileszie_bg = oldSizeB;
	}

	private File file(String path, int size, boolean old) throws Exception {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[size]);
		if (old) {
			f.setLastModified(System.currentTimeMillis() - 5 * 60 * 1000L);
		}
		return f;
	}

	private File dir(String path) {
		File d = new File(root, path);
		d.mkdirs();
		return d;
	}

	/** deliver sleeps 30 s after its moves; interrupt that sleep, which deliver only logs. */
	private static void runPass(Runnable pass) throws Exception {
		Thread t = new Thread(pass);
		t.start();
		long end = System.currentTimeMillis() + 20000;
		while (t.getState() != Thread.State.TIMED_WAITING && t.isAlive() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		t.interrupt();
		t.join(5000);
		assertFalse(t.isAlive());
	}

	private static String[] names(File d) {
		String[] n = d.list();
		Arrays.sort(n);
		return n;
	}

	@Test
	public void deliverSpreadsOldFilesOfTheTypeByPredealAndLessthan() throws Exception {
		FileDeliver.ftp_local_targetPaths_bgfile = "";
		file("src/x_0_1.zip", 100, true);     // predeal name -> f* target
		file("src/6_1_1_0_2.zip", 100, true); // predeal name, but 6_1_1 goes to the normal targets
		file("src/sub/b.zip", 100, true);     // found in a subfolder
		file("src/c.txt", 100, true);         // other type: stays
		file("src/new.zip", 100, false);      // younger than dif_minutes: stays
		file("src/empty.zip", 10, true);      // 10 bytes or less: stays
		File a1 = dir("target/a1");
		file("target/a2/one", 1, false);
		file("target/a2/two", 1, false);      // holds 2 entries, not less than 2: not a target
		File f1 = dir("target/f1");
		String src = root + "/src/";

		runPass(() -> new FileDeliver().deliver(src, ".zip", 1, "_0_", root + "/target/a*", root + "/target/f*", 2));

		assertArrayEquals(new String[] { "x_0_1.zip" }, names(f1));
		assertArrayEquals(new String[] { "6_1_1_0_2.zip", "b.zip" }, names(a1));
		assertArrayEquals(new String[] { "one", "two" }, names(new File(root, "target/a2")));
		assertArrayEquals(new String[] { "c.txt", "empty.zip", "new.zip", "sub" }, names(new File(root, "src")));
		String day = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
		assertArrayEquals(new String[] { "6_1_1_0_2.zip", "b.zip", "x_0_1.zip" }, names(new File(root, "src_done/" + day)));
		assertTrue(new File(root, "_skipped/" + day).isDirectory());
	}

	/** The shipped target lists of config.properties, under the temp folder: small files go to a and b only, never to the big-file folder. */
	@Test
	public void smallFilesNeverLandInTheShippedBigFileFolders() throws Exception {
		String t = "/tmp/whale/target/", here = root + "/target/";
		String targets = FileDeliver.config.getString("ftp.local.targetPaths").replace(t, here);
		FileDeliver.ftp_local_targetPaths_bgfile = oldBig.replace(t, here);
		FileDeliver.fileszie_bg = 500;
		File big = dir(oldBig.replace(t, "target/").replace("*", "1"));
		File a1 = dir("target/a1"), b1 = dir("target/b1");
		file("src/big.zip", 1000, true);
		for (int i = 0; i < 4; i++) {
			file("src/s" + i + ".zip", 100, true);
		}

		runPass(() -> new FileDeliver().deliver(root + "/src/", ".zip", 1, "_0_", targets, "", 2));

		assertArrayEquals(new String[] { "big.zip" }, names(big));
		assertEquals(4, a1.list().length + b1.list().length);
	}

	/** With no pre-deal target the pre-deal quota is 0: a pre-deal file stays and the rest of its folder is still delivered. */
	@Test
	public void aFullPredealQuotaStillDeliversTheOtherFilesOfTheFolder() throws Exception {
		FileDeliver.ftp_local_targetPaths_bgfile = "";
		for (int i = 0; i < 6; i++) { // half the folders get their pre-deal file first, half last
			String p = "src/d" + i + "/p" + i + "_0_.zip", n = "src/d" + i + "/n" + i + ".zip";
			file(i % 2 == 0 ? p : n, 100, true);
			file(i % 2 == 0 ? n : p, 100, true);
		}
		File a1 = dir("target/a1"), a2 = dir("target/a2"), a3 = dir("target/a3");

		runPass(() -> new FileDeliver().deliver(root + "/src/", ".zip", 1, "_0_", root + "/target/a*", "", 2));

		assertEquals(6, a1.list().length + a2.list().length + a3.list().length);
	}

	/** Same-named files of two subfolders, one name already archived today: no copy is lost. */
	@Test
	public void aSameNamedFileReplacesNeitherTheArchivedNorTheDeliveredOne() throws Exception {
		FileDeliver.ftp_local_targetPaths_bgfile = "";
		String day = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
		file("src_done/" + day + "/n.zip", 20, false);
		file("src/one/n.zip", 30, true);
		file("src/two/n.zip", 40, true);
		File a1 = dir("target/a1");

		runPass(() -> new FileDeliver().deliver(root + "/src/", ".zip", 1, "_0_", root + "/target/a*", "", 2));

		// one goes to the target and is archived beside the earlier copy; the other waits in src
		long sent = new File(a1, "n.zip").length();
		assertEquals(1, a1.list().length);
		File[] archived = new File(root, "src_done/" + day).listFiles();
		assertEquals(2, archived.length);
		assertEquals(20 + sent, archived[0].length() + archived[1].length());
		assertTrue(new File(root, sent == 30 ? "src/two/n.zip" : "src/one/n.zip").isFile());
	}

	@Test
	public void deliverBSendsBigFilesToTheirPathAndArchivesUnderTheDonePath() throws Exception {
		FileDeliverB.ftp_local_targetPaths_bgfile = root + "/target/big*";
		FileDeliverB.fileszie_bg = 500;
		file("src/6_2_big.zip", 1000, true);
		file("src/6_5_small.zip", 100, true);
		file("src/a_0_p.zip", 100, true);
		File big = dir("target/big1");
		File a1 = dir("target/a1");
		File f1 = dir("target/f1");
		String done = root + "/done/";

		// the form FtpFilesDownApacheMutiThreadsB calls
		runPass(() -> new FileDeliverB().deliver(root + "/src", done, ".zip", 1, "_0_", root + "/target/a*", root + "/target/f*", 2));

		assertArrayEquals(new String[] { "6_2_big.zip" }, names(big));
		assertArrayEquals(new String[] { "6_5_small.zip" }, names(a1));
		assertArrayEquals(new String[] { "a_0_p.zip" }, names(f1));
		String day = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
		// names starting 6_ are archived under tg/
		assertArrayEquals(new String[] { "6_2_big.zip", "6_5_small.zip" }, names(new File(root, "done/" + day + "/tg")));
		assertTrue(new File(root, "done/" + day + "/a_0_p.zip").isFile());
		assertEquals(0, new File(root, "src").list().length);
	}
}
