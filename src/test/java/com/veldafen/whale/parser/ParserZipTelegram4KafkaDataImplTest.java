package com.veldafen.whale.parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What ParserZipTelegram4KafkaDataImpl does with zips it cannot parse: a name it cannot split is left where it is,
 * a well named file 7-Zip cannot open goes to the _Skipped folder beside scanner.scanFilePath.
 */
public class ParserZipTelegram4KafkaDataImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File file(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void namesItCannotSplitStayInPlace() throws Exception {
		// fewer than 5 parts; task type 9; data type x
		for (String name : new String[] { "4_2_g1_c.zip", "4_9_g1_c_0_1_1.zip", "4_2_g1_x_0_1_1.zip" }) {
			File f = file(name, "not read");
			new ParserZipTelegram4KafkaDataImpl(f).processFile(f);
			assertTrue(name, f.isFile());
		}
	}

	@Test
	public void aFileThatIsNoArchiveIsSkipped() throws Exception {
		String name = "4_2_g1_c_0_" + UUID.randomUUID().toString().substring(0, 8) + "_1.zip";
		File f = file(name, "not a zip");
		new ParserZipTelegram4KafkaDataImpl(f).processFile(f);
		String scan = ParserZipTelegram4KafkaDataImpl.scanner_scanFilePath.replaceAll("/$", "");
		File skipped = new File(scan.substring(0, scan.lastIndexOf('/')) + "/_Skipped/"
				+ new SimpleDateFormat("yyyyMMdd").format(new Date()), name);
		try {
			assertFalse(f.exists());
			assertTrue(skipped.isFile());
		} finally {
			skipped.delete();
		}
	}
}
