package com.veldafen.whale.util;

import java.util.concurrent.Semaphore;

/**
 * 以信号量限制同时运行任务数的执行器
 */
public class SemaphoreExecutor {

	private final Semaphore semaphore;
	private final String name;

	public SemaphoreExecutor(int permits, String name) {
		this.semaphore = new Semaphore(permits);
		this.name = name;
	}
}
