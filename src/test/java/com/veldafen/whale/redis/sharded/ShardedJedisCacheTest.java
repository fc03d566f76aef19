package com.veldafen.whale.redis.sharded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** ShardedJedisCache (through RedisCache), RedisFacotry and DumpWzName against Redis 127.0.0.1:6379 of redis.properties. */
public class ShardedJedisCacheTest {

	private final String pre = "stores:test:" + System.nanoTime() + ":";
	private ShardedJedisCache cache;

	@After
	public void cleanUp() {
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			for (String k : j.keys(pre + "*")) {
				j.del(k);
			}
		}
		if (cache != null) {
			cache.shutdown();
		}
	}

	@Test
	public void dumpWzNameCacheStoresReadsAndDeletes() {
		cache = new ShardedJedisCache(RedisConfig.redisServers);
		for (String k : DumpWzName.generateKeys("欧阳小明")) {
			cache.set(pre + "wznm:" + k, "欧阳小明");
		}
		cache.set(pre + "telarea:1585921", "{\"province\":\"广东\",\"city\":\"广州\"}");
		assertEquals("欧阳小明", cache.get(pre + "wznm:阳小明"));
		assertEquals("广州", cache.get(pre + "telarea:1585921", Map.class).get("city"));
		assertTrue(cache.keyExists(pre + "wznm:欧阳小"));
		assertFalse(cache.keyExists(pre + "wznm:小明"));
		assertNull(cache.get(pre + "telarea:1390000", Map.class));
		List<Object> got = cache.pipeline(Arrays.asList(pre + "wznm:欧阳小", pre + "wznm:missing", pre + "wznm:阳小明"));
		assertEquals(Arrays.asList("欧阳小明", null, "欧阳小明"), got);
		assertEquals(Long.valueOf(1), cache.del(pre + "wznm:欧阳小"));
		assertNull(cache.get(pre + "wznm:欧阳小"));
		Map<String, String> hash = new HashMap<>();
		hash.put("name", "张三");
		hash.put("phone", "13800000000");
		assertEquals("OK", cache.hmset(pre + "acc:1", hash));
		assertEquals(Arrays.asList("13800000000", null), cache.hmget(pre + "acc:1", "phone", "email"));
		cache.sadd(pre + "grp:1", "761865158");
		cache.sadd(pre + "grp:1", "761865159");
		assertEquals(new HashSet<>(Arrays.asList("761865158", "761865159")), cache.smembers(pre + "grp:1"));
	}

	@Test
	public void isDuplicateMarksKeysWithExpiry() {
		cache = new ShardedJedisCache(RedisConfig.redisServers);
		assertFalse(cache.isDuplicate(pre + "dup:1", 60));
		assertTrue(cache.isDuplicate(pre + "dup:1", 60));
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			long ttl = j.ttl(pre + "dup:1");
			assertTrue(ttl > 0 && ttl <= 60);
			// a key already in Redis is a duplicate on first sight
			j.set(pre + "dup:2", "x");
		}
		assertTrue(cache.isDuplicate(pre + "dup:2", 60));
	}

	@Test
	public void generateKeys() {
		assertEquals(Collections.emptyList(), DumpWzName.generateKeys("张"));
		assertEquals(Arrays.asList("张三"), DumpWzName.generateKeys("张三"));
		assertEquals(Collections.emptyList(), DumpWzName.generateKeys("阿三"));
		assertEquals(Collections.emptyList(), DumpWzName.generateKeys("啊三"));
		assertEquals(Arrays.asList("欧阳小", "阳小明"), DumpWzName.generateKeys("欧阳小明"));
		assertEquals(Arrays.asList("阿里巴"), DumpWzName.generateKeys("阿里巴"));
	}

	@Test
	public void shardSpecsNameTheShards() {
		cache = new ShardedJedisCache(Arrays.asList("127.0.0.1:6379_master-0", "127.0.0.1:6379_master-1"));
		Set<String> names = new HashSet<>();
		for (int i = 0; i < 50; i++) {
			String key = pre + i;
			names.add(cache.execute(r -> r.getShardInfo(key).getName()));
			assertEquals(Integer.valueOf(6379), cache.execute(r -> r.getShardInfo(key).getPort()));
		}
		assertEquals(new HashSet<>(Arrays.asList("SHARD-master-0-NODE", "SHARD-master-1-NODE")), names);
		try {
			new ShardedJedisCache(Arrays.asList("127.0.0.1:6379"));
			throw new AssertionError("a spec without _shardName was taken");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void redisFacotryBuildsOneCachePerKey() {
		ShardedJedisCache c = RedisFacotry.getRedis("basecell");
		c.set(pre + "basecell:460-0-1-2", "113.26,23.13");
		assertEquals("113.26,23.13", c.get(pre + "basecell:460-0-1-2"));
		assertSame(c, RedisFacotry.getRedis("basecell"));
		assertNull(RedisFacotry.getRedis("nosuch"));
	}
}
