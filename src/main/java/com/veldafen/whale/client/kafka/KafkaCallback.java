/*
 * Kafka producer completion callback that measures the time since a start time given by the
 * caller. On failure it logs the message text and its serial; on success it logs the topic, offset
 * and partition. On failure it also records the file path in the shared Singleton map when one was
 * given.
 */
package com.veldafen.whale.client.kafka;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.common.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.producer.Callback;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述 kafka 发送消息回调
 */
public class KafkaCallback implements Callback {
	protected static final Logger logger = LoggerFactory.getLogger(KafkaCallback.class);
	private String kafkaMsgMd5Snr = null;
	private String kafkaMsg = "";
	private String filepath = null;
	private long startTime = 0;
	private Singleton s = Singleton.getInstance();

	public KafkaCallback(String kafkaMsgMd5Snr, long startTime) {
		this.kafkaMsgMd5Snr = kafkaMsgMd5Snr;
		this.startTime = startTime;
	}

	public KafkaCallback(String kafkaMsgMd5Snr, String filepath, long startTime) {
		this.kafkaMsgMd5Snr = kafkaMsgMd5Snr;
		this.filepath = filepath;
		this.startTime = startTime;
	}

	/**
	 * Takes the message text first. Only this constructor sets kafkaMsg, so a failure logged
	 * through the other two shows an empty message.
	 */
	public KafkaCallback(String _kafkaMsg, String kafkaMsgMd5Snr, String filepath, long startTime) {
		this.kafkaMsgMd5Snr = kafkaMsgMd5Snr;
		this.filepath = filepath;
		this.startTime = startTime;
		this.kafkaMsg = _kafkaMsg;
	}

	@Override
	public void onCompletion(RecordMetadata recordMetadata, Exception e) {
		// useTime is the wall-clock milliseconds from the caller's startTime to this callback.
		long useTime = System.currentTimeMillis() - startTime;
		if (e != null) {
			if (StringUtils.isNotBlank(filepath)){
				// The path is both key and value, so repeated failures for one file leave a single
				// entry; a blank or null path is not stored.
				Singleton.getInstance().map.put(filepath,filepath);
			}
			logger.error(new StringBuilder("Kafka接收  【失敗】 用时").append(useTime).append("ms").append(" 消息[")
					.append(kafkaMsg).append("] 消息流水 [").append(kafkaMsgMd5Snr).append("]").toString(), e);
			logger.error(new StringBuilder("Kafka接收  【失敗】").append(ExceptionUtils.getStackTrace(e)).toString());
		} else {
			// The success log shows where the record landed but leaves out the message text.
			String topic = recordMetadata.topic();
			long offset = recordMetadata.offset();
			int partition = recordMetadata.partition();
			logger.info(new StringBuilder("Kafka接收  【成功】 用时").append(useTime).append("ms")
					.append(" ").append(" 消息流水 [").append(kafkaMsgMd5Snr).append("],topic:").append(topic).append(",offset:")
					.append(offset).append(",partition:").append(partition).toString());
		}
	}

}
