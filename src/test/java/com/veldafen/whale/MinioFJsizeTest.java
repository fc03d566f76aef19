package com.veldafen.whale;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MinioFJsize.domain against the MariaDB of this machine, over day folders of sample zips: yesterday's
 * .zip under as/ named 6_1_1* (150 bytes, one in a subfolder) and _02.zip under yg/ with a _a_1_ part (50
 * bytes) count, the other names don't; today holds 50 bytes.
 */
public class MinioFJsizeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String TODAY = LocalDate.now().toString();
	static final String D1 = LocalDate.now().minusDays(1).toString();
	static final String D2 = LocalDate.now().minusDays(2).toString();

	Connection db;

	@Before
	public void tableAndFiles() throws Exception {
		db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "");
		try (InputStream in = MinioFJsize.class.getResourceAsStream("/t_tgfjminio_stat.sql"); Statement st = db.createStatement()) {
			st.execute(IOUtils.toString(in, StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
			st.execute("delete from t_tgfjminio_stat");
		}
		MinioFJsize.tgdata_as_inroot = tmp.newFolder("as").getPath() + "/";
		MinioFJsize.tgdata_yg_inroot = tmp.newFolder("yg").getPath() + "/";
		zip("as/" + D1 + "/6_1_1_x.zip", 120);
		zip("as/" + D1 + "/sub/6_1_1_y.zip", 30);
		zip("as/" + D1 + "/7_1_1_x.zip", 999);
		zip("as/" + D1 + "/6_1_1_x.txt", 999);
		zip("yg/" + D1 + "/q_a_1_w_02.zip", 50);
		zip("yg/" + D1 + "/q_a_1_w_01.zip", 999);
		zip("yg/" + D1 + "/q_b_1_w_02.zip", 999);
		zip("as/" + TODAY + "/6_1_1_t.zip", 50);
	}

	@After
	public void close() throws Exception {
		db.close();
	}

	/** the example of domain's comment: two days ago 1000, yesterday's files 200, today's 50 */
	@Test
	public void incrRowsAddEachDaysSizeToTheDayBefore() throws Exception {
		row(D2, "incr", 1000);
		row(D1, "incr", 1100);
		domain();
		assertEquals("200/1200", stat(D1));
		assertEquals("50/1250", stat(TODAY));
		assertEquals("0/1000", stat(D2));
	}

	@Test
	public void withoutYesterdaysRowTheNewestInitRowIsTheBase() throws Exception {
		row(D2, "init", 700);
		row(LocalDate.now().minusDays(5).toString(), "init", 1);
		domain();
		assertEquals("200/900", stat(D1));
		assertEquals("50/950", stat(TODAY));
	}

	/** a second pass on the same day leaves yesterday's and today's totals as the first pass wrote them */
	@Test
	public void secondPassAfterInitBaseKeepsTheTotals() throws Exception {
		row(D2, "init", 700);
		domain();
		domain();
		assertEquals("200/900", stat(D1));
		assertEquals("50/950", stat(TODAY));
	}

	void zip(String path, int size) throws Exception {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[size]);
	}

	void row(String day, String type, long size) throws Exception {
		try (PreparedStatement ps = db.prepareStatement("insert into t_tgfjminio_stat(tjdate,fjtype,fjsize) values(?,?,?)")) {
			ps.setString(1, day);
			ps.setString(2, type);
			ps.setLong(3, size);
			ps.execute();
		}
	}

	String stat(String day) throws Exception {
		try (PreparedStatement ps = db.prepareStatement("select fjsize_d,fjsize from t_tgfjminio_stat where tjdate=? and fjtype in ('incr','init')")) {
			ps.setString(1, day);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1) + "/" + rs.getLong(2);
		}
	}

	static void domain() throws Exception {
		Method m = MinioFJsize.class.getDeclaredMethod("domain");
		m.setAccessible(true);
		m.invoke(new MinioFJsize());
	}
}
