package com.veldafen.whale.parser;

import static com.veldafen.whale.EsSamples.doc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.veldafen.whale.EsSamples;
import com.veldafen.whale.util.FileUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One pass of TGUpdatefieldAcc4ladaImpl: accounts without lada get the latest potm of their messages. */
public class TGUpdatefieldAcc4ladaImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String run = EsSamples.run();
	String a1 = "la" + run, a2 = "lb" + run;

	@After
	public void clean() throws Exception {
		EsSamples.clean(run, "updateladaAcc_" + a1, "updateladaAcc_" + a2);
	}

	@Test
	public void onePassSetsLadaToTheLatestPotm() throws Exception {
		EsSamples.bulk(run,
				doc("ds0103account", a1, "mt", "1030063", "imsd", a1, "acid", a1, "imtm", "2021-03-10 01:00:00"),
				doc("ds0103account", a2, "mt", "1030063", "imsd", a2, "acid", a2, "imtm", "2021-03-10 02:00:00"),
				doc("ds0002im", a1 + "m1", "raty", "1030063", "imsd", a1, "potm", "2021-03-10 05:00:00"),
				doc("ds0002im", a1 + "m2", "raty", "1030063", "imsd", a1, "potm", "2021-03-10 09:00:00"));
		String from = tmp.getRoot() + "/from.r";
		TGUpdatefieldAcc4ladaImpl.record_updateladaAcc_imtmfrom = from;
		FileUtil.write(from, "2021-03-10 00:00:00");

		EsSamples.onePass(TGUpdatefieldAcc4ladaImpl.class);

		assertEquals("2021-03-10 09:00:00", EsSamples.await(() -> EsSamples.source("ds0103account", a1).getString("lada")));
		assertEquals("2021-03-10 09:00:00<#>", EsSamples.redis("updateladaAcc_" + a1));
		// no messages: only the marker is cached
		assertEquals("<#>", EsSamples.redis("updateladaAcc_" + a2));
		assertFalse(EsSamples.source("ds0103account", a2).containsKey("lada"));
	}
}
