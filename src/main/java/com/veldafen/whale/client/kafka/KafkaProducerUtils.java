/*
 * Builds one shared Kafka producer with string keys and values on first use and reuses it for
 * every send in the class. Each send method skips null or empty content, gets the producer from
 * getProductInstance and wraps the topic, optional key and content in a ProducerRecord. The
 * two-argument send does not wait for the result, the keyed sends hand it to a KafkaCallback, and
 * sendMessageSync blocks on the future. addMap2Kafka turns a map into JSON with an MD5-derived key
 * and goes through the four-argument send. flush acts only once the producer exists.
 */
package com.veldafen.whale.client.kafka;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.util.FileUtil;
import com.veldafen.whale.util.time.DateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公共组件
 * kafka使用入口类
 *
 */
public class KafkaProducerUtils {

	protected final static Logger logger = LoggerFactory.getLogger(KafkaProducerUtils.class);

	/**
	 * Null until the first call to getProductInstance, which is reached by every send method;
	 * after that it is the one producer used by all callers.
	 */
	private static KafkaProducer<String, String> producer = null;

	/**
	 * Double-checked creation: the outer null test skips the lock once the producer exists, and
	 * the inner test stops a second thread that also saw null from building a second producer.
	 */
	public static KafkaProducer<String, String> getProductInstance() {
		if (producer == null) {
			synchronized (KafkaProducerUtils.class) {
				if (producer == null) {
					Properties props = new Properties();
					props.put("bootstrap.servers", KafkaConstantsProperty.brokerAddress);
					props.put("batch.size", KafkaConstantsProperty.batchSize);
					props.put("retries", KafkaConstantsProperty.retries);

					// acks -1 makes the leader wait for all in-sync replicas before acknowledging
					// a record.
					props.put("acks", "-1");
					// send() may block for up to 12,000 ms (1000 * 12) waiting for metadata or
					// buffer space before it throws.
					props.put("max.block.ms", 1000 * 12);
					/* 缓冲区 */
					props.put("buffer.memory", KafkaConstantsProperty.bufferMemory);
					/* kafka 发送数据的延迟 */
					props.put("linger.ms", KafkaConstantsProperty.lingerMs);

					props.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
		        /* 客户端请求超时时间 */
					props.put("request.timeout.ms", "540000");
					props.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
					props.put("partitioner.class", KafkaConstantsProperty.PARTITIONER_CLASS);
					producer = new KafkaProducer<String, String>(props);
				}
			}
		}
		return producer;
	}

	/** Sends what is still buffered; a main calls it before it ends, or the records die with the JVM. */
	public static void flush() {
		if (producer != null) {
			producer.flush();
		}
	}

	/**
	 * 发送消息到KAFKA
	 *
	 * @param topic
	 * @param content
	 */
	public static void sendMessage(String topic, String content) {
		// Null or empty content returns silently, without the warning the other overloads log.
		if (StringUtils.isEmpty(content)) {
			return;
		}
		KafkaProducer<String, String> producer = getProductInstance();
		// With no key, the partition is chosen by the configured partitioner; the returned future
		// is ignored, so delivery failures are not seen here.
		final ProducerRecord<String, String> producerRecord = new ProducerRecord<String, String>(topic, content);
		producer.send(producerRecord);
	}

	/**
	 * 异步发送消息到KAFKA, 由回调处理发送结果
	 *
	 * @param topic
	 * @param key
	 * @param content
	 */
	public static synchronized void sendMessage(String topic, String key, String content) {
		if (StringUtils.isEmpty(content)) {
			logger.warn("消息 (topic:{},key:{})的content内容是空的，将不送到kafka!", topic, key);
			return;
		}
		// Tag for the callback: "KSNR-", the current date string, "-" and a number from 0 to 999
		// taken from Math.random.
		final String kafkaMsgMd5Snr = new StringBuilder("KSNR-").append(DateUtil.getNowDate()).append("-").append((int) (Math.random() * 1000)).toString();
		KafkaProducer<String, String> producer = getProductInstance();

		final ProducerRecord<String, String> producerRecord = new ProducerRecord<String, String>(topic, key, content);
		producer.send(producerRecord, new KafkaCallback(kafkaMsgMd5Snr, System.currentTimeMillis()));
	}

