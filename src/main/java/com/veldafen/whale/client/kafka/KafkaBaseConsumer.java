/*
 * Abstract Kafka consumer task, run on its own thread. Each instance subscribes to the given
 * topics and can first rewind every assigned partition by a number of days. It then polls in a
 * loop, parses each record's byte value as a JSON object into a map and passes each non-empty
 * batch to the subclass's list handler. That handling runs either on the polling thread or in a
 * per-instance pool, where a bounded queue of futures limits how far polling gets ahead. With auto
 * commit off, offsets are committed asynchronously after each batch, and run makes one synchronous
 * commit when the loop ends without error.
 */
package com.veldafen.whale.client.kafka;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.time.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndTimestamp;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.WakeupException;

/**
 * 描述 kafka 消费者父类
 */
public abstract class KafkaBaseConsumer implements Runnable{
	/**
	 * One mapper shared by every consumer instance; run uses it to turn each record's bytes into a
	 * map.
	 */
	protected final static ObjectMapper objectMapper = new ObjectMapper();
    protected static final Log LOG = LogFactory.getLog(KafkaBaseConsumer.class);
    /**
     * 消费者配置
     */
    protected Properties consumerProps;
    /**
     * topics
     */
    protected List<String> topics;

    /**
     * 消费者
     */
    protected KafkaConsumer<String, byte[]> consumer;
    /**
     * 消费者线程管理
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * 异步处理线程池
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(KafkaConstantsProperty.consumerConcurrentSize);

    /**
     * 限制线程池的大小
     */
    private BlockingQueue<Future<?>> queue = new ArrayBlockingQueue<Future<?>>(KafkaConstantsProperty.consumerConcurrentSize);

    // 1.子类构造函数先调用父类构造方法
    // 2.子类实现消费handler方法 进行业务相关处理
    public KafkaBaseConsumer(Properties consumerProps, List<String> topics) {
        // Only stores the settings; the KafkaConsumer is built inside run, so it is created and
        // used on the thread that runs this task.
        this.consumerProps = consumerProps;
        this.topics = topics;
    }

    /**
     * kafka业务处理接口（默认空实现）
     *
     * @throws Exception
     */
    public void handler(String dtc, Map<String, String> translateMap) throws Exception {
    }

    /**
     * kafka业务处理接口
     *
     * @param recordList 本次拉取到的记录列表
     * @throws Exception 处理异常
     */
    public abstract void handler(List<Map<String, String>> recordList) throws Exception;

