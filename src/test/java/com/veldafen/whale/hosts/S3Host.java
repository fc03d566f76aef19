package com.veldafen.whale.hosts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** S3 store (s3proxy 1.9.0, in-memory) on 127.0.0.1:9000, key minioadmin/minioadmin, in a child JVM: see S3ProxyMain. */
public final class S3Host {

	private static final Logger LOG = LoggerFactory.getLogger(S3Host.class);

	public static final int PORT = 9000;
	public static final String ENDPOINT = "http://127.0.0.1:" + PORT;
	public static final String ACCESS_KEY = "minioadmin";
	public static final String SECRET_KEY = "minioadmin";

	private static final String DEPENDENCIES = """
			    <dependency><groupId>org.gaul</groupId><artifactId>s3proxy</artifactId><version>1.9.0</version></dependency>
			""";

	private static final String LOGBACK = """
			<configuration>
			  <appender name="out" class="ch.qos.logback.core.ConsoleAppender">
			    <encoder><pattern>%d %level %logger{0} %msg%n</pattern></encoder>
			  </appender>
			  <root level="INFO"><appender-ref ref="out"/></root>
			</configuration>
			""";

	private static boolean started;

	private S3Host() {
	}

	/**
	 * Starts the store once per JVM and waits until it listens; stopped at JVM exit. A child JVM, as s3proxy's
	 * jackson, guava and guice clash with the test classpath.
	 */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		if (HostsLauncher.listening(PORT)) {
			LOG.info("something already serves 127.0.0.1:{}, using it as S3", PORT);
			started = true;
			return;
		}
		long t0 = System.currentTimeMillis();
		String classpath = ChildJvm.classpath("s3proxy", DEPENDENCIES);
		File dir = HostsLauncher.freshDir(new File(HostsLauncher.BASE, "s3"));
		File log = new File(dir, "s3proxy.log");
		File logback = new File(dir, "logback.xml");
		Files.write(logback.toPath(), LOGBACK.getBytes(StandardCharsets.UTF_8));
		// guice 4.2 (under jclouds) defines classes by reflection, which Java 17 allows only with this opening
		Process p = ChildJvm.start(log, classpath, List.of("-Xmx1g", "-Dlogback.configurationFile=" + logback.getAbsolutePath(),
				"--add-opens", "java.base/java.lang=ALL-UNNAMED"), S3ProxyMain.class.getName(), ENDPOINT, ACCESS_KEY, SECRET_KEY);
		HostsLauncher.awaitPort(PORT, 60_000, p);
		started = true;
		LOG.info("S3 up on {} in {} ms (log {})", ENDPOINT, System.currentTimeMillis() - t0, log);
	}
}
