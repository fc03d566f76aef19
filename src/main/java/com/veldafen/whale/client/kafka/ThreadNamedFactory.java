package com.veldafen.whale.client.kafka;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程名为 prefix-序号 的线程工厂
 */
public class ThreadNamedFactory implements ThreadFactory {

	private final String prefix;
	private final AtomicInteger count = new AtomicInteger(0);

	public ThreadNamedFactory(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, prefix + "-" + count.incrementAndGet());
	}
}
