/*
 * main builds a sharded cache from the default server list, reads one key and prints its value.
 * generateKeys turns a name into lookup keys.
 */
package com.veldafen.whale.redis.sharded;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DumpWzName {

	public static ShardedJedisCache nmRedisCache = null;
	private static final Logger logger = LoggerFactory.getLogger(DumpWzName.class);

	public static void main(String[] args)throws Exception {
		nmRedisCache =  new ShardedJedisCache(RedisConfig.redisServers);
		String keyPre = "wznm:";
		String key = keyPre+"张三";
		key ="telarea:1585921";
		String v = nmRedisCache.get(key);
		System.out.println(v);
		
	}
	
	/**
	 * A one-character name gives an empty list. A two-character name gives itself, unless it
	 * starts with either of the two listed characters. A longer name gives every three-character
	 * window, for example "abcd" gives "abc" and "bcd".
	 */
	public static List<String> generateKeys(String nm){
		List<String> list = new ArrayList<String>();
		
		if(nm.length() == 1){
			
		}else if(nm.length() == 2){
			if(!nm.startsWith("啊") && !nm.startsWith("阿")){
				list.add(nm);
			}
			
		}else{
			int length = nm.length();
			for(int i=0;i<=length-3;i++){
				list.add( nm.substring(i,3+i));
			}
			
		}
		
		return list;
		
		
	}
	
	
}
