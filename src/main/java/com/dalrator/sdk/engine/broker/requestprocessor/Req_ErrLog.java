/*
 * Builds a request whose only parameter, "log", carries the given text.
 */
package com.dalrator.sdk.engine.broker.requestprocessor;

/**
 * Crash-log upload.
 */
public class Req_ErrLog extends Req_Base {

	public Req_ErrLog(String log) {
		addParam("log", log);
	}
}
