package com.veldafen.whale.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.veldafen.whale.hosts.RedisClusterHost;

import org.junit.After;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** RedisUtil, RedisUtil2 (Redis 127.0.0.1:6379) and RedisCluserUtil (cluster 7001-7003) against the real servers. */
public class RedisUtilTest {

	private final String pre = "stores:test:" + System.nanoTime() + ":";

	@After
	public void cleanUp() {
		for (int db : new int[] { 0, 2, 5 }) {
			try (Jedis j = new Jedis("127.0.0.1", 6379)) {
				j.select(db);
				for (String k : j.keys(pre + "*")) {
					j.del(k);
				}
			}
		}
		RedisUtil.s.map.keySet().removeIf(k -> k.startsWith(pre));
	}

	private static String read(int db, String key) {
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			j.select(db);
			return j.get(key);
		}
	}

	@Test
	public void redisUtilStoresInDb0AndReadsDb2() {
		RedisUtil.insertOrUpdate(pre + "acc1", "v000121");
		RedisUtil.insertOrUpdate(pre + "acc2", "张三|13800000000");
		RedisUtil.insertOrUpdate(pre + "acc2", "李四|13900000000");
		assertEquals("v000121", read(0, pre + "acc1"));
		assertEquals("李四|13900000000", RedisUtil.getV_(pre + "acc2"));
		// update_v writes only keys that exist
		RedisUtil.update_v(pre + "acc3", "x");
		assertNull(read(0, pre + "acc3"));
		assertEquals("", RedisUtil.getV_(pre + "acc3"));
		// getV reads database 2 (telarea:...)
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			j.select(2);
			j.set(pre + "telarea:1380000", "广东|广州");
		}
		assertEquals("广东|广州", RedisUtil.getV(pre + "telarea:1380000"));
		assertEquals("", RedisUtil.getV(pre + "telarea:1390000"));
	}

	@Test
	public void redisUtil2StoresInItsDatabase() {
		RedisUtil2 u = new RedisUtil2(RedisUtil2.pc.getString("redis2.host"), RedisUtil2.pc.getInteger("redis2.port", 0), 5);
		try {
			u.insertOrUpdate(pre + "k1", "v1");
			u.insertOrUpdate(pre + "k2", "v2");
			u.update_v(pre + "k2", "v2b");
			assertEquals("v1", read(5, pre + "k1"));
			assertNull(read(0, pre + "k1"));
			assertEquals("v2b", u.getV(pre + "k2"));
			assertEquals("", u.getV(pre + "missing"));
		} finally {
			u.close();
		}
	}

	@Test
	public void redisCluserUtilOnRealCluster() throws Exception {
		RedisClusterHost.start();
		new RedisCluserUtil(RedisCluserUtil.clusterTGSunny);
		String[] keys = { pre + "dict:ASTG_ACIDPHONE:761865158", pre + "dict:ASTG_ACIDPHONE:761865159",
				pre + "dict:ASTG_ACIDPHONE:100000001" };
		try {
			for (int i = 0; i < keys.length; i++) {
				RedisCluserUtil.setVal(keys[i], "1380000000" + i + "|中国_广东广州");
			}
			for (int i = 0; i < keys.length; i++) {
				assertEquals("1380000000" + i + "|中国_广东广州", RedisCluserUtil.getVal(keys[i]));
			}
			RedisCluserUtil.del(keys[0]);
			assertNull(RedisCluserUtil.getVal(keys[0]));
			assertFalse(RedisCluserUtil.getVal(keys[1]) == null);
			// several keys go in one call only when they share a slot
			RedisCluserUtil.setVal(pre + "{grp}:a", "a");
			RedisCluserUtil.setVal(pre + "{grp}:b", "b");
			RedisCluserUtil.del(pre + "{grp}:a", pre + "{grp}:b", "");
			assertNull(RedisCluserUtil.getVal(pre + "{grp}:b"));
			assertEquals("", RedisCluserUtil.getVal(""));
		} finally {
			RedisCluserUtil.del(keys[1]);
			RedisCluserUtil.del(keys[2]);
			RedisCluserUtil.close();
		}
	}
}
