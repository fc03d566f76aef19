package com.veldafen.whale.parser;

import static com.veldafen.whale.EsSamples.doc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.EsSamples;
import com.veldafen.whale.util.FileUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One slice of TGGrpEsSyncImpl: messages by potm copied to the monthly tg_ds0002im_yyyyMM index. */
public class TGGrpEsSyncImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String run = EsSamples.run();
	String target = "tg_ds0002im_201903";

	@After
	public void clean() throws Exception {
		EsSamples.clean(run);
		EsSamples.call("DELETE", "/" + target + ",tg_ds0002im_201904?ignore_unavailable=true", null);
	}

	@Test
	public void sliceIsCopiedWithItsIdsAndParsedMsgact() throws Exception {
		EsSamples.bulk(run,
				doc("ds0002im", run + "m1", "mt", "1030063", "imsd", run, "potm", "2019-03-01 10:00:00", "msgact", "{\"act\":\"join\",\"by\":\"u1\"}"),
				doc("ds0002im", run + "m2", "mt", "1030063", "imsd", run, "potm", "2019-03-01 20:00:00"),
				doc("ds0002im", run + "m3", "mt", "1030063", "imsd", run, "potm", "2019-03-02 05:00:00"));
		String from = tmp.getRoot() + "/from.r";
		TGGrpEsSyncImpl.record_tg_sync_ds0002im_potmfrom = from;

		EsSamples.onePass(TGGrpEsSyncImpl.class, "2019-03-01 00:00:00", "2019-03-02 00:00:00");

		JSONObject m1 = EsSamples.source(target, run + "m1");
		assertEquals("join", m1.getJSONObject("ex_msgact").getString("act"));
		assertEquals(run, m1.getString("imsd"));
		assertEquals("2019-03-01 20:00:00", EsSamples.source(target, run + "m2").getString("potm"));
		assertNull(EsSamples.source(target, run + "m3"));
		assertEquals("2019-03-02 00:00:00", FileUtil.readFile(from, "UTF-8").trim());
	}

	@Test
	public void windowAcrossMonthEndCopiesEachMessageToItsOwnMonth() throws Exception {
		EsSamples.bulk(run,
				doc("ds0002im", run + "m1", "mt", "1030063", "imsd", run, "potm", "2019-03-31 22:00:00"),
				doc("ds0002im", run + "m2", "mt", "1030063", "imsd", run, "potm", "2019-04-01 00:00:00"));
		TGGrpEsSyncImpl.record_tg_sync_ds0002im_potmfrom = tmp.getRoot() + "/from.r";

		EsSamples.onePass(TGGrpEsSyncImpl.class, "2019-03-31 00:00:00", "2019-04-01 00:00:00");

		assertEquals("2019-03-31 22:00:00", EsSamples.source(target, run + "m1").getString("potm"));
		assertEquals("2019-04-01 00:00:00", EsSamples.source("tg_ds0002im_201904", run + "m2").getString("potm"));
	}
}