    /**
     * Owns the consumer for its whole life. It builds and subscribes it, then polls until closed
     * is set. In finally it closes, even after an error, and commits unless an error ended the loop.
     */
    @Override
    public void run() {
        // Set only by the generic catch; it decides whether finally makes a last commitSync.
        boolean failed = false;
        try {
            // A null config is only logged; the KafkaConsumer constructor below is still called
            // with it.
            if (null == consumerProps) {
                LOG.error(new StringBuilder("no kafka config for queue ").append(topics).toString());
            }

            consumer = new KafkaConsumer<String, byte[]>(consumerProps);
            consumer.subscribe(topics);
            // 重置day偏移量
            if (KafkaConstantsProperty.dayOffsetReset > 0) {
                // Right after subscribe, the group has usually not assigned partitions yet, so one
                // poll(100) joins the group before seeking. Example: with day.offset.reset=3, each
                // partition is looked up at now minus three days and moved to the first offset at
                // or after that time.
                Set<TopicPartition> assignment = consumer.assignment();
                if (assignment.size() == 0) {
                    consumer.poll(100);
                    assignment = consumer.assignment();
                }
                Map<TopicPartition, Long> query = new HashMap<TopicPartition, Long>();
                for (TopicPartition topicPartition : assignment) {
                    query.put(topicPartition, DateUtil.addDay(new Date(), -KafkaConstantsProperty.dayOffsetReset).getTime());
                }
                Map<TopicPartition, OffsetAndTimestamp> offsetsForTimes = consumer.offsetsForTimes(query);
                for (Map.Entry<TopicPartition, OffsetAndTimestamp> entry : offsetsForTimes.entrySet()) {
                    // A partition with no record since that time comes back null; it goes to its end.
                    if (entry.getValue() != null) {
                        consumer.seek(entry.getKey(), entry.getValue().offset());
                    } else {
                        consumer.seekToEnd(Collections.singleton(entry.getKey()));
                    }
                }
            }
            while (!closed.get()) {
                ConsumerRecords<String, byte[]> records = consumer.poll(KafkaConstantsProperty.pollTimeOut);
                if (records.count() > 0) {
                    LOG.info(new StringBuilder("consumer from queue num:").append(records.count()).toString());
                    // Lag is judged only from the first record of the batch: a record stamped
                    // 200000 ms ago exceeds the 180000 ms limit and logs TOO SLOW.
                    long timeOffset = System.currentTimeMillis() - records.iterator().next().timestamp();
                    if (timeOffset > 3 * 60 * 1000l) {
                        LOG.warn(new StringBuilder("TOO SLOW: fetch from kafka. time offset: ").append(timeOffset).append("ms").toString());
                    }
                }
                // A new list is made for each poll because an async task keeps a reference to it
                // after the loop moves on.
                final List<Map<String, String>> recordList = new ArrayList<>();
                for (Iterator<ConsumerRecord<String, byte[]>> iterator = records.iterator(); iterator.hasNext(); ) {
                    ConsumerRecord<String, byte[]> record = iterator.next();
                    LOG.info(new StringBuilder("consumer from queue record:").append(record.timestamp()).append(":").append(record.offset()).toString());
                    // Each value must be a JSON object. A malformed one throws, which reaches the
                    // generic catch, ends the loop and skips the final commit.
                    Map<String, String> actInfo = objectMapper.readValue(record.value(), Map.class);
                    recordList.add(actInfo);
                }

                if (CollectionUtils.isNotEmpty(recordList)) {
                    // 开启异步处理
                    if (KafkaConstantsProperty.consumerConcurrentEnable) {
                        // Exceptions from handler are caught and logged inside the task, so a
                        // failing batch neither stops the loop nor holds back commits.
                        Future<?> submit = executorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    handler(recordList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LOG.error(ExceptionUtils.getStackTrace(e));
                                }
                            }
                        });

                        // 限制线程池的大小
                        if (queue.size() >= KafkaConstantsProperty.consumerConcurrentSize) {
                            // Once the queue holds consumerConcurrentSize futures, the polling
                            // thread takes the oldest one and blocks on get until that batch is
                            // done; below that size, the new future is queued.
                            Future<?> poll = queue.poll();
                            poll.get();
                        } else {
                            queue.add(submit);
                        }
                        // 手动提交
                        if (!Boolean.valueOf(KafkaConstantsProperty.enableAutoCommit)) {
                            // enableAutoCommit is a string, so any value other than true (in any
                            // case) means manual commits. The commit is issued right after the
                            // task is submitted, before its handler has run.
                            consumer.commitAsync();
                        }
                    } else {
                        // 同步处理
                        if (CollectionUtils.isNotEmpty(recordList)) {
                            // Here the handler runs on the polling thread, so an exception from it
                            // ends the loop through the generic catch.
                            this.handler(recordList);
                            // 手动提交
                            if (!Boolean.valueOf(KafkaConstantsProperty.enableAutoCommit)) {
                                consumer.commitAsync();
                            }
                        }
                    }
                }
            }
        } catch (WakeupException e) {
            // 如果执行关闭操作 将不进行异常处理
            if (!closed.get()) {
                // A wakeup while closed is false is passed on to the caller of run; finally still
                // commits, because failed stays unset.
                throw e;
            }
        } catch (Exception e) {
            failed = true;
            LOG.error(ExceptionUtils.getStackTrace(e));
        } finally {
            if (consumer != null) {
                try {
                    if (!failed) {
                        // Skipped after an error, so the position reached by the failing poll is
                        // not committed here; the inner finally closes the consumer either way.
                        consumer.commitSync();
                    }
                } finally {
                    consumer.close();
                }
            }
        }
    }
}
