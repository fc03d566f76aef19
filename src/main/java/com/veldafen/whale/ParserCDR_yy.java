/*
 * Starts KafkaConsumerUtils listening, with ParserCDR4Kafka passed as the class to handle consumed
 * records.
 */
package com.veldafen.whale;

import com.veldafen.whale.client.kafka.KafkaConsumerUtils;
import com.veldafen.whale.parser.ParserCDR4Kafka;

public class ParserCDR_yy {

    public static void main(String[] args) {
        KafkaConsumerUtils k = new KafkaConsumerUtils();
        k.startListening(ParserCDR4Kafka.class);
    }
}
