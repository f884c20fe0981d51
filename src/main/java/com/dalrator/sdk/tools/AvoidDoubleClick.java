/*
 * A process-wide click throttle that every caller shares.
 */
package com.dalrator.sdk.tools;

/**
 * Guards against double clicks: a click within 500 ms of the last accepted one is refused.
 */
public class AvoidDoubleClick {
	private static final long INTERVAL = 500;
	private static long lastClick;

	public static synchronized boolean clickAble() {
		long now = System.currentTimeMillis();
		// Example: after a click accepted at 1000 ms, one at 1400 is refused and leaves lastClick
		// unchanged, so one at 1500 is accepted.
		if (now - lastClick < INTERVAL) {
			return false;
		}
		lastClick = now;
		return true;
	}
}
