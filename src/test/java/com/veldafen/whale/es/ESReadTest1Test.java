package com.veldafen.whale.es;

import static org.junit.Assert.assertEquals;

import com.veldafen.whale.EsSamples;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** ESReadTest1's query over test*: 301/302 requests for the id on 2020-05-21 (UTC+8). */
public class ESReadTest1Test {

	String ix = "test_esread_" + EsSamples.run();

	@After
	public void clean() throws Exception {
		EsSamples.call("DELETE", "/" + ix + "?ignore_unavailable=true", null);
	}

	@Test
	public void runsItsQueryOverTestIndices() throws Exception {
		EsSamples.bulk(ix,
				EsSamples.doc(ix, "1", "status", "301", "args", "id=786754748671257", "@timestamp", "2020-05-20T17:00:00.000Z"),
				EsSamples.doc(ix, "2", "status", "302", "args", "q 786754748671257", "@timestamp", "2020-05-21T15:59:00.000Z"),
				EsSamples.doc(ix, "3", "status", "200", "args", "786754748671257", "@timestamp", "2020-05-21T01:00:00.000Z"),
				EsSamples.doc(ix, "4", "status", "302", "args", "786754748671257", "@timestamp", "2020-05-21T16:00:00.000Z"));
		ESReadTest1 t = new ESReadTest1();
		t.iniES("test*");
		List<String> mine = new ArrayList<String>();
		try {
			for (String s : t.dslParse(t.dslBulider())) {
				if (s.contains(ix)) {
					mine.add(s.replaceAll(".*\"status\":\"(\\d+)\".*", "$1"));
				}
			}
		} finally {
			t.closeES();
		}
		mine.sort(null);
		assertEquals("[301, 302]", mine.toString());
	}
}
