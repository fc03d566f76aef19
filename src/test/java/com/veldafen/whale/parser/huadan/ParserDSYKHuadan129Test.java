package com.veldafen.whale.parser.huadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.KafkaHost;
import com.veldafen.whale.redis.RedisUtil;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import redis.clients.jedis.Jedis;

/** Phone-bill XML to Kafka: ParserDSYKHuadan129.processFile, the pass Parser129_DSYK_huadan runs per file. */
public class ParserDSYKHuadan129Test {

	static final String BILL = """
			<?xml version="1.0" encoding="UTF-8"?>
			<bill acctCode="75100104372870" msisdn="91234567" billLang="ZH">
			  <contactInfo>
			    <BusinessType>R</BusinessType>
			    <personName title="MR"><firstName><L1>TAI MAN</L1></firstName><lastName><L1>CHAN</L1></lastName></personName>
			    <address><L1>FLAT A 1/F</L1><L2>1 KING ST</L2><L3>MONG KOK</L3><L4>KOWLOON</L4><L5>HK</L5><L6></L6><FBM></FBM><PB></PB><PSB></PSB></address>
			  </contactInfo>
			  <SubInfo custCode="C1" msisdn="91234567" subId="S1"/>
			  <summaryFeeGroup contrStartDate="20200101120000" contrStatus="A" msisdn="91234567" subId="S1">
			    <summaryFee fee=" 168.00 " feeType="MONTHLY">
			      <summaryFeeItem><FeeTypeCode>MF</FeeTypeCode><names><L1>4G Plan</L1><L3>月费</L3></names><Fee>168.00</Fee>
			        <StartDate>20201001</StartDate><EndDate>20201031</EndDate><EventID>E1</EventID><RateTag>R1</RateTag></summaryFeeItem>
			    </summaryFee>
			  </summaryFeeGroup>
			  <callDetailGroup msisdn="91234567" subId="S1">
			    <callDetail L1="Local Calls" L3="本地通话" order="1" serviceType="1">
			      <cdr sd="07/10/2020" ts="12:30:00" on="13812345678" ad="60" cdrt="CSMOC" id="X1"/>
			      <cdr sd="07/10/2020" ts="13:00:00" on="98765432" ad="30" cdrt="CSMTC" id="X2"/>
			    </callDetail>
			    <callDetail L1="SMS" L3="短信" order="2" serviceType="9">
			      <cdrGroup><cdr sd="08/10/2020" ts="09:00:00" on="98765432" ad="1" cdrt="SMSMO" id="X3"/></cdrGroup>
			    </callDetail>
			  </callDetailGroup>
			  <usageSummaryGroup msisdn="91234567" subId="S1">
			    <usageSummary serviceType="8" number="1" name_eng="Local Data" name_chi="本地数据" countryChi="香港" countryEng="HK" countryBi="HK">
			      <usbTable tableType="1"><usbRegularColumn><BasicName><L1>Data</L1><L3>数据</L3></BasicName></usbRegularColumn></usbTable>
			    </usageSummary>
			  </usageSummaryGroup>
			</bill>
			""";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void broker() throws Exception {
		KafkaHost.start();
	}

	private static Map<String, Object> byId(List<Map<String, Object>> records, String id) {
		return records.stream().filter(r -> id.equals(r.get("id"))).findFirst().orElse(null);
	}

