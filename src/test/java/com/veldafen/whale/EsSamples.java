package com.veldafen.whale;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.hosts.EsHost;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.apache.http.HttpHost;
import org.apache.http.util.EntityUtils;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.Response;
import org.elasticsearch.client.ResponseException;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;

import redis.clients.jedis.Jedis;

/**
 * Sample TG indices on the test Elasticsearch node (es.host/es.port of config.properties), with the
 * names and aliases the ES jobs use. Every sample document carries tst=run so a test removes only its own.
 */
public class EsSamples {

	static final String MAPPING = "{\"mappings\":{\"dynamic_templates\":[{\"s\":{\"match_mapping_type\":\"string\",\"mapping\":{\"type\":\"keyword\"}}}],"
			+ "\"properties\":{\"imtm\":{\"type\":\"date\",\"format\":\"yyyy-MM-dd HH:mm:ss\"},\"potm\":{\"type\":\"date\",\"format\":\"yyyy-MM-dd HH:mm:ss\"},"
			+ "\"catm\":{\"type\":\"date\",\"format\":\"yyyy-MM-dd HH:mm:ss\"}}}}";
	/** index and its alias ("" for none) */
	static final String[][] INDICES = { { "ds0002im", "ds0002im_all" }, { "ds0103account", "ds0103account_all" },
			{ "ds0105group", "ds0105group_all" }, { "ds0103friend", "" }, { "ds0105groupmember", "" }, { "tz_tag", "" } };

	static final Properties pc = PropertyLoadUtil.load("config.properties");
	private static RestClient rest;

	/** Starts the node if needed and makes the sample indices once per JVM. */
	public static synchronized RestClient rest() throws Exception {
		if (rest == null) {
			EsHost.start();
			rest = RestClient.builder(new HttpHost(pc.getProperty("es.host"), Integer.parseInt(pc.getProperty("es.port")), "http")).build();
			for (String[] ix : INDICES) {
				try {
					call("PUT", "/" + ix[0], MAPPING);
				} catch (ResponseException e) {
					if (!e.getMessage().contains("resource_already_exists_exception")) {
						throw e;
					}
				}
				if (!ix[1].isEmpty()) {
					call("PUT", "/" + ix[0] + "/_alias/" + ix[1], null);
				}
			}
		}
		return rest;
	}

	public static JSONObject call(String method, String path, String body) throws Exception {
		Request r = new Request(method, path);
		if (body != null) {
			r.setJsonEntity(body);
		}
		Response rp = rest().performRequest(r);
		return JSONObject.parseObject(EntityUtils.toString(rp.getEntity(), "UTF-8"));
	}

	/** A tag no other run has used. */
	public static String run() {
		return UUID.randomUUID().toString().substring(0, 8);
	}

