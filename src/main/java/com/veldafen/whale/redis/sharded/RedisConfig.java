/*
 * Holds Redis settings read once from redis.properties on the classpath, with defaults where a key
 * is absent. Interface fields are implicitly public static final, so the values stay fixed for the
 * life of the JVM. Server entries use the "host:port_name" form that RedisClient and
 * ShardedJedisCache parse.
 */
package com.veldafen.whale.redis.sharded;

import com.veldafen.whale.util.Utilities;

import java.util.List;

import org.apache.commons.configuration.PropertiesConfiguration;

public interface RedisConfig {

    /**
     * Also read directly by RedisFacotry to find server lists stored under other names.
     */
    PropertiesConfiguration pc = Utilities.getClasspathProps("redis.properties");

    /**
     * 最大连接数
     */
    int maxActive = pc.getInt("redis.pool.maxactive", 20);
    /**
     * 最大空闲连接数
     */
    int maxIdle = pc.getInt("redis.pool.maxIdle", 5);
    /**
     * 最大等待时间
     */
    int maxWait = pc.getInt("redis.pool.maxWait", 60000);
    /**
     * 超时时间
     */
    int timeout = pc.getInt("redis.shard.timeout", 5000);
    /**
     * 是否在从池中取出连接前进行检验,如果检验失败,则从池中去除连接并尝试取出另一个
     */
    boolean testOnBorrow = pc.getBoolean("redis.pool.testOnBorrow", true);
    /**
     * 在借口return给pool时，是否提交请求ping，pong，成功，则将借口还回pool
     */
    boolean testOnReturn = pc.getBoolean("redis.pool.testOnReturn", true);
    /**
     * redis服务器配置
     */
    List<String> redisServers = pc.getList("redis.server");
    /**
     * 基站库redis服务器配置
     */
    List<String> baseCellRedisServers = pc.getList("basecell.redis.server");
}
