package com.veldafen.whale.hosts;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Starts the named test hosts (es, kafka, s3, ftp, rediscluster; none = all) and blocks, for hand runs. */
public final class HostsLauncher {

	private static final Logger LOG = LoggerFactory.getLogger(HostsLauncher.class);

	/** Folder under which the hosts keep their data: hosts/ in the build folder (target/ unless -Dbuild.dir). */
	public static final File BASE = new File(testClasses().getParentFile(), "hosts");

	private HostsLauncher() {
	}

	public static void main(String... names) throws Exception {
		if (!LogManager.getRootLogger().getAllAppenders().hasMoreElements()) {
			BasicConfigurator.configure();
			LogManager.getRootLogger().setLevel(Level.INFO);
		}
		List<String> list = Arrays.asList(names.length == 0 ? new String[] { "es", "kafka", "s3", "ftp", "rediscluster" } : names);
		for (String name : list) {
			switch (name) {
			case "es":
				EsHost.start();
				break;
			case "kafka":
				KafkaHost.start();
				break;
			case "s3":
				S3Host.start();
				break;
			case "ftp":
				FtpHost.start(new File(BASE, "ftp-home"));
				break;
			case "rediscluster":
				RedisClusterHost.start();
				break;
			default:
				throw new IllegalArgumentException("unknown host " + name + " (es, kafka, s3, ftp, rediscluster)");
			}
		}
		LOG.info("hosts up: {}; Ctrl-C stops them", list);
		Thread.currentThread().join();
	}

	/** The folder or jar these classes come from. */
	static File testClasses() {
		try {
			return new File(HostsLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True if something accepts connections on 127.0.0.1:port. */
	static boolean listening(int port) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Waits until 127.0.0.1:port accepts connections or the process dies. */
	static void awaitPort(int port, long timeoutMs, Process p) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!listening(port)) {
			if (p != null && !p.isAlive()) {
				throw new IllegalStateException("process for port " + port + " exited with " + p.exitValue());
			}
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("nothing listens on 127.0.0.1:" + port + " after " + timeoutMs + " ms");
			}
			Thread.sleep(100);
		}
	}

	/** Deletes dir and everything in it, then creates it empty. */
	static File freshDir(File dir) throws IOException {
		if (dir.exists()) {
			try (Stream<Path> s = Files.walk(dir.toPath())) {
				s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Files.createDirectories(dir.toPath());
		return dir;
	}
}