	/**
	 * 发送消息到KAFKA
	 *
	 * @param topic
	 * @param key
	 * @param content
	 * @param filepath
	 */
	public static synchronized void sendMessage(String topic, String key, String content, String filepath) {
		if (StringUtils.isEmpty(content)) {
			logger.warn("消息 (topic:{},key:{})的content内容是空的，将不送到kafka!", topic, key);
			return;
		}
		final String kafkaMsgMd5Snr = new StringBuilder("KSNR-").append(DateUtil.getNowDate()).append("-").append((int) (Math.random() * 1000)).toString();
		KafkaProducer<String, String> producer = getProductInstance();

		final ProducerRecord<String, String> producerRecord = new ProducerRecord<String, String>(topic, key, content);
		// Unlike the three-argument overload, the callback also receives the content and the file
		// path.
		producer.send(producerRecord, new KafkaCallback(content, kafkaMsgMd5Snr, filepath, System.currentTimeMillis()));

	}

	/**
	 * Returns true when content is empty (nothing is sent) or a send is acknowledged, and false
	 * only after two attempts both fail.
	 */
	public static Boolean sendMessageSync(String topic, String key, String content) {
		Boolean retb = true;
		if (StringUtils.isEmpty(content)) {
			logger.warn("消息 (topic:{},key:{})的content内容是空的，将不送到kafka!", topic, key);
			return true;
		}

		final String kafkaMsgMd5Snr = new StringBuilder("KSNR-")
		        .append(DateUtil.getNowDate()).append("-").append((int)(Math.random()*1000)).toString();
		KafkaProducer<String, String> producer = getProductInstance();

		final ProducerRecord<String, String> r = new ProducerRecord<String, String>(topic,key,content);
		RecordMetadata metad = null;
		try {
			// get() blocks until the broker acknowledges the record or the send fails; partition
			// and offset come from the returned metadata.
			metad = producer.send(r).get();
			logger.info("消息 (topic:{},key:{},partion:{},offset:{})成功",topic,key,metad.partition(),metad.offset());
		} catch (Exception e) {
			// One retry with the same record; the first attempt's exception is dropped.
			try {
				metad = producer.send(r).get();
				logger.info("消息 (topic:{},key:{},partion:{},offset:{})成功",topic,key,metad.partition(),metad.offset());
			} catch (Exception e1) {
				ExceptionUtils.getMessage(e1);
				retb = false;
			}
		}

		return retb;
	}

	/**
	 * 将map的类型的数据发送到kafka中去
	 *
	 * @param targetmap 目标map
	 * @param topic
	 * @param zipfilename 压缩文件名称
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void addMap2Kafka(Map targetmap, String topic, String zipfilename) throws Exception {
		String dtc = null;
		String id  = null;
		try {
			String dateFormat = "yyyy-MM-dd HH:mm:ss";
			Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
			dtc = (String) targetmap.get("dtc");
			
			// The copy lets imtm be left out of the hash while targetmap itself keeps imtm.
			Map copy = new HashMap();
			copy.putAll(targetmap);
			copy.remove("imtm");
			
			// The key is the hex MD5 of the remaining values' string form followed by the topic,
			// so the same values in the same HashMap iteration order under the same topic give the
			// same key.
			id = DigestUtils.md5Hex(ArrayUtils.toString(copy.values())+topic);
			
			String messageKey = StringUtils.isNotBlank(id) ? id : dtc;
			targetmap.put("ex_sid", messageKey);
			JsonObject d = gson.toJsonTree(targetmap).getAsJsonObject();
			String filepath = zipfilename;
			// A blank zip file name falls back to the map's "source" entry, cast to String.
			if (StringUtils.isBlank(filepath)) {
				filepath = (String) targetmap.get("source");
			}
			// The Kafka topic is SystemConfig.kafkaTopicPrefix plus topic; the send is
			// asynchronous, so delivery errors reach the callback, not the catch below.
			KafkaProducerUtils.sendMessage(SystemConfig.kafkaTopicPrefix + topic, messageKey, d.toString(), FileUtil.getSrcFileName(filepath));
			logger.info("--->topic{}协议{}数据推送到Kafka", SystemConfig.kafkaTopicPrefix+topic, dtc);
		} catch (Exception e) {
			logger.error("--->协议{}数据推送到Kafka异常{}", dtc, e);
			// Any failure in building or sending is logged with dtc and rethrown wrapped in a
			// plain Exception.
			throw new Exception(e);
		}
	}

	/**
	 * Sends 30 keyed records, KK_0 to KK_29 with values VV0 to VV29, then sleeps 500,000 ms (500
	 * s) so the asynchronous sends can finish before the JVM exits.
	 */
	public static void main(String args[]) {
		for (int i = 0; i < 30; i++) {
			KafkaProducerUtils.sendMessage("TEST_hexf_1", "KK_" + i, "VV" + i);
		}

		try {
			Thread.sleep(500000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
