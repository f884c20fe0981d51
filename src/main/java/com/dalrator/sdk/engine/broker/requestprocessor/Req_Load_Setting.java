package com.dalrator.sdk.engine.broker.requestprocessor;

/**
 * Server settings request; the app's key is in the URL.
 */
public class Req_Load_Setting extends Req_Base {
}
