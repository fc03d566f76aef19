package com.veldafen.whale.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.veldafen.whale.client.kafka.KafkaConstantsProperty;
import com.veldafen.whale.client.kafka.KafkaConsumerUtils;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.hosts.EsHost;
import com.veldafen.whale.hosts.KafkaHost;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** ParserCDR_yy: CDR records from Kafka to the daily mobiletrack_ index of Elasticsearch. */
public class ParserCDR4KafkaTest {

	@BeforeClass
	public static void hosts() throws Exception {
		KafkaHost.start();
		EsHost.start();
	}

	/** A record as ParserHuadanCDRMidDataImpl sends it. */
	static Map<String, String> cdr(String phone, String start, String lac, String lat, String loc) {
		Map<String, String> m = new HashMap<>();
		m.put("dtc", "PCCW_PGWCDR");
		m.put("msis", phone);
		m.put("msisB", phone);
		m.put("isco", "电讯盈科");
		m.put("start_time", start);
		m.put("crti", start);
		m.put("end_time", "2019-12-05 23:10:00");
		m.put("stat_date", "20191206");
		m.put("apn", "pccw.apn");
		m.put("imsi", "454190123456789");
		m.put("oip", "203.0.113.7");
		m.put("iip", "100.64.0.9");
		m.put("imei", "35123456789012");
		m.put("imeis", "35123456789012Y");
		m.put("tower_code", "4540190010A200000000001B3C");
		m.put("mnc", "19");
		m.put("mcc", "454");
		m.put("lac", lac);
		m.put("lac_str", "10A2");
		m.put("cid", "6972");
		m.put("ci_str", "0001B3C");
		m.put("loc", loc);
		m.put("lat", lat);
		m.put("sspo", "香港九龙");
		m.put("datatype", "pgwcdr_TPC");
		m.put("source", "a.mid");
		m.put("rema", "BU电讯盈科");
		m.put("ex_sid", phone + start);
		return m;
	}

	@Test
	public void consumerWritesCdrRecordsToEs() throws Exception {
		SystemConfig.kafkaTopicPrefix = "cdr" + System.nanoTime() + "_";
		String topic = SystemConfig.kafkaTopicPrefix + "pccw_pgwcdr";
		KafkaConstantsProperty.topicList = Collections.singletonList(topic);
		KafkaConstantsProperty.groupId = topic;
		ObjectMapper json = new ObjectMapper();
		KafkaProducerUtils.sendMessage(topic, "1", json.writeValueAsString(cdr("85291234567", "2019-12-05 22:51:26", "4258", "22.3027", "114.1772")));
		KafkaProducerUtils.sendMessage(topic, "2", json.writeValueAsString(cdr("85291234568", "2019-12-05 23:00:00", "4258", "", "")));
		KafkaProducerUtils.getProductInstance().flush();
		Thread job = new Thread(() -> new KafkaConsumerUtils().startListening(ParserCDR4Kafka.class));
		job.setDaemon(true);
		job.start();

		List<Map<String, Object>> docs = EsReadBack.docs(SystemConfig.kafkaTopicPrefix + "mobiletrack_20191205", 2);
		assertEquals(2, docs.size());
		docs.sort((a, b) -> ((String) a.get("msis")).compareTo((String) b.get("msis")));
		Map<String, Object> d = docs.get(0);
		assertEquals("2019-12-05", d.get("crti_d"));
		assertEquals("22:51:26", d.get("crti_t"));
		assertEquals("23:10:00", d.get("crti_e_t"));
		assertEquals(4258, ((Number) d.get("lac")).intValue());
		assertEquals(6972, ((Number) d.get("cid")).intValue());
		assertEquals("4540190010A200000000001B3C", d.get("clar"));
		assertEquals("118", d.get("daso"));
		assertEquals("85291234567" + "2019-12-05 22:51:26", d.get("sdid"));
		assertEquals(Map.of("lat", 22.3027, "lon", 114.1772), d.get("location"));
		assertFalse(docs.get(1).containsKey("location"));

		// the checked mistake: a message that is not JSON ends the consumer, and with it the job
		KafkaProducerUtils.sendMessage(topic, "3", "not json");
		KafkaProducerUtils.getProductInstance().flush();
		job.join(30000L);
		assertFalse(job.isAlive());
	}

	@Test
	public void indexAndLocationRules() throws Exception {
		SystemConfig.kafkaTopicPrefix = "cdrrule" + System.nanoTime() + "_";
		ParserCDR4Kafka p = new ParserCDR4Kafka(null, null);
		// no start time: the index takes stat_date; a latitude after a line break still places the document
		Map<String, String> m = cdr("85291234569", "", "4258", "garbled\n22.5", "114.2");
		p.handler(Collections.singletonList(m));
		List<Map<String, Object>> docs = EsReadBack.docs(SystemConfig.kafkaTopicPrefix + "mobiletrack_20191206", 1);
		assertEquals(1, docs.size());
		assertEquals(Map.of("lat", 22.5, "lon", 114.2), docs.get(0).get("location"));
		assertEquals("", docs.get(0).get("crti_d"));
		// a LAC that is not a number stops the batch
		try {
			p.handler(Arrays.asList(cdr("85291234560", "2019-12-07 10:00:00", "12ab", "", "")));
			fail();
		} catch (NumberFormatException e) {
			assertTrue(e.getMessage().contains("12ab"));
		}
	}
}
