package com.veldafen.whale.parser;

import static com.veldafen.whale.EsSamples.doc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.EsSamples;
import com.veldafen.whale.redis.RedisUtil;
import com.veldafen.whale.util.FileUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One pass of UpdateTGField's job: messages of the day window get the account's cote from ds0103account. */
public class TGGrpupdatecoteByGrptalkImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String run = EsSamples.run();
	String a1 = "ga" + run, a2 = "gb" + run;

	@After
	public void clean() throws Exception {
		EsSamples.clean(run, "ds0103account_" + a1, "ds0103account_" + a2);
	}

	@Test
	public void onePassFillsCoteFromNewestAccountRecord() throws Exception {
		EsSamples.bulk(run,
				doc("ds0103account", a1 + "old", "raty", "1030063", "acid", a1, "cote", "旧", "imtm", "2021-03-01 01:00:00"),
				doc("ds0103account", a1 + "new", "raty", "1030063", "acid", a1, "cote", "中国", "ploc", "中国北京", "city", "北京", "prov", "北京", "imtm", "2021-03-01 02:00:00"),
				doc("ds0002im", a1 + "m1", "mt", "1030063", "imsd", a1, "imtm", "2021-03-01 10:00:00"),
				doc("ds0002im", a1 + "m2", "mt", "1030063", "imsd", a1, "imtm", "2021-03-01 11:00:00"),
				doc("ds0002im", a2 + "m1", "mt", "1030063", "imsd", a2, "imtm", "2021-03-01 12:00:00"));
		String from = tmp.getRoot() + "/from.r";
		TGGrpupdatecoteByGrptalkImpl.record_tg_update_ds0002im_imtmfrom = from;
		FileUtil.write(from, "2021-03-01 00:00:00");

		EsSamples.onePass(TGGrpupdatecoteByGrptalkImpl.class);

		JSONObject m2 = EsSamples.await(() -> {
			JSONObject s = EsSamples.source("ds0002im", a1 + "m2");
			return s.containsKey("cote") ? s : null;
		});
		assertEquals("中国北京", m2.getString("ploc"));
		assertEquals("中国", EsSamples.source("ds0002im", a1 + "m1").getString("cote"));
		assertEquals("中国<#>中国北京<#>北京<#>北京", EsSamples.redis("ds0103account_" + a1));
		// no account: the empty marker is cached and the message is left alone
		assertEquals("<#><#><#>", EsSamples.await(() -> EsSamples.redis("ds0103account_" + a2)));
		assertNull(EsSamples.source("ds0002im", a2 + "m1").get("cote"));
		assertEquals("2021-03-02 00:00:00", FileUtil.readFile(from, "UTF-8").trim());
	}

	@Test
	public void cachedAccountStillFillsItsNewMessages() throws Exception {
		RedisUtil.insertOrUpdate("ds0103account_" + a1, "中国<#>中国北京<#>北京<#>北京");
		EsSamples.bulk(run, doc("ds0002im", a1 + "m3", "mt", "1030063", "imsd", a1, "imtm", "2021-03-03 10:00:00"));
		String from = tmp.getRoot() + "/from.r";
		TGGrpupdatecoteByGrptalkImpl.record_tg_update_ds0002im_imtmfrom = from;
		FileUtil.write(from, "2021-03-03 00:00:00");

		EsSamples.onePass(TGGrpupdatecoteByGrptalkImpl.class);

		assertEquals("中国", EsSamples.await(() -> EsSamples.source("ds0002im", a1 + "m3").getString("cote")));
	}
}