	/** One bulk line pair: index, id, then field, value pairs. */
	public static String doc(String index, String id, Object... kv) {
		JSONObject d = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			d.put((String) kv[i], kv[i + 1]);
		}
		return "{\"index\":{\"_index\":\"" + index + "\",\"_id\":\"" + id + "\"}}\n" + d.toJSONString() + "\n";
	}

	/** Indexes the documents, each tagged tst=run, and refreshes. */
	public static void bulk(String run, String... docs) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String d : docs) {
			sb.append(d.replace("\n{\"", "\n{\"tst\":\"" + run + "\",\""));
		}
		Request r = new Request("POST", "/_bulk?refresh=true");
		r.setJsonEntity(sb.toString());
		JSONObject rp = JSONObject.parseObject(EntityUtils.toString(rest().performRequest(r).getEntity(), "UTF-8"));
		if (rp.getBooleanValue("errors")) {
			throw new IllegalStateException(rp.toJSONString());
		}
	}

	/** The document's source, after a refresh; null if it does not exist. */
	public static JSONObject source(String index, String id) throws Exception {
		call("POST", "/" + index + "/_refresh", null);
		try {
			return call("GET", "/" + index + "/_doc/" + id, null).getJSONObject("_source");
		} catch (ResponseException e) {
			return null;
		}
	}

	/** Polls for up to 15 s until the value is non-null and not false. */
	public static <T> T await(Callable<T> c) throws Exception {
		T v = null;
		for (int i = 0; i < 150; i++) {
			v = c.call();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			Thread.sleep(100);
		}
		return v;
	}

	/** Runs the job class's private one-pass method domain(client, args...) on its own client. */
	public static void onePass(Class<?> job, Object... args) throws Exception {
		Field f = job.getDeclaredField("client");
		f.setAccessible(true);
		Class<?>[] types = new Class<?>[args.length + 1];
		Object[] all = new Object[args.length + 1];
		types[0] = RestHighLevelClient.class;
		all[0] = f.get(null);
		for (int i = 0; i < args.length; i++) {
			types[i + 1] = args[i].getClass();
			all[i + 1] = args[i];
		}
		Method m = job.getDeclaredMethod("domain", types);
		m.setAccessible(true);
		m.invoke(null, all);
	}

	/** Removes the run's sample documents and the given Redis keys. */
	public static void clean(String run, String... redisKeys) throws Exception {
		call("POST", "/ds0*,tz_tag/_delete_by_query?refresh=true&conflicts=proceed", "{\"query\":{\"term\":{\"tst\":\"" + run + "\"}}}");
		if (redisKeys.length > 0) {
			try (Jedis j = new Jedis(pc.getProperty("redis.host"), Integer.parseInt(pc.getProperty("redis.port")))) {
				j.del(redisKeys);
			}
		}
	}

	/** For hand runs: the sample indices and a few documents of yesterday, today and July 2021 (tst=hand). */
	public static void main(String[] args) throws Exception {
		String y = com.veldafen.whale.util.DateUtil.formatDate(com.veldafen.whale.util.DateUtil.getBeforeDay(1), "yyyy-MM-dd") + " 12:00:00";
		String t = com.veldafen.whale.util.DateUtil.formatDate(com.veldafen.whale.util.DateUtil.getBeforeMinues(30), "yyyy-MM-dd HH:mm:ss");
		bulk("hand",
				doc("ds0002im", "hm1", "mt", "1030063", "raty", "1030063", "daso", "im_msg", "atty", "13", "grnu", "g1", "imsd", "ha1", "imtm", y, "potm", "2021-07-01 10:00:00", "msgact", "{\"act\":\"join\"}"),
				doc("ds0002im", "hm2", "mt", "1030063", "daso", "im_msg", "atty", "01", "grnu", "g2", "imsd", "ha1", "imtm", t, "potm", "2021-07-02 10:00:00"),
				doc("ds0002im", "hm3", "mt", "1030063", "daso", "im_msg", "atty", "13", "grnu", "g1", "imsd", "ha2", "imtm", t, "potm", "2021-07-02 11:00:00"),
				doc("ds0103account", "hc1", "raty", "1030063", "mt", "1030063", "acid", "ha1", "imsd", "ha1", "daso", "im_result", "cote", "中国", "ploc", "中国北京", "city", "北京", "prov", "北京", "imtm", y, "catm", t),
				doc("ds0103account", "hc2", "raty", "1030063", "mt", "1030063", "acid", "ha2", "imsd", "ha2", "daso", "im_result", "cote", "美国", "ploc", "美国", "imtm", t, "catm", t),
				doc("ds0105group", "hg1", "mt", "1030063", "daso", "im_group", "npid", "g1", "imtm", y),
				doc("ds0103friend", "hf1", "mt", "1030063", "daso", "IM_MQ_SL_FRIEND", "imtm", y),
				doc("ds0105groupmember", "hgm1", "mt", "1030063", "daso", "im_group", "imtm", y),
				doc("tz_tag", "ht1", "imsd", "ha1", "imtm", y),
				doc("tz_tag", "ht2", "imsd", "ha2", "imtm", y),
				doc("test_hand", "1", "status", "301", "args", "id=786754748671257", "@timestamp", "2020-05-20T17:00:00.000Z"),
				doc("test_hand", "2", "status", "200", "args", "id=786754748671257", "@timestamp", "2020-05-20T17:00:00.000Z"));
		call("PUT", "/src_537_b", null);
		rest.close();
	}

	public static String redis(String key) {
		try (Jedis j = new Jedis(pc.getProperty("redis.host"), Integer.parseInt(pc.getProperty("redis.port")))) {
			return j.get(key);
		}
	}
}
