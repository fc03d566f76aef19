package com.veldafen.whale.parser;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.KafkaHost;
import com.veldafen.whale.parser.huadan.KafkaReadBack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserBiyonTGAccinfoXuzouDataImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static JSONObject row(String id, String uploadtime, String user, String phone) {
		JSONObject data = new JSONObject();
		data.put("userName", user);
		data.put("phone", phone);
		JSONObject r = new JSONObject();
		r.put("ID", id);
		r.put("uploadTime", uploadtime);
		r.put("data", data.toJSONString());
		return r;
	}

	@Test
	public void accountFilesBecomeHeaderAndRowsOfTheOutFile() throws Exception {
		KafkaHost.start();
		File dir = tmp.newFolder("biyong");
		JSONArray rows = new JSONArray();
		rows.add(row("1", "1615270000000", "alice", "79001"));
		rows.add(row("2", "", "bob", "79002"));
		JSONObject rsp = new JSONObject();
		rsp.put("DATA", rows.toJSONString());
		JSONObject outer = new JSONObject();
		outer.put("rspData", rsp.toJSONString());
		// names with a dot are not read; text before the first brace is dropped
		Files.write(new File(dir, "acc0001").toPath(), ("resp: " + outer.toJSONString()).getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "skip.txt").toPath(), ("resp: " + outer.toJSONString()).getBytes(StandardCharsets.UTF_8));
		ParserBiyonTGAccinfoXuzouDataImpl.scandir = dir.getPath();
		ParserBiyonTGAccinfoXuzouDataImpl.outfile = dir + "/out.txt";

		ParserBiyonTGAccinfoXuzouDataImpl.main(new String[0]);

		List<String> lines = Files.readAllLines(new File(dir, "out.txt").toPath(), StandardCharsets.UTF_8);
		assertEquals(3, lines.size());
		List<String> head = Arrays.asList(lines.get(0).split("\t"));
		assertEquals(2, head.size());
		int u = head.indexOf("username"), p = head.indexOf("phone");
		String[] r1 = lines.get(1).split("\t"), r2 = lines.get(2).split("\t");
		assertEquals("alice", r1[u]);
		assertEquals("79001", r1[p]);
		assertEquals("bob", r2[u]);
		assertEquals("79002", r2[p]);
		String topic = SystemConfig.kafkaTopicPrefix + "biyong_WA_BASIC_0009";
		List<Map<String, Object>> got = KafkaReadBack.read(Collections.singletonList(topic), 2).get(topic);
		assertEquals(2, got.size());
		assertEquals(new HashSet<>(Arrays.asList("alice", "bob")), new HashSet<>(Arrays.asList(got.get(0).get("username"), got.get(1).get("username"))));
	}
}
