/*
 * Talks to a single Redis server through a JedisPool, mostly with set commands. Each public
 * operation wraps its command in an anonymous RedisCallBack and hands it to execute. execute
 * borrows a connection, runs action, logs errors and slow calls, rethrows, and always returns the
 * connection. The pool comes either from an explicit parameter map or from the first configured
 * server entry.
 */
package com.veldafen.whale.redis.sharded;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.exceptions.JedisConnectionException;

public class RedisClient extends RedisCache {

	protected Logger LOG = LoggerFactory.getLogger(RedisClient.class);

	private JedisPool jedisPool;

	/**
	 * Needs redis.pool.maxIdle, redis.pool.testOnBorrow, redis.pool.testOnReturn, redis.timeout,
	 * redis.port and redis.server. Each value is read with toString and then parsed, so numbers
	 * and strings both work, and a missing key fails with NullPointerException. Other keys in the
	 * map are not read here.
	 */
	public RedisClient(Map<String, Object> params) {
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxIdle(Integer.parseInt(params.get("redis.pool.maxIdle").toString()));
		config.setTestOnBorrow(Boolean.parseBoolean(params.get("redis.pool.testOnBorrow").toString()));
		config.setTestOnReturn(Boolean.parseBoolean(params.get("redis.pool.testOnReturn").toString()));
		int timeout = Integer.parseInt(params.get("redis.timeout").toString());
		int port = Integer.parseInt(params.get("redis.port").toString());
		jedisPool = new JedisPool(config, params.get("redis.server").toString(), port, timeout);
	}

	/**
	 * 取第一个server
	 */
	public RedisClient() {
		if (redisServers.size() > 1) {
			LOG.warn("改方法不适用于分布式方式的redis, 将取第一个server作为该实例");
		}
		String servers = redisServers.get(0);
		String host = null;
		int port = 6379;
		// Entries look like "host:port_name": the part before "_" is split on ":". For example,
		// "h:6380_master-0" gives host "h" and port 6380. Without a colon, port 6379 is kept.
		if (servers.indexOf(":") != -1) {
			servers = servers.split("_")[0];
			host = servers.split(":")[0];
			port = Integer.parseInt(servers.split(":")[1]);
		}

		jedisPool = new JedisPool(getJedisPool(), host, port, timeout);
	}

	/**
	 * The timer starts before the borrow, so time spent waiting for the pool counts toward the
	 * 1000 ms slow-call threshold. Both exception kinds are logged and rethrown. finally hands the
	 * connection back on success and on failure alike.
	 */
	public <T> T execute(RedisCallBack<T> redisCallBack) {
		long start = System.currentTimeMillis();
		Jedis resource = null;
		boolean broken = false;
		try {
			resource = jedisPool.getResource();
			return redisCallBack.action(resource);
		} catch (JedisConnectionException e) {
			LOG.error("redis connect error", e);
			broken = true;
			throw e;
		} catch (Exception e) {
			LOG.error("redis execute error", e);
			throw e;
		} finally {
			long cost = System.currentTimeMillis() - start;
			if (cost > 1000) {
				LOG.error("redis {},  cost:{}", redisCallBack.getType(), cost);
			}
			closeResource(resource, broken);
		}
	}

	/**
	 * close() on a Jedis borrowed from a pool returns it to that pool instead of closing the
	 * socket.
	 */
	public void closeResource(Jedis resource, boolean connectionBroken) {
		if (resource != null)
			resource.close();
	}

	/**
	 * The type label appears only in execute's slow-call log. action is package-private, so it is
	 * implemented by the anonymous subclasses in this class.
	 */
	public abstract static class RedisCallBack<T> {
		private String type = "";

		public RedisCallBack() {

		}

		public RedisCallBack(String type) {
			this.type = type;
		}

		abstract T action(Jedis resource);

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	@Override
	public void shutdown() {
		destroy();
	}

	/**
	 * Destroys the pool and its connections; later calls to execute can no longer borrow.
	 */
	public void destroy() {
		if (jedisPool != null)
			jedisPool.destroy();
	}

	@Override
	public List<String> hmget(String key, String... fields) {
		return null;
	}

	@Override
	public String hmset(String key, Map<String, String> hash) {
		return null;
	}

	/**
	 * Fills two sets of 500,000 members, each the first 12 hex characters of an MD5. Because i +
	 * delta is added as ints before concatenation, members2 at index 0 hashes "20". The sets
	 * therefore share the hashes of 20 to 499,999. Sizes can fall below 500,000 only if truncated
	 * hashes collide. After both keys are deleted, members reports 0 for each.
	 */
	public static void main(String[] args) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("redis.server" , pc.getString("redis.client.server", "203.0.113.20"));
		params.put("redis.port" , pc.getInt("redis.client.port", 6374));
		params.put("redis.pool.maxactive" , 10);
		params.put("redis.pool.maxIdle" , 5);
		params.put("redis.pool.maxWait" , 60000);
		params.put("redis.pool.testOnBorrow" , true);
		params.put("redis.pool.testOnReturn" , true);
		params.put("redis.timeout" , 10000);

