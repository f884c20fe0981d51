/*
 * Adds phone, password and smsCode as request parameters, all three on every call.
 */
package com.dalrator.sdk.engine.broker.requestprocessor;

/**
 * Phone login with a password or an SMS code.
 */
public class Req_Tel_Login extends Req_Base {

	public Req_Tel_Login(String phone, String password, String smsCode) {
		addParam("phone", phone);
		addParam("password", password);
		addParam("smsCode", smsCode);
	}
}
