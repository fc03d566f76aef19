/*
 * Keeps one lazily created instance whose map holds named categories, each an inner
 * ConcurrentHashMap from key to value. Each method fetches the category or makes a fresh empty
 * inner map, works on it and mostly puts it back, so some deletes and clears leave an empty
 * category behind. syncMapKey is the one synchronized entry point and pairs a write or delete with
 * a read.
 */
package com.veldafen.whale.util.common;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

//懒汉模式单例
public class Singleton {
	private static Singleton singleton=null;
	public  ConcurrentHashMap<String,Object> map=new ConcurrentHashMap<String,Object>();
    public List<String> list=new CopyOnWriteArrayList<String>();
	
	
   private Singleton(){  
	   
   }  
   public static  Singleton getInstance(){  
      if(singleton==null){  
    	  singleton= new Singleton();  
      } 
      
      return singleton;
   }
   //map的写入
   public void put2map(String category,String key,Object v){
	   ConcurrentHashMap<String, Object> map0=map.get(category)==null?new ConcurrentHashMap<String, Object>():(ConcurrentHashMap<String, Object>) map.get(category);
	   map0.put(key, v);
	   map.put(category, map0);
	   
   }
   //map的读取
   public Object getVfrmMap(String category,String key){
	   Object reto=null;
	   // When the category is absent, the fresh map serves only this lookup and is not stored, so
	   // reading never creates a category.
	   ConcurrentHashMap<String, Object> map0=map.get(category)==null?new ConcurrentHashMap<String, Object>():(ConcurrentHashMap<String, Object>) map.get(category);
	   if(map0.get(key)!=null)
		   reto=map0.get(key);
	return reto;  
   } 
   
   //清空容量超过一定大小的map对象
   public void clearMapBySize(String category,Integer Size){
	   // A category holding Size or more entries is dropped whole: with Size 100, one holding 100
	   // is removed and one holding 99 stays. An absent category is stored empty unless Size is 0
	   // or less. A null Size throws on unboxing.
	   ConcurrentHashMap<String, Object> map0=map.get(category)==null?new ConcurrentHashMap<String, Object>():(ConcurrentHashMap<String, Object>) map.get(category);
	   if(map0.size()>=Size)
		   map.remove(category);   
	   else
		   map.put(category, map0);
   } 
   
     //删除map对象中指定的key
   public void clearMap(String category,String key){
	   ConcurrentHashMap<String, Object> map0=map.get(category)==null?new ConcurrentHashMap<String, Object>():(ConcurrentHashMap<String, Object>) map.get(category);
	   if(map0.get(key)!=null)
		   map0.remove(key);   
	   // The map is put back even if it was absent, so deleting from a missing category creates it
	   // empty.
	   map.put(category, map0);
   } 
   
     //清空map对象
   public void clearMap(String category){
	   ConcurrentHashMap<String, Object> map0=map.get(category)==null?new ConcurrentHashMap<String, Object>():(ConcurrentHashMap<String, Object>) map.get(category);
	   map0.clear();
	   map.put(category, map0);
   } 
   public synchronized  String  syncMapKey(String optype, String category, String key,String value){
	   String rets=null;
	  
	   // A blank key skips both operations and returns null, and any optype other than write or
	   // del only reads.
	   ConcurrentHashMap<String, Object> map0=map.get(category)==null?new ConcurrentHashMap<String, Object>():(ConcurrentHashMap<String, Object>) map.get(category);
	   
	   if(StringUtils.isNotBlank(key)){
	           if("write".equalsIgnoreCase(optype)){
		           put2map(category,key,value);
	           }
	      
	           if("del".equalsIgnoreCase(optype)){
	        	     if(map0.containsKey(key)){
		               map0.remove(key);
		               map.put(category, map0);    
		            }
		     }
      
	         // After del the result is null, and a non-String value stored under this key through
	         // put2map makes the cast throw ClassCastException.
	         rets=(String)getVfrmMap(category,key);
		   }
	     return rets;
   }

   
}
