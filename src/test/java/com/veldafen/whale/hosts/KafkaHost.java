package com.veldafen.whale.hosts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** One Kafka 3.6.2 broker in KRaft mode on 127.0.0.1:9092, in a child JVM as the test classpath holds kafka-clients 2.8.2. */
public final class KafkaHost {

	private static final Logger LOG = LoggerFactory.getLogger(KafkaHost.class);

	public static final int PORT = 9092;
	public static final String BOOTSTRAP = "127.0.0.1:" + PORT;

	private static final String DEPENDENCIES = """
			    <dependency><groupId>org.apache.kafka</groupId><artifactId>kafka_2.13</artifactId><version>3.6.2</version></dependency>
			    <dependency><groupId>org.slf4j</groupId><artifactId>slf4j-reload4j</artifactId><version>1.7.36</version></dependency>
			""";

	private static final String SERVER = """
			process.roles=broker,controller
			node.id=1
			controller.quorum.voters=1@127.0.0.1:9093
			listeners=PLAINTEXT://127.0.0.1:9092,CONTROLLER://127.0.0.1:9093
			advertised.listeners=PLAINTEXT://127.0.0.1:9092
			controller.listener.names=CONTROLLER
			inter.broker.listener.name=PLAINTEXT
			listener.security.protocol.map=CONTROLLER:PLAINTEXT,PLAINTEXT:PLAINTEXT
			auto.create.topics.enable=true
			num.partitions=1
			offsets.topic.replication.factor=1
			transaction.state.log.replication.factor=1
			transaction.state.log.min.isr=1
			group.initial.rebalance.delay.ms=0
			""";

	private static final String LOG4J = """
			log4j.rootLogger=INFO, out
			log4j.appender.out=org.apache.log4j.ConsoleAppender
			log4j.appender.out.layout=org.apache.log4j.PatternLayout
			log4j.appender.out.layout.ConversionPattern=%d %p %c{1} %m%n
			""";

	private static boolean started;

	private KafkaHost() {
	}

	/** Starts the broker once per JVM and waits until it answers; stopped at JVM exit. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		if (HostsLauncher.listening(PORT)) {
			LOG.info("something already serves {}, using it as Kafka", BOOTSTRAP);
			started = true;
			return;
		}
		long t0 = System.currentTimeMillis();
		String classpath = ChildJvm.classpath("kafka", DEPENDENCIES);
		File dir = HostsLauncher.freshDir(new File(HostsLauncher.BASE, "kafka"));
		File data = new File(dir, "data");
		Files.createDirectories(data.toPath());
		// what "kafka-storage.sh format" writes; without bootstrap.checkpoint the broker takes the latest metadata version
		write(new File(data, "meta.properties"), "version=1\ncluster.id=d2hhbGUtdGVzdC1rYWZrYQ\nnode.id=1\n");
		File server = write(new File(dir, "server.properties"), SERVER + "log.dirs=" + data.getAbsolutePath() + "\n");
		File log4j = write(new File(dir, "log4j.properties"), LOG4J);
		File log = new File(dir, "kafka.log");
		Process p = ChildJvm.start(log, classpath, List.of("-Xmx1g", "-Dlog4j.configuration=file:" + log4j.getAbsolutePath()),
				"kafka.Kafka", server.getAbsolutePath());
		HostsLauncher.awaitPort(PORT, 60_000, p);
		Properties props = new Properties();
		props.put(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, BOOTSTRAP);
		try (Admin admin = Admin.create(props)) {
			admin.describeCluster().nodes().get(60, TimeUnit.SECONDS);
		}
		started = true;
		LOG.info("Kafka up on {} in {} ms (log {})", BOOTSTRAP, System.currentTimeMillis() - t0, log);
	}

	private static File write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
