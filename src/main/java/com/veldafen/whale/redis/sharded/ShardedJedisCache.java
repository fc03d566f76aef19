/*
 * Spreads keys across several Redis servers with a ShardedJedisPool. Each "host:port_name" entry
 * becomes a JedisShardInfo named "SHARD-<name>-NODE". Every operation is an anonymous
 * RedisCallBack run by execute, which borrows a sharded connection, runs it and returns it. Unlike
 * RedisClient, failures are logged and swallowed, and the caller receives null.
 */
package com.veldafen.whale.redis.sharded;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPipeline;
import redis.clients.jedis.ShardedJedisPool;
import redis.clients.jedis.exceptions.JedisConnectionException;

public class ShardedJedisCache extends RedisCache {

	protected Logger LOG = LoggerFactory.getLogger(ShardedJedisCache.class);

	private ShardedJedisPool shardedJedisPool;

	/**
	 * 使用默认的redis服务器配置
	 */
	public ShardedJedisCache() {
		// Uses the inherited server list. For example, "h:6379_master-0" gives host "h", port 6379
		// and shard name "SHARD-master-0-NODE". An entry without "_" throws
		// ArrayIndexOutOfBoundsException. Jedis places keys on the hash ring by shard name, so
		// renaming an entry moves the keys it owns.
		List<JedisShardInfo> shards = new ArrayList<JedisShardInfo>();
		// 127.0.0.1:6379_master-0
		for (String s : redisServers) {
			String[] ss = s.split("_");
			String shardName = ss[1];
			String ip = ss[0].split(":")[0];
			int port = Integer.parseInt(ss[0].split(":")[1]);
			JedisShardInfo shardInfo = new JedisShardInfo(ip, port, "SHARD-" + shardName + "-NODE");
			shards.add(shardInfo);
		}
		LOG.error("redis server: " + shards);
		initShardedPool(shards);
	}

	/**
	 * @param redisServers
	 *            redis服务器列表
	 */
	public ShardedJedisCache(List<String> redisServers) {
		// Same parsing as the no-argument constructor, but over the list passed in.
		List<JedisShardInfo> shards = new ArrayList<JedisShardInfo>();
		// 127.0.0.1:6379_master-0
		for (String s : redisServers) {
			String[] ss = s.split("_");
			String shardName = ss[1];
			String ip = ss[0].split(":")[0];
			int port = Integer.parseInt(ss[0].split(":")[1]);
			JedisShardInfo shardInfo = new JedisShardInfo(ip, port, "SHARD-" + shardName + "-NODE");
			shards.add(shardInfo);
		}
		LOG.error("redis server: " + shards);
		initShardedPool(shards);
	}

	/**
	 * @param shards
	 *            分片信息
	 */
	private void initShardedPool(List<JedisShardInfo> shards) {
		for (JedisShardInfo info : shards) {
		}

		JedisPoolConfig config = getJedisPool();

		shardedJedisPool = new ShardedJedisPool(config, shards);
	}

	/**
	 * Both exception kinds are logged and not rethrown, and the method then returns null. A null
	 * result can therefore mean either a missing value or a failed call.
	 */
	public <T> T execute(RedisCallBack<T> redisCallBack) {
		ShardedJedis resource = null;
		boolean broken = false;
		try {
			resource = shardedJedisPool.getResource();
			return redisCallBack.action(resource);
		} catch (JedisConnectionException e) {
			LOG.error("redis connect error", e);
			broken = true;
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("redis execute error", e);
		} finally {
			closeResource(resource, broken);
		}
		return null;
	}

	/**
	 * Closing a ShardedJedis obtained from the pool hands it back to that pool.
	 */
	public void closeResource(ShardedJedis resource, boolean connectionBroken) {
		if (resource != null)
			resource.close();
	}

	public interface RedisCallBack<T> {
		T action(ShardedJedis resource);
	}

