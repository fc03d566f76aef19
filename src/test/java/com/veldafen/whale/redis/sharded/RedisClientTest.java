package com.veldafen.whale.redis.sharded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

/** RedisClient's set operations against Redis 127.0.0.1:6379 (redis.client.* of redis.properties). */
public class RedisClientTest {

	@Test
	public void setOperations() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("redis.server", RedisConfig.pc.getString("redis.client.server"));
		params.put("redis.port", RedisConfig.pc.getInt("redis.client.port"));
		params.put("redis.pool.maxIdle", 5);
		params.put("redis.pool.testOnBorrow", true);
		params.put("redis.pool.testOnReturn", true);
		params.put("redis.timeout", 10000);
		RedisClient client = new RedisClient(params);
		String pre = "stores:test:" + System.nanoTime() + ":";
		String k1 = pre + "k1", k2 = pre + "k2";
		try {
			assertEquals(Long.valueOf(3), client.sadd(k1, "a", "b", "c"));
			assertEquals(Long.valueOf(3), client.sadd(k2, "b", "c", "d"));
			assertEquals(new HashSet<>(Arrays.asList("a")), client.diff(k1, k2));
			assertEquals(new HashSet<>(Arrays.asList("b", "c")), client.inter(k1, k2));
			assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d")), client.union(k1, k2, pre + "none"));
			assertEquals(Long.valueOf(1), client.diffstore(pre + "k3", k1, k2));
			assertEquals(Long.valueOf(4), client.unionstore(pre + "k4", k1, k2));
			assertEquals(Long.valueOf(0), client.interstore(pre + "k5", k1, pre + "none"));
			assertEquals(new HashSet<>(Arrays.asList("a")), client.members(pre + "k3"));
			assertTrue(client.isSmembersExit(k2));
			assertFalse(client.isSmembersExit(pre + "none"));
			assertEquals(Long.valueOf(4), client.remove(k1, k2, pre + "k3", pre + "k4", pre + "none"));
			assertTrue(client.members(k1).isEmpty());
		} finally {
			client.remove(k1, k2, pre + "k3", pre + "k4");
			client.destroy();
		}
	}

	/** the no-argument client takes the first redis.server, also as plain host:port, and waits redis.shard.timeout */
	@Test
	public void defaultClientWaitsTheConfiguredTimeout() {
		String first = RedisConfig.redisServers.get(0);
		RedisConfig.redisServers.set(0, first.split("_")[0]);
		RedisClient client;
		try {
			client = new RedisClient();
		} finally {
			RedisConfig.redisServers.set(0, first);
		}
		String key = "stores:test:" + System.nanoTime() + ":big";
		String[] members = new String[300000];
		for (int i = 0; i < members.length; i++) {
			members[i] = "m" + i;
		}
		try {
			assertEquals(Long.valueOf(members.length), client.sadd(key, members));
		} finally {
			client.remove(key);
			client.destroy();
		}
	}
}
