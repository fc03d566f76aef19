package com.veldafen.whale.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.EsSamples;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.codec.digest.DigestUtils;
import org.elasticsearch.action.ActionListener;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.reindex.BulkByScrollResponse;
import org.junit.After;
import org.junit.Test;

/** EsUtil and EsUtil_aliyun against the test node: upserts by key fields or id, update-by-query, reindex. */
public class EsUtilTest {

	String ix = "esutil_" + EsSamples.run();

	@After
	public void clean() throws Exception {
		EsSamples.call("DELETE", "/" + ix + ",src_537,src_537_b?ignore_unavailable=true", null);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	public void bulkUpsertsThenUpdatesByQuery() throws Exception {
		List<Map> ms = new ArrayList<Map>();
		ms.add(m("name", "n1", "cnt", "c1"));
		ms.add(m("name", "n2", "cnt", "c2"));
		assertTrue(EsUtil.bulkAddRequest(ms, ix, "name;cnt"));
		ms.clear();
		ms.add(m("name", "n1", "cnt", "c1", "imtm", "2021-03-01 10:00:00"));
		assertTrue(EsUtil.bulkAddRequest(ms, ix, "name;cnt"));
		String id1 = DigestUtils.md2Hex("n1|c1|");
		assertEquals("2021-03-01 10:00:00", EsSamples.source(ix, id1).getString("imtm"));

		// every map goes to the one id, later fields merged in
		ms.clear();
		ms.add(m("a", "1"));
		ms.add(m("b", "2"));
		assertTrue(EsUtil.bulkAddRequestById(ms, ix, "fixed"));
		JSONObject fixed = EsSamples.source(ix, "fixed");
		assertEquals("1", fixed.getString("a"));
		assertEquals("2", fixed.getString("b"));
		assertFalse(EsUtil.bulkAddRequestById(new ArrayList<Map>(), ix, "fixed"));

		// updateDoc assigns String values only
		EsUtil.updateDoc(ix, QueryBuilders.termQuery("name.keyword", "n1"), m("cote", "中国", "n", 5), EsUtil.client);
		JSONObject d1 = EsSamples.source(ix, id1);
		assertEquals("中国", d1.getString("cote"));
		assertFalse(d1.containsKey("n"));

		CountDownLatch done = new CountDownLatch(1);
		AtomicLong updated = new AtomicLong(-1);
		EsUtil.updateDocAsync(ix, QueryBuilders.termQuery("name.keyword", "n2"), m("cote", "美国"), EsUtil.client,
				new ActionListener<BulkByScrollResponse>() {
					public void onResponse(BulkByScrollResponse r) {
						updated.set(r.getUpdated());
						done.countDown();
					}

					public void onFailure(Exception e) {
						done.countDown();
					}
				});
		assertTrue(done.await(15, TimeUnit.SECONDS));
		assertEquals(1, updated.get());
		assertEquals("美国", EsSamples.source(ix, DigestUtils.md2Hex("n2|c2|")).getString("cote"));
	}

	@Test
	public void reindex2CopiesSrc537AndMainDeletesTheCopy() throws Exception {
		EsSamples.call("PUT", "/src_537", "{\"mappings\":{\"properties\":{\"imtm\":{\"type\":\"text\"}}}}");
		EsSamples.call("PUT", "/src_537/_doc/1?refresh=true", "{\"imtm\":\"2021-03-01 10:00:00\"}");
		EsSamples.call("PUT", "/src_537/_doc/2?refresh=true", "{\"imtm\":\"2021-03-01 11:00:00\"}");

		new EsUtil().reindex2();
		assertEquals(Integer.valueOf(2), EsSamples.await(() -> {
			JSONObject c = EsSamples.call("GET", "/src_537_b/_count?ignore_unavailable=true", null);
			return c.getIntValue("count") == 2 ? 2 : null;
		}));

		EsUtil.main(new String[0]);
		EsUtil.init();
		assertFalse(new EsUtil().isExistIndex("src_537_b"));
	}

	@Test
	public void aliyunBulkAddUpsertsByKeyFields() throws Exception {
		List<Map> ms = new ArrayList<Map>();
		ms.add(m("name", "testName", "cnt", "cnt_1111"));
		assertTrue(EsUtil_aliyun.bulkAddRequest(ms, ix, "name;cnt"));
		assertEquals("testName", EsSamples.source(ix, DigestUtils.md2Hex("testName|cnt_1111|")).getString("name"));
	}
}
