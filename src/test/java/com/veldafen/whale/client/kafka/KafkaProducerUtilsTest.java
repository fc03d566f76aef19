package com.veldafen.whale.client.kafka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldafen.whale.hosts.KafkaHost;
import com.veldafen.whale.util.common.Singleton;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * KafkaProducerUtils against a real broker: what it sends is read back by a consumer, and a failed send puts the
 * file it came from into Singleton.map, which the zip parsers check to send the zip to the error folder.
 */
public class KafkaProducerUtilsTest {

	@BeforeClass
	public static void broker() throws Exception {
		KafkaHost.start();
	}

	@Test
	public void sentMessagesAreReadBack() throws Exception {
		String topic = "tgk_" + UUID.randomUUID().toString().substring(0, 8);
		KafkaProducerUtils.sendMessage(topic, "k1", "v1");
		KafkaProducerUtils.sendMessage(topic, "k2", "v2", "a.zip");
		KafkaProducerUtils.getProductInstance().flush();

		Properties p = new Properties();
		p.put("bootstrap.servers", KafkaConstantsProperty.brokerAddress);
		p.put("group.id", topic);
		p.put("auto.offset.reset", "earliest");
		p.put("key.deserializer", KafkaConstantsProperty.DESERIALIZER_KEY_CLASS);
		p.put("value.deserializer", KafkaConstantsProperty.DESERIALIZER_KEY_CLASS);
		Map<String, String> got = new TreeMap<>();
		try (KafkaConsumer<String, String> c = new KafkaConsumer<>(p)) {
			c.subscribe(Collections.singletonList(topic));
			long end = System.currentTimeMillis() + 30000L;
			while (got.size() < 2 && System.currentTimeMillis() < end) {
				for (ConsumerRecord<String, String> r : c.poll(Duration.ofMillis(300))) {
					got.put(r.key(), r.value());
				}
			}
		}
		assertEquals("{k1=v1, k2=v2}", got.toString());
	}

	@Test
	public void aFailedSendMarksItsFile() throws Exception {
		String file = "/tmp/" + UUID.randomUUID() + ".zip";
		// a space is not allowed in a topic name
		KafkaProducerUtils.sendMessage("bad topic", "k", "v", file);
		KafkaProducerUtils.getProductInstance().flush();
		assertTrue(Singleton.getInstance().map.containsKey(file));
		Singleton.getInstance().map.remove(file);
	}
}
