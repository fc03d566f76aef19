package com.veldafen.whale;

import static com.veldafen.whale.EsSamples.doc;
import static org.junit.Assert.assertTrue;

import com.veldafen.whale.util.DateUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The report of StaticTG over a day three days back (b=3), through do_main and through StaticTGService's /tgdata; its main in a JVM of its own. */
public class StaticTGTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String run = EsSamples.run();
	String d3 = DateUtil.formatDate(DateUtil.getBeforeDay(3), "yyyy-MM-dd");
	String d2 = DateUtil.formatDate(DateUtil.getBeforeDay(2), "yyyy-MM-dd");

	@Before
	public void samples() throws Exception {
		EsSamples.bulk(run,
				doc("ds0002im", run + "m1", "mt", "1030063", "daso", "im_msg_czgrp", "atty", "13", "grnu", run, "imtm", d3 + " 10:00:00"),
				doc("ds0002im", run + "m2", "mt", "1030063", "daso", "im_msg_czgrp", "atty", "01", "grnu", run, "imtm", d3 + " 11:00:00"),
				doc("ds0002im", run + "m3", "mt", "1030063", "daso", "im_msg_czgrp", "atty", "13", "imtm", d2 + " 01:00:00"),
				doc("ds0103account", run + "c1", "raty", "1030063", "daso", "ds0002im_extract", "ploc", "中国上海", "imtm", d3 + " 09:00:00"),
				doc("ds0105groupmember", run + "g1", "mt", "1030063", "daso", "im_groupmember_czgrp", "imtm", d3 + " 09:00:00"));
	}

	@After
	public void clean() throws Exception {
		EsSamples.clean(run);
	}

	@Test
	public void doMainCountsTheDayByDasoAndAttachments() throws Exception {
		File as = tmp.newFolder("as");
		new File(as, d3 + "/sub").mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(new File(as, d3 + "/6_1_1_acc.zip"), "rw")) {
			f.setLength(2048);
		}
		try (RandomAccessFile f = new RandomAccessFile(new File(as, d3 + "/sub/6_2_x_a_1_grp.zip"), "rw")) {
			f.setLength(1024);
		}
		StaticTG s = new StaticTG();
		s.tgdata_as_inroot = as.getPath() + "/";
		s.tgdata_yg_inroot = tmp.newFolder("yg").getPath() + "/";

		String r = s.do_main("3", true);

		assertTrue(r, r.startsWith("[" + d3 + " 00:00:00~" + d2 + " 00:00:00]  电报数据录入情况"));
		assertTrue(r, r.contains("群消息__参政群:2(广播:0|私聊:1|群聊:1)\t"));
		assertTrue(r, r.contains("帐号信息_TG群聊中提取:1\t"));
		assertTrue(r, r.contains("群成员__参政群:1\t"));
		assertTrue(r, r.contains("上传附件大小：【东岳：3K 西林：0B】"));
		assertTrue(r, r.contains("帐号数据:2K\r\n聊天数据_群头像:1K\r\n"));
	}

	@Test
	public void serviceAnswersTgdataAndReportsBadInput() throws Exception {
		Thread t = new Thread(() -> {
			try {
				StaticTGService.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
		String r = EsSamples.await(() -> get("http://127.0.0.1:8822/tgdata/?b=3&type=day"));
		assertTrue(r, r.contains("群消息__参政群:2(广播:0|私聊:1|群聊:1)\t"));
		r = get("http://127.0.0.1:8822/tgdata/stat?b=x");
		assertTrue(r, r.startsWith("服务端异常[java.lang.NumberFormatException"));
	}

	@Test
	public void mainPrintsItsReportAndTheJvmExits() throws Exception {
		File log = tmp.newFile();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), StaticTG.class.getName())
				.redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		String out = FileUtils.readFileToString(log, StandardCharsets.UTF_8);
		assertTrue(out, ended && p.exitValue() == 0 && out.contains("电报数据录入情况") && !out.contains("Exception"));
	}

	static String get(String u) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
			try (InputStream in = c.getInputStream()) {
				return IOUtils.toString(in, StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			return null;
		}
	}
}
