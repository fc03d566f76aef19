/*
 * Keeps one Jedis connection to a single Redis host, port and database for simple string reads and
 * writes, with an in-process map in front of reads. The constructor stores the endpoint and calls
 * connect. connect rebuilds the pool, borrows one connection, selects the database and keeps that
 * connection in a field that every later call reuses. The write methods and getV catch a failure,
 * call connect to rebuild, and try once more. getV reads and fills a map shared by all instances,
 * keyed by cacheKey.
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

public class RedisUtil2 {
	//日志记录器
	protected static final Logger logger = LoggerFactory.getLogger(RedisUtil2.class);
    /**
     * The map held by this shared instance is the read cache used by getV. It is shared across
     * every RedisUtil2 object, so cacheKey puts the endpoint into each entry's key to keep servers
     * and databases apart.
     */
    protected static Singleton s = Singleton.getInstance();
	JedisPool jedisPool = null;
	/**
	 * Loaded once when the class initialises; only main reads settings from it.
	 */
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
	public String redis_host = ""; 
	public Integer redis_port = 0; 
	public Integer database = 0; 
	public RedisUtil2(String redis_host,Integer redis_port,Integer database){
		this.redis_host = redis_host; this.redis_port = redis_port;
		this.database = database;
		connect();
	}
	Jedis jedis = null;
	/**
	 * Closes any previous pool first, so a reconnect does not leave the old pool open. Borrows
	 * once, and if that borrow throws JedisConnectionException it logs and borrows exactly once
	 * more; a second failure propagates to the caller. Borrowing from a fresh pool with
	 * testOnBorrow set means the connection has been checked before it is selected.
	 */
	public void connect(){
		if(jedisPool != null){
			try {
				close();
			}catch (Exception e){
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		}
		JedisPoolConfig c = new JedisPoolConfig();
		c.setMaxIdle(20);
		c.setTestOnBorrow(true);c.setTestOnReturn(true);
		jedisPool = new JedisPool(c,redis_host,redis_port);
		boolean bop = true;
		try {
			jedis = jedisPool.getResource();
			jedis.select(database);
		}catch (JedisConnectionException e){
			logger.error(ExceptionUtils.getStackTrace(e));
			bop = false;
		}
		// 首次获取失败时重新获取连接
		if(!bop){
			jedis = jedisPool.getResource();
			jedis.select(database);
		}
	}
	/**
	 * Each field is nulled right after it is closed inside try, so finally only touches what was
	 * not yet released. For example, if jedis.close() throws, the pool is still closed in finally.
	 */
	public void close(){		
		try {
			jedis.close();jedis = null;
			jedisPool.close();jedisPool = null;
		}catch (Exception e){
			logger.error(ExceptionUtils.getStackTrace(e));
		}finally {  
			if(jedis != null){
				jedis.close();jedis = null;
			}
			if(jedisPool != null){
				jedisPool.close();jedisPool = null;
			}	
		}
	}
	/**
	 * Writes only when the key already exists, because update skips missing keys. On any exception
	 * it reconnects and repeats once; a second failure propagates. The Boolean from update is
	 * dropped.
	 */
	public void update_v(String key,String value){
		try {
			update(jedis,key,value);
		}catch (Exception e){
			logger.error(ExceptionUtils.getStackTrace(e));
			connect();
			update(jedis,key,value);
		}
	}
	
	/**
	 * Returns true only when the key existed and reading it back gives the same value; a missing
	 * key returns false and nothing is written.
	 */
	private Boolean update(Jedis js,String key,String value){
		Boolean retb = false;
		if(js.exists(key)){
			js.set(key, value); 
			if(value.equals(js.get(key))){
				retb = true;
			}else{
				retb = false;
			}
		}
		return retb;
	}
	/**
	 * Same retry pattern as update_v: one reconnect and one repeat, with a second failure
	 * propagating.
	 */
	public void insertOrUpdate(String key,String value){
		try {
			insertOrUpdate(jedis,key,value);
		}catch (Exception e){
			logger.error(ExceptionUtils.getStackTrace(e));
			connect();
			insertOrUpdate(jedis,key,value);
		}
	}
	/**
	 * 数据写入redis.
	 * 
	 * **/
	private static Boolean insertOrUpdate(Jedis js,String key,String value){
		Boolean retb = false;
		if(!js.exists(key)){
			js.append(key, value);
		}else{
			js.set(key, value); 
		}
		if(value.equals(js.get(key))){
			retb = true;
		}else{
			retb = false;
		}
		return retb;
	}
	/**
	 * For example, host "h", port 6379, database 0 and key "k" give "h:6379/0/k".
	 */
	private String cacheKey(String key){
		return redis_host + ":" + redis_port + "/" + database + "/" + key;
	}
	/**
	 * A blank key skips the cache lookup, and a blank cached value counts as a miss. Otherwise the
	 * value is read from Redis, with a null reply turned into "". Only non-blank results are
	 * cached, so keys that are absent in Redis are fetched from Redis on every call.
	 */
	public String getV(String key){
		String rets = ""; 
		Boolean isgetkey = false;
		if(StringUtils.isNotBlank(key)){
			if(s.map.containsKey(cacheKey(key))){
				rets = (String) s.map.get(cacheKey(key));
				if(StringUtils.isNotBlank(rets)){
					isgetkey = true;
				}
			}
		}
		try {
			// Reconnects before reading when the held connection reports it is no longer
			// connected.
			if(!jedis.isConnected()){
				connect();
			}
			if(!isgetkey){
				rets = jedis.get(key) == null ? "" : jedis.get(key);
			}
		}catch (Exception e){
			logger.error("jedis_2.get["+key+"]"+ExceptionUtils.getStackTrace(e));
			connect();
			rets = jedis.get(key) == null ? "" : jedis.get(key);
		}finally {
			// Runs after every read. Once the shared map grows past 10000 entries it is emptied
			// completely rather than trimmed.
			if(s.map.size() > 10000) s.map.clear();
		}
		if(StringUtils.isNotBlank(rets)){
			s.map.put(cacheKey(key), rets);
		}
		return rets;
	}
	
	
	
	
	/**
	 * Demonstrates a write followed by two reads against the configured server, and closes the
	 * connection in finally even when a call fails.
	 */
	public static void main(String[] args) {	
		RedisUtil2 u = null;
		try {
			u = new RedisUtil2(pc.getString("redis2.host", "203.0.113.10"),pc.getInteger("redis2.port", 8379),0);
			u.insertOrUpdate("testHexf001", "v000121");
			System.out.println(u.getV("testHexf001"));
			System.out.println(u.getV("ds0103account_1646537998"));
		}catch (Exception e){
			logger.error(ExceptionUtils.getStackTrace(e));
		}finally {
			if(u != null){
				u.close();
			}
		}
	}

}
