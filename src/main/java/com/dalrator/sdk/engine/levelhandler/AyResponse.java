/*
 * Immutable carrier that MousekeTools.sendRequest returns and AyRunnable hands to BaseTask.report
 * on the main thread.
 */
package com.dalrator.sdk.engine.levelhandler;

/**
 * Result of an HTTP request: resultCode 0 means success, content is the body or the error.
 */
public class AyResponse {

	private int resultCode;
	private String content;

	public AyResponse(int resultCode, String content) {
		this.resultCode = resultCode;
		this.content = content;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getContent() {
		return content;
	}
}
