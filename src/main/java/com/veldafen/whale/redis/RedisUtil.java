/*
 * Wraps one Redis host and port from config.properties in static helpers over three long-lived
 * connections: jedis_ on the default database for writes and getV_, jedis_2 on database 2 for
 * getV, jedis_3 on database 3 for getV3. Reads consult the shared Singleton map first and cache
 * each non-blank result; writes go only to Redis and leave that map untouched. Each read and write
 * method that fails logs the stack trace, reopens its connection and retries once, and a second
 * failure reaches the caller.
 */
package com.veldafen.whale.redis;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.common.Singleton;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.exceptions.JedisConnectionException;

public class RedisUtil {
	protected static final Logger logger = LoggerFactory.getLogger(RedisUtil.class);
	/**
	 * One cache shared by getV, getV_ and getV3. getV and getV3 prefix the key with "2/" and "3/",
	 * so the same key read from databases 0, 2 and 3 keeps one entry per database.
	 */
	protected static Singleton s = Singleton.getInstance();
	// --------------------------------------------------加载配置文件-------------------------------------------------
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
	/** redis IP **/
	public static String redis_host = pc.getString("redis.host", "203.0.113.125");
	/** redis 端口 **/
	public static Integer redis_port = pc.getInteger("redis.port", 0);
	/**
	 * Each connection is borrowed once and reused across calls; release closes it with the pool_
	 * field beside it when a connect method replaces both.
	 */
	static Jedis jedis_ = null;
	static Jedis jedis_2 = null;
	static Jedis jedis_3 = null;
	private static JedisPool pool_ = null;
	private static JedisPool pool_2 = null;
	private static JedisPool pool_3 = null;
	
