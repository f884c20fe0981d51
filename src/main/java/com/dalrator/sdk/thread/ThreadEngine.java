/*
 * Lazily creates one shared engine. Its cached pool reuses idle threads and starts new ones when
 * all are busy, so posted tasks may run concurrently and in any order.
 */
package com.dalrator.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs posted Runnables on background threads.
 */
public class ThreadEngine {

	private static ThreadEngine te;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized ThreadEngine getTe() {
		if (te == null) {
			te = new ThreadEngine();
		}
		return te;
	}

	public void postRunnable(Runnable runnable) {
		executor.execute(runnable);
	}
}
