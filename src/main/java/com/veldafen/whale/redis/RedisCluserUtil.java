/*
 * Offers static get, set and delete helpers over one JedisCluster shared by the whole class. The
 * constructor records the cluster type and calls initCluster, which builds the cluster only for
 * clusterTGSunny and only when none exists yet; the helpers use that static cluster and need it
 * built first. close shuts it and nulls it so a later initCluster can rebuild it. Blank keys are
 * skipped by every helper.
 */
package com.veldafen.whale.redis;

import com.veldafen.whale.util.Utilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;

public class RedisCluserUtil{
    
    public static String clusterTGSunny = "clusterTGSunny";
    /**
     * Set by the constructor and read by initCluster; any value other than clusterTGSunny leaves
     * cluster null.
     */
    public static String cluster_type = "";
    static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
    static Set<HostAndPort> nodes = new HashSet<HostAndPort>();
    static JedisCluster cluster = null;
    public static void main(String[] args) {
        new RedisCluserUtil(clusterTGSunny);
        String key = "dict:ASTG_ACIDPHONE:761865158";
        del(key);
        System.out.println("v0:"+getVal(key));
        setVal(key, "13800000000|中国_广东广州|156|440000|440100");
        System.out.println("v1:"+getVal(key));
        close();
    }
    
    public RedisCluserUtil(String cluster_type){
        RedisCluserUtil.cluster_type = cluster_type;
        initCluster();
    }
    
    public static void initCluster(){
        if(clusterTGSunny.equals(cluster_type) && cluster == null){
            initCluster_TGSunny();
        }
    }
    
    public static void initCluster_TGSunny(){
        // Each seed node is read from config.properties with a built-in default; the client
        // discovers the rest of the cluster from these seeds.
        nodes.add(HostAndPort.parseString(pc.getString("redis.cluster.node1", "203.0.113.124:16378")));
        nodes.add(HostAndPort.parseString(pc.getString("redis.cluster.node2", "203.0.113.125:16378")));
        nodes.add(HostAndPort.parseString(pc.getString("redis.cluster.node3", "203.0.113.124:16379")));
        cluster= new JedisCluster(nodes);
    }
    
    public static void del(String key){
        if(StringUtils.isNotBlank(key)){
            cluster.del(key);
        }
    }
    
    /**
     * Keys are filtered first, then deleted one DEL call at a time rather than in a single
     * multi-key call.
     */
    public static void del(String... keys){
        List<String> delkeys = new ArrayList<>();
        for (String key : keys) {
            if(StringUtils.isNotBlank(key)){
                delkeys.add(key);
            }
        }
        for (String delkey : delkeys) {
            cluster.del(delkey);
        }
    }
    
    public static void setVal(String key, String val){
        if(StringUtils.isNotBlank(key)){
            cluster.set(key, val);
        }
    }
    
    /**
     * Returns an empty string for a blank key, otherwise whatever the cluster returns for it.
     */
    public static String getVal(String key){
        String rets = "";
        if(StringUtils.isNotBlank(key)){
            rets = cluster.get(key);
        }
        return rets;
    }
    
    public static void close(){
        if(cluster != null){
            try {
                cluster.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            cluster = null;
        }
    }
}
