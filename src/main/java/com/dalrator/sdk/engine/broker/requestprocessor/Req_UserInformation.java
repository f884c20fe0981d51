package com.dalrator.sdk.engine.broker.requestprocessor;

/**
 * User-info request of the logged-in user (known by the session cookies).
 */
public class Req_UserInformation extends Req_Base {
}
