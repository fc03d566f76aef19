package com.veldafen.whale.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.veldafen.whale.client.kafka.KafkaConstantsProperty;
import com.veldafen.whale.client.kafka.KafkaConsumerUtils;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.EsHost;
import com.veldafen.whale.hosts.KafkaHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Parserhuadan_yy: phone-bill records from Kafka to the monthly mobile* indices of Elasticsearch. */
public class ParserHuadan4KafkaTest {

	@BeforeClass
	public static void hosts() throws Exception {
		KafkaHost.start();
		EsHost.start();
	}

	/** A contact record as ParserDSYKHuadan129 sends it. */
	static Map<String, String> contact() {
		Map<String, String> m = new HashMap<>();
		m.put("dtc", "pccw_contact_info");
		m.put("source", "/tmp/whale/scan/75100104372870_20201014.xml");
		m.put("ex_msis", "91234567");
		m.put("ex_msisB", "85291234567");
		m.put("ex_nm", "TAI MANCHAN");
		m.put("ex_trad", "FLAT A 1/F-1 KING ST-MONG KOK-KOWLOON-HK----");
		m.put("ex_isco", "电讯盈科");
		m.put("ex_mold", "中国香港");
		m.put("reme", "BU电讯盈科");
		m.put("ex_sid", "c1");
		return m;
	}

	/** A call record as ParserDSYKHuadan129 sends it to the called or sms topic. */
	static Map<String, String> call(String dtc, String id, String sd, String other) {
		Map<String, String> m = new HashMap<>();
		m.put("dtc", dtc);
		m.put("sd", sd);
		m.put("ts", "12:30:00");
		m.put("ex_stti", sd + " 12:30:00");
		m.put("ex_aist", "91234567");
		m.put("ex_aistB", "85291234567");
		m.put("ex_bist", other);
		m.put("fiph", "91234567");
		m.put("ex_duti", "60");
		m.put("ex_isco", "电讯盈科");
		m.put("ex_bola", "中国北京");
		m.put("servicetype", "1");
		m.put("l3", "本地通话");
		m.put("cdrt", "CSMOC");
		m.put("reme", "BU电讯盈科");
		m.put("ex_sid", id);
		return m;
	}

	@Test
	public void consumerWritesBillRecordsToEs() throws Exception {
		SystemConfig.kafkaTopicPrefix = "hd" + System.nanoTime() + "_";
		String p = SystemConfig.kafkaTopicPrefix;
		KafkaConstantsProperty.topicList = Arrays.asList(p + "pccw_contact_info", p + "pccw_call_detail_called");
		KafkaConstantsProperty.groupId = p;
		ObjectMapper json = new ObjectMapper();
		KafkaProducerUtils.sendMessage(p + "pccw_contact_info", "c1", json.writeValueAsString(contact()));
		KafkaProducerUtils.sendMessage(p + "pccw_call_detail_called", "x1",
				json.writeValueAsString(call("pccw_call_detail_called", "x1", "2020-10-07", "13812345678")));
		KafkaProducerUtils.getProductInstance().flush();
		Thread job = new Thread(() -> new KafkaConsumerUtils().startListening(ParserHuadan4Kafka.class));
		job.setDaemon(true);
		job.start();

		List<Map<String, Object>> reg = EsReadBack.docs(p + "mobilereg_202010", 1);
		assertEquals(1, reg.size());
		assertEquals("91234567", reg.get(0).get("msis"));
		assertEquals("85291234567", reg.get(0).get("msisB"));
		assertEquals("TAI MANCHAN", reg.get(0).get("nm"));
		assertEquals("中国香港", reg.get(0).get("mold"));
		assertEquals("c1", reg.get(0).get("sdid"));
		List<Map<String, Object>> calls = EsReadBack.docs(p + "mobilecall_202010", 1);
		assertEquals(1, calls.size());
		Map<String, Object> d = calls.get(0);
		assertEquals("13812345678", d.get("bist"));
		assertEquals("2020-10-07 12:30:00", d.get("stti"));
		assertEquals("2020-10-07", d.get("stti_d"));
		assertEquals(60.0, ((Number) d.get("duti")).doubleValue(), 0);
		assertEquals("1", d.get("cbty"));
		assertEquals("本地通话", d.get("cbtycn"));
		assertEquals("中国北京", d.get("bola"));

		// the checked mistake: a message that is not JSON ends the consumer, and with it the job
		KafkaProducerUtils.sendMessage(p + "pccw_contact_info", "bad", "<bill/>");
		KafkaProducerUtils.getProductInstance().flush();
		job.join(30000L);
		assertFalse(job.isAlive());
	}

	@Test
	public void indexNameRules() throws Exception {
		SystemConfig.kafkaTopicPrefix = "hdrule" + System.nanoTime() + "_";
		String p = SystemConfig.kafkaTopicPrefix;
		ParserHuadan4Kafka h = new ParserHuadan4Kafka(null, null);
		// sms records go to the month of their day; a name with both - and _ is split on _
		Map<String, String> sms = call("pccw_call_detail_sms", "s1", "2020-11-02", "98765432");
		Map<String, String> reg = contact();
		reg.put("source", "bill-a_20201201.xml");
		h.handler(Arrays.asList(sms, reg));
		assertEquals("1", EsReadBack.docs(p + "mobilesms_202011", 1).get(0).get("dety"));
		assertEquals(1, EsReadBack.docs(p + "mobilereg_202012", 1).size());
		// a call record without its day goes to the index without a month, and the batch goes on
		Map<String, String> later = contact();
		later.put("source", "bill-b_20210101.xml");
		h.handler(Arrays.asList(call("pccw_call_detail_called", "x2", null, "98765432"), later));
		assertEquals("98765432", EsReadBack.docs(p + "mobilecall_", 1).get(0).get("bist"));
		assertEquals(1, EsReadBack.docs(p + "mobilereg_202101", 1).size());
	}

	@Test
	public void batchEndingOnAFullBufferFlushesTheOthers() throws Exception {
		SystemConfig.kafkaTopicPrefix = "hdfull" + System.nanoTime() + "_";
		String p = SystemConfig.kafkaTopicPrefix;
		ParserHuadan4Kafka h = new ParserHuadan4Kafka(null, null);
		// the last record of the batch is the 200th call of its month, so that buffer is sent by size
		List<Map<String, String>> batch = new ArrayList<>();
		batch.add(contact());
		for (int i = 0; i < 200; i++) {
			batch.add(call("pccw_call_detail_called", "f" + i, "2020-10-07", String.valueOf(13812340000L + i)));
		}
		h.handler(batch);
		assertEquals(1, EsReadBack.docs(p + "mobilereg_202010", 1).size());
	}
}
