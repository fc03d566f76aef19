package com.veldafen.whale.hosts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Three-master Redis cluster (redis-server --cluster-enabled yes) on 127.0.0.1:7001-7003, dirs under hosts/ in the build folder. */
public final class RedisClusterHost {

	private static final Logger LOG = LoggerFactory.getLogger(RedisClusterHost.class);

	public static final int[] PORTS = { 7001, 7002, 7003 };

	private static boolean started;

	private RedisClusterHost() {
	}

	/**
	 * Starts the cluster once per JVM; stopped at JVM exit. A healthy cluster left on the ports is flushed and
	 * used; other leftovers are shut down and replaced.
	 */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		long t0 = System.currentTimeMillis();
		if (clusterOk()) {
			for (int port : PORTS) {
				cli(port, "flushall");
			}
			LOG.info("Redis cluster already up on 127.0.0.1:{}-{}, flushed and used", PORTS[0], PORTS[PORTS.length - 1]);
			started = true;
			return;
		}
		List<Process> servers = new ArrayList<>();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> servers.forEach(Process::destroy), "redis-cluster-stop"));
		List<String> create = new ArrayList<>(List.of("redis-cli", "--cluster", "create"));
		for (int port : PORTS) {
			if (HostsLauncher.listening(port)) {
				cli(port, "shutdown", "nosave");
				for (int i = 0; i < 50 && HostsLauncher.listening(port); i++) {
					Thread.sleep(100);
				}
			}
			File dir = HostsLauncher.freshDir(new File(HostsLauncher.BASE, "redis-cluster/" + port));
			Process p = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
					"--cluster-enabled", "yes", "--cluster-config-file", "nodes.conf", "--dir", dir.getAbsolutePath(),
					"--save", "", "--appendonly", "no", "--daemonize", "no").redirectErrorStream(true)
					.redirectOutput(new File(dir, "redis.log")).start();
			servers.add(p);
			HostsLauncher.awaitPort(port, 10_000, p);
			create.add("127.0.0.1:" + port);
		}
		create.addAll(List.of("--cluster-replicas", "0", "--cluster-yes"));
		String out = run(create);
		long end = System.currentTimeMillis() + 30_000;
		while (!clusterOk()) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("Redis cluster not ok after 30 s; redis-cli said:\n" + out);
			}
			Thread.sleep(100);
		}
		started = true;
		LOG.info("Redis cluster up on 127.0.0.1:{}-{} in {} ms", PORTS[0], PORTS[PORTS.length - 1],
				System.currentTimeMillis() - t0);
	}

	/** True if every node answers and reports cluster_state:ok. */
	private static boolean clusterOk() throws Exception {
		for (int port : PORTS) {
			if (!HostsLauncher.listening(port) || !cli(port, "cluster", "info").contains("cluster_state:ok")) {
				return false;
			}
		}
		return true;
	}

	private static String cli(int port, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of("redis-cli", "-h", "127.0.0.1", "-p", String.valueOf(port)));
		cmd.addAll(List.of(args));
		return run(cmd);
	}

	private static String run(List<String> cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new IllegalStateException("timed out: " + cmd);
		}
		return out;
	}
}
