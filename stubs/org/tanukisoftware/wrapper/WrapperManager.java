/*
 * Stand-in for the Java Service Wrapper's WrapperManager (the native wrapper is a host program;
 * the served tanukisoft:wrapper 3.2.3 lacks isIgnoreUserLogoffs): only the members
 * ParserTG7z_KafkaW calls. It runs the listener in this JVM: start hands it to a thread of its
 * own, and the listener's stop runs once, on stop(int) or when the JVM shuts down.
 */
package org.tanukisoftware.wrapper;

public final class WrapperManager {

	public static final int WRAPPER_CTRL_LOGOFF_EVENT = 205;

	private static volatile WrapperListener listener;
	private static boolean stopped;

	private WrapperManager() {
	}

	public static void start(final WrapperListener wrapperListener, final String[] args) {
		listener = wrapperListener;
		Runtime.getRuntime().addShutdownHook(new Thread(() -> stopListener(0), "WrapperManager-shutdown"));
		Thread runner = new Thread(() -> {
			Integer exitCode = wrapperListener.start(args);
			if (exitCode != null) {
				stop(exitCode);
			}
		}, "WrapperListener_start_runner");
		runner.start();
	}

	/** Calls the listener's stop, then ends the JVM with the code it returns. */
	public static void stop(int exitCode) {
		System.exit(stopListener(exitCode));
	}

	private static synchronized int stopListener(int exitCode) {
		if (stopped || listener == null) {
			return exitCode;
		}
		stopped = true;
		return listener.stop(exitCode);
	}

	/** Never launched as a service here: the listener runs inside a plain JVM. */
	public static boolean isLaunchedAsService() {
		return false;
	}

	public static boolean isIgnoreUserLogoffs() {
		return false;
	}
}
