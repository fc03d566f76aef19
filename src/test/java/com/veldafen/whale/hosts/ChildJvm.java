package com.veldafen.whale.hosts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Runs a host in a child JVM on a classpath that Maven resolves from a small dependency list, apart from the test classpath. */
public final class ChildJvm {

	private static final Logger LOG = LoggerFactory.getLogger(ChildJvm.class);

	private ChildJvm() {
	}

	/**
	 * The classpath of dependencies (pom &lt;dependency&gt; elements), resolved once by mvn (on PATH) and kept in
	 * hosts/NAME-lib/classpath.txt in the build folder while the list is unchanged.
	 */
	static String classpath(String name, String dependencies) throws Exception {
		File dir = new File(HostsLauncher.BASE, name + "-lib");
		File pom = new File(dir, "pom.xml");
		File cp = new File(dir, "classpath.txt");
		String pomText = "<project xmlns=\"http://maven.apache.org/POM/4.0.0\">\n  <modelVersion>4.0.0</modelVersion>\n"
				+ "  <groupId>com.veldafen.whale.hosts</groupId>\n  <artifactId>" + name + "</artifactId>\n  <version>1</version>\n"
				+ "  <dependencies>\n" + dependencies + "  </dependencies>\n</project>\n";
		if (pom.isFile() && cp.isFile() && Files.readString(pom.toPath()).equals(pomText)) {
			String classpath = Files.readString(cp.toPath()).trim();
			boolean complete = !classpath.isEmpty();
			for (String jar : classpath.split(File.pathSeparator)) {
				complete &= new File(jar).isFile();
			}
			if (complete) {
				return classpath;
			}
		}
		Files.createDirectories(dir.toPath());
		Files.write(pom.toPath(), pomText.getBytes(StandardCharsets.UTF_8));
		Files.deleteIfExists(cp.toPath());
		File log = new File(dir, "mvn.log");
		LOG.info("resolving the {} classpath with Maven (log {})", name, log);
		Process mvn = new ProcessBuilder("mvn", "-B", "-f", pom.getAbsolutePath(),
				"org.apache.maven.plugins:maven-dependency-plugin:3.6.0:build-classpath",
				"-Dmdep.outputFile=" + cp.getAbsolutePath()).redirectErrorStream(true).redirectOutput(log).start();
		if (!mvn.waitFor(10, TimeUnit.MINUTES) || mvn.exitValue() != 0 || !cp.isFile()) {
			mvn.destroyForcibly();
			throw new IllegalStateException("mvn failed to resolve the " + name + " classpath; see " + log.getAbsolutePath());
		}
		return Files.readString(cp.toPath()).trim();
	}

	/**
	 * Starts java with jvmArgs, the classpath (plus the test classes) and mainClass args, output to log; the process
	 * is stopped at JVM exit, and stops itself if this JVM dies.
	 */
	static Process start(File log, String classpath, List<String> jvmArgs, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.addAll(jvmArgs);
		cmd.add("-cp");
		cmd.add(classpath + File.pathSeparator + HostsLauncher.testClasses().getPath());
		cmd.add(ChildJvm.class.getName());
		cmd.add(mainClass);
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			p.destroy();
			try {
				if (!p.waitFor(20, TimeUnit.SECONDS)) {
					p.destroyForcibly();
				}
			} catch (InterruptedException e) {
				p.destroyForcibly();
			}
		}, mainClass + "-stop"));
		return p;
	}

	/** Child entry: runs args[0].main(rest) and exits when its standard input, a pipe from the parent, closes. */
	public static void main(String... args) throws Exception {
		Thread watch = new Thread(() -> {
			try {
				while (System.in.read() >= 0) {
					// the parent writes nothing; EOF means it is gone
				}
			} catch (Exception e) {
				// same as EOF
			}
			System.exit(0);
		}, "parent-watch");
		watch.setDaemon(true);
		watch.start();
		Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}
}
