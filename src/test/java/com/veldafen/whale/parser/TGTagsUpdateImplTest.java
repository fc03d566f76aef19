package com.veldafen.whale.parser;

import static com.veldafen.whale.EsSamples.doc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.veldafen.whale.EsSamples;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.FileUtil;

import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One pass of TGTagsUpdateImpl: accounts tagged in tz_tag in the window get cote onto their messages that lack it. */
public class TGTagsUpdateImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String run = EsSamples.run();
	String a1 = "ta" + run, a2 = "tb" + run;

	@After
	public void clean() throws Exception {
		EsSamples.clean(run, "tags_1030063_" + a1, "tags_1030063_" + a2);
	}

	@Test
	public void onePassFillsMissingCoteAndCachesAccountsWithoutRecord() throws Exception {
		EsSamples.bulk(run,
				doc("tz_tag", a1, "imsd", a1, "imtm", "2021-03-05 10:00:00"),
				doc("tz_tag", a2, "imsd", a2, "imtm", "2021-03-05 11:00:00"),
				doc("ds0103account", a1, "raty", "1030063", "acid", a1, "cote", "中国", "city", "上海", "imtm", "2021-03-05 09:00:00"),
				doc("ds0002im", a1 + "m1", "mt", "1030063", "imsd", a1, "imtm", "2021-02-01 10:00:00"),
				doc("ds0002im", a1 + "m2", "mt", "1030063", "imsd", a1, "cote", "已有", "imtm", "2021-02-01 11:00:00"),
				doc("ds0002im", a2 + "m1", "mt", "1030063", "imsd", a2, "imtm", "2021-02-01 12:00:00"));
		String from = tmp.getRoot() + "/from.r";
		TGTagsUpdateImpl.record_tg_update_ds0002im_imtmfrom = from;
		FileUtil.write(from, "2021-03-05 00:00:00");

		EsSamples.onePass(TGTagsUpdateImpl.class);

		assertEquals("上海", EsSamples.await(() -> EsSamples.source("ds0002im", a1 + "m1").getString("city")));
		assertEquals("中国", EsSamples.source("ds0002im", a1 + "m1").getString("cote"));
		assertEquals("已有", EsSamples.source("ds0002im", a1 + "m2").getString("cote"));
		assertEquals("中国<#><#><#>上海", EsSamples.redis("tags_1030063_" + a1));
		assertEquals("<#><#><#>", EsSamples.redis("tags_1030063_" + a2));
		assertFalse(EsSamples.source("ds0002im", a2 + "m1").containsKey("cote"));
	}

	@Test
	public void resumesFromACheckpointThreeDaysOldAndAppliesToday() throws Exception {
		String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 00:00:00";
		String old = DateUtil.formatDate(DateUtil.getBeforeDay(3), "yyyy-MM-dd HH:mm:ss");
		EsSamples.bulk(run,
				doc("tz_tag", a1, "imsd", a1, "imtm", old),
				doc("tz_tag", a2, "imsd", a2, "imtm", today),
				doc("ds0103account", a2, "raty", "1030063", "acid", a2, "cote", "美国", "imtm", today),
				doc("ds0002im", a2 + "m1", "mt", "1030063", "imsd", a2, "imtm", today));
		String from = tmp.getRoot() + "/from.r";
		TGTagsUpdateImpl.record_tg_update_ds0002im_imtmfrom = from;
		FileUtil.write(from, old);
		for (int i = 0; i < 3; i++) {
			EsSamples.onePass(TGTagsUpdateImpl.class);
		}
		assertEquals("美国", EsSamples.await(() -> EsSamples.source("ds0002im", a2 + "m1").getString("cote")));
	}
}
