/*
 * Builds consumer settings from KafkaConstantsProperty and offers two ways to consume. The first
 * is a single polling thread that hands each record to a bounded worker pool. The second runs
 * KafkaBaseConsumer subclass instances, each with its own consumer, on a fixed pool and waits for
 * them to finish. The constructor already creates and subscribes a consumer, which only the first
 * way uses; the second passes the same settings to every instance.
 */
package com.veldafen.whale.client.kafka;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 使用KafkaConsumer从Kafka读取消息
 * 在创建KafkaConsumer的时候，会传入各种属性，如broker的地址清单，Key和Value的反序列化方式
 * 在订阅主题或分配分区之后，开启一个循环调用poll()方法从Kafka中获取消息，然后按顺序处理每条消息
 */
public class KafkaConsumerUtils {
    public static final Logger LOG = LoggerFactory.getLogger(KafkaConsumerUtils.class);
    private static final int BLOCKING_QUEUE = 1000;
    /**
     * Passed to poll as a timeout in milliseconds, not as a record count.
     */
    private static final int POLL_SIZE = 1000;
    private final KafkaConsumer<String, byte[]> consumer;
    private ExecutorService executors;
    private Properties consumerProps = new Properties();


    public KafkaConsumerUtils() {
        // Properties rejects null values, so a missing broker.address, group.id or
        // auto.offset.reset makes this constructor throw NullPointerException.
        consumerProps.put("bootstrap.servers", KafkaConstantsProperty.brokerAddress);
        consumerProps.put("group.id", KafkaConstantsProperty.groupId);
        // 消费方式(如果某个分区没有初始offset 那么将如果处理：latest, earliest, none)
        consumerProps.put("auto.offset.reset", KafkaConstantsProperty.autoOffsetReset);
        consumerProps.put("zookeeper.session.timeout.ms", KafkaConstantsProperty.sessionTimeOut);
        // 消费offset是否自动提交
        consumerProps.put("enable.auto.commit", KafkaConstantsProperty.enableAutoCommit);

        // consumer两次拉取间隔 超过该时间将主动摘除partition
        consumerProps.put("max.poll.interval.ms", KafkaConstantsProperty.maxpollInterval);
        // consumer 最大拉取数量
        consumerProps.put("max.poll.records", KafkaConstantsProperty.maxPollRecords);
        // 提交时间间隔
        consumerProps.put("auto.commit.interval.ms", KafkaConstantsProperty.autoCommitInterval);

        consumerProps.put("key.deserializer", KafkaConstantsProperty.DESERIALIZER_KEY_CLASS);
        consumerProps.put("value.deserializer", KafkaConstantsProperty.DESERIALIZER_VALUE_CLASS);
        this.consumer = new KafkaConsumer<>(consumerProps);
        this.consumer.subscribe(KafkaConstantsProperty.topicList);

    }


    public void startListening(int workerNum) {
        // When 1000 tasks are queued, CallerRunsPolicy runs the next task on the polling thread
        // itself. That pauses polling until the task finishes, which limits how fast records are
        // taken in.
        executors = new ThreadPoolExecutor(
                workerNum, workerNum, 0L,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<>(BLOCKING_QUEUE),
                new ThreadPoolExecutor.CallerRunsPolicy());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops forever with no stop flag. Started from main, this thread is not a daemon,
                // so it keeps the JVM alive.
                while (true) {
                    ConsumerRecords<String, byte[]> records =
                            consumer.poll(POLL_SIZE);
                    for (ConsumerRecord<String, byte[]> record : records) {
                        executors.submit(new ConsumerThreadHandler(record));
                    }
                }
            }
        });
        t.start();
    }

    /**
     * 按消费者类启动多个消费线程并等待其结束
     */
    public void startListening(Class<? extends KafkaBaseConsumer> consumerClass) {
        ExecutorService executorService = Executors.newFixedThreadPool(KafkaConstantsProperty.consumerWorkerNum, new ThreadNamedFactory("kafka_discover"));

        List<Future<?>> futureList = new ArrayList<>();
        for (int i = 0; i < KafkaConstantsProperty.consumerWorkerNum; i++) {
            try {
                // Each subclass needs a public constructor taking (Properties, List); when
                // reflection fails, the error is printed and that worker is skipped. All instances
                // share one group.id, so Kafka splits the partitions among them.
                KafkaBaseConsumer consumerInterface = consumerClass.getConstructor(Properties.class, List.class).newInstance(consumerProps, KafkaConstantsProperty.topicList);
                Future<?> submit = executorService.submit(consumerInterface);
                futureList.add(submit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Blocks until every consumer's run returns, then shuts the pool down. The pool has
        // consumerWorkerNum threads, one for each consumer started.
        for (Future<?> future : futureList) {
            try {
                future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 关闭服务
        executorService.shutdownNow();
    }

    public static void main(String[] args) {
        KafkaConsumerUtils k = new KafkaConsumerUtils();
        // Starts two workers; this call returns at once, while the polling thread keeps the
        // process running.
        k.startListening(2);
    }
}
