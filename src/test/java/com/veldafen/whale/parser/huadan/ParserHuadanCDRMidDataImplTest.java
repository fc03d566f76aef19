package com.veldafen.whale.parser.huadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.KafkaHost;
import com.veldafen.whale.redis.RedisUtil;
import com.veldafen.whale.util.DateUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import redis.clients.jedis.Jedis;

/** CDR .mid files to Kafka: ParserHuadanCDRMidDataImpl.processFile, the pass Parser129_DSYK_huadan_cdr runs per file. */
public class ParserHuadanCDRMidDataImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void broker() throws Exception {
		KafkaHost.start();
	}

	/** One fixed-width PGW CDR line, the fields at the columns the parser cuts (ParserHuadanCDRMidDataImpl.field_locstr). */
	static String line(String phone, String start, String imei, String mnc, String tower) {
		char[] c = new char[1030];
		Arrays.fill(c, ' ');
		put(c, 0, "PGWCDR|01");
		put(c, 27, phone);
		put(c, 96, start);
		put(c, 110, "20191205225500");
		put(c, 485, "pccw.apn");
		put(c, 517, "454190123456789");
		put(c, 532, "203.0.113.7");
		put(c, 568, "100.64.0.9");
		put(c, 879, imei);
		put(c, 983, mnc);
		put(c, 988, "454");
		put(c, 993, tower);
		put(c, 1026, "|END");
		return new String(c);
	}

	private static void put(char[] c, int at, String v) {
		v.getChars(0, v.length(), c, at);
	}

	@Test
	public void processFileSendsEachLineToKafka() throws Exception {
		SystemConfig.kafkaTopicPrefix = "cdrmid" + System.nanoTime() + "_";
		MyConfig.SUCCEED_BAK_PATH = tmp.newFolder("succeed").getAbsolutePath();
		MyConfig.ERROR_BAK_PATH = tmp.newFolder("error").getAbsolutePath();
		// the cell of LAC 0x10A2 / CI 0x1B3C in the base-cell table (Redis database 3)
		String cell = "basecell:454_4258_6972";
		try (Jedis j = new Jedis(RedisUtil.redis_host, RedisUtil.redis_port)) {
			j.select(3);
			j.set(cell, "22.3027,114.1772|香港九龙");
			File mid = tmp.newFile("pgwcdr_TPC-CG11_CGU03_20191205225126_00799295.mid");
			String good1 = line("85291234567", "20191205225126", "35123456789012Y", "19", "45401900" + "10A2" + "0000000" + "0001B3C");
			String good2 = line("91234568", "20191205230000", "35123456789013", "03", "45401900" + "10A2" + "1B3D");
			// the checked mistake: a line cut short, skipped while the file goes on
			String cut = good1.substring(0, 500);
			Files.write(mid.toPath(), (good1 + "\n" + cut + "\n\n" + good2 + "\n").getBytes(StandardCharsets.UTF_8));

			new ParserHuadanCDRMidDataImpl(mid).processFile(mid);

			String topic = SystemConfig.kafkaTopicPrefix + "pccw_pgwcdr";
			List<Map<String, Object>> got = KafkaReadBack.read(Collections.singletonList(topic), 2).get(topic);
			assertEquals(2, got.size());
			got.sort((a, b) -> ((String) a.get("start_time")).compareTo((String) b.get("start_time")));
			Map<String, Object> r = got.get(0);
			assertEquals("PCCW_PGWCDR", r.get("dtc"));
			assertEquals("20191205", r.get("stat_date"));
			assertEquals("pgwcdr_TPC", r.get("datatype"));
			assertEquals("pgwcdr_TPC-CG11_CGU03_20191205225126_00799295.mid", r.get("source"));
			assertEquals("2019-12-05 22:51:26", r.get("start_time"));
			assertEquals("2019-12-05 22:51:26", r.get("crti"));
			assertEquals("2019-12-05 22:55:00", r.get("end_time"));
			assertEquals("85291234567", r.get("msis"));
			assertEquals("85291234567", r.get("msisB"));
			assertEquals("电讯盈科", r.get("isco"));
			assertEquals("35123456789012", r.get("imei"));
			assertEquals("35123456789012Y", r.get("imeis"));
			assertEquals("203.0.113.7", r.get("oip"));
			assertEquals("100.64.0.9", r.get("iip"));
			assertEquals("4258", r.get("lac"));
			assertEquals("6972", r.get("cid"));
			assertEquals("0001B3C", r.get("ci_str"));
			assertEquals("114.1772", r.get("loc"));
			assertEquals("22.3027", r.get("lat"));
			assertEquals("香港九龙", r.get("sspo"));
			Map<String, Object> r2 = got.get(1);
			// an 8-digit Hong Kong number gets 852; the 16-character tower code has its CI at 12-15; mnc 03 is read as a number
			assertEquals("85291234568", r2.get("msisB"));
			assertEquals("电讯盈科", r2.get("isco"));
			assertEquals("6973", r2.get("cid"));
			assertEquals("3", r2.get("mnc"));
			assertEquals("", r2.get("loc"));
		} finally {
			try (Jedis j = new Jedis(RedisUtil.redis_host, RedisUtil.redis_port)) {
				j.select(3);
				j.del(cell);
			}
		}
		File done = new File(MyConfig.SUCCEED_BAK_PATH, "huadan_dxyk/" + DateUtil.getDateTime("yyyyMMdd", DateUtil.now())
				+ "/pgwcdr_TPC-CG11_CGU03_20191205225126_00799295.mid");
		assertTrue(done.isFile());
		assertFalse(new File(tmp.getRoot(), "pgwcdr_TPC-CG11_CGU03_20191205225126_00799295.mid").exists());
	}

	@Test
	public void towerCodeGivesLacAndCellId() {
		ParserHuadanCDRMidDataImpl p = new ParserHuadanCDRMidDataImpl(null);
		// 26 characters: LAC at 8-11, CI at 19-25, both hex
		Map<String, String> m = p.handlerline(line("91234567", "20191205225126", "1", "19", "45401900FFFE00000000ABCDEF"), "a.mid");
		assertEquals("FFFE", m.get("lac_str"));
		assertEquals("65534", m.get("lac"));
		assertEquals("0ABCDEF", m.get("ci_str"));
		assertEquals("11259375", m.get("cid"));
		// any other length: 0 and 0
		m = p.handlerline(line("91234567", "20191205225126", "1", "19", "4540190010A2"), "a.mid");
		assertEquals("0", m.get("lac"));
		assertEquals("0", m.get("cid"));
		// a LAC that is not hex drops the line
		assertNull(p.handlerline(line("91234567", "20191205225126", "1", "19", "45401900ZZZZ1B3C"), "a.mid"));
	}

	@Test
	public void lineEndingInAPaddedTowerCodeIsRead() {
		ParserHuadanCDRMidDataImpl p = new ParserHuadanCDRMidDataImpl(null);
		// the line ends with the tower code field: 16 characters padded with spaces to column 1019
		String l = line("91234568", "20191205230000", "35123456789013", "03", "45401900" + "10A2" + "1B3D").substring(0, 1019);
		Map<String, String> m = p.handlerline(l, "a.mid");
		assertEquals("4258", m.get("lac"));
		assertEquals("6973", m.get("cid"));
	}
}
