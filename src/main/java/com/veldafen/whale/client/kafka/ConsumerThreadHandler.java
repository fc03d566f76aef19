package com.veldafen.whale.client.kafka;

import java.nio.charset.StandardCharsets;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理一条 Kafka 消息：记录其主题、分区、位移与内容（value 按 UTF-8 解码）
 */
public class ConsumerThreadHandler implements Runnable {
	private static final Logger LOG = LoggerFactory.getLogger(ConsumerThreadHandler.class);

	private final ConsumerRecord<String, byte[]> record;

	public ConsumerThreadHandler(ConsumerRecord<String, byte[]> record) {
		this.record = record;
	}

	@Override
	public void run() {
		LOG.info("topic[{}] partition[{}] offset[{}] key[{}] value[{}]", record.topic(), record.partition(),
				record.offset(), record.key(), record.value() == null ? null : new String(record.value(), StandardCharsets.UTF_8));
	}
}
