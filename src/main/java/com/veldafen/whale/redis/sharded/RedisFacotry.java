/*
 * Builds one ShardedJedisCache per name the first time that name is requested, and returns the
 * same instance on later calls.
 */
package com.veldafen.whale.redis.sharded;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class RedisFacotry {
	private static Map<String, ShardedJedisCache> redisCache = new HashMap<String, ShardedJedisCache>();
	/**
	 * synchronized, so two threads asking for a new name at once build only one cache. The servers
	 * come from "<redisKey>.redis.server", for example "base.redis.server" for "base". An empty
	 * name, or one with no servers configured, returns null.
	 */
	public static synchronized ShardedJedisCache getRedis(String redisKey){
		if(StringUtils.isNotEmpty(redisKey)&&redisCache.get(redisKey)==null){
			List<String> list = RedisConfig.pc.getList(redisKey+".redis.server", Arrays.asList());
			if(CollectionUtils.isNotEmpty(list)){
				ShardedJedisCache shardedJedisCache = new ShardedJedisCache(list);
				if(shardedJedisCache!=null){
					redisCache.put(redisKey, shardedJedisCache);

				}
			}
		}
		return redisCache.get(redisKey);
		
	}
}
