package com.veldafen.whale.client.kafka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldafen.whale.hosts.KafkaHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * KafkaConsumerUtils.main's path (startListening(int) handing each record to ConsumerThreadHandler), and the
 * day.offset.reset rewind KafkaBaseConsumer makes at start, on a real broker.
 */
public class KafkaConsumerUtilsTest {

	@BeforeClass
	public static void broker() throws Exception {
		KafkaHost.start();
	}

	private static String topic() {
		return "kcu_" + UUID.randomUUID().toString().substring(0, 8);
	}

	@Test
	public void startListeningHandsEachRecordToTheHandler() throws Exception {
		String topic = topic();
		List<String> logged = new CopyOnWriteArrayList<>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent e) {
				logged.add(e.getRenderedMessage());
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getLogger(ConsumerThreadHandler.class).addAppender(appender);
		try {
			KafkaConstantsProperty.topicList = Collections.singletonList(topic);
			KafkaConstantsProperty.groupId = topic;
			new KafkaConsumerUtils().startListening(2);
			KafkaProducerUtils.sendMessage(topic, "k1", "{\"msis\":\"91234567\"}");
			KafkaProducerUtils.sendMessage(topic, "k2", "第二条");
			KafkaProducerUtils.getProductInstance().flush();
			long end = System.currentTimeMillis() + 30000L;
			while (logged.size() < 2 && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			Collections.sort(logged);
			assertEquals(2, logged.size());
			assertTrue(logged.get(0), logged.get(0).matches("topic\\[" + topic + "\\] partition\\[0\\] offset\\[0\\] key\\[k1\\] value\\[\\{\"msis\":\"91234567\"\\}\\]"));
			assertTrue(logged.get(1), logged.get(1).endsWith("key[k2] value[第二条]"));
		} finally {
			Logger.getLogger(ConsumerThreadHandler.class).removeAppender(appender);
		}
	}

	/** Collects what it is handed; stop() ends run() the way a close does. */
	static class Collecting extends KafkaBaseConsumer {
		final BlockingQueue<Map<String, String>> got = new LinkedBlockingQueue<>();

		public Collecting(Properties consumerProps, List<String> topics) {
			super(consumerProps, topics);
		}

		@Override
		public void handler(List<Map<String, String>> recordList) {
			got.addAll(recordList);
		}

		void stop() throws Exception {
			Field f = KafkaBaseConsumer.class.getDeclaredField("closed");
			f.setAccessible(true);
			((AtomicBoolean) f.get(this)).set(true);
			consumer.wakeup();
		}
	}

	/** Starts a Collecting consumer of a new group on topic, sends late (if any) a moment after, and returns the ids handed over. */
	private static List<String> consume(String topic, String offsetReset, int expected, String late) throws Exception {
		Properties p = new Properties();
		p.put("bootstrap.servers", KafkaConstantsProperty.brokerAddress);
		p.put("group.id", topic);
		p.put("auto.offset.reset", offsetReset);
		p.put("key.deserializer", KafkaConstantsProperty.DESERIALIZER_KEY_CLASS);
		p.put("value.deserializer", KafkaConstantsProperty.DESERIALIZER_VALUE_CLASS);
		Collecting c = new Collecting(p, Collections.singletonList(topic));
		Thread t = new Thread(c);
		t.start();
		if (late != null) {
			Thread.sleep(2000);
			KafkaProducerUtils.sendMessage(topic, late, "{\"id\":\"" + late + "\"}");
			KafkaProducerUtils.getProductInstance().flush();
		}
		List<String> ids = new ArrayList<>();
		long end = System.currentTimeMillis() + 20000L;
		while (ids.size() < expected && t.isAlive() && System.currentTimeMillis() < end) {
			Map<String, String> m = c.got.poll(100, TimeUnit.MILLISECONDS);
			if (m != null) {
				ids.add(m.get("id"));
			}
		}
		// a moment for anything that should not come
		Thread.sleep(500);
		c.got.forEach(m -> ids.add(m.get("id")));
		if (t.isAlive()) {
			c.stop();
			t.join(10000L);
		}
		return ids;
	}

	@Test
	public void dayOffsetResetRewindsToRecordsOfTheLastDays() throws Exception {
		int before = KafkaConstantsProperty.dayOffsetReset;
		KafkaConstantsProperty.dayOffsetReset = 1;
		try {
			long now = System.currentTimeMillis();
			long threeDaysAgo = now - 3 * 24 * 3600 * 1000L;
			String topic = topic();
			KafkaProducerUtils.getProductInstance().send(new ProducerRecord<>(topic, null, threeDaysAgo, "old", "{\"id\":\"old\"}"));
			KafkaProducerUtils.getProductInstance().send(new ProducerRecord<>(topic, null, now, "new", "{\"id\":\"new\"}"));
			KafkaProducerUtils.getProductInstance().flush();
			// a new group starting at the end is taken back one day: the record of today again, not the one of three days ago
			assertEquals(Collections.singletonList("new"), consume(topic, "latest", 1, null));

			// nothing within the last day: that partition goes to its end and the consumer goes on with what comes next
			String oldOnly = topic();
			KafkaProducerUtils.getProductInstance().send(new ProducerRecord<>(oldOnly, null, threeDaysAgo, "old", "{\"id\":\"old\"}"));
			KafkaProducerUtils.getProductInstance().flush();
			assertEquals(Collections.singletonList("next"), consume(oldOnly, "earliest", 1, "next"));
		} finally {
			KafkaConstantsProperty.dayOffsetReset = before;
		}
	}
}
