package com.veldafen.whale.parser;

import static com.veldafen.whale.EsSamples.doc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldafen.whale.EsSamples;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.FileUtil;

import java.lang.reflect.Method;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One pass of TGGrpupdatecoteByAccImpl: accounts with cote created in the window push it onto their messages. */
public class TGGrpupdatecoteByAccImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String run = EsSamples.run();
	String a1 = "ba" + run, a2 = "bb" + run;
	String from;

	@Before
	public void files() {
		from = tmp.getRoot() + "/from.r";
		TGGrpupdatecoteByAccImpl.record_tg_update_ds0103account_imtmfrom = from;
		TGGrpupdatecoteByAccImpl.record_tg_update_ds0103account_imtm_err = tmp.getRoot() + "/acc.err";
	}

	@After
	public void clean() throws Exception {
		EsSamples.clean(run, "ds0103account_" + a1, "ds0103account_" + a2);
	}

	@Test
	public void onePassOverwritesCoteOfTheAccountsMessages() throws Exception {
		EsSamples.bulk(run,
				doc("ds0103account", a1, "raty", "1030063", "acid", a1, "cote", "中国", "ploc", "中国北京", "catm", "2021-03-15 10:00:00", "imtm", "2021-03-15 10:00:00"),
				doc("ds0002im", a1 + "m1", "mt", "1030063", "imsd", a1, "cote", "旧", "imtm", "2020-01-01 10:00:00"),
				doc("ds0002im", a1 + "m2", "mt", "1030063", "imsd", a1, "imtm", "2021-03-15 11:00:00"));
		FileUtil.write(from, "2021-03-15 00:00:00");

		EsSamples.onePass(TGGrpupdatecoteByAccImpl.class);

		assertEquals("中国", EsSamples.await(() -> EsSamples.source("ds0002im", a1 + "m1").getString("cote").equals("中国") ? "中国" : null));
		assertEquals("中国北京", EsSamples.await(() -> EsSamples.source("ds0002im", a1 + "m2").getString("ploc")));
		assertEquals("中国<#>中国北京<#><#>", EsSamples.redis("ds0103account_" + a1));
		assertEquals("2021-03-16 00:00:00", FileUtil.readFile(from, "UTF-8").trim());
	}

	@Test
	public void emptyWindowMovesTheStartToItsEnd() throws Exception {
		FileUtil.write(from, "2021-03-16 00:00:00");
		EsSamples.onePass(TGGrpupdatecoteByAccImpl.class);
		assertEquals("2021-03-17 00:00:00", FileUtil.readFile(from, "UTF-8").trim());
	}

	@Test
	public void resumesFromACheckpointThreeDaysOldAndAppliesToday() throws Exception {
		String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 00:00:00";
		String old = DateUtil.formatDate(DateUtil.getBeforeDay(3), "yyyy-MM-dd HH:mm:ss");
		EsSamples.bulk(run,
				doc("ds0103account", a1, "raty", "1030063", "acid", a1, "cote", "中国", "catm", old),
				doc("ds0103account", a2, "raty", "1030063", "acid", a2, "cote", "美国", "catm", today),
				doc("ds0002im", a2 + "m1", "mt", "1030063", "imsd", a2, "imtm", today));
		FileUtil.write(from, old);
		for (int i = 0; i < 3; i++) {
			EsSamples.onePass(TGGrpupdatecoteByAccImpl.class);
		}
		assertEquals("美国", EsSamples.await(() -> EsSamples.source("ds0002im", a2 + "m1").getString("cote")));
	}

	@Test
	public void queuedErrorIdsAreRetriedThenListedInTheErrFile() throws Exception {
		EsSamples.bulk(run,
				doc("ds0103account", a2, "raty", "1030063", "acid", a2, "cote", "美国", "imtm", "2021-03-15 10:00:00"),
				doc("ds0002im", a2 + "m1", "mt", "1030063", "imsd", a2, "imtm", "2021-03-15 11:00:00"));
		TGGrpupdatecoteByAccImpl.aciderrs.add(a2);
		Method m = TGGrpupdatecoteByAccImpl.class.getDeclaredMethod("dealErrs");
		m.setAccessible(true);
		m.invoke(null);

		assertTrue(TGGrpupdatecoteByAccImpl.aciderrs.isEmpty());
		assertEquals(a2, FileUtil.readFile(TGGrpupdatecoteByAccImpl.record_tg_update_ds0103account_imtm_err, "UTF-8").trim());
		assertEquals("美国", EsSamples.await(() -> EsSamples.source("ds0002im", a2 + "m1").getString("cote")));
	}
}