		RedisClient client = new RedisClient(params);

		int len = 500000;
		int delta = 20;
		String[] members = new String[len];
		String[] members2 = new String[len];
		for (int i = 0; i < len; i++) {
			members[i] = DigestUtils.md5Hex(i + "").substring(0, 12);
			members2[i] = DigestUtils.md5Hex(i + delta + "").substring(0, 12);
		}
		String key1 = "ke1y3";
		String key2 = "ke1y4";
		client.sadd(key1, members);
		client.sadd(key2, members2);
		System.out.println(client.members(key1).size());
		System.out.println(client.members(key2).size());

		System.out.println(client.remove(key1,key2));

		System.out.println(client.members(key1).size());
		System.out.println(client.members(key2).size());
	}

	/**
	 * DEL returns how many of the given keys actually existed and were removed, for example 2 when
	 * both exist.
	 */
	public Long remove(final String... keys) {
		return execute(new RedisCallBack<Long>("delete") {
			@Override
			public Long action(Jedis resource) {
				return resource.del(keys);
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
	public Long sadd(final String key, final String... members) {
		return execute(new RedisCallBack<Long>("sadd") {
			@Override
			public Long action(Jedis resource) {
				return resource.sadd(key, members);
			}
		});
	}

	/**
	 * 返回一个集合的全部成员，该集合是所有给定集合之间的差集。
	 * 
	 * 不存在的 key 被视为空集。
	 */
	public Set<String> diff(final String... keys) {
		return execute(new RedisCallBack<Set<String>>("diff") {
			@Override
			public Set<String> action(Jedis resource) {
				return resource.sdiff(keys);
			}
		});
	}

	/**
	 * Stores the SDIFF of keys into dstkey, replacing it, and returns the size of the stored set.
	 */
	public Long diffstore(final String dstkey, final String... keys) {
		return execute(new RedisCallBack<Long>("diffstore") {
			@Override
			public Long action(Jedis resource) {
				return resource.sdiffstore(dstkey, keys);
			}
		});
	}

	/**
	 * Returns the members found in any of the given sets; missing keys count as empty.
	 */
	public Set<String> union(final String... keys) {
		return execute(new RedisCallBack<Set<String>>("union") {
			@Override
			public Set<String> action(Jedis resource) {
				return resource.sunion(keys);
			}
		});
	}

	/**
	 * 这个命令类似于 SUNION 命令，不同之处在于它并不返回结果集，而是将结果存储在 destination 集合中。 如果 destination
	 * 已经存在，则将其覆盖。
	 */
	public Long unionstore(final String dstkey, final String... keys) {
		return execute(new RedisCallBack<Long>("unionstore") {
			@Override
			public Long action(Jedis resource) {
				return resource.sunionstore(dstkey, keys);
			}
		});
	}

	/**
	 * 返回一个集合的全部成员，该集合是所有给定集合之间的交集。
	 * 
	 * 不存在的 key 被视为空集。
	 * 
	 * 当给定集合当中有一个空集时，结果也为空集(根据集合运算定律)。
	 */
	public Set<String> inter(final String... keys) {
		return execute(new RedisCallBack<Set<String>>("inter") {
			@Override
			public Set<String> action(Jedis resource) {
				return resource.sinter(keys);
			}
		});
	}

	/**
	 * 这个命令的作用和 SINTER 类似，但它将结果保存到 destination 集合，而不是简单地返回结果集。
	 * 
	 * 如果 destination 已经存在，则将其覆盖。
	 */
	public Long interstore(final String dstkey, final String... keys) {
		return execute(new RedisCallBack<Long>("interstore") {
			@Override
			public Long action(Jedis resource) {
				return resource.sinterstore(dstkey, keys);
			}
		});
	}

	/**
	 * 返回集合 key 中的所有成员。
	 * 
	 * 不存在的 key 被视为空集合。
	 */
	public Set<String> members(final String key) {

		return execute(new RedisCallBack<Set<String>>("members") {
			@Override
			public Set<String> action(Jedis resource) {
				return resource.smembers(key);
			}
		});

	}
	
	/**
	 * 集合内是否有数据
	 * **/
	public boolean isSmembersExit(final String key) {
		String v = this.srandmember(key);
		if(v != null){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 随机返回集合中的一个成员
	 * **/
	public String srandmember(final String key) {
		
		return execute(new RedisCallBack<String>("srandmember") {
			@Override
			public String action(Jedis resource) {
				return  resource.srandmember(key);
			}
		});

	}
}