	@Test
	public void processFileSendsTheBillToKafka() throws Exception {
		SystemConfig.kafkaTopicPrefix = "huadan" + System.nanoTime() + "_";
		MyConfig.SUCCEED_BAK_PATH = tmp.newFolder("succeed").getAbsolutePath();
		MyConfig.ERROR_BAK_PATH = tmp.newFolder("error").getAbsolutePath();
		String area = "telarea:1381234";
		File xml = tmp.newFile("75100104372870_20201014.xml");
		try (Jedis j = new Jedis(RedisUtil.redis_host, RedisUtil.redis_port)) {
			// the number-segment table: carrier|area, Redis database 2
			j.select(2);
			j.set(area, "移动|北京");
			Files.write(xml.toPath(), BILL.getBytes(StandardCharsets.UTF_8));

			new ParserDSYKHuadan129(xml).processFile(xml);

			String p = SystemConfig.kafkaTopicPrefix;
			Map<String, List<Map<String, Object>>> got = KafkaReadBack.read(Arrays.asList(p + "pccw_contact_info", p + "pccw_summary_fee",
					p + "pccw_call_detail", p + "pccw_call_detail_called", p + "pccw_call_detail_sms", p + "pccw_call_detail_others",
					p + "pccw_usage_summary"), 10);
			// account and subscriber contact, one fee item, three call records once each plus once by kind, one usage row
			assertEquals(2, got.get(p + "pccw_contact_info").size());
			assertEquals(1, got.get(p + "pccw_summary_fee").size());
			assertEquals(3, got.get(p + "pccw_call_detail").size());
			assertEquals(2, got.get(p + "pccw_call_detail_called").size());
			assertEquals(1, got.get(p + "pccw_call_detail_sms").size());
			assertNull(got.get(p + "pccw_call_detail_others"));
			assertEquals(1, got.get(p + "pccw_usage_summary").size());

			Map<String, Object> contact = got.get(p + "pccw_contact_info").get(0);
			assertEquals("TAI MANCHAN", contact.get("ex_nm"));
			assertEquals("85291234567", contact.get("ex_msisB"));
			assertEquals("FLAT A 1/F-1 KING ST-MONG KOK-KOWLOON-HK----", contact.get("ex_trad"));
			assertEquals(xml.getAbsolutePath(), contact.get("source"));

			Map<String, Object> fee = got.get(p + "pccw_summary_fee").get(0);
			assertEquals("2020-01-01 12:00:00", fee.get("ex_csta"));
			assertEquals("168.00", fee.get("ex_pupr"));
			assertEquals("4G Plan 月费", fee.get("ex_name"));
			assertEquals("2020-10-01", fee.get("ex_hoda"));

			List<Map<String, Object>> called = got.get(p + "pccw_call_detail_called");
			Map<String, Object> out = byId(called, "X1");
			assertEquals("2020-10-07 12:30:00", out.get("ex_stti"));
			assertEquals("91234567", out.get("ex_aist"));
			assertEquals("13812345678", out.get("ex_bist"));
			assertEquals("中国移动", out.get("ex_iscoB"));
			assertEquals("中国北京", out.get("ex_bola"));
			assertEquals("电讯盈科", out.get("ex_isco"));
			assertEquals("called", out.get("ex_subtype"));
			// a received call (CSMTC) has the other party as A
			Map<String, Object> in = byId(called, "X2");
			assertEquals("98765432", in.get("ex_aist"));
			assertEquals("91234567", in.get("ex_bist"));
			assertEquals("中国香港", in.get("ex_bola"));
			assertEquals("2020-10-08", got.get(p + "pccw_call_detail_sms").get(0).get("sd"));
			assertEquals("本地数据", got.get(p + "pccw_usage_summary").get(0).get("ex_csta"));
		} finally {
			try (Jedis j = new Jedis(RedisUtil.redis_host, RedisUtil.redis_port)) {
				j.select(2);
				j.del(area);
			}
		}
		String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		assertTrue(new File(MyConfig.SUCCEED_BAK_PATH, "huadan_dxyk/" + today + "/75100104372870_20201014.xml").isFile());
	}

	@Test
	public void mainParsesTheBillItsSettingNames() throws Exception {
		SystemConfig.kafkaTopicPrefix = "huadanmain" + System.nanoTime() + "_";
		MyConfig.SUCCEED_BAK_PATH = tmp.newFolder("succeed").getAbsolutePath();
		MyConfig.ERROR_BAK_PATH = tmp.newFolder("error").getAbsolutePath();
		File xml = new File(PropertyLoadUtil.load("config.properties").getProperty("huadan.dxyk.file"));
		xml.getParentFile().mkdirs();
		Files.write(xml.toPath(), BILL.getBytes(StandardCharsets.UTF_8));

		ParserDSYKHuadan129.main(new String[0]);

		String p = SystemConfig.kafkaTopicPrefix;
		Map<String, List<Map<String, Object>>> got = KafkaReadBack.read(Arrays.asList(p + "pccw_contact_info", p + "pccw_call_detail"), 5);
		assertEquals(2, got.get(p + "pccw_contact_info").size());
		assertEquals(3, got.get(p + "pccw_call_detail").size());
		assertEquals(xml.getAbsolutePath(), got.get(p + "pccw_contact_info").get(0).get("source"));
		String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		assertTrue(new File(MyConfig.SUCCEED_BAK_PATH, "huadan_dxyk/" + today + "/" + xml.getName()).isFile());
	}

	@Test
	public void aBrokenBillGoesToTheErrorFolder() throws Exception {
		SystemConfig.kafkaTopicPrefix = "huadanbad" + System.nanoTime() + "_";
		MyConfig.SUCCEED_BAK_PATH = tmp.newFolder("succeed").getAbsolutePath();
		MyConfig.ERROR_BAK_PATH = tmp.newFolder("error").getAbsolutePath();
		File xml = tmp.newFile("75100104372871_20201014.xml");
		Files.write(xml.toPath(), BILL.substring(0, BILL.indexOf("<SubInfo")).getBytes(StandardCharsets.UTF_8));

		new ParserDSYKHuadan129(xml).processFile(xml);

		String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
		assertTrue(new File(MyConfig.ERROR_BAK_PATH, "huadan_dxyk/" + today + "/75100104372871_20201014.xml").isFile());
		assertFalse(xml.exists());
		String p = SystemConfig.kafkaTopicPrefix;
		assertTrue(KafkaReadBack.read(Arrays.asList(p + "pccw_contact_info", p + "pccw_call_detail"), 0).isEmpty());
	}
}
