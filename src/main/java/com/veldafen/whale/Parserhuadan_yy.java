/*
 * Entry point that starts listening through KafkaConsumerUtils with ParserHuadan4Kafka as the
 * handler class.
 */
package com.veldafen.whale;

import com.veldafen.whale.client.kafka.KafkaConsumerUtils;
import com.veldafen.whale.parser.ParserHuadan4Kafka;

public class Parserhuadan_yy {

	public static void main(String args[]) {
		KafkaConsumerUtils k = new KafkaConsumerUtils();
		k.startListening(ParserHuadan4Kafka.class);
	}

}
