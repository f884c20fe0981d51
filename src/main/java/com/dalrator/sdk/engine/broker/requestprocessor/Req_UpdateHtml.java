package com.dalrator.sdk.engine.broker.requestprocessor;

/**
 * HTML-style request; its parameters are in the URL.
 */
public class Req_UpdateHtml extends Req_Base {
}
