package com.veldafen.whale.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** MysqlUtil against MariaDB 127.0.0.1:3306/test (mysql.jdbc.* of config.properties). */
public class MysqlUtilTest {

	private static String epoch(String time) {
		return String.valueOf(LocalDateTime.parse(time.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void insertUpdateAndQuery() {
		MysqlUtil u = new MysqlUtil();
		try {
			u.update("DROP TABLE IF EXISTS t_mysqlutil_test");
			u.update("CREATE TABLE t_mysqlutil_test (id INT PRIMARY KEY, name VARCHAR(64), phone VARCHAR(20), indate DATETIME)"
					+ " DEFAULT CHARSET=utf8mb4");
			u.insert("INSERT INTO t_mysqlutil_test VALUES (1,'张三','13800000000','2020-03-01 08:00:00'),"
					+ "(2,'李四',NULL,'2020-03-02 09:30:00')");
			u.update("UPDATE t_mysqlutil_test SET phone='13900000000' WHERE id=2");
			assertNull(u.insert("INSERT INTO t_mysqlutil_test VALUES (1,'重复','0',NULL)"));

			List<Object> rows = u.getMapByQuery("SELECT id, name AS nm, phone, indate FROM t_mysqlutil_test ORDER BY id");
			assertEquals(2, rows.size());
			Map<String, String> r0 = (Map<String, String>) rows.get(0), r1 = (Map<String, String>) rows.get(1);
			assertEquals("张三", r0.get("nm"));
			assertEquals(epoch("2020-03-01 08:00:00"), r0.get("indate"));
			assertEquals("2", r1.get("id"));
			assertEquals("13900000000", r1.get("phone"));
			assertTrue(u.getMapByQuery("SELECT * FROM t_mysqlutil_test WHERE id=3").isEmpty());
			assertNull(u.getMapByQuery("SELECT nosuch FROM t_mysqlutil_test"));
		} finally {
			u.update("DROP TABLE IF EXISTS t_mysqlutil_test");
			u.close();
		}
	}

	@Test
	public void handleDateTime() {
		assertEquals(epoch("2020-03-01 08:00:00"), MysqlUtil.handleDateTime("2020-03-01 08:00:00", false));
		assertEquals(epoch("2020-03-01 00:00:00"), MysqlUtil.handleDateTime("2020-03-01", false));
		assertEquals("1583020800", MysqlUtil.handleDateTime("1583020800.123", false));
		assertEquals("1583020800", MysqlUtil.handleDateTime("1583020800", false));
		assertNull(MysqlUtil.handleDateTime("2020-13-45", false));
		assertNull(MysqlUtil.handleDateTime("15830208", false));
		assertNull(MysqlUtil.handleDateTime("", false));
		long now = Long.parseLong(MysqlUtil.handleDateTime("abc", true));
		assertTrue(Math.abs(now - System.currentTimeMillis() / 1000) < 5);
	}
}