	static {
		// Only the default-database connection opens at class load; if both borrow attempts fail
		// the exception escapes the initializer and the class cannot be loaded.
		connect();
	}
	private static void release(Jedis jedis, JedisPool pool){
		if (pool == null) {
			return;
		}
		if (jedis != null) {
			try {
				jedis.close();
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		pool.close();
	}

	private static void connect(){
		// Borrows once and, on a JedisConnectionException, once more from the finally block; a
		// second failure propagates to the caller.
		JedisPoolConfig c = new JedisPoolConfig();
		c.setMaxIdle(20);
		c.setTestOnBorrow(true);
		c.setTestOnReturn(true);
		release(jedis_, pool_);
		JedisPool jedisPool = new JedisPool(c, redis_host, redis_port);
		pool_ = jedisPool;
		boolean bop = true;
		try{
			jedis_ = jedisPool.getResource();
		}catch (JedisConnectionException e) {
			bop = false;
		}finally{
			if (!bop) {
				jedis_ = jedisPool.getResource();
			}
		}
	}
	
	private static void connect2(){
		JedisPoolConfig c = new JedisPoolConfig();
		c.setMaxIdle(20);
		c.setTestOnBorrow(true);
		c.setTestOnReturn(true);
		release(jedis_2, pool_2);
		JedisPool jedisPool = new JedisPool(c, redis_host, redis_port, 0);
		pool_2 = jedisPool;
		boolean bop = true;
		try{
			jedis_2 = jedisPool.getResource();
		}catch (JedisConnectionException e) {
			bop = false;
		}finally{
			if (!bop) {
				jedis_2 = jedisPool.getResource();
			}
			// select applies to this one connection, which stays in database 2 from here on; the
			// pool itself still opens connections on the default database.
			jedis_2.select(2);//这是Redis 中建的库号
		}
	}
	
	private static void connect3(){
		JedisPoolConfig c = new JedisPoolConfig();
		c.setMaxIdle(20);
		c.setTestOnBorrow(true);
		c.setTestOnReturn(true);
		release(jedis_3, pool_3);
		JedisPool jedisPool3 = new JedisPool(c, redis_host, redis_port, 0);
		pool_3 = jedisPool3;
		boolean bop = true;
		try{
			jedis_3 = jedisPool3.getResource();
		}catch (JedisConnectionException e) {
			bop = false;
		}finally{
			if (!bop) {
				jedis_3 = jedisPool3.getResource();
			}
			jedis_3.select(3);//这是Redis 中建的库号
		}
	}
	
	/**
	 * Writes only when the key already exists; on any exception reconnects and retries once,
	 * dropping update's success flag.
	 */
	public static synchronized void update_v(String key, String value){
		try{
			update(jedis_, key, value);
			
		}catch(Exception e){
			logger.error(ExceptionUtils.getStackTrace(e));
			connect();
			update(jedis_, key, value);
		}
	}

	/**
	 * 更新
	 * 
	 * @return true/false 更新成功或者失败
	 */
	private static Boolean update(Jedis js, String key, String value) {
		// Returns false without writing when the key is absent, otherwise true only if the
		// read-back equals the value set.
		Boolean retb = false;
		// 存在则更新
		if (js.exists(key)) {
			js.set(key, value);
			if (value.equals(js.get(key)))
				retb = true;
			else
				retb = false;
		}
		return retb;
	}

	/**
	 * 插入例id = "test001", name = "v000121" redisUtil.insertOrUpdate("test001",
	 * "v000121");
	 */
	public static synchronized void insertOrUpdate(String key, String value) {
		try{
			insertOrUpdate(jedis_, key, value);
		}catch(Exception e){
			logger.error(ExceptionUtils.getStackTrace(e));
			connect();
			insertOrUpdate(jedis_, key, value);
		}
	}

	/**
	 * 插入，append添加，set更新
	 * 
	 * @return true/false 更新成功或者失败
	 */
	private static Boolean insertOrUpdate(Jedis js,String key, String value) {
		// Example: an absent key testHexf001 is created by APPEND holding v000121; an existing key
		// is overwritten by SET. Either way the read-back equals value, giving true.
		Boolean retb = false;
		// 不存在，则直接append，添加到redis。 [插入]
		if (!js.exists(key)) {
			js.append(key, value);
		} else {
			// 存在，则直接set，覆盖掉value。 [当前操作被设定为更新]
			js.set(key, value);
		}
		if (value.equals(js.get(key)))
			retb = true;
		else
			retb = false;
		return retb;
	}

	/**
	 * 查询，得到key对应的value
	 */
	public static String getV(String key) {
		String rets = "";
		Boolean isgetkey = false;
		// Database 2 entries carry the 2/ cache prefix; a cached blank value counts as a miss.
		if (StringUtils.isNotBlank(key) && s.map.containsKey("2/" + key)) {
			rets = (String) s.map.get("2/" + key);
			if (StringUtils.isNotBlank(rets)) {
				isgetkey = true;
			}
		}
		try {
			// jedis_2 is null until the first connect2, so the first call throws here; the catch
			// block then logs, connects and reads.
			if (!jedis_2.isConnected()) {
				connect2();
			}

			if (!isgetkey) {
				rets = jedis_2.get(key) == null ? "" : jedis_2.get(key);
			}
		} catch (Exception e) {
			logger.error("jedis_2.get[" + key + "]" + ExceptionUtils.getStackTrace(e));
			connect2();
			rets = jedis_2.get(key) == null ? "" : jedis_2.get(key);
		}
		// Only non-blank values are cached, so missing keys go to Redis every call, and no entry
		// is evicted here.
		if (StringUtils.isNotBlank(rets)) {
			s.map.put("2/" + key, rets);
		}
		return rets;
	}
	
	/**
	 * Same cache-then-Redis flow as getV, on the default database with the unprefixed key; unlike
	 * getV and getV3 it is synchronized.
	 */
	public static synchronized String getV_(String key) {
		String rets = "";
		Boolean isgetkey = false;
		if (StringUtils.isNotBlank(key) && s.map.containsKey(key)) {
			rets = (String) s.map.get(key);
			if (StringUtils.isNotBlank(rets)) {
				isgetkey = true;
			}
		}
		try {
			if (!jedis_.isConnected()) {
				connect();
			}

			if (!isgetkey) {
				Object o_v = jedis_.get(key);
				if(o_v instanceof Long){
					rets = "";
				}else{
					rets = o_v == null ? "" : (String)o_v;
				}
				
				// A stored literal null string, in any case, is treated as no value and so is
				// never cached.
				if("null".equalsIgnoreCase(rets)){
					rets = "";
				}
			}
		} catch (Exception e) {
			logger.error("jedis_.get[" + key + "]" + ExceptionUtils.getStackTrace(e));
			connect();
			rets = jedis_.get(key) == null ? "" : jedis_.get(key);
		}
		if (StringUtils.isNotBlank(rets)) {
			s.map.put(key, rets);
		}
		return rets;
	}
	
	public static String getV3(String key) {
		String rets = "";
		Boolean isgetkey = false;
		// Mirrors getV for database 3, with the 3/ prefix and jedis_3, also opened on the first
		// call's catch path.
		if (StringUtils.isNotBlank(key) && s.map.containsKey("3/" + key)) {
			rets = (String) s.map.get("3/" + key);
			if (StringUtils.isNotBlank(rets)) {
				isgetkey = true;
			}
		}
		try {
			if (!jedis_3.isConnected()) {
				connect3();
			}

			if (!isgetkey) {
				rets = jedis_3.get(key) == null ? "" : jedis_3.get(key);
			}
		} catch (Exception e) {
			logger.error("jedis_3.get[" + key + "]" + ExceptionUtils.getStackTrace(e));
			connect3();
			rets = jedis_3.get(key) == null ? "" : jedis_3.get(key);
		}
		if (StringUtils.isNotBlank(rets)) {
			s.map.put("3/" + key, rets);
		}
		return rets;
	}
	

	public static void main(String[] args) {
		// Writes a sample key, then reads it and a second key; an absent key prints an empty line.
		insertOrUpdate("testHexf001", "v000121");
		System.out.println(getV_("testHexf001"));
		System.out.println(getV_("ds0103account_1646537998"));
	}

}
