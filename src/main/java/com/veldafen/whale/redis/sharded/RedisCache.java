package com.veldafen.whale.redis.sharded;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import redis.clients.jedis.JedisPoolConfig;

/**
 * Base of the Redis clients: the pool settings of RedisConfig and the Cache operations that can
 * be built on get and set. A client that does not override set, get or delete does not support
 * them.
 */
public abstract class RedisCache implements Cache, RedisConfig {

	/**
	 * 连接池配置，取自 redis.properties
	 */
	protected JedisPoolConfig getJedisPool() {
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxTotal(maxActive);
		config.setMaxIdle(maxIdle);
		config.setMaxWaitMillis(maxWait);
		config.setTestOnBorrow(testOnBorrow);
		config.setTestOnReturn(testOnReturn);
		return config;
	}

	public abstract List<String> hmget(String key, String... fields);

	public abstract String hmset(String key, Map<String, String> hash);

	@Override
	public void set(String key, Object value) {
		throw new UnsupportedOperationException(getClass().getSimpleName() + ".set");
	}

	@Override
	public void set(String key, Object value, int seconds) {
		throw new UnsupportedOperationException(getClass().getSimpleName() + ".set");
	}

	@Override
	public String get(String key) {
		throw new UnsupportedOperationException(getClass().getSimpleName() + ".get");
	}

	@Override
	public void delete(String key) {
		throw new UnsupportedOperationException(getClass().getSimpleName() + ".delete");
	}

	/**
	 * 值按 JSON 解析为 clazz；键不存在时为 null
	 */
	@Override
	public <T> T get(String key, Class<T> clazz) {
		String value = get(key);
		return value == null ? null : JSON.parseObject(value, clazz);
	}

	@Override
	public boolean keyExists(String key) {
		return get(key) != null;
	}

	/**
	 * 本进程已见过或 Redis 中已存在的键为重复；否则写入该键(seconds 秒后过期)并返回 false
	 */
	@Override
	public boolean isDuplicate(String key, int seconds) {
		if (duplicateBuffer.containsKey(key) || keyExists(key)) {
			return true;
		}
		set(key, "1", seconds);
		duplicateBuffer.put(key, Boolean.TRUE);
		return false;
	}
}
