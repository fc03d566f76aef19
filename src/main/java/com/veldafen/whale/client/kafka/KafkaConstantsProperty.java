/*
 * Loads kafka.properties once, when the class is first used, into public static fields that the
 * producer and consumer code read as shared settings. Most numeric keys have no default and are
 * parsed directly, while a few optional ones fall back to fixed values. The raw properties also
 * stay readable by key.
 */
package com.veldafen.whale.client.kafka;

import com.veldafen.whale.util.io.PropertiesCacher;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaConstantsProperty {
    public static final Logger LOG = LoggerFactory.getLogger(KafkaConstantsProperty.class);

    /**
     * 服务器地址
     */
    public static String brokerAddress;
    /**
     * 批处理数据的大小
     */
    public static int batchSize;
    /**
     * 缓存总量
     */
    public static int bufferMemory;
    /**
     * session过期时间
     */
    public static int sessionTimeOut;
    /**
     * 等待时间（将间隔时间内的数据放入buffer)
     */
    public static int lingerMs;
    /**
     * 重试
     */
    public static int retries;
    /**
     * 消费者分组ID,必须配置
     */
    public static String groupId;
    /**
     * 消费方式(如果某个分区没有初始offset 那么将如果处理：latest, earliest, none)
     */
    public static String autoOffsetReset;

    /**
     * 消费offset自动提交
     */
    public static String enableAutoCommit;

    /**
     * 提交时间间隔
     */
    public static int autoCommitInterval;

    /**
     * topic队列
     */
    public static List<String> topicList;
    /**
     * 序列化类
     */
    public static final String SERIALIZER_CLASS = "org.apache.kafka.common.serialization.StringSerializer";
    /**
     * 反序列化类
     */
    public static final String SERIALIZER_DESER_CLASS = "org.apache.kafka.common.serialization.ByteArrayDeserializer";

    /**
     * 消息key反序列化类
     */
    public static final String DESERIALIZER_KEY_CLASS = "org.apache.kafka.common.serialization.StringDeserializer";

    /**
     * 消息value反序列化类
     */
    public static final String DESERIALIZER_VALUE_CLASS = "org.apache.kafka.common.serialization.ByteArrayDeserializer";

    /**
     * 默认分区方式
     */
    public static String PARTITIONER_CLASS = "org.apache.kafka.clients.producer.internals.DefaultPartitioner";

    /**
     * 消费者线程数
     */
    public static int consumerWorkerNum;

    /**
     * topic前缀
     */
    public static String topicPrefix;

    /**
     * groupId后缀
     */
    public static String groupIdSuffix;
    /**
     * consumer 拉取超时时间(毫秒)
     */
    public static int pollTimeOut;
    /**
     * consumer 最大拉取数量
     */
    public static int maxPollRecords;
    /**
     * consumer 请求超时
     */
    public static int requestTimeOut;
    /**
     * consumer心跳时间
     */
    public static int heartbeatTime;
    /**
     * consumer两次拉取间隔 超过该时间将主动摘除partition
     */
    public static int maxpollInterval;

    /**
     * consumer解析线程数
     */
    public static int consumerParserThreads;

    /**
     * consumer数据解析等待数据条数
     */
    public static int waitRecords;
    /**
     * consumer数据解析等待时间(毫秒)
     */
    public static int waitTime;

    /**
     * consumer数据解析队列初始化时间(毫秒)
     */
    public static int initWaitTime;

    /**
     * consumer数据解析队列最大数
     */
    public static int blockQueueMaxNum;

    /**
     * consumer数据解析队列最小数
     */
    public static int blockQueueMinNum;

    /**
     * consumer day偏移量重置  days
     */
    public static int dayOffsetReset;

    /**
     * consumer 异步标示
     */
    public static boolean consumerConcurrentEnable;

    /**
     * consumer 异步处理大小
     */
    public static int consumerConcurrentSize;

    /**
     * Must stay above the static block: static initializers run in text order, so moving it below
     * would leave props null when the block reads it.
     */
    static Properties props = PropertiesCacher.getProps("kafka.properties");

    static {
        brokerAddress = props.getProperty("broker.address");
        // Keys read without a default are required. Integer.parseInt on a missing key throws
        // NumberFormatException, so the class fails to initialize and every later use of it throws
        // NoClassDefFoundError.
        batchSize = Integer.parseInt(props.getProperty("batch.size"));
        bufferMemory = Integer.parseInt(props.getProperty("buffer.memory"));
        lingerMs = Integer.parseInt(props.getProperty("linger.ms"));
        retries = Integer.parseInt(props.getProperty("retries"));
        groupId = props.getProperty("group.id");
        // Stays null when the key is absent.
        autoOffsetReset = props.getProperty("auto.offset.reset",null);
        // Kept as a string, not a boolean; the consumers test it with Boolean.valueOf, so only
        // true (in any case) turns auto commit on.
        enableAutoCommit = props.getProperty("enable.auto.commit","true");
        autoCommitInterval = Integer.parseInt(props.getProperty("auto.commit.interval.ms"));
        String topics = props.getProperty("consumer.topics");
        // A missing consumer.topics throws NullPointerException here. The value is split on bare
        // commas with no trimming, so "a, b" gives "a" and " b". Arrays.asList returns a
        // fixed-size list.
        String[] topicArr = topics.split(",");
        topicList = Arrays.asList(topicArr);
        consumerWorkerNum = Integer.parseInt(props.getProperty("consumer.workerNum"));

        topicPrefix = props.getProperty("topicPrefix");

        // The default partitioner is replaced only by a non-empty value; an empty key keeps the
        // default.
        String partitionerClass = props.getProperty("partitioner.class");
        if (StringUtils.isNotEmpty(partitionerClass)) {
            PARTITIONER_CLASS = partitionerClass;
        }
        groupIdSuffix = props.getProperty("groupIdSuffix");
        // Optional keys with defaults: pollTimeOut is 100 ms and maxPollRecords is 500.
        pollTimeOut = Integer.parseInt(props.getProperty("pollTimeOut", "100"));
        maxPollRecords = Integer.parseInt(props.getProperty("maxPollRecords", "500"));
        sessionTimeOut = Integer.parseInt(props.getProperty("session.timeout.ms"));
        requestTimeOut = Integer.parseInt(props.getProperty("request.timeout.ms"));
        heartbeatTime = Integer.parseInt(props.getProperty("heartbeat.interval.ms"));
        // The file key is max.poll.intervals.ms, while KafkaConsumerUtils passes the value on as
        // max.poll.interval.ms.
        maxpollInterval = Integer.parseInt(props.getProperty("max.poll.intervals.ms"));
        consumerParserThreads = Integer.parseInt(props.getProperty("consumer.parser.threads"));
        waitRecords = Integer.parseInt(props.getProperty("waitRecords"));
        waitTime = Integer.parseInt(props.getProperty("waitTime"));
        initWaitTime= Integer.parseInt(props.getProperty("initWaitTime"));
        blockQueueMaxNum = Integer.parseInt(props.getProperty("blockQueueMaxNum"));
        blockQueueMinNum = Integer.parseInt(props.getProperty("blockQueueMinNum"));
        // 0 turns off the day-based rewind in KafkaBaseConsumer; for example, 2 moves each
        // partition back to the records of the last two days.
        dayOffsetReset = Integer.parseInt(props.getProperty("day.offset.reset","0"));
        consumerConcurrentEnable = Boolean.parseBoolean(props.getProperty("consumer.concurrent.enable","false"));
        // Used as both the worker pool size and the future-queue capacity in each
        // KafkaBaseConsumer, so it must be at least 1: both of those constructors reject 0 with
        // IllegalArgumentException.
        consumerConcurrentSize = Integer.parseInt(props.getProperty("consumer.concurrent.size","10"));
    }

    /**
     * Reads any raw key from the cached file, including keys with no field here; returns null when
     * the key is absent.
     */
    public static String getProperty(String key) {
        return props.getProperty(key);

    }
}
