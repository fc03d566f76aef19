package com.veldafen.whale.hosts;

import static org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner.newConfigs;

import java.io.File;

import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A real Elasticsearch 7.6.2 node in this JVM on 127.0.0.1:9200 (codelibs cluster runner), data under hosts/es in the build folder. */
public final class EsHost {

	private static final Logger LOG = LoggerFactory.getLogger(EsHost.class);

	public static final int PORT = 9200;

	private static boolean started;

	private EsHost() {
	}

	/** Starts the node once per JVM and waits for a yellow cluster; stopped at JVM exit. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		if (HostsLauncher.listening(PORT)) {
			LOG.info("something already serves 127.0.0.1:{}, using it as Elasticsearch", PORT);
			started = true;
			return;
		}
		long t0 = System.currentTimeMillis();
		File dir = HostsLauncher.freshDir(new File(HostsLauncher.BASE, "es"));
		// surefire runs with -ea; ES 7.6 asserts on the cgroup v1 layout, which cgroup v2 machines lack
		EsHost.class.getClassLoader().setPackageAssertionStatus("org.elasticsearch", false);
		ElasticsearchClusterRunner r = new ElasticsearchClusterRunner();
		// node n gets http.port baseHttpPort + n; a cluster name of its own keeps nodes of other JVMs from joining it
		r.onBuild((number, settings) -> settings.put("network.host", "127.0.0.1")).build(newConfigs().numOfNode(1)
				.baseHttpPort(PORT - 1).basePath(dir.getAbsolutePath()).clusterName("whale-test-" + ProcessHandle.current().pid()).disableESLogger());
		r.ensureYellow();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				r.close();
			} catch (Exception e) {
				LOG.warn("stopping Elasticsearch", e);
			}
		}, "es-host-stop"));
		started = true;
		LOG.info("Elasticsearch up on 127.0.0.1:{} in {} ms", PORT, System.currentTimeMillis() - t0);
	}
}
