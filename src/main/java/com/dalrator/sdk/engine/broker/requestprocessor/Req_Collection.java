/*
 * Carries contents as the form field "contents". A null contents adds no field, so the request has
 * no body.
 */
package com.dalrator.sdk.engine.broker.requestprocessor;

/**
 * Collection read (no contents) or write (the contents to store).
 */
public class Req_Collection extends Req_Base {

	public Req_Collection(String contents) {
		addParam("contents", contents);
	}
}
