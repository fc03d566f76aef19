package com.veldafen.whale.parser.huadan;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.veldafen.whale.client.kafka.KafkaConstantsProperty;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;

/** Reads back, per topic, the JSON records the parsers sent to the real broker. */
public final class KafkaReadBack {

	private KafkaReadBack() {
	}

	@SuppressWarnings("unchecked")
	public static Map<String, List<Map<String, Object>>> read(Collection<String> topics, int expected) throws Exception {
		KafkaProducerUtils.getProductInstance().flush();
		Properties p = new Properties();
		p.put("bootstrap.servers", KafkaConstantsProperty.brokerAddress);
		p.put("group.id", "readback_" + UUID.randomUUID());
		p.put("auto.offset.reset", "earliest");
		p.put("key.deserializer", KafkaConstantsProperty.DESERIALIZER_KEY_CLASS);
		p.put("value.deserializer", KafkaConstantsProperty.DESERIALIZER_KEY_CLASS);
		ObjectMapper json = new ObjectMapper();
		Map<String, List<Map<String, Object>>> got = new TreeMap<>();
		int n = 0;
		try (KafkaConsumer<String, String> c = new KafkaConsumer<>(p)) {
			c.subscribe(topics);
			long end = System.currentTimeMillis() + 30000L;
			boolean more = true;
			while (more && System.currentTimeMillis() < end) {
				int before = n;
				for (ConsumerRecord<String, String> r : c.poll(Duration.ofMillis(500))) {
					got.computeIfAbsent(r.topic(), k -> new ArrayList<>()).add(json.readValue(r.value(), Map.class));
					n++;
				}
				// once the expected count is reached, one quiet poll shows nothing more comes
				more = n < expected || n > before;
			}
		}
		return got;
	}
}