	@Override
	public String get(final String key) {
		// The elapsed time covers only the GET itself; more than 1000 ms is logged as an error.
		return execute(new RedisCallBack<String>() {
			@Override
			public String action(ShardedJedis resource) {
				long start = System.currentTimeMillis();
				String s = resource.get(key);
				long end = System.currentTimeMillis();
				if (end - start > 1000)
					LOG.error("redis get cost :" + (end - start));
				return s;
			}
		});
	}

	@Override
	public List<String> hmget(final String key, final String... fields) {
		return execute(new RedisCallBack<List<String>>() {
			@Override
			public List<String> action(ShardedJedis resource) {
				return resource.hmget(key, fields);
			}
		});
	}

	/**
	 * 返回集合 key 中的所有成员。 不存在的 key 被视为空集合。
	 */
	public Set<String> smembers(final String key) {

		return execute(new RedisCallBack<Set<String>>() {
			@Override
			public Set<String> action(ShardedJedis resource) {
				return resource.smembers(key);
			}
		});

	}

	/**
	 * 将一个或多个 member 元素加入到集合 key 当中，已经存在于集合的 member 元素将被忽略。
	 * 
	 * 假如 key 不存在，则创建一个只包含 member 元素作成员的集合。
	 * 
	 * 当 key 不是集合类型时，返回一个错误。
	 */
	public Long sadd(final String key, final String value) {
		// Adds one member; returns 1 if it was new and 0 if it was already in the set, or null on
		// failure.
		return execute(new RedisCallBack<Long>() {
			@Override
			public Long action(ShardedJedis resource) {
				return resource.sadd(key, value);
			}
		});
	}

	@Override
	public void set(final String key, final Object value) {
		execute(new RedisCallBack<String>() {
			@Override
			public String action(ShardedJedis resource) {
				// The IllegalArgumentException is caught by execute, so a caller passing null sees
				// only a log entry, not an exception.
				if (value == null) {
					throw new IllegalArgumentException("redis不支持value为null的set操作");
				}
				long start = System.currentTimeMillis();
				String s = resource.set(key, value.toString());
				long end = System.currentTimeMillis();
				if (end - start > 1000)
					LOG.error("redis set cost :" + (end - start));
				return s;
			}
		});
	}

	@Override
	public void set(final String key, final Object value, final int seconds) {
		execute(new RedisCallBack<String>() {
			@Override
			public String action(ShardedJedis resource) {
				if (value == null) {
					throw new IllegalArgumentException("redis不支持value为null的set操作");
				}
				// SETEX writes the value and its expiry in seconds in one command.
				return resource.setex(key, seconds, value.toString());
			}
		});
	}

	@Override
	public String hmset(final String key, final Map<String, String> hash) {
		return execute(new RedisCallBack<String>() {
			@Override
			public String action(ShardedJedis resource) {
				return resource.hmset(key, hash);
			}
		});
	}

	/**
	 * Each GET is queued on the shard that owns its key. syncAndReturnAll returns the replies in
	 * the same order as keys, with null for missing keys.
	 */
	public List<Object> pipeline(final List<String> keys) {
		return execute(new RedisCallBack<List<Object>>() {
			@Override
			public List<Object> action(ShardedJedis resource) {
				ShardedJedisPipeline p = resource.pipelined();
				for (String key : keys) {
					p.get(key);
				}
				List<Object> list = p.syncAndReturnAll();
				return list;
			}
		});
	}

	public Long del(final String key) {
		return execute(new RedisCallBack<Long>() {
			@Override
			public Long action(ShardedJedis resource) {
				return resource.del(key);
			}
		});
	}

	@Override
	@Deprecated
	public void delete(String key) {
	};

	/**
	 * Destroys the sharded pool; later operations fail inside execute and return null.
	 */
	public void destroy() {
		if (shardedJedisPool != null)
			shardedJedisPool.destroy();
	}

	@Override
	public void shutdown() {
		destroy();
	}

}
